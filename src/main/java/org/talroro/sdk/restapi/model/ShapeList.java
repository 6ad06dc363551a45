/*
 * Gson model holding one shape's geometry (start point, right and bottom edges, width, height and
 * angle), its stroke settings and its instruction text fields. Each field maps to the JSON key in
 * its @SerializedName, so Java field names can change freely but the key strings must match the
 * JSON exactly. Every number is a Double wrapper and every accessor passes its field through
 * untouched, so a key missing from the JSON stays null all the way to the caller.
 */
package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShapeList {
    @SerializedName("angle")
    @Expose
    public Double angle;
    @SerializedName("bottom")
    @Expose
    public Double bottom;
    @SerializedName("cta")
    @Expose
    public String cta;
    @SerializedName("height")
    @Expose
    public Double height;
    /**
     * The colour fields are nested objects, not strings; StrokeColor defines their JSON shape, as
     * ShapeHolder maps the same keys. Height and width are taken straight from JSON: unlike
     * ShapeHolder, nothing here works them out from the edges.
     */
    @SerializedName("instruction_background_color")
    @Expose
    public StrokeColor instructionBackgroundColor;
    @SerializedName("instruction_font")
    @Expose
    public String instructionFont;
    @SerializedName("instruction_text_alignment")
    @Expose
    public String instructionTextAlignment;
    @SerializedName("instruction_text_color")
    @Expose
    public StrokeColor instructionTextColor;
    @SerializedName("instruction_text")
    @Expose
    public String instructionText;
    /**
     * A Boolean wrapper, so it is null rather than false when the key is absent. Exposed and
     * serialized here, whereas ShapeHolder's isSelectedShape carries no annotations.
     */
    @SerializedName("isSelectedShape")
    @Expose
    public Boolean isSelectedShape;
    /**
     * start_x and start_y are snake_case keys while tooltipHeight and isSelectedShape are
     * camelCase, so copy each key exactly from its annotation when adding or changing one.
     */
    @SerializedName("start_x")
    @Expose
    public Double startX;
    @SerializedName("right")
    @Expose
    public Double right;
    @SerializedName("shape_type")
    @Expose
    public String shapeType;
    /**
     * A nested object like the instruction colours; a missing stroke_color key leaves it null, so
     * check it for null before reading its members.
     */
    @SerializedName("stroke_color")
    @Expose
    public StrokeColor strokeColor;
    @SerializedName("stroke_type")
    @Expose
    public String strokeType;
    /**
     * Kept apart from height: the two keys are read independently, and nothing here relates one to
     * the other.
     */
    @SerializedName("tooltipHeight")
    @Expose
    public Double tooltipHeight;
    @SerializedName("start_y")
    @Expose
    public Double startY;
    @SerializedName("width")
    @Expose
    public Double width;

    /**
     * Returns the wrapper as stored, so double a = shape.getAngle(); throws NullPointerException
     * on unboxing when the JSON had no angle key; the same holds for every Double getter here.
     */
    public Double getAngle() {
        return angle;
    }

    /**
     * Setters store the argument as given, null included, with no range or unit check; under
     * Gson's default settings a later toJson leaves any null field out.
     */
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

    public StrokeColor getInstructionBackgroundColor() {
        return instructionBackgroundColor;
    }

    public void setInstructionBackgroundColor(StrokeColor instructionBackgroundColor) {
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

    public StrokeColor getInstructionTextColor() {
        return instructionTextColor;
    }

    public void setInstructionTextColor(StrokeColor instructionTextColor) {
        this.instructionTextColor = instructionTextColor;
    }

    public String getInstructionText() {
        return instructionText;
    }

    public void setInstructionText(String instructionText) {
        this.instructionText = instructionText;
    }

    /**
     * if (shape.getIsSelectedShape()) throws NullPointerException when the key was absent, while
     * Boolean.TRUE.equals(shape.getIsSelectedShape()) gives false for both null and false.
     */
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
