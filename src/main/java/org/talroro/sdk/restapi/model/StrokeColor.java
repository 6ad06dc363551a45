/*
 * Serializable color whose channels are kept as floats for Gson, each defaulting to 255, so a
 * fresh instance is white.
 */
package org.talroro.sdk.restapi.model;

import android.graphics.Color;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StrokeColor implements Serializable {

    @SerializedName("alpha")
    @Expose
    public float alpha = 255;
    @SerializedName("blue")
    @Expose
    public float blue = 255;
    @SerializedName("green")
    @Expose
    public float green = 255;
    @SerializedName("red")
    @Expose
    public float red = 255;

    /**
     * Each channel is cast to int, which truncates any fraction, and Color.argb packs the values
     * into one int.
     */
    public int getColor(){
        return Color.argb(255,(int) red,(int) green,(int) blue);
    }

    /**
     * Splits a packed color into its four channels, each from 0 to 255.
     */
    public void setColor(int color){
        red = Color.red(color);
        green = Color.green(color);
        blue = Color.blue(color);
        alpha = Color.alpha(color);
    }
}
