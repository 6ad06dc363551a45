/*
 * Shows a searchable, paged list of guides for the signed-in user's organization, and launches a
 * chosen guide either as a detail screen or through a screen-capture-backed player service.
 * onCreateView sets up the context, session, shared cloud client and access token, builds the
 * views and adapter, then requests the first page. Every list load goes through
 * getTourListFromAPI, which pages with mLimit and mOffset and the committed searchText;
 * populateTourList either replaces or appends rows and moves mOffset on. Choosing inline mode
 * fetches the tour into tourResponse, asks for capture consent, and onActivityResult passes the
 * tour and the consent result on to IPSDKPlayerService.
 */
package org.talroro.sdk.feature.guides.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.player.sdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.talroro.sdk.feature.IPSDKPlayerService;
import org.talroro.sdk.feature.details.activity.IPSDKGuideDetailActivity;
import org.talroro.sdk.feature.details.adapter.OnLoadMoreListener;
import org.talroro.sdk.feature.details.adapter.WrapContentLinearLayoutManager;
import org.talroro.sdk.feature.guides.adapter.GuideAdapter;
import org.talroro.sdk.restapi.api.IPSDKCloudImpl;
import org.talroro.sdk.restapi.model.Tour;
import org.talroro.sdk.restapi.model.TourApiResponse;
import org.talroro.sdk.restapi.model.TourListApiObject;
import org.talroro.sdk.restapi.model.TourListItem;
import org.talroro.sdk.util.AppSessionManager;
import org.talroro.sdk.util.GlobalIntentData;
import org.talroro.sdk.util.SystemUtil;

import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fragment that lists guides page by page (mLimit items per request), with search, pull-to-refresh
 * and a no-network view. Picking a guide either opens its detail screen or fetches the tour and
 * asks for screen-capture consent before starting IPSDKPlayerService.
 */
public class ViewAllGuides extends Fragment {

    public RecyclerView mRecyclerView;
    public GuideAdapter mGuideAdapter;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public IPSDKCloudImpl mCloud;
    public Context mContext;

    /**
     * Page size sent as the request limit; populateTourList also compares each page's length with
     * it to decide whether more pages may follow.
     */
    public int mLimit = 20;
    /**
     * Offset of the next page request, read again inside the response callbacks, where a value
     * above 0 marks a follow-up page. Create, refresh and search reset it to 0, and
     * populateTourList sets it to the adapter's item count after each page.
     */
    public int mOffset = 0;

    public ConstraintLayout mNoInternetView;
    public AppCompatButton mNoInterNetButton;
    public AppCompatTextView tv_no_result_found;

    /**
     * Filled from the session user in setUpUI and sent with every list request.
     */
    public String mOrganizationId = "";
    /**
     * populateTourList stores only the most recently received page in mTourListItem, not the whole
     * list shown.
     */
    public List<TourListItem> mTourListItem, mSubTourListItem;

    public AppCompatEditText mEtSearch;
    /**
     * The committed query: performSearch sets it and the cross button clears it. Paging and
     * refresh reuse it, so the text typed in the field has no effect until the search action is
     * pressed.
     */
    public String searchText = "";

