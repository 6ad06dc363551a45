/*
 * Reply holding an error flag, message strings and a numeric code.
 */
package org.talroro.sdk.restapi.model;

public class ForgotPasswordResponse {
    public boolean error;
    public String[] message;
    public int code;
}
