/*
 * Role, access and refresh tokens, signature and organization id, all held as plain Strings.
 */
package org.talroro.sdk.restapi.model;

public class LogInUser {
    public String role;
    public String accesstoken;
    public String refreshtoken;
    public String cdn_signature;
    public String organization_id;
}
