/*
 * Holds the display settings of one tour step as Gson binds them, using @SerializedName to map
 * snake_case JSON keys onto camelCase fields. The canvas and device sizes are Doubles, while
 * opacity is an Integer. The patch image URLs and the title fields are plain strings, and the
 * shapes and highlighted areas are nested lists. Every field is public and has a getter and setter
 * pair, except highlightedArea. Because every field is @Expose, a Gson instance that excludes
 * fields without @Expose still reads and writes all of them.
 */
package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StepSetting {

    @SerializedName("canvas_height")
    @Expose
    public Double canvasHeight;
    @SerializedName("canvas_width")
    @Expose
    public Double canvasWidth;
    @SerializedName("device_height")
    @Expose
    public Double deviceHeight;
    @SerializedName("device_model")
    @Expose
    public String deviceModel;
    @SerializedName("device_scale_factor")
    @Expose
    public Double deviceScaleFactor;
    @SerializedName("device_width")
    @Expose
    public Double deviceWidth;
    @SerializedName("opacity")
    @Expose
    public Integer opacity;
    @SerializedName("patch_image_padded_url")
    @Expose
    public String patchImagePaddedUrl;
    @SerializedName("patch_image_url")
    @Expose
    public String patchImageUrl;
    @SerializedName("shape_list")
    @Expose
    public List<ShapeList> shapeList = null;
    @SerializedName("title")
    @Expose
    public String title;
    /**
     * StrokeColor, as ShapeHolderDTO maps the same key.
     */
    @SerializedName("title_text_color")
    @Expose
    public StrokeColor titleTextColor;
    @SerializedName("title_position")
    @Expose
    public String titlePosition;
    /**
     * Unlike the other keys, this one is camelCase, and a snake_case spelling in the JSON would
     * not bind. Gson runs the implicit no-argument constructor, so an absent key leaves this empty
     * list in place. This field has no getter or setter and is reached directly.
     */
    @SerializedName("highlightedArea")
    @Expose
    public List<HighlightedArea> highlightedArea = new ArrayList<>();

    public Double getCanvasHeight() {
        return canvasHeight;
    }

    public void setCanvasHeight(Double canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public Double getCanvasWidth() {
        return canvasWidth;
    }

    public void setCanvasWidth(Double canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public Double getDeviceHeight() {
        return deviceHeight;
    }

    public void setDeviceHeight(Double deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public Double getDeviceScaleFactor() {
        return deviceScaleFactor;
    }

    public void setDeviceScaleFactor(Double deviceScaleFactor) {
        this.deviceScaleFactor = deviceScaleFactor;
    }

    public Double getDeviceWidth() {
        return deviceWidth;
    }

    public void setDeviceWidth(Double deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public Integer getOpacity() {
        return opacity;
    }

    public void setOpacity(Integer opacity) {
        this.opacity = opacity;
    }

    public String getPatchImagePaddedUrl() {
        return patchImagePaddedUrl;
    }

    public void setPatchImagePaddedUrl(String patchImagePaddedUrl) {
        this.patchImagePaddedUrl = patchImagePaddedUrl;
    }

    public String getPatchImageUrl() {
        return patchImageUrl;
    }

    public void setPatchImageUrl(String patchImageUrl) {
        this.patchImageUrl = patchImageUrl;
    }

    public List<ShapeList> getShapeList() {
        return shapeList;
    }

    public void setShapeList(List<ShapeList> shapeList) {
        this.shapeList = shapeList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public StrokeColor getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(StrokeColor titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public String getTitlePosition() {
        return titlePosition;
    }

    public void setTitlePosition(String titlePosition) {
        this.titlePosition = titlePosition;
    }

}
