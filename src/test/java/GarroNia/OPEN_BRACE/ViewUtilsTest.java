/*
 * Checks two ViewUtils helpers. parseGravity maps the lowercase strings left, right and center to
 * Gravity constants and gives CENTER for anything else, including the capitalised Left, so
 * matching is case-sensitive. getTintedDrawable returns the drawable with an SRC_IN colour filter
 * of the given colour.
 */
package GarroNia.OPEN_BRACE;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.Gravity;

import com.player.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    @Test
    public void alignmentsBecomeGravityAndDrawablesComeBackTinted() {
        assertEquals(Gravity.LEFT, ViewUtils.parseGravity("left"));
        assertEquals(Gravity.RIGHT, ViewUtils.parseGravity("right"));
        assertEquals(Gravity.CENTER, ViewUtils.parseGravity("center"));
        assertEquals(Gravity.CENTER, ViewUtils.parseGravity("Left"));
        // The expected filter is a new object, so the assertion relies on PorterDuffColorFilter
        // comparing by colour and mode.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN),
                ViewUtils.getTintedDrawable(RuntimeEnvironment.getApplication(), R.drawable.ic_ipsdk_blur, Color.RED)
                        .getColorFilter());
    }
}
