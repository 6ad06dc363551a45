/*
 * Shows one tour in two tabs, video at position 0 and slideshow at position 1, after fetching the
 * tour through ApiClient. onCreateView binds the views and, depending on network availability,
 * goes either to showContent or to the retry panel. showContent builds a fresh adapter and calls
 * loadTour, whose result fills the adapter, wires the TabLayout to the pager and picks the opening
 * tab. Fetch failures and the retry button both route through showNoInternet and refreshContent.
 * createTabView and updateTabIcons style the tab views, driven by the pager's page-selected
 * callback, and onDestroyView cancels the pending fetch.
 */
package GarroNia.OPEN_BRACE;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.player.sdk.R;

import org.talroro.sdk.feature.details.adapter.IPSDKDetailTabAdapter;
import org.talroro.sdk.feature.details.fragment.IPSDKVideoFragment;
import org.talroro.sdk.feature.home.view.IPSDKHomeDialogActivity;
import org.talroro.sdk.restapi.model.TourApiResponse;
import org.talroro.sdk.util.AppSessionManager;
import org.talroro.sdk.util.CommonUtil;
import org.talroro.sdk.util.NonSwipeableViewPager;
import org.talroro.sdk.util.SystemUtil;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ValidFragment")
public class ShowMeFragment extends BaseFragment {

    /**
     * Set to the host activity in onCreateView; the network checks, drawable and color lookups and
     * tab inflation all read it, so they must run after that assignment.
     */
    public Context context;
    /**
     * These three arrays are indexed by tab position and must stay in step with the order loadTour
     * adds fragments: 0 is the video page, 1 the slideshow page.
     */
    private int[] tabIconsNormal = {R.drawable.ipsdk_ic_video_ic,R.drawable.ipsdk_ic_slideshow_ic};
    private int[] tabIconsSelected = {R.drawable.ic_ipsdk_ic_video_selected,R.drawable.ic_ipsdk_ic_slideshow_selected};
    private  int[] tabTitles = {R.string.video,R.string.slidshow};
    private TabLayout tabLayout;
    private NonSwipeableViewPager viewPager;
    private ConstraintLayout noInternetView;
    private ProgressBar progressBar;
    private AppCompatButton retryButton;
    /**
     * Replaced on every showContent call; the video-present branch of loadTour skips page setup
     * while it is null.
     */
    private IPSDKDetailTabAdapter adapter;
    private  String tourId;
    private  String title;
    /**
     * Read from the session user in onCreateView before showContent runs, so loadTour can append
     * it to the video URL and hand it to SlideshowFragment.
     */
    private String cdnSignature;

    private AppSessionManager sessionManager;
    private ApiClient repository;
    /**
     * Holds the latest tour fetch so onDestroyView can unsubscribe it; each loadTour call
     * overwrites it.
     */
    private Subscription tourSubscription;
    /**
     * tourId must be a decimal integer string, since showContent passes it to Integer.parseInt,
     * which throws NumberFormatException on anything else; title goes to the host activity's
     * toolbar.
     */
    @SuppressLint("ValidFragment")
    public ShowMeFragment(String tourId, String title) {
        this.tourId = tourId;
        this.title = title;
    }


