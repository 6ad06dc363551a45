/*
 * Request body that loginUser passes to signIn and getLoginByJWT passes to signInWithKeyServices.
 */
package org.talroro.sdk.restapi.model;

public class LogInBody {
    public String email_id;
    public String password;
    public String token;
    public String keep_login;
}
