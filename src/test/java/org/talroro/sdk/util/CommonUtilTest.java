/*
 * Checks two CommonUtil helpers under Robolectric. buildJwt must give a token that verifies only
 * with the secret's bytes and carries the org_key and name claims. The overlay-permission dialog
 * must accept a lambda cancel listener and close when OK is pressed.
 */
package org.talroro.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void buildJwtIsSignedWithTheSecretBytesAndCarriesTheOrgKey() {
        String token = CommonUtil.buildJwt("org-key", "org-secret");

        // The byte-array key is used because jjwt's String overload reads its argument as Base64,
        // not as the secret's text.
        Claims claims = Jwts.parser().setSigningKey("org-secret".getBytes())
                .parseClaimsJws(token).getBody();
        assertEquals("org-key", claims.get("org_key"));
        assertEquals("InLinePlayerSDK", claims.get("name"));
        assertThrows(SignatureException.class, () -> Jwts.parser()
                .setSigningKey("other-secret".getBytes()).parseClaimsJws(token));
    }

    @Test
    public void theOverlayPermissionDialogTakesAPlainCancelListenerAndOkDismissesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtil.showOverlayPermissionDialog(activity, dialog -> { });

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog's button handler queues the dismissal on the main looper, so the looper must
        // be idled before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
