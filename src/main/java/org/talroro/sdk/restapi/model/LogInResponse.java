/*
 * Result type of signIn and signInWithKeyServices; message holds an array of strings.
 */
package org.talroro.sdk.restapi.model;

public class LogInResponse {
    public int code;
    public String[] message;
    public boolean error;
    public LogInData data;
}
