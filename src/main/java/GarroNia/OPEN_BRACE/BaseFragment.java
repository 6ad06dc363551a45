/*
 * Gives SDK fragments one way to navigate: replace the activity's container with the next fragment
 * and record it on the back stack, so Back returns to the previous screen.
 */
package GarroNia.OPEN_BRACE;

import androidx.fragment.app.Fragment;

import com.player.sdk.R;

/**
 * Base of the SDK's screens that open one another inside the host activity's container.
 */
public class BaseFragment extends Fragment {

    /**
     * Replaces the activity's container with the fragment and adds it to the back stack under tag.
     */
    public void openFragment(Fragment fragment, String tag) {
        // getActivity() must be non-null, so call this only while attached; commit() runs the
        // transaction later on the main thread.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }
}
