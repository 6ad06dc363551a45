package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one entry in "shape_list". It shares keys with ShapeHolder, but its numbers are
 * boxed Doubles, so a missing key reads as null rather than 0. Unboxing a null getter result into
 * a primitive throws NullPointerException.
 */
public class ShapeList {
    @SerializedName("angle")
    @Expose
    private Double angle;
    @SerializedName("bottom")
    @Expose
    private Double bottom;
    @SerializedName("cta")
    @Expose
    private String cta;
    /**
     * Taken straight from JSON. Unlike ShapeHolder, nothing here works height or width out from
     * the edges.
     */
    @SerializedName("height")
    @Expose
    private Double height;
    /**
     * Uses its own color types here, where ShapeHolder uses StrokeColor for the same keys.
     */
    @SerializedName("instruction_background_color")
    @Expose
    private InstructionBackgroundColor instructionBackgroundColor;
    @SerializedName("instruction_font")
    @Expose
    private String instructionFont;
    @SerializedName("instruction_text_alignment")
    @Expose
    private String instructionTextAlignment;
    @SerializedName("instruction_text_color")
    @Expose
    private InstructionTextColor instructionTextColor;
    @SerializedName("instruction_text")
    @Expose
    private String instructionText;
    /**
     * Exposed and serialized here, whereas ShapeHolder's isSelectedShape carries no annotations.
     */
    @SerializedName("isSelectedShape")
    @Expose
    private Boolean isSelectedShape;
    /**
     * Named startX/startY here for the keys that ShapeHolder maps to left/top.
     */
    @SerializedName("start_x")
    @Expose
    private Double startX;
    @SerializedName("right")
    @Expose
    private Double right;
    @SerializedName("shape_type")
    @Expose
    private String shapeType;
    @SerializedName("stroke_color")
    @Expose
    private StrokeColor strokeColor;
    /**
     * Holds the raw stroke name. There is no default, so pass it to ShapeHolder.getStrokeWidth
     * only once you know it is not null.
     */
    @SerializedName("stroke_type")
    @Expose
    private String strokeType;

    @SerializedName("tooltipHeight")
    @Expose
    private Double tooltipHeight;

    @SerializedName("start_y")
    @Expose
    private Double startY;
    @SerializedName("width")
    @Expose
    private Double width;

    /**
     * All getters return the boxed value as stored, which may be null.
     */
    public Double getAngle() {
        return angle;
    }

    public void setAngle(Double angle) {
        this.angle = angle;
    }

    public Double getBottom() {
        return bottom;
    }

    public void setBottom(Double bottom) {
        this.bottom = bottom;
    }

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public InstructionBackgroundColor getInstructionBackgroundColor() {
        return instructionBackgroundColor;
    }

    public void setInstructionBackgroundColor(InstructionBackgroundColor instructionBackgroundColor) {
        this.instructionBackgroundColor = instructionBackgroundColor;
    }

    public String getInstructionFont() {
        return instructionFont;
    }

    public void setInstructionFont(String instructionFont) {
        this.instructionFont = instructionFont;
    }

    public String getInstructionTextAlignment() {
        return instructionTextAlignment;
    }

    public void setInstructionTextAlignment(String instructionTextAlignment) {
        this.instructionTextAlignment = instructionTextAlignment;
    }

    public InstructionTextColor getInstructionTextColor() {
        return instructionTextColor;
    }

    public void setInstructionTextColor(InstructionTextColor instructionTextColor) {
        this.instructionTextColor = instructionTextColor;
    }

    public String getInstructionText() {
        return instructionText;
    }

    public void setInstructionText(String instructionText) {
        this.instructionText = instructionText;
    }

    public Boolean getIsSelectedShape() {
        return isSelectedShape;
    }

    public void setIsSelectedShape(Boolean isSelectedShape) {
        this.isSelectedShape = isSelectedShape;
    }

    public Double getStartX() {
        return startX;
    }

    public void setStartX(Double startX) {
        this.startX = startX;
    }

    public Double getRight() {
        return right;
    }

    public void setRight(Double right) {
        this.right = right;
    }

    public String getShapeType() {
        return shapeType;
    }

    public void setShapeType(String shapeType) {
        this.shapeType = shapeType;
    }

    public StrokeColor getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(StrokeColor strokeColor) {
        this.strokeColor = strokeColor;
    }

    public String getStrokeType() {
        return strokeType;
    }

    public void setStrokeType(String strokeType) {
        this.strokeType = strokeType;
    }
    public Double getTooltipHeight() {
        return tooltipHeight;
    }

    public void setTooltipHeight(Double tooltipHeight) {
        this.tooltipHeight = tooltipHeight;
    }

    public Double getStartY() {
        return startY;
    }

    public void setStartY(Double startY) {
        this.startY = startY;
    }

    public Double getWidth() {
        return width;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

}
