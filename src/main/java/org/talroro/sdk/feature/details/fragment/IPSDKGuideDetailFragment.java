/*
 * Builds a two-tab Video/Slideshow view for one tour. onCreateView restores missing dependencies
 * from the arguments and wires the tab strip to a pager that cannot be swiped. It then shows
 * either the no-internet panel, whose retry button checks the network again, or the tab view
 * through showTabAndViewPagerView. That method rebuilds the adapter and requests the tour details;
 * on success the adapter gets a video fragment and a slideshow fragment, the pager and tabs are
 * bound, and custom tab views are styled, with the slideshow selected when there is no video. The
 * tab listeners restyle the custom tab views whenever the selection changes.
 */
package org.talroro.sdk.feature.details.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.player.sdk.R;

import GarroNia.OPEN_BRACE.SlideshowFragment;

import org.talroro.sdk.feature.details.adapter.IPSDKDetailTabAdapter;
import org.talroro.sdk.restapi.api.IPSDKCloudImpl;
import org.talroro.sdk.restapi.model.TourApiResponse;
import org.talroro.sdk.util.NonSwipeableViewPager;
import org.talroro.sdk.util.SystemUtil;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *
 * Tour Details Fragment consisting of viewpager and tab layout for displaying information
 * related to the tour
 *
 */
@SuppressLint("ValidFragment")
public class IPSDKGuideDetailFragment extends Fragment {

    //list of icons for tabs

    public int[] tabIcons = {
            R.drawable.ic_video_ic,
            R.drawable.ic_slideshow_ic,
    };

    //list of text for tabs

    public int[] tabText = {
            R.string.video,
            R.string.slidshow,
    };

    public TabLayout mTabLayout;
    public NonSwipeableViewPager mViewPager;
    public ConstraintLayout mNoInternetView;

    public IPSDKCloudImpl mCloud;
    public int mTourId;
    /**
     * Replaced on every call to showTabAndViewPagerView, so a retry starts from an empty adapter.
     */
    public IPSDKDetailTabAdapter adapter;
    /**
     * Appended verbatim to each media URL built in the success callback.
     */
    public String mCDNSignature;
    public Context mContext;
    public AppCompatButton mNoInterNetButton;
    /**
     * Set only when a request starts; onDestroyView unsubscribes it.
     */
    public Subscription mSubscription;

    /**
     * Used by the framework when it recreates the fragment; onCreateView then takes the tour id and
     * CDN signature from the arguments and the context and cloud from the activity.
     */
    public IPSDKGuideDetailFragment() {
    }

    /**
     * Dependencies arrive through the constructor; the tour id and CDN signature are also kept in
     * the arguments, which outlive a recreation.
     */
    @SuppressLint("ValidFragment")
    public IPSDKGuideDetailFragment(Context context,IPSDKCloudImpl cloud,String cdnSignature,final int tourId) {
        this.mCloud = cloud;
        this.mCDNSignature = cdnSignature;
        this.mContext = context;
        this.mTourId = tourId;
        Bundle args = new Bundle();
        args.putString("cdn_signature", cdnSignature);
        args.putInt("tour_id", tourId);
        setArguments(args);
    }

    /**
     * The retry listener is set again on each call, replacing the previous one, so repeated
     * failures do not pile up listeners.
     */
    private void showNoInternetMessage(){
        mTabLayout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mNoInternetView.setVisibility(View.VISIBLE);
        mNoInterNetButton.setOnClickListener(view -> refreshItems());
    }

    /**
     * Retry path: checks the network again and either keeps the message on screen or rebuilds the
     * tabs and requests the tour again.
     */
    private void refreshItems() {
        if (!SystemUtil.isNetworkAvailable(mContext)) {
            showNoInternetMessage();
        } else {
            showTabAndViewPagerView();
        }
    }

