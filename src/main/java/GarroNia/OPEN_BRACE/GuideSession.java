/*
 * Keeps one SDK session for an Android app. The constructor registers activity lifecycle callbacks
 * and logs in with the organization keys when no user is saved; a successful login then registers
 * the analytics client and fetches its secret. Each lifecycle event records the current activity
 * in a static field, and start and resume events post a delayed call that adds a draggable
 * floating button to that activity's decor view. Pause, stop and resume compare the app's
 * foreground state with the last known one and broadcast only a change. The dragged position lives
 * in instance fields, so the button keeps its spot across activities.
 */
package GarroNia.OPEN_BRACE;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.jetbrains.annotations.Nullable;
import org.talroro.sdk.IPSDKCreatorService;
import org.talroro.sdk.feature.IPSDKPlayerService;
import org.talroro.sdk.feature.details.activity.IPSDKGuideDetailActivity;
import org.talroro.sdk.feature.home.view.IPSDKHomeDialogActivity;
import org.talroro.sdk.feature.login.LoginRepository;
import org.talroro.sdk.feature.videoTrimmer.IPSDKVideoTrimmerActivity;
import org.talroro.sdk.restapi.model.ClientSecretApiResponse;
import org.talroro.sdk.restapi.model.ClientSecretBody;
import org.talroro.sdk.restapi.model.RegisterClientApiResponse;
import org.talroro.sdk.restapi.model.User;
import org.talroro.sdk.util.AppSessionManager;
import org.talroro.sdk.util.CommonUtil;
import org.talroro.sdk.util.SystemUtil;

import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Session entry point: logs in with the organization keys, tracks the current activity
 * and shows the floating button on top of it.
 */
public class GuideSession {

    /**
     * These fields hold the keys passed to the constructor, which also saves them in
     * AppSessionManager. The click handler logs in again from the saved copy, not from these
     * fields.
     */
    private String organizationKey;
    private String organizationSecretKey;
    private FloatingButtonFactory floatingViewFactory = new FloatingButtonFactory();
    /**
     * Static, so other code can read it without a GuideSession instance. It is overwritten with
     * the user's value on each successful login.
     */
    public static String cdnSignature;
    private Class activityClass;
    /**
     * Created, started, resumed and paused events overwrite this. Stop and destroy leave it
     * unchanged.
     */
    public static Activity currentActivity;
    /**
     * Starts true, so the first broadcast goes out only when the app is first seen in the
     * background.
     */
    private boolean visible = true;
    private AppSessionManager sessionManager;
    /**
     * Static and assigned in the constructor. The login and client registration calls all go
     * through it.
     */
    public static ApiClient apiClient;
    /**
     * Static, so it holds the callbacks of the session built most recently.
     */
    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * In this class these two fields are only cleared, by reset.
     */
    public static Bundle savedBundle;
    public static String savedTag;


    /**
     * The button's position at ACTION_DOWN. Each move adds the finger's offset to it.
     */
    private int initialX;

    private int initialY;

    /**
     * Raw screen coordinates of the finger at ACTION_DOWN. Move and up deltas are measured from
     * them.
     */
    private float startRawX;

    private float startRawY;

    /**
     * The last accepted drag position. Both being 0 means the button was never dragged, and
     * showFloatingButton then uses its default spot.
     */
    private int posX;

    private int posY;

    private Rect screenBounds;

    private int attempts = 0;


    /**
     * The callbacks are registered before login starts, so activities opened while login is
     * pending are still tracked. No button appears until a user is saved, because
     * showFloatingButton returns early without one.
     */
    private GuideSession(Application application,
                         String organizationKey,
                         String organizationSecretKey) {
        this.organizationKey = organizationKey;
        this.organizationSecretKey = organizationSecretKey;
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                setCurrentActivity(activity);

            }

            @Override
            public void onActivityStarted(Activity activity) {
                setCurrentActivity(activity);
                // Set only once, by the first start event.
                if (activityClass == null) {
                    activityClass = activity.getClass();
                }
                // The post runs after this callback returns and reads currentActivity at that
                // moment, which may by then be a later activity.
                new Handler().postDelayed(() -> showFloatingButton(currentActivity), 100);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setCurrentActivity(activity);
                // updateVisibility broadcasts only when this foreground state differs from the
                // last one seen.
                updateVisibility(activity, SystemUtil.isAppInForeground(activity));
                new Handler().postDelayed(() -> showFloatingButton(currentActivity), 100);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                setCurrentActivity(activity);
                updateVisibility(activity, SystemUtil.isAppInForeground(activity));

            }

