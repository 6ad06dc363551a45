package GarroNia.OPEN_BRACE;

import android.app.Activity;
import android.content.Context;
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.player.sdk.R;

import java.util.List;

import org.talroro.sdk.feature.details.fragment.IPSDKVideoFragment;
import org.talroro.sdk.restapi.model.TourSteps;
import org.talroro.sdk.util.AppSessionManager;
import org.talroro.sdk.util.CommonUtil;

import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pages through tour steps, with audio for the current step while the fragment is visible. The
 * steps, position, title, url and CDN signature are static, so every instance shares the values from
 * the last factory call.
 */
public class SlideshowFragment extends BaseFragment {

    private Context context;
    private static  String url;
    private static String tourKey;
    private ViewPager imagePager;
    public StepPagerAdapter adapter;
    private static List<TourSteps> steps;
    private static String cdnSignature;
    private AppCompatTextView  titleText,counterText;
    private static int position;
    private AudioPlayer audioPlayer;
    private   AppCompatImageView previousButton;
    private   AppCompatImageView nextButton;
    private   static String title;
    private Toolbar toolbar;
    private AppSessionManager sessionManager;
    public long viewStartTime =0;
    public long viewEndTime=0;
    private ApiClient repository;
    private Activity activity;
    /**
     * pos is the first page shown, and a null or empty screen_title hides the toolbar. signature
     * is appended after each step's audio path, not before it. newInstanceForKey sets only
     * tourKey, so onCreateView still needs steps from an earlier newInstance call: steps.size() is
     * called without a null check.
     */
    public  static   SlideshowFragment newInstance(List<TourSteps> stepsList, String signature , int pos ,String screen_title){
        steps =stepsList;
        cdnSignature =signature;
        position =pos;
        title =screen_title;
        return new SlideshowFragment();
    }
    /**
     * Sets only url. Steps and position keep whatever an earlier newInstance call left.
     */
    public  static SlideshowFragment newInstanceFromUrl(String imageUrl){
        url=imageUrl;
        return  new SlideshowFragment();
    }

    public static SlideshowFragment newInstanceForKey(String key) {
        tourKey = key;
        return new SlideshowFragment();
    }

