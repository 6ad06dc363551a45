/*
 * Shows GuideBottomSheet for a guide and a user built from short strings, records which actions
 * are visible, and taps them. The sheet answers through its target fragment, whose
 * onActivityResult stores what arrives, so each test can check what was sent back. Before each
 * test, host applies IPSDKTheme to the activity before setup and then adds Target.
 */
package org.talroro.sdk.feature.guide.guideBottomSheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.player.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.talroro.sdk.restapi.model.TourPostTour;
import org.talroro.sdk.restapi.model.User;

@RunWith(RobolectricTestRunner.class)
public class GuideBottomSheetTest {

    /** The fragment the sheet answers (a guide list would). */
    public static class Target extends Fragment {
        /**
         * Both stay null until a result arrives; result reads requestCode/resultCode, such as
         * 42/1.
         */
        String result;
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            result = requestCode + "/" + resultCode;
            data = intent;
        }
    }

    /**
     * Visible labels are listed in this order, and the type codes in the first test line up with
     * it.
     */
    private static final int[] ACTIONS = {R.id.button_unlock, R.id.button_edit, R.id.button_publish, R.id.button_delete};
    private AppCompatActivity activity;
    private final Target target = new Target();
    private GuideBottomSheet sheet;

    @Before
    public void host() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.IPSDKTheme);
        activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(target, "list").commitNow();
    }

    /**
     * Shows the sheet at position 5 for user "role id" and a guide of user 3 given as "locked published steps";
     * returns the labels of the visible actions.
     */
    private String show(String user, String guide) {
        String[] u = user.split(" ");
        String[] g = guide.split(" ");
        // Lenient JSON from the strings: guide "1 0 2" gives is_locked "1", is_published "0" and
        // step_count "2", always for tour 8 of user 3.
        sheet = GuideBottomSheet.Companion.newInstance(activity, 5,
                new Gson().fromJson("{tour_id:8,user_id:'3',is_locked:'" + g[0] + "',is_published:'" + g[1]
                        + "',step_count:'" + g[2] + "'}", TourPostTour.class),
                new Gson().fromJson("{role:'" + u[0] + "',user_id:'" + u[1] + "'}", User.class));
        // Request code 42 comes back as the first half of Target.result.
        sheet.setTargetFragment(target, 42);
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        // Idling lets the dialog show and set its views before their visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder shown = new StringBuilder();
        for (int id : ACTIONS) {
            TextView action = sheet.requireDialog().findViewById(id);
            // Each visible action adds a space and its label, and trim drops the leading space;
            // with no visible action the result is empty.
            shown.append(action.getVisibility() == View.VISIBLE ? " " + action.getText() : "");
        }
        return shown.toString().trim();
    }

    private void tap(int id) {
        sheet.requireDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTappedActionReturnsItsTypePositionAndTourToTheTarget() {
        // Codes per action in ACTIONS order: unlock 4, edit 3, publish 2, delete 1.
        int[] types = {4, 3, 2, 1};
        for (int i = 0; i < ACTIONS.length; i++) {
            // Shown anew on each pass because a tap dismisses the sheet; the owner role with the
            // guide's own user id 3 sees all four actions.
            assertEquals("Unlock Edit Publish Delete", show("owner 3", "1 0 2"));
            tap(ACTIONS[i]);
            // Every action returns result code 1, so only the type extra tells the actions apart.
            assertEquals("42/1", target.result);
            assertEquals(types[i], target.data.getIntExtra("type", 0));
            assertEquals(5, target.data.getIntExtra("position", 0));
            assertEquals(8, target.data.<TourPostTour>getParcelableExtra("tour").tour_id);
            assertFalse(sheet.isAdded());
        }
    }

    @Test
    public void onlyTheActionsTheRoleLockPublishStateAndOwnerAllowAreShown() {
        // Role and user id are set against the guide's lock, publish and step fields; for example
        // owner 2 sees Unlock and Publish on a locked, unpublished guide, but only Unpublish once
        // the guide is published.
        assertEquals("", show("creator 2", "1 0 2"));
        assertEquals("Unlock Publish", show("owner 2", "1 0 2"));
        assertEquals("Edit Publish Delete", show("owner 2", "0 0 2"));
        assertEquals("Unlock Edit", show("creator 3", "1 0 2"));
        assertEquals("Unlock", show("user 2", "1 0 2"));
        assertEquals("Edit Delete", show("user 2", "0 0 2"));
        assertEquals("Unpublish", show("owner 2", "0 1 2"));
        assertEquals("", show("creator 3", "0 1 2"));
        // Cancel stays visible even when no action is, as in the last case.
        assertEquals(View.VISIBLE, sheet.requireDialog().findViewById(R.id.button_cancel).getVisibility());
    }

    @Test
    public void cancelOnlyDismissesAndAGuideWithoutStepsSaysSo() {
        show("user 2", "0 1 0");
        // A step count of 0 makes the sheet show this toast as it opens.
        assertEquals("There is no step in this guide", ShadowToast.getTextOfLatestToast());
        tap(R.id.button_cancel);
        assertFalse(sheet.isAdded());
        // Cancel dismisses the sheet without a result, so Target's data stays null.
        assertNull(target.data);
    }
}
