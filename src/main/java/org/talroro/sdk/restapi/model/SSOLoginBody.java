package org.talroro.sdk.restapi.model;

/**
 * Body of the SSO sign-in; the user token goes in the Authorization header.
 */
public class SSOLoginBody {
    public String team_url;
}