    /**
     * Repeats the setup that onCreateView already did, so it is complete on its own when reached
     * from the retry button.
     */
    private void showTabAndViewPagerView(){
        mNoInternetView.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.VISIBLE);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager.setVisibility(View.VISIBLE);
        adapter = new IPSDKDetailTabAdapter(getFragmentManager());
        // prevent scroll
        mViewPager.setPagingEnabled(false);
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.ilsdk_colorPrimary));
        // setOnTabSelectedListener replaces any earlier listener, so running this setup twice
        // still leaves only one listener.
        mTabLayout.setOnTabSelectedListener(getDefaultTabSelectedListener(mViewPager));

        // get tour detail information from the cloud API and set the video and slideshow fragments
        getTourDetailInfoFromAPI(mTourId);
    }

    /**
     * The request runs on a new thread and its results arrive on the main thread, because both
     * callbacks touch views. Nothing is requested when mCloud is null. The subscription ends
     * when the view is destroyed, so no result reaches a screen that is gone.
     */
    private void getTourDetailInfoFromAPI(final int tourId) {
        if (mCloud != null) {
            // The tour id is sent as a decimal string; for example, 42 becomes "42".
            mSubscription = mCloud.getTourDetailInfo(String.valueOf(tourId))
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleSubscriber<TourApiResponse>() {
                        @Override
                        public void onSuccess(TourApiResponse value) {
                            // The video branch needs a non-null response, at least one media file
                            // and a video on the first file. Only media_files.get(0) is ever read.
                            if(value != null && value.data.tour.media_files.size() > 0 && value.data.tour.media_files.get(0).video != null) {
                                mTabLayout.setVisibility(View.VISIBLE);
                                mViewPager.setVisibility(View.VISIBLE);
                                // adapter is assigned before the request starts, so this check
                                // normally passes.
                                if (adapter != null) {
                                    // Clearing first keeps the count at two tabs even if this
                                    // callback refills the same adapter.
                                    adapter.clearList();
                                    String url = null;
                                    String slideShowUrl = null;
                                    String mGiphyUrl = null;
                                    String mPdfUrl = null;

                                    if (value.data.tour.media_files.get(0).video != null) {
                                        // For example, a video value of clip.mp4 with the
                                        // signature ?s=1 gives clip.mp4?s=1.
                                        url = value.data.tour.media_files.get(0).video + mCDNSignature;
                                    }
                                    // Order matters: index 0 must hold the video and index 1 the
                                    // slideshow, to match tabIcons and tabText as used by
                                    // setupTabIcons.
                                    adapter.addFragment("", IPSDKVideoFragment.createInstance(mContext, url));

                                    if (!value.data.tour.steps.isEmpty() && value.data.tour.steps.get(0).screen_url != null) {
                                        slideShowUrl = value.data.tour.steps.get(0).screen_url + mCDNSignature;
                                    }
                                    // The slideshow receives the whole step list and the raw
                                    // signature rather than a single URL. The 0 and null are
                                    // passed through as its remaining arguments.
                                    adapter.addFragment("", SlideshowFragment.newInstance(value.data.tour.steps, mCDNSignature, 0, null));

                                    if (value.data.tour.media_files.get(0).gify != null) {
                                        mGiphyUrl = value.data.tour.media_files.get(0).gify + mCDNSignature;

                                    }

                                    if (value.data.tour.media_files.get(0).pdf != null) {
                                        mPdfUrl = value.data.tour.media_files.get(0).pdf + mCDNSignature;

                                    }

                                    // The adapter is set only after both fragments are added.
                                    // setupWithViewPager then rebuilds the tabs from it, so custom
                                    // tab views must be applied afterwards.
                                    mViewPager.setAdapter(adapter);
                                    mTabLayout.setupWithViewPager(mViewPager);
                                    setupTabIcons(0);

                                }
                            } else {
                                adapter.clearList();
                                mTabLayout.setVisibility(View.VISIBLE);
                                mViewPager.setVisibility(View.VISIBLE);
                                // The video tab still exists and receives the literal "no_url"
                                // instead of null, so both tabs keep their positions.
                                adapter.addFragment("", IPSDKVideoFragment.createInstance(mContext,"no_url"));
                                adapter.addFragment("", SlideshowFragment.newInstance(value.data.tour.steps,mCDNSignature, 0, null));
                                mViewPager.setAdapter(adapter);
                                mTabLayout.setupWithViewPager(mViewPager);
                                setupTabIcons(1);
                                mViewPager.setCurrentItem(1);

                            // no video available: select the slideshow tab
                            }

                        }
                        @Override
                        public void onError(Throwable error) {
                            // A failure only logs the message and shows a toast; the pager is left
                            // without an adapter.
                            Log.e("Error", "Error : " + error.getMessage());
                            Toast.makeText(getActivity(), "Something went Wrong Please try again later!", Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * Gives both tabs freshly inflated custom views and highlights only the one at position; for
     * example, position 1 leaves tab 0 plain and highlights tab 1. Expects exactly two tabs, so it
     * must run after setupWithViewPager has created them.
     */
    private void setupTabIcons(int position) {
        // On first setup getCustomView returns null, so getTabView inflates a view that is not
        // attached and the tab then takes it.
        ViewGroup viewGroup = (ViewGroup) mTabLayout.getTabAt(0).getCustomView();
        mTabLayout.getTabAt(0).setCustomView(getTabView(0, viewGroup, position == 0));
        ViewGroup viewGroupOne = (ViewGroup) mTabLayout.getTabAt(1).getCustomView();
        mTabLayout.getTabAt(1).setCustomView(getTabView(1, viewGroupOne, position == 1));
    }

    /**
     * Keeps the pager and the tab styling in step with the selection. The selected tab is redrawn
     * highlighted and the unselected tab plain, each by detaching the old custom view and
     * inflating a new one.
     */
    private TabLayout.OnTabSelectedListener getDefaultTabSelectedListener(final ViewPager viewPager) {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any exception while restyling is swallowed, so the tab keeps its old look and
                // nothing crashes.
                try{
                    if (mTabLayout != null && mTabLayout.getTabCount() > tab.getPosition()) {
                        viewPager.setCurrentItem(tab.getPosition());
                        // Detaching first leaves the old view with a null parent. getTabView below
                        // then inflates a fresh view that is not attached, which setCustomView can
                        // add to the tab.
                        removedTabIcon(tab.getPosition());
                        TabLayout.Tab tabChange = mTabLayout.getTabAt(tab.getPosition());
                        if (tabChange != null) {
                            if (mTabLayout != null) {
                                View tabView = tabChange.getCustomView();
                                if (tabView != null) {
                                    ViewParent tabParent = tabView.getParent();
                                    tabView = getTabView(tab.getPosition(), ((ViewGroup) tabParent), true);
                                    tabChange.setCustomView(tabView);
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Mirrors onTabSelected without moving the pager, and draws the tab in the plain
                // text color.
                if (mTabLayout != null && mTabLayout.getTabCount() > tab.getPosition()) {

                    removedTabIcon(tab.getPosition());
                    TabLayout.Tab tabChange = mTabLayout.getTabAt(tab.getPosition());
                    View tabView;
                    if (tabChange != null) {
                        tabView = tabChange.getCustomView();
                        if (tabView != null) {
                            ViewParent tabParent = tabView.getParent();
                            tabView = getTabView(tab.getPosition(), ((ViewGroup) tabParent), false);
                            tabChange.setCustomView(tabView);
                        }
                    }
                }
            }

            // Selecting the current tab again leaves both the pager and the styling unchanged.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_sample, container, false);
        // Checking mContext means a fragment built through the full constructor never reads its
        // arguments here.
        if (mContext == null && getArguments() != null) {
            mContext = getActivity();
            mCloud = IPSDKCloudImpl.getInstance(getActivity().getApplicationContext());
            mCDNSignature = getArguments().getString("cdn_signature");
            mTourId = getArguments().getInt("tour_id");
        }

        mTabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.masterViewPager);
        mNoInterNetButton = view.findViewById(R.id.bt_no_internet_retry);
        mNoInternetView = view.findViewById(R.id.view_no_internet);

        mTabLayout.setVisibility(View.VISIBLE);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager.setVisibility(View.VISIBLE);
        // On the online path showTabAndViewPagerView replaces this adapter at once. On the offline
        // path it is kept but never attached to the pager.
        adapter = new IPSDKDetailTabAdapter(getFragmentManager());
        // prevent scroll
        mViewPager.setPagingEnabled(false);
        // With only two tabs and a limit of 3, both pages stay created while the user switches
        // between them.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.ilsdk_colorPrimary));
        mTabLayout.setOnTabSelectedListener(getDefaultTabSelectedListener(mViewPager));

        // The network is checked only once here. The retry button on the no-internet panel is the
        // only way this fragment returns to the tab view.
        if (!SystemUtil.isNetworkAvailable(mContext)) {
            showNoInternetMessage();
        } else {
            showTabAndViewPagerView();
        }

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Inflates home_custom_tab. With a non-null container the inflater attaches the view and
     * returns the container itself; otherwise it returns the new view, not yet attached. position
     * must be 0 or 1 to index tabIcons and tabText.
     */
    public View getTabView(int position, ViewGroup container, boolean isSelected) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_custom_tab, container);
        AppCompatTextView _title = view.findViewById(R.id.tab_name);
        AppCompatImageView _imgTabIcon = view.findViewById(R.id.tab_icon);
        _title.setText(tabText[position]);
        // Both states use the same drawable and differ only in the SRC_IN tint, which recolors the
        // icon's opaque pixels to the primary color or the text color.
        Drawable tab_drawable = getActivity().getResources().getDrawable(tabIcons[position]);
        if (isSelected) {
            _title.setTextColor(getActivity().getResources().getColor(R.color.ilsdk_colorPrimary));
            _imgTabIcon.setImageDrawable(tab_drawable);
            _imgTabIcon.setColorFilter(getActivity().getResources().getColor(R.color.ilsdk_colorPrimary), PorterDuff.Mode.SRC_IN);
        } else {
            _title.setTextColor(getActivity().getResources().getColor(R.color.ilsdk_primary_text_color));
            _imgTabIcon.setImageDrawable(tab_drawable);
            _imgTabIcon.setColorFilter(getActivity().getResources().getColor(R.color.ilsdk_primary_text_color), PorterDuff.Mode.SRC_IN);
        }
        return view;
    }

    //remove current tab view

    public void removedTabIcon(Integer tab_pos) {
        // Unboxing the Integer means a null position throws NullPointerException.
        int position = tab_pos;
        TabLayout.Tab tab = mTabLayout.getTabAt(position);
        if (tab != null) {
            View tabView = tab.getCustomView();
            if (tabView != null) {
                ViewParent parent = tabView.getParent();
                // A view that is already detached has no parent and is left alone.
                if (parent != null)
                    ((ViewGroup) parent).removeView(tabView);
            }
        }
    }

}
