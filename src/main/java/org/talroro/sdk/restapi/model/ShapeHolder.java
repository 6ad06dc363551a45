/*
 * Describes one shape drawn over a screen image. It holds the shape's edges, colors, instruction
 * text styling, tooltip placement and the gesture tied to it. The string constants list the values
 * that shapeType, tooltipType, cta, instructionTextAlignment, instructionFont and stroke_type are
 * compared against. getStrokeWidth turns a stroke type into a numeric width, while getHeight and
 * getWidth derive the size from the edges rather than from the height and width fields.
 */
package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShapeHolder implements Serializable {
    public static final String CIRCLE = "circle";
    public static final String RECTANGLE = "rectangle";
    public static final String ROUNDED_RECTANGLE = "rounded_rectangle";
    public static final String BLUR_EFFECT = "blur_effect";


    public static final String TOOLTIP_TOP = "top_center";
    public static final String TOOLTIP_TOP_LEFT = "top_left";
    public static final String TOOLTIP_TOP_RIGHT = "top_right";

    public static final String TOOLTIP_BOTTOM = "bottom_center";
    public static final String TOOLTIP_BOTTOM_LEFT = "bottom_left";
    public static final String TOOLTIP_BOTTOM_RIGHT = "bottom_right";

    public static final String TOOLTIP_LEFT = "left_center";
    public static final String TOOLTIP_LEFT_TOP = "left_top";
    public static final String TOOLTIP_LEFT_BOTTOM = "left_bottom";

    public static final String TOOLTIP_RIGHT = "right_center";
    public static final String TOOLTIP_RIGHT_TOP = "right_top";
    public static final String TOOLTIP_RIGHT_BOTTOM = "right_bottom";


    public static final String CTA_SINGLE_TAP = "single_tap";
    public static final String CTA_DOUBLE_TAP = "double_tap";
    public static final String CTA_LEFT_SWIPE = "left_swipe";
    public static final String CTA_UP_SWIPE = "up_swipe";
    public static final String CTA_DOWN_SWIPE = "down_swipe";
    public static final String CTA_RIGHT_SWIPE = "right_swipe";
    public static final String CTA_NONE = "none";

    public static final String TEXT_ALIGNMENT_CENTER = "center";
    public static final String TEXT_ALIGNMENT_LEFT = "left";
    public static final String TEXT_ALIGNMENT_RIGHT = "right";

    public static final String TEXT_STYLE_1 = "AvenirLTStd-Black";
    public static final String TEXT_STYLE_2 = "AveriaSerifLibre-Regular";
    public static final String TEXT_STYLE_3 = "barbaro";
    public static final String TEXT_STYLE_4 = "OpenSans-Regular";
    public static final String TEXT_STYLE_5 = "Roboto-Black";
    public static final String TEXT_STYLE_6 = "AvenirLTStd-Roman";

    public static final String STROKE__SMALL = "small";
    public static final String STROKE__NORMAL = "normal";
    public static final String STROKE__LARGE = "large";
    public static final String STROKE__HUGE = "huge";

    public static final String ADAPTER_TYPE_ACTION = "action";
    public static final String ADAPTER_TYPE_STROKE = "stroke";

    @SerializedName("shape_type")
    @Expose
    public String shapeType;

    /**
     * JSON start_y maps to top and start_x maps to left. Together with bottom and right they form
     * the edges, and absent keys keep 0 because the implicit no-arg constructor runs these
     * initializers.
     */
    @SerializedName("start_y")
    @Expose
    public float top = 0f;
    @SerializedName("start_x")
    @Expose
    public float left = 0f;
    @SerializedName("bottom")
    @Expose
    public float bottom = 0f;
    @SerializedName("right")
    @Expose
    public float right = 0f;
    @SerializedName("stroke_color")
    @Expose
    public StrokeColor strokeColor;

    @SerializedName("instruction_background_color")
    @Expose
    public StrokeColor instructionBackgroundColor;

    @SerializedName("instruction_text_color")
    @Expose
    public StrokeColor instructionTextColor;

    /**
     * When the key is absent, the text is centered and uses TEXT_STYLE_1.
     */
    @SerializedName("instruction_text_alignment")
    @Expose
    public String instructionTextAlignment = TEXT_ALIGNMENT_CENTER;

    @SerializedName("instruction_font")
    @Expose
    public String instructionFont = TEXT_STYLE_1;

    public boolean isSelectedShape = false;

    @SerializedName("stroke_type")
    @Expose
    public String stroke_type = STROKE__NORMAL;

    /**
     * These values come straight from JSON and are separate from getHeight and getWidth, which
     * compute the size from the edges, so the two can disagree.
     */
    @SerializedName("height")
    @Expose
    public float height;

    @SerializedName("width")
    @Expose
    public float width;

    @SerializedName("tooltipHeight")
    @Expose
    public float tooltipHeight = 0f;

    @SerializedName("angle")
    @Expose
    public float angle = 0f;

    @SerializedName("tooltipType")
    @Expose
    public String tooltipType;

    public String cta = CTA_NONE;
    public String instruction_text = "";

    /**
     * type must not be null, because switching on a null String throws NullPointerException. Any
     * unrecognized value falls back to 8, the same as STROKE__NORMAL; for example, "large" gives
     * 12 and "thin" gives 8.
     */
    public static int getStrokeWidth(String type) {
        switch (type) {
            case STROKE__SMALL:
                return 4;
            case STROKE__NORMAL:
                return 8;
            case STROKE__LARGE:
                return 12;
            case STROKE__HUGE:
                return 16;
            default:
                return 8;
        }
    }

    /**
     * With top 100 and bottom 250 this returns 150. If bottom lies above top, the result is
     * negative.
     */
    public float getHeight() {
        return bottom - top;
    }


    /**
     * With left 40 and right 10 this returns -30, because no ordering of the edges is enforced.
     */
    public float getWidth() {
        return right - left;
    }
}
