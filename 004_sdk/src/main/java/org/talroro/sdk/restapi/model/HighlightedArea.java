package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HighlightedArea implements Serializable {
    @SerializedName("height")
    @Expose
    public float mHeight;

    @SerializedName("left")
    @Expose
    public double mLeft;

    @SerializedName("top")
    @Expose
    public float mTop;

    @SerializedName("width")
    @Expose
    public double mWidth;

    /**
     * Both window sizes stay 0 when the response omits them; check before dividing by them.
     */
    @SerializedName("windowHeight")
    @Expose
    public float mWindowHeight= 0;

    @SerializedName("windowWidth")
    @Expose
    public float mWindowWidth= 0;

    public String sourceToken;
    public String templatePath;
    public String templatePathWithPadding;


}
