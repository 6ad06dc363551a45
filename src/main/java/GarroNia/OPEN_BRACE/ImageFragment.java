/*
 * Shows one image per page. newInstance stores the URL in the arguments bundle. onCreateView
 * inflates the gallery layout and passes that URL to ImageLoader, with the broken-image drawable
 * as the placeholder.
 */
package GarroNia.OPEN_BRACE;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.player.sdk.R;

/**
 * One slideshow page: the step's screen image, with a placeholder until it loads or when it fails.
 */
public class ImageFragment extends Fragment {

    private static final String ARG_URL = "url";

    public static ImageFragment newInstance(String url) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        // Arguments are kept when the fragment is recreated, unlike constructor parameters, so the
        // URL is still there after a configuration change.
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ipsdk_gallery_large_view, container, false);
        AppCompatImageView image = view.findViewById(R.id.iv_step_image);
        // getArguments() is non-null only for fragments made through newInstance.
        ImageLoader.load(getContext(), getArguments().getString(ARG_URL), image, R.drawable.broken_video_image);
        return view;
    }
}