            @Override
            public void onActivityStopped(Activity activity) {
                updateVisibility(activity, SystemUtil.isAppInForeground(activity));
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // activityClass is the class of the first activity ever started. When an instance
                // of that class that is the current activity is destroyed for good (not recreated
                // for a configuration change such as a rotation), tracking stops and both services
                // are stopped. One that finishes while another activity is current, such as a
                // splash screen, leaves tracking on. Nothing in this class registers the callbacks
                // again.
                if (activityClass != null && activityClass.equals(activity.getClass())
                        && activity == currentActivity && !activity.isChangingConfigurations()) {

                    // Unregistered first, so events from later activities no longer reach this
                    // session.
                    application.unregisterActivityLifecycleCallbacks(this);
                    Intent creatorIntent = new Intent(activity, IPSDKCreatorService.class);
                    creatorIntent.putExtra(IntentKeys.EXTRA_SERVICE_ACTION, 1011);
                    application.stopService(creatorIntent);

                    Intent playerService = new Intent(activity, IPSDKPlayerService.class);
                    playerService.putExtra(IntentKeys.EXTRA_SERVICE_ACTION, 1011);
                    application.stopService(playerService);

                }
            }
        };
        // The Handler posts in the callbacks use the looper of the thread that delivers these
        // events.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        apiClient = ApiClient.getInstance(application);
        sessionManager = new AppSessionManager(application.getApplicationContext());
        // The keys are saved on every build, even when a user is already logged in, so the click
        // handler can log in later from storage.
        sessionManager.saveKeys(organizationKey, organizationSecretKey);
        if (!sessionManager.isLoggedIn()) {
            loginWithKey(organizationKey, organizationSecretKey, application);
        }else if (currentActivity != null) {
            new Handler().postDelayed(() -> showFloatingButton(currentActivity), 100);
        }
    }

    private void loginWithKey(String organizationKey, String organizationSecretKey, Context context) {
        // When the token built from the keys is null or empty, no login is attempted and nothing
        // is logged.
        String authKey = CommonUtil.buildJwt(organizationKey, organizationSecretKey);
        if (authKey != null && !authKey.isEmpty()) {
            login(authKey, context);
        }
    }

    private void login(String authKey, Context context) {
        // The request carries only the key-based authorization. Old access and refresh tokens are
        // cleared so they are not sent with it.
        apiClient.setAuthorization(authKey);
        apiClient.clearAccessToken();
        apiClient.setRefreshToken(null);
        LoginRepository loginRepository = new LoginRepository(context);

        loginRepository.setResponseListener(new LoginCallback() {
            @Override
            public void onLoginResult(int code, @Nullable User result, @Nullable String message) {
                // A null user is ignored, along with the code and the message.
                if (result != null) {
                    cdnSignature = result.getCdnSignature();
                    sessionManager.saveUser(result);
                    if(!sessionManager.isClientRegistered()){
                        sessionManager.setClientRegistered(false);
                    }
                    // From here on requests use the user's access token, and the key-based
                    // authorization is removed two steps later.
                    apiClient.setAccessToken(result.getAccesstoken());
                    // This only starts the asynchronous registration chain; its results arrive
                    // later on the main thread.
                    registerClient();
                    apiClient.clearAuthorization();
                    if (currentActivity != null) {
                        new Handler().postDelayed(() -> showFloatingButton(currentActivity), 100);
                    }

                }
            }

            @Override
            public void onLoginError(@Nullable String errorMessage) {
                Timber.e("%s", errorMessage);
            }
        });

        // The listener above receives the outcome of this call.
        loginRepository.loginAnonymously();


    }

    /**
     * This runs after every successful login, and this guard makes it a no-op once the client is
     * registered and its secret stored.
     */
    private void registerClient() {
        if ((sessionManager.isClientRegistered())) {
            // Client is already registered
            return;
        }

        // The request runs on a new thread, and the results come back on the main thread, so
        // session writes happen there.
        apiClient.registerClient("https://v3-analytics.sdk-vendor.example/event/v1/client/register/")//
                .subscribeOn(Schedulers.newThread())//
                .observeOn(AndroidSchedulers.mainThread())//
                .subscribe(new SingleSubscriber<RegisterClientApiResponse>() {
                    @Override
                    public void onSuccess(RegisterClientApiResponse apiResponse) {
                        // Only a "success" status saves the client id and fetches the secret; the
                        // client is marked registered once its secret is stored. Any other status
                        // or an error leaves it unregistered, so the next successful login tries
                        // again.
                        if (apiResponse.getStatus().equals("success")) {
                            sessionManager.saveAppClientId(apiResponse.getData().getAppClientId());
                            fetchClientSecret();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.e("Error", "Error : " + error.getMessage());
                    }
                });
    }

    private void fetchClientSecret() {
        ClientSecretBody body = new ClientSecretBody();
        // This is the id that registerClient saved just before calling this method.
        body.setAppClientId(sessionManager.getAppClientId());
        apiClient.fetchClientSecret("https://v3-analytics.sdk-vendor.example/event/v1/client/secret/", body)//
                .subscribeOn(Schedulers.newThread())//
                .observeOn(AndroidSchedulers.mainThread())//
                .subscribe(new SingleSubscriber<ClientSecretApiResponse>() {
                    @Override
                    public void onSuccess(ClientSecretApiResponse apiResponse) {
                        if (apiResponse.getStatus().equals("success")) {
                            sessionManager.saveAppClientSecret(apiResponse.getData().getAppClientSecret());
                            // The client is marked registered only here, after the secret is
                            // stored.
                            sessionManager.setClientRegistered(true);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // The client stays unregistered, so the next successful login registers again
                    }
                });
    }

    private void updateVisibility(Context context, boolean newState) {
        // Example: visible is true and a pause finds the app in the background, so false is sent
        // once. Later stops that also report false send nothing.
        if (visible == newState) {
            return;
        }
        visible = newState;
        sendVisibilityBroadcast(context, newState);
    }

    private void sendVisibilityBroadcast(Context context, boolean isVisible) {
        Intent intent = new Intent(IntentKeys.ACTION_FLOATING_VISIBILITY);
        intent.putExtra(IntentKeys.EXTRA_FLOATING_VISIBLE, isVisible);
        // The action name is also sent as an extra, under its own key.
        intent.putExtra("event_event", IntentKeys.ACTION_FLOATING_VISIBILITY);
        BroadcastHelper.send(context, intent);
    }

    /**
     * Clears the saved bundle and tag.
     */
    public static void reset() {
        savedBundle = null;
        savedTag = null;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The static field is shared by every session. A null argument throws NullPointerException
     * from getClass().
     */
    public void setCurrentActivity(Activity currentActivity) {
        GuideSession.currentActivity = currentActivity;
        Timber.e("setCurrentActivity Activity" + currentActivity.getClass().getName());
    }

    /**
     * Builds a new button on each call, replaces any earlier one in this activity, and places it
     * at the saved drag spot or a default one. It returns without a saved user or for an excluded
     * activity.
     */
    public void showFloatingButton(final Activity activity) {

        if (sessionManager.getUser() == null) {
            return;
        }

        if(isExcludedActivity(activity)){
            return;
        }

        View floatingView = floatingViewFactory.createFloatingView(activity);
        // The button is added but hidden while the player or creator service is running.
        if(IPSDKPlayerService.Companion.isRunning()||IPSDKCreatorService.Companion.isRunning()){
            floatingView.setVisibility(View.GONE);
        }else{
            floatingView.setVisibility(View.VISIBLE);
        }
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
        // Remove a floating view left from a previous call
        View view = content.findViewById(FloatingButtonFactory.FLOATING_VIEW_ID);
        if (view != null) {
            content.removeView(view);
        }
        final Rect bounds = floatingViewFactory.getBounds(content);
        final int actionBarHeight = CommonUtil.getActionBarHeight(activity);
        final int navigationBarHeight = CommonUtil.getNavigationBarHeight(activity);
        // The new button is not laid out yet: its bounds are those it gets at the dragged spot.
        ViewGroup.LayoutParams size = floatingView.getLayoutParams();
        Rect fltBounds = new Rect(posX, posY, posX + size.width, posY + size.height);

        // Example of the default spot: bounds of 1080 by 1920 put the button at x 830 and y 960.
        if (posX == 0 && posY == 0) {
            floatingView.setX(bounds.width() - 250);
            floatingView.setY(bounds.height() / 2.0F);
        } else {
            floatingView.setX(posX);
            // Example: height 1920, navigation bar 126, button 150 tall and posY 1800 give a
            // bottom of 1950 > 1794, so posY becomes 1644. posY itself is changed, so later
            // activities reuse the clamped value.
            if (fltBounds.bottom > bounds.height() - navigationBarHeight) {
                posY = bounds.height() - navigationBarHeight - fltBounds.height();
                floatingView.setY(posY);
            } else {
                floatingView.setY(posY);
            }

        }
        screenBounds = bounds;

        content.addView(floatingView);

        // With a user, opens the home dialog in single-top mode after recording this activity.
        // Without one, it reloads the session from storage and logs in again when both keys are
        // saved.
        floatingView.setOnClickListener(v -> {

            if (sessionManager != null && sessionManager.getUser() != null) {
                Intent homeDialog = new Intent(activity, IPSDKHomeDialogActivity.class);
                homeDialog.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                sessionManager.saveLastActivity(activity.getClass().getName());
                activity.startActivity(homeDialog);
            } else {
                // This replaces the shared field, so later calls use the manager built from this
                // activity.
                sessionManager = new AppSessionManager(activity);
                sessionManager.saveLastActivity(activity.getClass().getName());
                if (sessionManager.getOrganizationKey() != null && sessionManager.getOrganizationSecretKey() != null) {
                    loginWithKey(sessionManager.getOrganizationKey(), sessionManager.getOrganizationSecretKey(), activity);
                    Toast.makeText(activity, "Initializing", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Returning true on ACTION_DOWN keeps the move and up events coming. Because the touch is
        // consumed, the click listener runs only through the callOnClick below.
        floatingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = (int) floatingView.getX();
                        initialY = (int) floatingView.getY();
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Example: initial 800,500, touch down at raw 900,600 and a move to
                        // 950,580 give newX 850 and newY 480.
                        int newX = initialX + (int) (event.getRawX() - startRawX);
                        int newY = initialY + (int) (event.getRawY() - startRawY);

                        // A move that leaves the allowed area is dropped whole, so the button
                        // stays at its last accepted spot. The area runs from the left edge, below
                        // the action bar, above the navigation bar, and up to 155 from the right.
                        if (newX >= 0 && newY <= bounds.height() - navigationBarHeight && newY >= actionBarHeight) {
                            if (newX <= bounds.width() - 155) {
                                posX = newX;
                                posY = newY;
                                floatingView.setX(posX);
                                floatingView.setY(posY);
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_UP:

                        int diffX = (int) (event.getRawX() - startRawX);
                        int diffY = (int) (event.getRawY() - startRawY);

                        // Turns a negative offset positive, so the threshold below tests distance
                        // in either direction.
                        if (diffX < 1) {
                            diffX = diffX * -1;
                        }

                        if (diffY < 1) {
                            diffY = diffY * -1;
                        }

                        // A touch that barely moved counts as a click
                        if (diffX < 5 && diffY < 5) {
                            v.callOnClick();
                        }
                        return true;
                }
                // Other actions, such as ACTION_CANCEL, are not consumed.
                return false;
            }
        });
    }

    /**
     * The SDK's own home dialog, guide detail, crop and trimmer screens never get the button.
     */
    private boolean isExcludedActivity(Activity activity){
        if(activity instanceof IPSDKHomeDialogActivity ||
                activity instanceof IPSDKGuideDetailActivity ||
                activity instanceof CropImageActivity ||
                activity instanceof IPSDKVideoTrimmerActivity){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Builder for initializing the session.
     */
    public static class Builder {
        private String appId;
        private String appKey;
        /**
         * Kept from the application context, so the session does not hold on to the caller's
         * activity.
         */
        private final Application application;

        /**
         * Checks the arguments and the INTERNET permission.
         *
         * @param context any context of the app
         * @param appId   organization key
         * @param appKey  organization secret key
         */
        public Builder(Context context,
                       String appId,
                       String appKey) {
            this.appId = appId;
            this.appKey = appKey;
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            // The permission is checked before the cast below, so a missing INTERNET permission is
            // reported first.
            if (!CommonUtil.hasPermission(context, Manifest.permission.INTERNET)) {
                throw new IllegalArgumentException("INTERNET permission is required.");
            }
            // A cast that fails throws ClassCastException before the null check runs.
            this.application = (Application) context.getApplicationContext();
            if (application == null) {
                throw new IllegalArgumentException("Application context must not be null.");
            }
            if (CommonUtil.isNullOrEmpty(appId)) {
                throw new IllegalArgumentException("organizationKey must not be null or empty.");
            }
        }

        /**
         * Returns a new instance of the session.
         *
         * @return GuideSession
         */
        public GuideSession build() {
            // Each call creates a separate session. It registers its own callbacks and overwrites
            // the shared static fields.
            return new GuideSession(application, appId, appKey);
        }
    }
}
