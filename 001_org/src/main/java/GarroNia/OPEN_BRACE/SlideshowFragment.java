package GarroNia.OPEN_BRACE;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.player.sdk.R;

import java.util.List;

import org.talroro.sdk.feature.details.fragment.IPSDKVideoFragment;
import org.talroro.sdk.restapi.model.InsightAnalyticsPushClientBody;
import org.talroro.sdk.restapi.model.PushClientApiResponse;
import org.talroro.sdk.restapi.model.TourSteps;
import org.talroro.sdk.util.AppSessionManager;
import org.talroro.sdk.util.CommonUtil;

import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SlideshowFragment extends BaseFragment {

    public SlideAdapter pagerAdapter;
    public boolean isVisibleToUser = false;
    private ViewPager pager;
    private AppSessionManager sessionManager;
    private ApiService2 apiService;
    private Toolbar toolbar;
    private static List<TourSteps> steps;
    private static String audioSuffix;
    private static String tourKey;
    private static int currentStep;
    private static String title;
    private Context context;
    private Activity activity;
    private AudioPlayer audioPlayer;
    private AppCompatTextView titleView;
    private AppCompatImageView nextButton;
    private AppCompatImageView prevButton;
    private AppCompatTextView counterView;


    //Tracking Time
    public long viewStartTime = 0;
    public long viewEndTime = 0;

    /**
     * The arguments go into static fields, so every instance shows the values from the latest
     * call. newInstanceForKey sets only tourKey, so onCreateView still needs steps from an earlier
     * newInstance call: steps.size() is called without a null check.
     */
    public static SlideshowFragment newInstance(List<TourSteps> steps,
                                                String slideshowId, int currentPos, String title) {
        SlideshowFragment.steps = steps;
        SlideshowFragment.audioSuffix = slideshowId;
        SlideshowFragment.currentStep = currentPos;
        SlideshowFragment.title = title;
        return new SlideshowFragment();
    }

    public static SlideshowFragment newInstanceForKey(String key) {
        SlideshowFragment.tourKey = key;
        return new SlideshowFragment();
    }

    private void setupToolbar() {
        if (title != null && !title.isEmpty()) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        Drawable upArrow = getResources().getDrawable(R.drawable.ipsdk_ic_back_arrow);
        toolbar.setNavigationIcon(upArrow);
        final AppCompatTextView toolbarTitle = toolbar.findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText(title);

        toolbar.setNavigationOnClickListener(v -> navigateBack());
    }

    private void navigateBack() {
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ipsdk_fragment_slideshow_sample, container, false);
        this.context = getActivity();
        this.activity = getActivity();
        sessionManager = new AppSessionManager(context);
        apiService = GuideSession.apiService;
        pager = rootView.findViewById(R.id.imageViewPager);
        titleView = rootView.findViewById(R.id.step_title);
        toolbar = rootView.findViewById(R.id.toolbar);
        final RecyclerView horizontalRecyclerView = (RecyclerView) rootView.findViewById(R.id.horizontal_recycler_view);
        counterView = rootView.findViewById(R.id.step_current_count);
        prevButton = rootView.findViewById(R.id.iv_stepDetail_backPage);
        nextButton = rootView.findViewById(R.id.iv_stepDetail_NextPage);


        pagerAdapter = new SlideAdapter(getChildFragmentManager(), getActivity(), steps, audioSuffix);
        // Setting the offscreen limit to the step count keeps every page alive, so instantiateItem
        // in setUserVisibleHint returns the existing page fragment.
        pager.setOffscreenPageLimit(steps.size());
        pager.setAdapter(pagerAdapter);

        setupToolbar();
        showStep(0);
        setupNavigationButtons();
        prefetchScreen(0);
        pager.setCurrentItem(currentStep);
        audioPlayer = AudioPlayer.getInstance(context);


        // The listener is added after the initial setCurrentItem, so that jump does not update
        // currentStep or the arrows through this listener.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // onPageScrolled fires repeatedly during a drag with the page on the left. The
                // title, counter and currentStep follow it before onPageSelected runs.
                showStep(i);
                prefetchScreen(i);
                currentStep = i;
                updateNavigationVisibility();
            }

            @Override
            public void onPageSelected(int i) {
                currentStep = i;
                updateNavigationVisibility();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        horizontalRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));


        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = false;
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            viewStartTime = System.currentTimeMillis();
            if (audioPlayer != null && pager != null && steps != null && steps.size() > 0) {
                // The audio name is the step's audio value followed by the slideshow id passed to
                // newInstance. For example, "intro" plus "42" gives "intro42".
                audioPlayer.play(steps.get(pager.getCurrentItem()).step_audio + audioSuffix);
            }
        } else {
            if (audioPlayer != null) {
                audioPlayer.stop();
            }
            if (pagerAdapter != null && pager != null && steps.size() > 0) {
                Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager,
                        pager.getCurrentItem());
                if (fragment instanceof IPSDKVideoFragment) {
                    ((IPSDKVideoFragment) fragment).pauseVideo();
                } else if (fragment instanceof PausableFragment) {
                    ((PausableFragment) fragment).onPause();
                }
            }
            this.isVisibleToUser = false;
            trackViewEnd();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        // The end time is reported here only while still visible. Once setUserVisibleHint(false)
        // has already reported, viewStartTime stays set and would otherwise be reported a second
        // time.
        if (this.isVisibleToUser) {
            trackViewEnd();
        }
    }

    /**
     * Reports the time this slideshow was visible.
     *
     * @param viewStartTime view start time
     * @param viewEndTime   view end time
     */
    private void trackPlayback(long viewStartTime, long viewEndTime) {
        // The tour and application ids come from the first step, so steps must be non-empty when a
        // view end is tracked.
        InsightAnalyticsPushClientBody body = AnalyticsBuilder.getInstance().buildPushBody(
                sessionManager,
                activity,
                "ppt",
                steps.get(0).tour_id,
                steps.get(0).application_id,
                viewStartTime,
                viewEndTime,
                "mi_showme_play");
        AnalyticsSender.record(context, body);
        sendAnalytics(body);
    }

    /**
     * Sends the insight analytics to the server.
     *
     * @param body Insight Analytics
     */
    private void sendAnalytics(InsightAnalyticsPushClientBody body) {
        apiService.pushAnalytics("https://v3-analytics.sdk-vendor.example/event/v1/push/", body)//
                .subscribeOn(Schedulers.newThread())//
                .observeOn(AndroidSchedulers.mainThread())//
                .subscribe(new SingleSubscriber<PushClientApiResponse>() {
                    @Override
                    public void onSuccess(PushClientApiResponse apiResponse) {
                        if (apiResponse.getStatus().equals("success")) {
                            if (CommonUtil.debugMode) {
                                String code = apiResponse.getData().getMessage();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Errors are ignored
                    }
                });
    }


    private void prefetchScreen(int position) {
        if (steps != null && steps.size() > 0) {
            String url = steps.get(position).screen_url;
        }
    }

    private void showStep(int position) {
        if (steps != null && steps.size() > 0) {
            if (steps.get(position).step_title != null) {
                titleView.setText(steps.get(position).step_title);
                // The counter is 1-based, so position 2 of 5 steps shows "3/5". It updates only
                // when the step has a title.
                counterView.setText((position + 1) + "/" + steps.size());
            }
        }
    }

    private void setupNavigationButtons() {
        prevButton.setOnClickListener(v -> {
            if (currentStep > 0) {
                pager.setCurrentItem(currentStep - 1);
            }
        });
        nextButton.setOnClickListener(v -> {
            // This is true for every page. Asking for an item past the last one is clamped by
            // ViewPager.
            if (currentStep > -1) {
                pager.setCurrentItem(currentStep + 1);
            }
        });
    }

    private void updateNavigationVisibility() {
        if (currentStep == 0) {
            prevButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
        // On the last page the next arrow is hidden. For example, with 5 steps that happens at
        // currentStep 4.
        if (currentStep == steps.size() - 1) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    private void trackViewEnd() {
        viewEndTime = System.currentTimeMillis();
        // A zero start time means the fragment was never shown to the user, so nothing is sent.
        // For example, a start of 1000 and an end of 4500 report a 3500 ms span.
        if (viewStartTime != 0 && viewEndTime != 0) {
            trackPlayback(viewStartTime, viewEndTime);
        }
    }
}
