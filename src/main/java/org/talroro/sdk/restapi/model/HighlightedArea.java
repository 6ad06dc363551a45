/*
 * Serializable rectangle read from the JSON keys height, left, top, width, windowHeight and
 * windowWidth; left and width are doubles, the rest are floats. templatePath,
 * templatePathWithPadding and sourceToken lack @Expose, so a Gson built to honour only exposed
 * fields skips them, while Java serialization still keeps them.
 */
package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HighlightedArea implements Serializable{

    @SerializedName("height")
    @Expose
    public float mHeight = 0.0f;
    @SerializedName("left")
    @Expose
    public double mLeft = 0.0f;
    @SerializedName("top")
    @Expose
    public float mTop = 0.0f;
    @SerializedName("width")
    @Expose
    public double mWidth = 0.0f;
    @SerializedName("windowHeight")
    @Expose
    public float mWindowHeight = 0.0f;
    @SerializedName("windowWidth")
    @Expose
    public float mWindowWidth = 0.0f;

    public String templatePath;
    public String templatePathWithPadding;

    public String sourceToken;
}
