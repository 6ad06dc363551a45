/*
 * Checks the home dialog activity's navigation between the guide list and the profile. It opens on
 * the list titled Guides, and the menu item with the logout id swaps in the profile with an up
 * arrow. Up returns to the list without finishing the activity, and a further back finishes it.
 * shownFragment reads whatever fragment sits in the container, so each check reflects the
 * transaction most recently committed.
 */
package org.talroro.sdk.feature.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.player.sdk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.talroro.sdk.StandInTest;
import org.talroro.sdk.feature.guides.view.ViewAllGuides;
import org.talroro.sdk.feature.profile.ProfileFragment;

public class IPSDKHomeDialogActivityTest extends StandInTest {

    @Test
    public void opensOnTheGuideListAndItsMenuOpensTheProfileUntilBack() {
        startSdk();
        IPSDKHomeDialogActivity activity = Robolectric.buildActivity(IPSDKHomeDialogActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.tv_toolbar_title);
        assertEquals("Guides", title.getText().toString());
        assertTrue(shownFragment(activity) instanceof ViewAllGuides);

        // Fragment transactions are committed on the main looper, so idling it runs the
        // replacement before the check.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.ipsdk_action_logout));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownFragment(activity) instanceof ProfileFragment);
        assertEquals("Profile", title.getText().toString());
        ActionBar bar = activity.getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // android.R.id.home is the up button; it pops back to the list and clears the up arrow
        // without finishing the activity.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownFragment(activity) instanceof ViewAllGuides);
        assertEquals("Guides", title.getText().toString());
        assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertFalse(activity.isFinishing());

        // With the list shown there is nothing left to pop, so back finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static Fragment shownFragment(IPSDKHomeDialogActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
