/*
 * Request body carrying only the email address for a password reset.
 */
package org.talroro.sdk.restapi.model;

public class ForgotPasswordBody {
    public String email;
}