    /**
     * Hides tabs, pager and spinner and shows the retry panel; the click listener is set again on
     * each call, replacing the earlier one, and a click rechecks the network through
     * refreshContent.
     */
    private void showNoInternet()
    {
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        noInternetView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        retryButton.setOnClickListener(view -> {
            refreshContent();
        });
    }
    /**
     * Same network branch as onCreateView, reached from the retry button: offline shows the retry
     * panel again, online rebuilds the tabs and fetches the tour again.
     */
    private void refreshContent(){
        if(!SystemUtil.isNetworkAvailable(context)){
            showNoInternet();
        }else{
            showContent();
        }
    }
    /**
     * The spinner is made visible here and is hidden only by loadTour's callbacks, either after
     * the pages are set or through showNoInternet on error.
     */
    private void showContent()
    {
        progressBar.setVisibility((View.VISIBLE));
        noInternetView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setVisibility(View.VISIBLE);
        adapter = new IPSDKDetailTabAdapter(getChildFragmentManager());
        viewPager.setPagingEnabled(false);
        // A limit of 3 exceeds the two pages, so both page fragments stay attached while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.ilsdk_colorPrimary));
        // Called after the adapter above is created, because the success callback adds pages to
        // it.
        loadTour(Integer.parseInt(tourId));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager fires this for setCurrentItem only when the page actually changes,
                // which is why loadTour also calls updateTabIcons itself.
                updateTabIcons(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    /**
     * Requires the host to be an IPSDKHomeDialogActivity; the cast throws ClassCastException in
     * any other activity.
     */
    private void setupToolbar() {
        final ActionBar actionBar = ((IPSDKHomeDialogActivity) requireActivity()).getSupportActionBar();
        actionBar.show();
        // The ActionBar's own title is blanked and the tour title goes to the activity's
        // setToolbarTitle instead.
        actionBar.setTitle( "");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        ((IPSDKHomeDialogActivity) requireActivity()).setToolbarTitle(title);
        // ContextCompat.getDrawable on a color resource yields a solid color drawable, used here
        // as the bar background.
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.white));
        actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(context, R.drawable.ipsdk_ic_back_arrow));
    }
    /**
     * Does nothing when the repository is null. The fetch runs on a new thread and the
     * result comes back on the main thread, because it touches views; onDestroyView drops it.
     */
    private  void loadTour(int tourId){

        if(repository!=null) {
            tourSubscription = repository.fetchTour(String.valueOf(tourId))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleSubscriber<TourApiResponse>() {
                        @Override
                        public void onSuccess(TourApiResponse tourApiResponse) {
                            // The video tab gets a real URL only when the response has at least
                            // one media file and the first one carries a video; every other
                            // response takes the else branch.
                            if(tourApiResponse!=null && tourApiResponse.data.tour.media_files.size()>0 && tourApiResponse.data.tour.media_files.get(0).video!=null) {
                                tabLayout.setVisibility(View.VISIBLE);
                                viewPager.setVisibility(View.VISIBLE);

                                if(adapter!=null) {
                                    adapter.clearList();
                                    String videoUrl = null;
                                    if (tourApiResponse.data.tour.media_files.get(0).video != null) {
                                        // The CDN signature is appended directly after the video
                                        // path.
                                        videoUrl = tourApiResponse.data.tour.media_files.get(0).video + cdnSignature;
                                    }
                                    // Pages are added video first, slideshow second, matching the
                                    // tab arrays; SlideshowFragment gets page 0 and a null title,
                                    // which in that class hides its own toolbar.
                                    IPSDKVideoFragment fragmentLeft = IPSDKVideoFragment.newInstance();
                                    fragmentLeft.setTourData(context, tourApiResponse.data.tour, videoUrl);
                                    adapter.addFragment("", fragmentLeft);
                                    adapter.addFragment("", SlideshowFragment.newInstance(tourApiResponse.data.tour.steps, cdnSignature, 0, null));
                                    viewPager.setAdapter(adapter);
                                    // setupWithViewPager rebuilds the tabs from the adapter, so
                                    // updateTabIcons must run after it or getTabAt would find no
                                    // tabs.
                                    tabLayout.setupWithViewPager(viewPager);
                                    progressBar.setVisibility(View.GONE);
                                    viewPager.setCurrentItem(0);
                                    updateTabIcons(0);
                                }
                            }
                            else
                            {
                                    // With no usable video the video page gets the placeholder
                                    // "no_url" and the pager opens on the slideshow tab; for
                                    // example, an empty media_files list lands on tab 1.
                                    adapter.clearList();
                                tabLayout.setVisibility(View.VISIBLE);
                                viewPager.setVisibility(View.VISIBLE);
                                IPSDKVideoFragment fragmentLeft = IPSDKVideoFragment.newInstance();
                                fragmentLeft.setTourData(context, tourApiResponse.data.tour, "no_url");
                                adapter.addFragment("", fragmentLeft);
                                adapter.addFragment("", SlideshowFragment.newInstance(tourApiResponse.data.tour.steps, cdnSignature, 0, null));
                                viewPager.setAdapter(adapter);
                                tabLayout.setupWithViewPager(viewPager);
                                progressBar.setVisibility(View.GONE);
                                updateTabIcons(1);
                                viewPager.setCurrentItem(1);
                            }
                            // Runs after either branch above, so any videoEnabled value other than
                            // "1" affects the video tab whether or not a video URL was found.
                            if(!tourApiResponse.data.tour.videoEnabled.equals("1")) {
                                // Consume touches on the first tab so it cannot be selected
                                LinearLayout vg = (LinearLayout) (tabLayout.getChildAt(0));
                                // The TabLayout's first child is the strip holding the tab views,
                                // so its child 0 is the video tab; returning true consumes every
                                // touch, while selection through setCurrentItem is not affected.
                                vg.getChildAt(0).setOnTouchListener((v, event) -> true);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            // On failure the retry view takes the spinner's place. The error is
                            // logged only when CommonUtil.debugMode is set.
                            if(CommonUtil.debugMode)
                                 Log.e("Error","Error : " + error.getMessage());
                            showNoInternet();
                        }
                    });

        }
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context=getActivity();
        sessionManager = new AppSessionManager(context);
        // The CDN signature is read once here. It is appended to the video URL and passed on to
        // SlideshowFragment.
        cdnSignature = sessionManager.getUser().getCdnSignature();

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view=inflater.inflate(R.layout.ipsdk_showme_fragment, container,false);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.masterViewPager);
        retryButton = view.findViewById(R.id.bt_no_internet_retry);
        noInternetView = view.findViewById(R.id.view_no_internet);
        progressBar = view.findViewById(R.id.spinnerVideoDetails);
        // Assigned before showContent runs, since loadTour returns without fetching while
        // repository is null.
        repository = ApiClient.getInstance(context);
        // Runs before the network check, so the toolbar is set up in both the offline and the
        // online state.
        setupToolbar();
        if (!SystemUtil.isNetworkAvailable(context)){
            showNoInternet();
        }
        else{
            showContent();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops a fetch still in flight from calling back into views that no longer
        // exist.
        if (tourSubscription != null) tourSubscription.unsubscribe();
    }
    private TabLayout.OnTabSelectedListener createTabListener(final ViewPager pager) {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try{
                    if(tabLayout!=null && tabLayout.getTabCount()>tab.getPosition()){
                        pager.setCurrentItem(tab.getPosition());
                        removeTabView(tab.getPosition());
                        TabLayout.Tab curentTab=tabLayout.getTabAt(tab.getPosition());
                        if( curentTab!=null && tabLayout!=null){
                            View customView=curentTab.getCustomView();
                            if(customView!=null){
                                ViewParent vg= customView.getParent();
                                curentTab.setCustomView(createTabView(tab.getPosition(),(ViewGroup) vg,true));
                            }
                        }
                    }
                }catch(Exception ignored) {

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tabLayout!=null && tabLayout.getTabCount()>tab.getPosition()) {
                    removeTabView(tab.getPosition());
                    TabLayout.Tab  curentTab=tabLayout.getTabAt(tab.getPosition());
                    if(curentTab!=null){
                        View customView=curentTab.getCustomView();
                        if(customView!=null) {
                            ViewParent vg= customView.getParent();
                            curentTab.setCustomView(createTabView(tab.getPosition(),(ViewGroup) vg,false));
                        }
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }


    /**
     * The position must be 0 or 1, or the arrays throw. A non-null parent is a tab view made here
     * before; it is restyled and returned. Otherwise a new view is inflated and returned.
     */
    public View createTabView(final int position, final ViewGroup parent , final boolean isSelected ) {
        // Inflated with a null root, so the layout's root LayoutParams are dropped and the
        // TabLayout supplies its own.
        View v = parent != null ? parent : LayoutInflater.from(context).inflate(R.layout.ipsdk_home_custom_tab, null);
        AppCompatTextView  tabTextView = v.findViewById(R.id.tab_name);
        AppCompatImageView tabImageView = v.findViewById(R.id.tab_icon);
        tabTextView.setText(tabTitles[position]);
        // isSelected picks between the parallel arrays; for example, position 1 selected gives
        // ic_ipsdk_ic_slideshow_selected with ilsdk_colorPrimary text.
        int resId= isSelected?tabIconsSelected[position]:tabIconsNormal[position];
        Drawable tabIcon =context.getResources().getDrawable(resId);
        int colorId= isSelected? R.color.ilsdk_colorPrimary: R.color.ilsdk_primary_text_color;
        tabTextView.setTextColor(context.getResources().getColor(colorId));
        tabImageView.setImageDrawable(tabIcon);
        return v;
    }

    /**
     * Detaches the tab's custom view from its parent; an index with no tab, a tab with no custom
     * view or a view with no parent leaves everything unchanged.
     */
    public void removeTabView(Integer clickedTabIndex) {
        TabLayout.Tab tab=  tabLayout.getTabAt(clickedTabIndex);
        if(tab!=null) {
            View tabView= tab.getCustomView();
            if(tabView!=null) {
                ViewParent tabParentView = tabView.getParent();
                if(tabParentView!=null) {
                    ((ViewGroup)tabParentView).removeView(tabView);
                }
            }
        }
    }

    /**
     * Gives the tab at pos the selected icon and color, and the other tab the normal ones. Both
     * tabs must exist. An existing custom view is restyled, so each tab's layout is inflated once.
     */
    private void updateTabIcons(int pos){
        // Example: pos 1 gives tab 0 the normal video icon with ilsdk_primary_text_color and tab 1
        // the selected slideshow icon with ilsdk_colorPrimary. On the first call each
        // getCustomView is null, so createTabView inflates new views.
        tabLayout.getTabAt(0).setCustomView(createTabView(0,(ViewGroup) tabLayout.getTabAt(0).getCustomView(),pos==0));
        tabLayout.getTabAt(1).setCustomView(createTabView(1,(ViewGroup)tabLayout.getTabAt(1).getCustomView(),pos==1));
    }

}
