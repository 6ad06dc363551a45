/*
 * Drives the guide list fragment inside the home dialog activity against the local HTTP server
 * held by the base class, checking paging, search, pull-to-refresh, offline handling, empty
 * results and the row actions. Each test first calls startSdk, or first restarts the server with
 * its own seed. openList then builds the activity and finds the ViewAllGuides fragment under its
 * class-name tag. The helpers read the fragment's adapter, recycler view, search field and
 * progress dialog fields directly. listRequests narrows the server's request log to tour list
 * calls, so calling clearRequests before an action leaves only that action's requests to count.
 */
package org.talroro.sdk.feature.guides.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.player.sdk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.talroro.sdk.StandInTest;
import org.talroro.sdk.feature.IPSDKPlayerService;
import org.talroro.sdk.feature.details.activity.IPSDKGuideDetailActivity;
import org.talroro.sdk.feature.home.view.IPSDKHomeDialogActivity;
import org.talroro.sdk.util.GlobalIntentData;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import standin.StandInData;
import standin.StandInServer;

public class ViewAllGuidesTest extends StandInTest {

    /**
     * Both fields are reassigned by openList, so every test works on its own activity and fragment
     * instance.
     */
    private IPSDKHomeDialogActivity activity;
    private ViewAllGuides list;

    /** Opens the home screen as the floating button does. */
    private void openList() {
        // setup() takes the activity through create, start, resume and visible, so the fragment is
        // attached before the tag lookup runs.
        activity = Robolectric.buildActivity(IPSDKHomeDialogActivity.class).setup().get();
        list = (ViewAllGuides) activity.getSupportFragmentManager().findFragmentByTag(ViewAllGuides.class.getName());
    }

    private List<String> listRequests() {
        // Sign-in, analytics and file calls are dropped; the full request line is kept, so callers
        // can compare limit, offset and search_text.
        return server.requestLines().stream().filter(l -> l.startsWith("GET /v3/tour/list")).collect(Collectors.toList());
    }

    private void awaitRows(int rows) {
        // Both conditions must hold, so no assertion runs while a page is still loading;
        // awaitRows(27) after a scroll passes only once the 7-row second page is appended and the
        // dialog is dismissed.
        await(() -> list.mGuideAdapter.getItemCount() == rows && !list.progressDialog.isShowing());
    }