    private void setupToolbar(){
        if(title!=null && !title.isEmpty()){
            toolbar.setVisibility(View.VISIBLE);
        }else{
            toolbar.setVisibility(View.GONE);
        }
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ipsdk_ic_back_arrow));
        AppCompatTextView textView = toolbar.findViewById(R.id.tv_toolbar_title);
        textView.setText(title);
        toolbar.setNavigationOnClickListener((v) -> {
            navigateBack();
        });
    }

    /**
     * Pops synchronously, so the back stack has changed by the time this returns.
     */
    private void navigateBack(){

        getActivity().getSupportFragmentManager().popBackStackImmediate();

    }
    /**
     * Uses the first step's tour and application ids. The payload is saved locally before it is
     * posted.
     */
    private void trackPlayback(long startTime, long endTime) {

        EventBatch playEvent = EventFactory.getInstance().createPageEventBatch(sessionManager, activity,"ppt",steps.get(0).tour_id,steps.get(0).application_id, startTime, endTime,"mi_showme_play");
        AppHelper.savePayload(context,playEvent);
        postAnalytics(playEvent);
    }
    /**
     * Only a "success" status is checked. Errors are dropped without a retry.
     */
    private void postAnalytics(EventBatch eventBatch) {

        repository.pushAnalytics("https://v3-analytics.sdk-vendor.example/event/v1/push/", eventBatch)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<StatusResponse>() {
                    @Override
                    public void onSuccess(StatusResponse data) {
                        if (data.getStatus().equals("success")) {
                            if (CommonUtil.debugMode) {
                                String msg = data.getData().getMessage();
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable error) {
                    }
                });
    }
    private void loadScreen(int index){
        String screenUrl="";
        if(steps!=null && steps.size()>0)
            screenUrl= steps.get(index).screen_url;
    }
    /**
     * index + 1 is computed before the string join, so index 2 of 5 steps shows "3/5".
     */
    private  void updateStepText(int index){
        if(steps!=null && steps.size()>0 && steps.get(index).step_title!=null) {
            titleText.setText(steps.get(index).step_title);
            counterText.setText(index+1+"/"+steps.size());
        }
    }

    /**
     * Previous moves back only above page 0. Next always moves forward. It is hidden on the last
     * page, and ViewPager clamps the page index to the adapter's last page.
     */
    private void setupNavButtons(){
        previousButton.setOnClickListener(view->{
            if(position>0)
            imagePager.setCurrentItem(position-1);
        });
        nextButton.setOnClickListener(view->{
            if(position>-1)
            imagePager.setCurrentItem(position+1);
        });
    }

    /**
     * Reads the static position, so it must be set to the current page before this call.
     */
    private void updateNavVisibility(){
        if(position==0) previousButton.setVisibility(View.GONE);
        else previousButton.setVisibility(View.VISIBLE);
        if(position== steps.size()-1)nextButton.setVisibility(View.GONE);
        else nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ipsdk_fragment_slideshow_sample, container, false);
        context = getActivity();
        activity=(Activity)context;
        sessionManager = new AppSessionManager(context);
        repository = ApiClient.getInstance(context);
        imagePager = rootView.findViewById(R.id.imageViewPager);
        titleText = rootView.findViewById(R.id.step_title);
        toolbar=rootView.findViewById(R.id.toolbar);
        RecyclerView horizontalList = rootView.findViewById(R.id.horizontal_recycler_view);
        counterText = rootView.findViewById(R.id.step_current_count);
        previousButton = rootView.findViewById(R.id.iv_stepDetail_backPage);
        nextButton = rootView.findViewById(R.id.iv_stepDetail_NextPage);
        adapter = new StepPagerAdapter(getChildFragmentManager(), getActivity(), steps,cdnSignature);
        // A limit equal to the step count keeps every step page alive, so instantiateItem in
        // setUserVisibleHint returns the existing page fragment. With zero steps ViewPager falls back
        // to a limit of 1.
        imagePager.setOffscreenPageLimit(steps.size());
        imagePager.setAdapter(adapter);
        setupToolbar();
        updateStepText(0);
        setupNavButtons();
        loadScreen(0);
        imagePager.setCurrentItem(position);
        audioPlayer = AudioPlayer.getInstance(context);
        // The listener is added after the initial setCurrentItem, so that jump does not update
        // position or the arrows through this listener.
        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Fires during drags with the leftmost visible page, so the text and position
                // follow the page continuously. onPageSelected then settles the final page.
                updateStepText(i);
                loadScreen(i);
                position = i;
                updateNavVisibility();
            }

            @Override
            public void onPageSelected(int i) {
                position = i;
                updateNavVisibility();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        horizontalList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        return rootView;

    }

    /**
     * On show, starts the view timer and plays the current step's audio. On hide, stops the audio,
     * pauses the current page's fragment and records the time viewed.
     */
    @Override
    public void setUserVisibleHint(boolean visible)
    {
        super.setUserVisibleHint(visible);
        isVisibleToUser=false;
        if (visible)
        {
            isVisibleToUser=true;
            viewStartTime=System.currentTimeMillis();
            if(audioPlayer!=null && imagePager!=null && steps!=null &&steps.size()>0) {
                // The audio URL is the step's step_audio followed by cdnSignature, e.g. "intro" plus "42"
                // gives "intro42".
                audioPlayer.playAudio(steps.get(imagePager.getCurrentItem()).step_audio + cdnSignature);
            }
        }
        else
        {
            if(audioPlayer!=null){
                audioPlayer.stopAudio();
            }
            if(adapter!=null &&  imagePager!=null &&  steps.size()>0) {
                PagerAdapter pager_adapter = imagePager.getAdapter();
                Fragment currentPage = (Fragment) pager_adapter.instantiateItem(imagePager, imagePager.getCurrentItem());
                if (currentPage instanceof IPSDKVideoFragment) {
                    ((IPSDKVideoFragment) currentPage).pauseVideo();
                }
                else if (currentPage instanceof ImageFragment) {
                    ((ImageFragment) currentPage).onPause();
                }

            }
            isVisibleToUser=false;
            recordViewTime();
        }
    }

    public boolean isVisibleToUser=false;


    /**
     * Records only if the fragment is still visible, so time already recorded on hide is not sent
     * twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(audioPlayer!=null) audioPlayer.stopAudio();
        if(isVisibleToUser)
            recordViewTime();
    }
    /**
     * Nothing is sent while viewStartTime is 0, that is, before the fragment has first been shown,
     * nor for a tour without steps.
     */
    private void recordViewTime(){
        viewEndTime=System.currentTimeMillis();
        if(viewStartTime!=0 && viewEndTime!=0 && steps.size()>0)
            trackPlayback(viewStartTime,viewEndTime);
    }


}