    /**
     * One shared modal dialog, shown before each request and closed from that request's callbacks.
     */
    public ProgressDialog progressDialog;
    public AppCompatImageView mCrossButton, iv_cancel_button;
    public AppSessionManager appSessionManager;
    /**
     * Number of image downloads from getRetrofitImage that have not yet been written to disk;
     * capture consent is requested when it falls back to 0.
     */
    public int requestCount = 0;
    public int successCount = 0;
    /**
     * Of the adapter callbacks, only an item click acts here, and it opens the mode choice for
     * that tour.
     */
    public GuideAdapter.OnItemClickListener displayTourListAdapterOnItemClickListner = new GuideAdapter.OnItemClickListener() {

        @Override
        public void onItemClicked(int tourId, String tourTitle) {
            showDialog(tourId,tourTitle);
        }

        @Override
        public void tourUnlock(TourListItem tourListItem) {
        }

        @Override
        public void tourEdit(TourListItem tourListItem) {

        }

        @Override
        public void tourPublish(TourListItem tourListItem) {

        }


        @Override
        public void tourDelete(String tourId, String isPublished) {

        }
    };
    /**
     * Request code for the capture consent screen; onActivityResult uses it to tell that result
     * apart from others, which go to the superclass.
     */
    private static final int SCREEN_SHOT = 59706;
    /**
     * Holds the tour fetched for inline mode between the detail response and the consent result,
     * which arrive in separate callbacks.
     */
    public Tour tourResponse;
    /**
     * Needs appSessionManager to be set first for the organization id, so onCreateView creates the
     * session before calling this. Both the back and the cancel icon finish the host activity.
     */
    private void setUpUI(View view){
        mOrganizationId = appSessionManager.getUser().organizationId;
        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        mRecyclerView = view.findViewById(R.id.content_recyclerView);
        AppCompatImageView iv_back_button = view.findViewById(R.id.iv_back_button);
        mCrossButton = view.findViewById(R.id.iv_cross_button);
        mEtSearch = view.findViewById(R.id.edit_search);
        mNoInterNetButton = view.findViewById(R.id.bt_no_internet_retry);
        mNoInternetView = view.findViewById(R.id.view_no_internet);
        tv_no_result_found = view.findViewById(R.id.tv_no_result_found);
        iv_cancel_button = view.findViewById(R.id.iv_cancel_button);
        iv_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        iv_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Clears the committed query and the field, hides itself, then reloads the list from
        // offset 0 without a filter.
        mCrossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEtSearch.getText().toString().isEmpty()) {
                }
                searchText = "";
                mEtSearch.setText("");
                mEtSearch.requestFocus();
                mCrossButton.setVisibility(View.GONE);
                pullToRefreshItems();
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setUpAdapter();
    }

    /**
     * Search runs only from the keyboard's search action. Resetting mOffset to 0 makes
     * populateTourList replace the list rather than append to it, and the cross button appears so
     * the search can be cleared.
     */
    private void performSearch() {

        searchText = mEtSearch.getText().toString();
        mOffset = 0;
        getTourListFromAPI(searchText);
        mCrossButton.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the list adapter with an empty collection so it has a list before the first page
     * arrives. It also wires paging and pull-to-refresh to the same loader.
     */
    private void setUpAdapter() {
        OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
            // The footer spinner is added before the request; populateTourList or onError removes
            // it again, because mOffset is above 0 for these follow-up loads.
            @Override
            public void loadMoreData() {
                if (mGuideAdapter != null) {
                    mGuideAdapter.addProgressItem();
                }
                getTourListFromAPI(searchText);
            }
        };

        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mGuideAdapter = new GuideAdapter(mContext, mRecyclerView);
        mGuideAdapter.setLoadMoreListener(onLoadMoreListener);
        mGuideAdapter.setTourCollection(new ArrayList<>());
        mGuideAdapter.setOnItemClickListener(displayTourListAdapterOnItemClickListner);
        mRecyclerView.setAdapter(mGuideAdapter);

        // When offline, a pull only stops the spinner and the current rows stay. When online, the
        // list reloads from the first page.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!SystemUtil.isNetworkAvailable(mContext)) {
                    OnItemLoadCompleted();
                } else {
                    pullToRefreshItems();
                }
            }
        });
    }

    /**
     * Replaces the list and the no-result text with the offline view. The retry button goes
     * through pullToRefreshItems, so the network is checked again before any request.
     */
    private void showNoInternetMessage() {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mNoInternetView.setVisibility(View.VISIBLE);
        tv_no_result_found.setVisibility(View.GONE);
        mNoInterNetButton.setOnClickListener(view -> {
            pullToRefreshItems();
        });
    }

    /**
     * Called before every online request, so an earlier offline or no-result view gives way to the
     * list.
     */
    private void showListView() {
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mNoInternetView.setVisibility(View.GONE);
        tv_no_result_found.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The context, session and cloud client are set before setUpUI and the first load, since
        // both of them read these fields.
        View rootView = inflater.inflate(R.layout.guide_list,container,false);
        FragmentActivity activity = getActivity();
        mContext = activity;
        appSessionManager = new AppSessionManager(activity);
        mCloud = IPSDKCloudImpl.getInstance(activity.getApplicationContext());
        // Sets the access token on the shared REST service before this fragment makes any request.
        IPSDKCloudImpl.mIPSDKRestfulService.setHeaderAccessTokenKey(appSessionManager.getUser().getAccesstoken());
        // Must come before the first getTourListFromAPI, which shows this dialog.
        initProgressDialog();
        setUpUI(rootView);
        // Needs the views and adapter from setUpUI; the first page is loaded with the empty query.
        // A view rebuilt on return (from the profile) has a new, empty adapter, so it starts again
        // from the first page.
        mOffset = 0;
        getTourListFromAPI(searchText);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for the search action, so other editor actions keep their
                // default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();

                    handled = true;
                }
                return handled;
            }
        });
        return rootView;
    }

    /**
     * Non-cancelable, so the user cannot close it while a request runs; only the callbacks dismiss
     * it.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Preparing...");
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
    }

    private void pullToRefreshItems() {
        mOffset = 0;
        if (mGuideAdapter != null) {
            // Holds the paging trigger until the first page arrives, so the emptied list's scroll
            // callback asks for no "next page" at offset 0.
            mGuideAdapter.setLoaded(false);
            mGuideAdapter.resetTourListItem();
        }
        getTourListFromAPI(searchText);
    }

    /**
     * When offline, no request is made. Otherwise it asks for mLimit tours from mOffset, filtered
     * by organization and query, on a new thread and handles the reply on the main thread. If
     * mCloud is null, nothing is requested. The parameter shadows the field, and the callback uses
     * it to choose the empty-result message.
     */
    private void getTourListFromAPI(String searchText) {
        if (!SystemUtil.isNetworkAvailable(mContext)) {
            showNoInternetMessage();
        } else {
            showListView();
            if (mCloud != null) {
                progressDialog.show();
                mCloud.getTourList(mLimit, mOffset, mOrganizationId, searchText, "mobile")
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleSubscriber<TourListApiObject>() {
                            @Override
                            public void onSuccess(TourListApiObject response) {

                                // An empty follow-up page only ends the paging; an empty first
                                // page replaces the list with the no-result text.
                                if (response.data.tours.size() > 0 || mOffset > 0) {
                                    populateTourList(response);
                                } else {
                                    progressDialog.dismiss();
                                    tv_no_result_found.setVisibility(View.VISIBLE);
                                    mSwipeRefreshLayout.setVisibility(View.GONE);
                                    mNoInternetView.setVisibility(View.GONE);

                                    // An empty query with no tours means the organization has no
                                    // guides, while a non-empty one means the search matched
                                    // nothing.
                                    if (searchText.equals("")) {
                                        tv_no_result_found.setText(getResources().getString(R.string.no_guide_available));
                                    } else {
                                        tv_no_result_found.setText(getResources().getString(R.string.no_result_found));
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                Log.e("Error", "Error : " + error.getMessage());
                                // On failure the refresh spinner stops and the list keeps its
                                // current contents. A failed follow-up page drops its loading
                                // footer and lets the next scroll try again.
                                if (mOffset > 0) {
                                    mGuideAdapter.removeProgressItem();
                                    mGuideAdapter.setLoaded(true);
                                }
                                OnItemLoadCompleted();
                                progressDialog.dismiss();
                            }
                        });
            }
        }
    }

    /**
     * Does nothing unless the response, its data, its tour list and the adapter are all present.
     * On a follow-up page the footer is removed and the rows are appended; on the first page the
     * old rows are cleared first.
     */
    private void populateTourList(TourListApiObject response) {
        if (response != null && response.data != null && response.data.tours != null && mGuideAdapter != null) {
            mTourListItem = response.data.tours;
            if (mOffset > 0) {
                mGuideAdapter.removeProgressItem();
            } else {
                mGuideAdapter.resetTourListItem();
            }
            mGuideAdapter.setTourListItem(response.data.tours);
            // Paging stays open only after a full page. With mLimit 20, a page of 20 allows
            // another load, while a page of 13 stops it.
            mGuideAdapter.setLoaded(response.data.tours.size() >= mLimit);
            // The footer was removed above, so this counts the rows shown. After pages of 20 and
            // 13, for example, the next offset is 33.
            mOffset = mGuideAdapter.getItemCount();
            OnItemLoadCompleted();
            progressDialog.dismiss();
        }
    }

    /**
     * Stops the pull-to-refresh spinner if it is running; success, failure and offline refresh all
     * finish through here.
     */
    private void OnItemLoadCompleted() {
        if (mSwipeRefreshLayout != null) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Offers two modes by list index: 0 opens the detail activity with the tour id and title as
     * extras, and 1 fetches the tour for inline playback. The cancel button only closes the
     * dialog.
     */
    public void showDialog(final int tourId, final String tourTitle) {
        final CharSequence[] items = {getResources().getString(R.string.showMe), getResources().getString(R.string.inlineMode)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        final AlertDialog dialog = builder.create();

        builder.setTitle(getResources().getString(R.string.select_mode));

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        Intent in = new Intent(getActivity(),IPSDKGuideDetailActivity.class);
                        in.putExtra("tour_id",tourId);
                        in.putExtra("tour_title",tourTitle);
                        startActivity(in);
                        break;
                    case 1:
                        getTourDetailInfoFromAPI(tourId);
                        break;
                    default:
                        break;
                }
            }

        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Started from the fragment, so the user's answer comes back to this fragment's
     * onActivityResult under SCREEN_SHOT.
     */
    private void requestForScreenShot() {
        MediaProjectionManager mProjectionManager = (MediaProjectionManager) mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(mProjectionManager.createScreenCaptureIntent(), SCREEN_SHOT);
    }

    /**
     * A refused or cancelled consent leaves the screen as it is. On consent, the tour goes through
     * the GlobalIntentData singleton, while the result code and the grant intent go to the service
     * as extras; the host activity is then finished.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SCREEN_SHOT) {
            if (resultCode == Activity.RESULT_OK) {
                GlobalIntentData.getInstance().setData(tourResponse );
                Intent serviceIntent = new Intent(getActivity(), IPSDKPlayerService.class).
                        putExtra("resultCode", resultCode).
                        putExtra("resultIntent", data).
                        putExtra("tourApiResponse", new Intent());
                getActivity().startService(serviceIntent);
                getActivity().finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The dialog is shown only while the host activity is not finishing. The response is handled
     * on the main thread.
     */
    private void getTourDetailInfoFromAPI(int tourId) {

        if (!getActivity().isFinishing()) {
            progressDialog.show();
        }
        if (mCloud != null) {
            mCloud.getTourDetailInfo(String.valueOf(tourId))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleSubscriber<TourApiResponse>() {
                        @Override
                        public void onSuccess(TourApiResponse response) {

                            // Playback needs a tour with at least one step; otherwise a toast is
                            // shown and nothing else happens.
                            if (response != null && response.data != null && (response.data.tour != null
                                    && response.data.tour.steps.size() > 0)) {
                                String cdnSignature = appSessionManager.getUser().cdnSignature;
                                // Stored before consent is requested, because onActivityResult
                                // reads it after the consent screen returns.
                                tourResponse = response.data.tour;
                                progressDialog.dismiss();
                                requestForScreenShot();
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), "No data found", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            progressDialog.dismiss();
                            Log.e("Error", "Error : " + error.getMessage());
                            Toast.makeText(getActivity(), "Something went Wrong Please try again later!", Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * Each call counts up requestCount before its request and counts down after a successful
     * write. With three images, for example, consent is requested once the third write brings the
     * count to 0. The image is saved under the given filename in the app's internal files
     * directory, and any failure closes the dialog without asking for consent.
     */
    private void getRetrofitImage(final String filename, String imagePath, final int stepId) {
        if (mCloud != null) {
            requestCount++;
            mCloud.getImage(imagePath)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleSubscriber<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody response) {
                            try {
                                File imageFile = new File(mContext.getFilesDir() + File.separator + filename);
                                boolean writtenSuccess = writeResponseBodyToDisk(response, imageFile);
                                if (writtenSuccess) {
                                    requestCount--;
                                    if (requestCount > 0) {

                                    } else {
                                        progressDialog.dismiss();
                                        requestForScreenShot();
                                    }
                                }
                                String stringRes = "Response came from server" + response.string();

                            } catch (Exception e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            progressDialog.dismiss();
                            error.toString();
                        }
                    });
        }
    }

    /**
     * Copies the body to the file in 4096-byte chunks until read returns -1, flushes, and returns
     * true. An IOException during the copy returns false.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, File file) {
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                // FileOutputStream truncates an existing file, so a repeated download replaces the
                // earlier copy.
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    String progress = "file download: " + fileSizeDownloaded + " of " + fileSize;
                }

                String filePath = "file path: " + file.getAbsolutePath();

                outputStream.flush();

                return true;
            } catch (IOException e) {
                e.printStackTrace();

                return false;
            } finally {
                // Both streams are closed whether or not the copy succeeded; an IOException from
                // closing is caught by the outer handler.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Reached only when closing a stream fails; the method then reports false.
            e.printStackTrace();

            return false;
        }
    }

}
