package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CvObject implements Serializable
{
    @SerializedName("detected")
    @Expose
    public Detected detected;

    @SerializedName("debug")
    @Expose
    public Debug debug;

    public Detected getDetected() {
        return detected;
    }

    public void setDetected(Detected detected) {
        this.detected = detected;
    }

    public Debug getDebug() {
        return debug;
    }

    public void setDebug(Debug debug) {
        this.debug = debug;
    }
}
