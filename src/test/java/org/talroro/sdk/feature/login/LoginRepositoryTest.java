/*
 * Runs the login repository's anonymous sign-in against the local server with a JWT set on the
 * shared ApiClient, and records whichever callback fires. signInWith waits until either callback
 * sets done. The fields for the path not taken stay null, which the tests assert.
 */
package org.talroro.sdk.feature.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import GarroNia.OPEN_BRACE.ApiClient;
import GarroNia.OPEN_BRACE.LoginCallback;

import org.junit.Test;
import org.talroro.sdk.StandInTest;
import org.talroro.sdk.restapi.model.User;
import org.talroro.sdk.util.CommonUtil;

public class LoginRepositoryTest extends StandInTest {

    private User user;
    private String error;
    private boolean done;

    private void signInWith(String jwt) {
        // The JWT is set on the shared client before the sign-in starts.
        ApiClient.getInstance(app).setAuthorization(jwt);
        LoginRepository repository = new LoginRepository(app);
        repository.setResponseListener(new LoginCallback() {
            @Override
            public void onLoginResult(int code, User result, String token) {
                user = result;
                done = true;
            }

            @Override
            public void onLoginError(String message) {
                error = message;
                done = true;
            }
        });
        repository.loginAnonymously();
        await(() -> done);
    }

    @Test
    public void keySignInWithTheOrganisationJwtDeliversItsUser() {
        signInWith(keyJwt());

        assertNull(error);
        assertEquals("1", user.getOrganizationId());
        assertNotNull(user.getAccesstoken());
        // The key sign-in is the first request the server logged.
        assertEquals(server.requestLines().get(0), "POST /v3/user/keyservices/signin");
    }

    @Test
    public void keySignInWithAWrongSecretReachesTheErrorCallback() {
        signInWith(CommonUtil.buildJwt(server.orgKey(), "not-the-secret"));

        assertNull(user);
        // The error message joins the status code and reason with two hyphens.
        assertEquals("401--Unauthorized", error);
    }
}