    private String rowTitle(int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // only ask for positions near the top, such as 0.
        RecyclerView.ViewHolder holder = list.mRecyclerView.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private void scrollToEnd() {
        // Scrolling to the last adapter position is what triggers the next page; idling the main
        // looper runs the scroll and its posted callbacks before the caller waits.
        list.mRecyclerView.scrollToPosition(list.mGuideAdapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setOnline(Context context, NetworkInfo info) {
        // Passing null makes the shadow connectivity manager report no active network; passing a
        // saved NetworkInfo restores it.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private void search(String text) {
        // Setting the text alone starts no search, as the second test shows; the IME search action
        // is what reloads the list.
        list.mEtSearch.setText(text);
        list.mEtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageUntilAShortPage() {
        startSdk();
        // Clearing after startSdk and before openList leaves only the list requests this test
        // causes.
        server.clearRequests();
        openList();
        awaitRows(20);
        assertEquals("Tour 1: Welcome video tour", rowTitle(0, R.id.tour_title));
        assertEquals("Getting started", rowTitle(0, R.id.parent_folder_title));

        scrollToEnd();
        // The seed serves 27 tours: a full first page of 20, then a short second page of 7, so 20
        // + 7 = 27 rows.
        awaitRows(27);
        // A further scroll after the short page must not fetch again; the exactly-two request list
        // below proves it.
        scrollToEnd();
        assertEquals(27, list.mGuideAdapter.getItemCount());
        // The offset advances by the page size, 0 then 20, while limit stays at 20 and search_text
        // stays empty.
        assertEquals(List.of(
                "GET /v3/tour/list?limit=20&offset=0&organization_id=1&published_guides=1&search_text=&tour_type=mobile",
                "GET /v3/tour/list?limit=20&offset=20&organization_id=1&published_guides=1&search_text=&tour_type=mobile"),
                listRequests());
    }

    @Test
    public void imeSearchReloadsWithTheQueryAndTheCrossClearsIt() {
        startSdk();
        openList();
        awaitRows(20);
        server.clearRequests();

        // Typing and idling the looper must not send any list request.
        list.mEtSearch.setText("invoice");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), listRequests());
        // The search reloads from offset 0 with the query, and only one seeded tour matches it.
        search("invoice");
        awaitRows(1);
        assertEquals("Tour 4: Create an invoice", rowTitle(0, R.id.tour_title));
        assertEquals(View.VISIBLE, list.mCrossButton.getVisibility());
        // contains checks the parameters around search_text in the order they are serialized.
        assertTrue(listRequests().get(0).contains("offset=0&organization_id=1&published_guides=1&search_text=invoice&"));

        // The cross empties the field, hides itself and reloads the unfiltered first page, the
        // second list request since clearRequests.
        list.mCrossButton.performClick();
        awaitRows(20);
        assertEquals("", list.mEtSearch.getText().toString());
        assertEquals(View.GONE, list.mCrossButton.getVisibility());
        assertTrue(listRequests().get(1).contains("offset=0&organization_id=1&published_guides=1&search_text=&"));
    }

    /** Waits for the rows, then a moment longer, so that a second request in flight would land too. */
    private void awaitSettledRows(int rows) {
        awaitRows(rows);
        // end is fixed once, so the poll waits until 300 ms after the rows first matched.
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
        // A duplicate load that lands during the pause changes the count or the rows, and this
        // check catches it.
        assertEquals(rows, list.mGuideAdapter.getItemCount());
    }

    /**
     * The trailing ampersand after search_text= makes the prefix match only an empty search, not
     * one such as search_text=tour.
     */
    private static final String FIRST_PAGE = "GET /v3/tour/list?limit=20&offset=0&organization_id=1&published_guides=1&search_text=&";

    @Test
    public void pullToRefreshAndTheCrossReloadTheFirstPageOnceAndPagingGoesOn() {
        startSdk();
        openList();
        awaitRows(20);
        server.clearRequests();

        // The listener is read from the layout's private mListener field, so calling onRefresh
        // imitates a pull gesture; setRefreshing(true) first shows the spinner the gesture would
        // show, so the test can check that the fragment turns it off.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(list.mSwipeRefreshLayout, "mListener");
        list.mSwipeRefreshLayout.setRefreshing(true);
        refresh.onRefresh();
        awaitSettledRows(20);
        // Exactly one request proves the refresh loads the first page once, not twice.
        assertEquals(1, listRequests().size());
        assertTrue(listRequests().get(0).startsWith(FIRST_PAGE));
        assertEquals(false, list.mSwipeRefreshLayout.isRefreshing());

        // The query "tour" still yields 20 rows; clearing the log afterwards leaves only the
        // cross's reload to count.
        search("tour");
        awaitSettledRows(20);
        server.clearRequests();
        list.mCrossButton.performClick();
        awaitSettledRows(20);
        assertEquals(1, listRequests().size());
        assertTrue(listRequests().get(0).startsWith(FIRST_PAGE));

        // Paging must still go on after these reloads: the second request since clearRequests asks
        // for offset 20.
        scrollToEnd();
        awaitRows(27);
        scrollToEnd();
        assertEquals(27, list.mGuideAdapter.getItemCount());
        assertEquals(2, listRequests().size());
        assertTrue(listRequests().get(1).contains("limit=20&offset=20&"));
    }

    @Test
    public void backFromTheProfileShowsTheListFromItsFirstPage() {
        startSdk();
        openList();
        awaitRows(20);
        server.clearRequests();

        // The menu item with the logout id opens the profile screen, as the home activity test
        // shows; back then returns to the list.
        shadowOf(activity).clickMenuItem(R.id.ipsdk_action_logout);
        shadowOf(Looper.getMainLooper()).idle();
        activity.getOnBackPressedDispatcher().onBackPressed();
        // The rows already shown would satisfy a plain row count, so the wait also needs the one
        // new list request and the dialog gone.
        await(() -> listRequests().size() == 1 && list.mGuideAdapter.getItemCount() > 0 && !list.progressDialog.isShowing());
        assertEquals(20, list.mGuideAdapter.getItemCount());
        assertEquals("Tour 1: Welcome video tour", rowTitle(0, R.id.tour_title));
        assertTrue(listRequests().get(0).startsWith(FIRST_PAGE));
    }

    @Test
    public void offlineShowsTheNoInternetViewAndRetryLoads() {
        startSdk();
        // The current network info is saved before going offline so it can be restored for the
        // retry.
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        setOnline(app, null);
        server.clearRequests();
        openList();
        View noInternet = activity.findViewById(R.id.view_no_internet);
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        assertEquals(View.GONE, list.mSwipeRefreshLayout.getVisibility());
        // Offline, no list request is sent at all; the fragment shows the no-internet view instead
        // of the swipe layout.
        assertEquals(List.of(), listRequests());

        // The network is restored before the click, so the retry finds a connection and loads the
        // first page.
        setOnline(app, network);
        activity.findViewById(R.id.bt_no_internet_retry).performClick();
        awaitRows(20);
        assertEquals(View.GONE, noInternet.getVisibility());
        assertEquals(View.VISIBLE, list.mSwipeRefreshLayout.getVisibility());
    }

    /** Restarts the stand-in with the organisation and key user of the seed and only the tours given. */
    private void restartWithTours(String tours) throws Exception {
        // The old server is stopped before the new one starts; its base URL is written to
        // sdk.server.url before the test calls startSdk.
        server.stop();
        // The tours text is spliced into the top-level JSON object, so an empty string gives a
        // seed with no tours and a value starting with a comma adds a further key.
        server = StandInServer.start(0, StandInData.fromJson("{\"organizations\":[{\"organization_id\":\"1\","
                + "\"org_key\":\"k\",\"secret\":\"s\",\"name\":\"O\",\"key_user_id\":\"1\"}],\"users\":[{\"user_id\":\"1\","
                + "\"first_name\":\"Key\",\"role\":\"user\",\"organization_id\":\"1\"}]" + tours + "}"));
        System.setProperty("sdk.server.url", server.baseUrl());
    }

    @Test
    public void anEmptyResultSaysNoGuideOrNoResult() throws Exception {
        restartWithTours("");
        startSdk();
        openList();
        TextView message = activity.findViewById(R.id.tv_no_result_found);
        // With no tours, the unfiltered list shows the no-guide message.
        await(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("No guide available", message.getText().toString());

        // The same empty reply after a search shows a different message, and the swipe layout
        // stays hidden.
        search("invoice");
        await(() -> message.getText().toString().equals("No result found"));
        assertEquals(View.GONE, list.mSwipeRefreshLayout.getVisibility());
    }

    @Test
    public void anEmptyNextPageEndsThePagingAndKeepsTheList() throws Exception {
        // Tours 1 to 20 fill exactly one page of 20, so the list asks again at offset 20 and gets
        // an empty page.
        restartWithTours(",\"generated_tours\":{\"first_id\":1,\"last_id\":20,\"topics\":[\"Plan a budget\"],"
                + "\"category_ids\":[\"1\"]}");
        startSdk();
        openList();
        awaitRows(20);
        scrollToEnd();
        // The wait needs both requests done; the empty second page must keep the 20 rows and must
        // not switch to the empty-result message.
        await(() -> listRequests().size() == 2 && !list.progressDialog.isShowing());
        assertEquals(20, list.mGuideAdapter.getItemCount());
        assertEquals(View.VISIBLE, list.mSwipeRefreshLayout.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_result_found).getVisibility());
    }

    private AlertDialog tapRow(int position) {
        // The row's top sheet layout is the click target that opens the mode chooser.
        list.mRecyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.top_sheet_layout).performClick();
        // getLatestAlertDialog returns the most recent dialog; the title check makes sure it is
        // the mode chooser.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select mode", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void showMeOpensTheGuideDetailWithTheTour() {
        startSdk();
        openList();
        awaitRows(20);
        AlertDialog dialog = tapRow(1);
        // Item 0 is Show me and item 1 is Inline mode, the order the other tests rely on.
        assertEquals("[Show me, Inline mode]", Arrays.toString(shadowOf(dialog).getItems()));
        shadowOf(dialog).clickOnItem(0);

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(IPSDKGuideDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row at position 1 holds tour id 2, so the intent carries that id and its title.
        assertEquals(2, detail.getIntExtra("tour_id", 0));
        assertEquals("Tour 2: Expense report basics", detail.getStringExtra("tour_title"));
    }

    @Test
    public void inlineModeAsksForConsentThenStartsThePlayerWithTheTour() {
        startSdk();
        openList();
        awaitRows(20);
        // Row 0 holds tour 1; item 1, Inline mode, leads to a started-for-result consent activity,
        // which the wait allows time for.
        shadowOf(tapRow(0)).clickOnItem(1);
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        // Answering RESULT_OK makes the activity start the player service, store the tour and its
        // 3 steps in GlobalIntentData and finish.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(IPSDKPlayerService.class.getName(), service.getComponent().getClassName());
        assertEquals("1", GlobalIntentData.getInstance().getData().tour_id);
        assertEquals(3, GlobalIntentData.getInstance().getData().steps.size());
        assertTrue(activity.isFinishing());

        // Overlay permission is granted before the service is built, so it can add its step view
        // to the window manager.
        ShadowSettings.setCanDrawOverlays(true);
        // startCommand(0, 1) passes no flags and start id 1.
        IPSDKPlayerService player = Robolectric.buildService(IPSDKPlayerService.class, service).create()
                .startCommand(0, 1).get();
        List<View> overlays = ((ShadowWindowManagerImpl) Shadow.extract(player.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The shadow window manager lists the views added; the last one is the step bubble.
        TextView step = (TextView) overlays.get(overlays.size() - 1);
        assertEquals("Open the menu\nTap the menu button at the top left.", step.getText().toString());
        // Each tap advances one step: step 1, tap to step 2, tap to step 3, and the third tap ends
        // the three-step tour, so the service stops itself.
        step.performClick();
        assertEquals("Choose your profile\nPick Profile from the list.", step.getText().toString());
        step.performClick();
        step.performClick();
        assertTrue(shadowOf(player).isStoppedBySelf());
    }

    @Test
    public void inlineModeOfATourWithoutStepsSaysNoDataFound() {
        startSdk();
        openList();
        awaitRows(20);
        // Row 2 holds a tour without steps; inline mode shows a toast and never asks for consent.
        shadowOf(tapRow(2)).clickOnItem(1);
        await(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aRowReboundToAnotherTourShowsItsActionSheetClosed() {
        startSdk();
        openList();
        awaitRows(20);
        // The row view is kept so the test can check what happens when that view is reused for
        // another tour.
        View row = list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.tour_open_bottom_sheet_text).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.expand_sheet_layout).getVisibility());

        search("invoice");
        awaitRows(1);
        assertEquals("Tour 4: Create an invoice", rowTitle(0, R.id.tour_title));
        // The same view object at position 0 proves the holder was rebound to tour 4, not newly
        // created.
        assertEquals(row, list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView);
        // The expanded sheet from the earlier tour must not carry over to the rebound row.
        assertEquals(View.GONE, row.findViewById(R.id.expand_sheet_layout).getVisibility());
    }
}
