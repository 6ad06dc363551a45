/*
 * Holds one annotated screen: its list of ShapeHolder shapes, title text and styling, canvas and
 * device dimensions with a scale factor, patch image URLs and highlighted areas. Absent keys keep
 * the initializer values, so the lists start empty rather than null, titleTextColor starts as a
 * new StrokeColor, titlePosition is "top" and the scale factor is 1.
 */
package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShapeHolderDTO implements Serializable {
    @SerializedName("shape_list")
    @Expose
    public List<ShapeHolder> shapeHolders = new ArrayList<>();

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("title_text_color")
    @Expose
    public StrokeColor titleTextColor = new StrokeColor();

    @SerializedName("opacity")
    @Expose
    public int opacity = 0;

    @SerializedName("title_position")
    @Expose
    public String titlePosition = "top";

    @SerializedName("canvas_width")
    @Expose
    public float canvas_width = 0f;

    @SerializedName("canvas_height")
    @Expose
    public float canvas_height = 0f;

    @SerializedName("device_scale_factor")
    @Expose
    public float device_scale_factor = 1f;

    @SerializedName("device_height")
    @Expose
    public float device_height = 0f;

    @SerializedName("device_width")
    @Expose
    public float device_width = 0f;

    @SerializedName("device_model")
    @Expose
    public String device_model;

    @SerializedName("patch_image_url")
    @Expose
    public String patch_image_url;

    @SerializedName("patch_image_padded_url")
    @Expose
    public String patch_image_padded_url;
    /**
     * Unlike the snake_case keys above, this key is camelCase.
     */
    @SerializedName("highlightedArea")
    @Expose
    public List<HighlightedArea> highlightedArea=new ArrayList<>();
}
