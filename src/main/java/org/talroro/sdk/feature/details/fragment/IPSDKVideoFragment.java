package org.talroro.sdk.feature.details.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.player.sdk.R;

import org.talroro.sdk.restapi.model.Tour;

/**
 * The video tab: the tour's video with play/pause controls (no autoplay), or "No video found"
 * when the URL is null or "no_url". Like the other tab fragments it relies on its activity
 * creating it fresh.
 */
public class IPSDKVideoFragment extends Fragment {

    private String videoUrl;
    private VideoView videoView;

    public static IPSDKVideoFragment newInstance() {
        return new IPSDKVideoFragment();
    }

    public static IPSDKVideoFragment createInstance(Context context, String url) {
        IPSDKVideoFragment fragment = newInstance();
        fragment.setTourData(context, null, url);
        return fragment;
    }

    public void setTourData(Context context, Tour tour, String url) {
        this.videoUrl = url;
    }

    public void pauseVideo() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            pauseVideo();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ipsdk_fragment_video, container, false);
        videoView = view.findViewById(R.id.video_view);
        AppCompatTextView emptyView = view.findViewById(R.id.empty_view_message);
        if (videoUrl != null && !videoUrl.equals("no_url")) {
            MediaController controller = new MediaController(getActivity());
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
            videoView.setVideoPath(videoUrl);
            emptyView.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.GONE);
            emptyView.setText("No video found");
        }
        return view;
    }
}
