/*
 * Assembles signed EventBatch objects that each hold exactly one EventRecord, for generic, page,
 * search and panel events. Every public creator takes the same path: buildEvent fills the shared
 * record fields, buildDeviceInfo adds screen size, one build*Miscellaneous method adds
 * event-specific extras, the one-element list becomes the payload, and only then is the signature
 * computed over it. Session-based creators read user, client id and token from AppSessionManager,
 * while createPanelEventBatchForUser takes them as arguments.
 */
package GarroNia.OPEN_BRACE;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.talroro.sdk.restapi.model.User;
import org.talroro.sdk.util.AppSessionManager;

public class EventFactory {

    /**
     * Shared instance created on first use; the factory keeps no other state, so callers can share
     * it.
     */
    public static EventFactory instance;

    /**
     * The outer null test skips locking once the instance exists; the inner test inside the lock
     * stops two threads that both saw null from each creating one.
     */
    public static EventFactory getInstance() {
        if (instance == null) {
            synchronized (EventFactory.class) {
                if (instance == null) {
                    instance = new EventFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Fills the fields common to all events; user and event_type must be non-null because their
     * methods are called directly. The role id repeats the app code, and the event time is taken
     * now, independent of the start and end times callers pass.
     */
    private EventRecord buildEvent(String appCode, String guideId, User user, String event_type) {
        EventRecord record = new EventRecord();
        record.setUserId(user.getUserId());
        record.setOrgId(user.getOrganizationId());
        record.setAppCode(appCode);
        // Client code, url and user agent are fixed strings, identical on every record.
        record.setClientCode("mgMobAndroidPlayer_v1.0");
        record.setRoleId(appCode);
        // Search and logout events take the user id as entity code instead of the guide id:
        // event_type "mi_search" with guideId "g7" gives the user's id, while any other type gives
        // "g7". createEventBatch passes an empty guideId, so its other event types get an empty
        // entity code.
        if (event_type.equals("mi_search") ||
                event_type.equals("mi_logout"))
            record.setEntityCode(user.getUserId());
        else
            record.setEntityCode(guideId);
        record.setEventTime(AppHelper.getTimestamp());
        record.setEventType(event_type);
        record.setUrl("https://");
        record.setUserAgent("Android");
        return record;
    }

    /**
     * Screen height and width are read anew on each call, at build time.
     */
    private ScreenSize buildDeviceInfo(AppHelper helper, Context context) {
        ScreenSize deviceInfo = new ScreenSize();
        deviceInfo.setHeight(helper.getScreenHeight(context));
        deviceInfo.setWidth(helper.getScreenWidth(context));
        return deviceInfo;
    }

    /**
     * Generic events get only a source; every other field stays null and is dropped from the JSON
     * by Gson's default null handling.
     */
    private Miscellaneous buildMobileMiscellaneous() {
        Miscellaneous miscellaneous = new Miscellaneous();
        miscellaneous.setSource("mobile_android");
        return miscellaneous;
    }

    /**
     * Page extras; each call draws a new play-instance id, so separate batches get different ids.
     * The url is an empty string, not null, so it still appears in the JSON.
     */
    private Miscellaneous buildPageMiscellaneous(Context context, String guideId, String pageType,
                                                 User user, long startTime, long endTime) {
        Miscellaneous miscellaneous = new Miscellaneous();
        miscellaneous.setGuideId(guideId);
        miscellaneous.setType(pageType);
        miscellaneous.setPlayInstanceId(AppHelper.generateUuid());
        miscellaneous.setDisplayName(user.getName());
        miscellaneous.setUniqueUserId(user.getUserKey());
        miscellaneous.setEventStartTime(startTime);
        miscellaneous.setEventEndTime(endTime);
        miscellaneous.setUrl("");
        return miscellaneous;
    }

    /**
     * Search extras: keyword, result count and click flag plus the user and timing fields; no
     * guide id or play-instance id is set.
     */
    private Miscellaneous buildSearchMiscellaneous(Context context, User user,
                                                   long startTime, long endTime, String keyword,
                                                   int results_returned, boolean isClicked) {
        Miscellaneous miscellaneous = new Miscellaneous();
        miscellaneous.setSearchKeyword(keyword);
        miscellaneous.setResultsReturned(results_returned);
        miscellaneous.setSearchResultClicked(isClicked);
        miscellaneous.setDisplayName(user.getName());
        miscellaneous.setUniqueUserId(user.getUserKey());
        miscellaneous.setEventStartTime(startTime);
        miscellaneous.setEventEndTime(endTime);
        miscellaneous.setUrl("");
        return miscellaneous;
    }

    /**
     * Panel extras; guideOpen is always 1 and triggerSource always "panel", while guideComplete
     * passes through unchanged.
     */
    private Miscellaneous buildPanelMiscellaneous(Context context,
                                                  User user, ArrayList<EventStep> eventSteps,
                                                  String guideId, long startTime, long endTime,
                                                  int guideComplete) {
        Miscellaneous miscellaneous = new Miscellaneous();
        miscellaneous.setGuideId(guideId);
        miscellaneous.setTriggerSource("panel");
        miscellaneous.setGuideComplete(guideComplete);
        miscellaneous.setGuideOpen(1);
        miscellaneous.setPlayInstanceId(AppHelper.generateUuid());
        miscellaneous.setDisplayName(user.getName());
        miscellaneous.setUniqueUserId(user.getUserKey());
        miscellaneous.setEventStartTime(startTime);
        miscellaneous.setEventEndTime(endTime);
        miscellaneous.setUrl("");
        // Copying into a new list keeps later adds or removes on the caller's list out of the
        // batch; the EventStep objects are still shared, and a null eventSteps throws here.
        ArrayList<EventStep> stepsDetails = new ArrayList<>();
        stepsDetails.addAll(eventSteps);
        miscellaneous.setStepsDetails(stepsDetails);
        return miscellaneous;
    }

    // Signature: MD5 of (MD5 of the payload JSON + the session's access token)
    private String signWithSession(AppSessionManager sessionManager, EventBatch eventBatch) {
        // Only the payload list is hashed, so app client id and chain id are not covered; the
        // token is read from the session user at signing time.
        List<EventRecord> eventRecords = eventBatch.getPayload();
        Gson gson = new Gson();
        // A plain Gson instance drops null fields and ignores @Expose, so the hashed text holds
        // every non-null field under its serialized name.
        String payload = gson.toJson(eventRecords);
        return AppHelper.getMd5(AppHelper.getMd5(payload) + sessionManager.getUser().getAccesstoken());
    }

    // Signature: MD5 of (MD5 of the payload JSON + the given access token)
    private String signPayload(String accessToken, EventBatch eventBatch) {
        // Same hashing as signWithSession, with a caller-supplied token so no session is needed.
        List<EventRecord> eventRecords = eventBatch.getPayload();
        Gson gson = new Gson();
        String payload = gson.toJson(eventRecords);
        return AppHelper.getMd5(AppHelper.getMd5(payload) + accessToken);
    }

    /**
     * Generic event with no guide; the app code comes from the session, not from an argument.
     */
    public EventBatch createEventBatch(AppSessionManager sessionManager,
                                       Context context, String event_type) {
        AppHelper helper = new AppHelper();
        User user = sessionManager.getUser();
        EventBatch eventBatch = new EventBatch();
        eventBatch.setAppClientId(sessionManager.getAppClientId());
        List<EventRecord> records = new ArrayList<>();
        EventRecord record = buildEvent(sessionManager.getAppCode(), "",
                user, event_type);
        record.setScreenSize(buildDeviceInfo(helper, context));
        record.setMiscellaneous(buildMobileMiscellaneous());
        records.add(record);
        eventBatch.setPayload(records);
        // Signing must follow setPayload, because the hash is computed from the list stored on the
        // batch; signing earlier would hash no record.
        eventBatch.setSignature(signWithSession(sessionManager, eventBatch));
        // The chain id is not in the hashed payload, so setting it after signing does not affect
        // the signature.
        eventBatch.setEventChainId("");
        return eventBatch;
    }

    /**
     * Page event; the app code comes from the argument, and guideId feeds both the entity code and
     * the page extras.
     */
    public EventBatch createPageEventBatch(AppSessionManager sessionManager,
                                           Context context,
                                           String pageType,
                                           String guideId, String appCode,
                                           long startTime, long endTime,
                                           String event_type) {
        AppHelper helper = new AppHelper();
        User user = sessionManager.getUser();
        EventBatch eventBatch = new EventBatch();
        eventBatch.setAppClientId(sessionManager.getAppClientId());
        List<EventRecord> records = new ArrayList<>();
        EventRecord record = buildEvent(appCode, guideId, user, event_type);
        record.setScreenSize(buildDeviceInfo(helper, context));
        record.setMiscellaneous(buildPageMiscellaneous(context, guideId, pageType,
                user, startTime, endTime));
        records.add(record);
        eventBatch.setPayload(records);
        eventBatch.setSignature(signWithSession(sessionManager, eventBatch));
        eventBatch.setEventChainId("");
        return eventBatch;
    }

    /**
     * Search event; guideId reaches only the entity code, and with "mi_search" even that uses the
     * user id instead.
     */
    public EventBatch createSearchEventBatch(AppSessionManager sessionManager,
                                             Context context,
                                             String search_keyword,
                                             int results_returned,
                                             boolean isClicked,
                                             String guideId,
                                             String appCode,
                                             long startTime,
                                             long endTime,
                                             String event_type) {
        AppHelper helper = new AppHelper();
        User user = sessionManager.getUser();
        EventBatch eventBatch = new EventBatch();
        eventBatch.setAppClientId(sessionManager.getAppClientId());
        List<EventRecord> records = new ArrayList<>();
        EventRecord record = buildEvent(appCode, guideId, user, event_type);
        record.setScreenSize(buildDeviceInfo(helper, context));
        record.setMiscellaneous(buildSearchMiscellaneous(context, user,
                startTime, endTime,
                search_keyword, results_returned, isClicked));
        records.add(record);
        eventBatch.setPayload(records);
        eventBatch.setSignature(signWithSession(sessionManager, eventBatch));
        eventBatch.setEventChainId("");
        return eventBatch;
    }

    /**
     * Panel event signed with the session's token; steps, completion flag and times go into the
     * panel extras.
     */
    public EventBatch createPanelEventBatch(AppSessionManager sessionManager,
                                            Context context,
                                            ArrayList<EventStep> eventSteps,
                                            String guideId,
                                            String appCode,
                                            long startTime,
                                            long endTime,
                                            int guideComplete,
                                            String event_type) {

        AppHelper helper = new AppHelper();
        User user = sessionManager.getUser();
        EventBatch eventBatch = new EventBatch();
        eventBatch.setAppClientId(sessionManager.getAppClientId());
        List<EventRecord> records = new ArrayList<>();
        EventRecord record = buildEvent(appCode, guideId, user, event_type);
        record.setScreenSize(buildDeviceInfo(helper, context));
        record.setMiscellaneous(buildPanelMiscellaneous(context,
                user, eventSteps, guideId, startTime, endTime, guideComplete));
        records.add(record);
        eventBatch.setPayload(records);
        eventBatch.setSignature(signWithSession(sessionManager, eventBatch));
        eventBatch.setEventChainId("");
        return eventBatch;
    }

    /**
     * Session-free counterpart of createPanelEventBatch: the caller supplies user, client id and
     * token, which are used exactly where the session values would be.
     */
    public EventBatch createPanelEventBatchForUser(User user, String appClientId, String accessToken,
                                                   Context context,
                                                   ArrayList<EventStep> eventSteps,
                                                   String guideId,
                                                   String appCode,
                                                   long startTime,
                                                   long endTime,
                                                   int guideComplete,
                                                   String event_type) {

        AppHelper helper = new AppHelper();
        EventBatch eventBatch = new EventBatch();
        eventBatch.setAppClientId(appClientId);
        List<EventRecord> records = new ArrayList<>();
        EventRecord record = buildEvent(appCode, guideId, user, event_type);
        record.setScreenSize(buildDeviceInfo(helper, context));
        record.setMiscellaneous(buildPanelMiscellaneous(context,
                user, eventSteps, guideId, startTime, endTime, guideComplete));
        records.add(record);
        eventBatch.setPayload(records);
        eventBatch.setSignature(signPayload(accessToken, eventBatch));
        eventBatch.setEventChainId("");
        return eventBatch;
    }
}
