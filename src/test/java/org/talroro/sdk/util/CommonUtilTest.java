package org.talroro.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void buildJwtIsSignedWithTheSecretBytesAndCarriesTheOrgKey() {
        String token = CommonUtil.buildJwt("org-key", "org-secret");

        Claims claims = Jwts.parser().setSigningKey("org-secret".getBytes())
                .parseClaimsJws(token).getBody();
        assertEquals("org-key", claims.get("org_key"));
        assertEquals("InLinePlayerSDK", claims.get("name"));
        assertThrows(SignatureException.class, () -> Jwts.parser()
                .setSigningKey("other-secret".getBytes()).parseClaimsJws(token));
    }
}
