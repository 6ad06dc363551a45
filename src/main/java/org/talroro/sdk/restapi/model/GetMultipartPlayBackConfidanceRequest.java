/*
 * Request holder read by cvCoordinateMatchTemplate, which passes its three image parts and several
 * text fields to uploadCvFeatures; token is passed on as given, null or empty included.
 */
package org.talroro.sdk.restapi.model;

import okhttp3.MultipartBody;

public class GetMultipartPlayBackConfidanceRequest {

    public MultipartBody.Part playbackfile;
    public MultipartBody.Part templateimgPathWithPadding;
    public MultipartBody.Part templateimgPath;
    public String featureThreshold;
    public String creationScreenWidth;
    public String googleApi;
    public String filemultipart;
    public String token;
    public String template_x;
    public String template_y;
    public String template_w;
    public String template_h;
}
