/*
 * A plain Gson turns this into the JSON body of postCvRequest, so keys equal field names and null
 * fields are left out; base64img and googleApi start as "1".
 */
package org.talroro.sdk.restapi.model;

public class GetPlayBackConfidanceRequest {
    public String base64img="1";
    public String template_x;
    public String googleApi="1";
    public String template_y;
    public String template_w;
    public String template_h;
    public String templatePath;
    public String templatePathWithPadding;
    public String playbackSource;
    public String creationScreenWidth;
    public String token;
}
