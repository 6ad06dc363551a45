/*
 * Holds the token pair carried inside a TokenApiResponse.
 */
package org.talroro.sdk.restapi.model;

public class TokenApiData {

    public String refreshtoken;

    public String accesstoken;

}
