/*
 * Attaches a draggable floating button to each activity's window and signs in to a backend so that
 * the button can open a home dialog. Builder checks the inputs, and its build step runs the
 * private constructor. The constructor stores the keys, registers lifecycle callbacks and starts a
 * login: by SSO when a token is used, by a JWT built from the keys otherwise, or not at all when a
 * key-based login is already stored. Each successful login saves the user, sets the access token,
 * registers the client once and redraws the button. The callbacks keep the static currentActivity
 * up to date, redraw the button 100 ms after each start or resume, broadcast foreground changes,
 * and end tracking when the first tracked activity class is destroyed.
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

public class GuideOverlay {

    /**
     * Button position captured at ACTION_DOWN; each move adds the finger's travel to it.
     */
    private int lastX;
    private int lastY;
    /**
     * Raw screen coordinates of the finger at ACTION_DOWN, so the drag distance does not depend on
     * where the view itself has moved.
     */
    private float touchStartX;
    private float touchStartY;
    /**
     * Last dragged position, kept across activities so that the button reappears in the same spot.
     * (0, 0) means it was never dragged and selects the default placement.
     */
    private int posX;
    private int posY;
    private AppSessionManager sessionManager;
    private String appKey;
    private String appSecret;
    /**
     * Class of the first activity seen. Only destroying an activity of this class can end tracking
     * in onActivityDestroyed.
     */
    private Class activityClass;
    private int retryCount = 0;

    /**
     * Last broadcast foreground state. It starts true, so the first broadcast is sent only when
     * the app leaves the foreground.
     */
    private boolean visible = true;
    private FloatingButtonFactory floatingViewFactory = new FloatingButtonFactory();
    /**
     * Root bounds recorded by the latest showOverlay call.
     */
    private Rect bounds;
    /**
     * Static and overwritten by every lifecycle callback. The delayed showOverlay calls read it
     * when they run, not when they are posted, so they draw on whichever activity is current 100
     * ms later.
     */
    public static Activity currentActivity;



    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Builds a new button for the activity and replaces any button already in its window. Excluded
     * activities get nothing, and with no saved user the old button is removed and no new one is
     * added. Called 100 ms after every start and resume, and again after a login.
     */
    public void showOverlay(Activity activity) {
        if (isExcludedActivity(activity)) return;

        View overlay = floatingViewFactory.createFloatingView(activity);

        // Visibility logic
        if (IPSDKPlayerService.Companion.isRunning() ||
                IPSDKCreatorService.Companion.isRunning()) {
            // The button is still attached while either service runs; it is only hidden.
            overlay.setVisibility(View.GONE);
        } else {
            overlay.setVisibility(View.VISIBLE);
        }

        // Remove an icon attached earlier to this window
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        // The fixed id lets a start and a resume on the same window, which both post this call,
        // leave a single button.
        View existingOverlay = rootView.findViewById(FloatingButtonFactory.FLOATING_VIEW_ID);
        if (existingOverlay != null) {
            rootView.removeView(existingOverlay);
        }


        if(sessionManager.getUser() == null) return;

        Rect rootBounds = floatingViewFactory.getBounds(rootView);

        // Get safe area for overlay positioning
        int screenHeight = rootBounds.height() ;
        int safeBottomArea = CommonUtil.getNavigationBarHeight(activity);
        int topSafeArea = CommonUtil.getStatusBarHeight(activity);

        // The new icon is not laid out yet: its bounds are those it gets at the dragged spot.
        ViewGroup.LayoutParams size = overlay.getLayoutParams();
        Rect overlayBounds = new Rect(posX, posY, posX + size.width, posY + size.height);

        // Default spot: with a root 1080 wide and 2000 high the button goes to x 830, y 1000.
        if (posX == 0 && posY == 0) {
            overlay.setX(rootBounds.width() - 250);
            overlay.setY(rootBounds.height() / 2f);
        } else {
            overlay.setX(posX);
            // Adjust Y position to stay above bottom safe area
            if (overlayBounds.bottom > (screenHeight - safeBottomArea)) {
                posY = (screenHeight - safeBottomArea) - overlayBounds.height();
                overlay.setY(posY);
            } else {
                overlay.setY(posY);
            }
        }

        bounds = rootBounds;
        rootView.addView(overlay);

        // With a saved user the click opens the home dialog as single-top and records the calling
        // activity's class name. Otherwise it reloads the session and logs in again with the
        // stored keys in the stored mode; with no stored keys the click does nothing.
        overlay.setOnClickListener(v -> {
            if (sessionManager != null && sessionManager.getUser() != null) {
                Intent intent = new Intent(activity, IPSDKHomeDialogActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

               sessionManager.saveLastActivity(activity.getClass().getName());

                activity.startActivity(intent);

            } else {
                sessionManager = new AppSessionManager(activity);
                sessionManager.saveLastActivity(activity.getClass().getName());
                if(sessionManager.getOrganizationKey() != null && sessionManager.getOrganizationSecretKey() != null) {
                    if (sessionManager.isTokenLogin()) {
                        loginWithCredentials(activity, sessionManager.getOrganizationKey(), sessionManager.getOrganizationSecretKey());
                    }else {
                        loginWithKeys(sessionManager.getOrganizationKey(), sessionManager.getOrganizationSecretKey(), activity);
                    }
                    Toast.makeText(activity, "Initializing", Toast.LENGTH_SHORT).show();
                }
            }
        });

        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true on ACTION_DOWN is what delivers the MOVE and UP events. Because
                // the touch is consumed, a normal click never fires, and ACTION_UP has to call it
                // by hand.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) overlay.getX();
                        lastY = (int) overlay.getY();
                        touchStartX = event.getRawX();
                        touchStartY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float deltaX = event.getRawX() - touchStartX;
                        float deltaY = event.getRawY() - touchStartY;
                        int newX = lastX + (int) deltaX;
                        int newY = lastY + (int) deltaY;
                        // Only move while the icon stays inside the visible area
                        if (newX >= 0 && newY <= screenHeight - safeBottomArea && newY >= topSafeArea && newX <= (rootBounds.width() - 155)) {
                            posX = newX;
                            posY = newY;
                            overlay.setX(posX);
                            overlay.setY(posY);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        int deltaX1 = (int) (event.getRawX() - touchStartX);
                        int deltaY1 = (int) (event.getRawY() - touchStartY);
                        // Turns the deltas into absolute values; a delta of 0 stays 0.
                        if (deltaX1 < 1) deltaX1 = deltaX1 * -1;
                        if (deltaY1 < 1) deltaY1 = deltaY1 * -1;
                        // A release with almost no movement counts as a click
                        if (deltaX1 < 5 && deltaY1 < 5) {
                            view.callOnClick();
                        }
                        return true;
                }
                // Other actions, such as ACTION_CANCEL, are not consumed.
                return false;
            }
        });
    }

    /**
     * Overwritten with the user's value on each successful login.
     */
    public static String cdnSignature;

    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public static ApiClient apiClient;

    /**
     * The order of steps matters: the session is loaded before the key comparison, and apiClient
     * is set before either login call, because both use it.
     */
    private GuideOverlay(Activity activity,
                         String appKey,
                         String appSecret,
                         boolean useToken) {

        this.appKey = appKey;
        this.appSecret = appSecret;

        final Application application = (Application) activity.getApplicationContext();
        // Initialize Session Manager
        sessionManager = new AppSessionManager(application.getApplicationContext());

        // If organization changed, clear old session
        if (!appKey.equals(sessionManager.getOrganizationKey())) {
            sessionManager.clear();
        }

        // Set current activity
        setCurrentActivity(activity);
        if (activityClass == null) {
            activityClass = activity.getClass();
        }

        // ================= Lifecycle Listener =================
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                setCurrentActivity(activity);
                if(activityClass == null) {
                    activityClass = activity.getClass();
                }

                // The delay gives the new window time to be ready; the lambda reads
                // currentActivity when it runs.
                new Handler().postDelayed(() -> showOverlay(currentActivity), 100);

            }

            @Override
            public void onActivityResumed(Activity activity) {
                setCurrentActivity(activity);
                // Broadcasts only when the foreground state actually changes; see setVisible.
                setVisible(activity, SystemUtil.isAppInForeground(activity));

                new Handler().postDelayed(() -> {
                    showOverlay(currentActivity);
                }, 100);

            }

            @Override
            public void onActivityPaused(Activity activity) {
                setCurrentActivity(activity);
                setVisible(activity, SystemUtil.isAppInForeground(activity));
            }

            @Override
            public void onActivityStopped(Activity activity) {
                setVisible(activity, SystemUtil.isAppInForeground(activity));
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if(activityClass == null) return;

                // Only the first activity's class ends the session, and only when that activity is
                // the current one and not being recreated for a configuration change (a splash that
                // finished after starting the next screen, or a rotation, keeps tracking): these
                // callbacks are unregistered and both services are stopped with command 1011.
                if (!activityClass.equals(activity.getClass()) || activity != currentActivity
                        || activity.isChangingConfigurations()) return;

                // Once this runs, no further callbacks fire, so the button is no longer redrawn on
                // later activities.
                application.unregisterActivityLifecycleCallbacks(this);


                Intent creatorIntent = new Intent(activity, IPSDKCreatorService.class);
                creatorIntent.putExtra(IntentKeys.EXTRA_SERVICE_ACTION, 1011);
                application.stopService(creatorIntent);

                Intent playerIntent = new Intent(activity, IPSDKPlayerService.class);
                playerIntent.putExtra(IntentKeys.EXTRA_SERVICE_ACTION, 1011);
                application.stopService(playerIntent);

            }
        };
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

        apiClient = ApiClient.getInstance(application);

        // The click handler reads these back as the organization key and secret when it logs in
        // again.
        sessionManager.saveKeys(appKey, appSecret);
        sessionManager.setTokenLogin(useToken);

        // A token login runs on every construction. A key login runs only if no login is stored;
        // otherwise the button is drawn directly.
        if (useToken) {

            loginWithCredentials(application, appKey, appSecret);

        } else {

            if (!sessionManager.isLoggedIn()) {
                loginWithKeys(appKey, appSecret, application);

            } else {
                new Handler().postDelayed(()
                        -> showOverlay(currentActivity)
                        , 100);

            }
        }
    }

    /**
     * Builds a JWT from the two keys. A null or empty token means no request is made, and nothing
     * is reported.
     */
    private void loginWithKeys(String organizationKey,
                               String clientKey,
                               Context context) {

        String token = CommonUtil.buildJwt(organizationKey, clientKey);

        if (token != null && !token.isEmpty()) {
            loginWithToken(token, context);
        }
    }

    /**
     * Sets the authorization token and clears the access and refresh tokens, so only the new token
     * goes with the anonymous login. A result with no user is ignored, and errors are only logged.
     */
    private void loginWithToken(String token, Context context) {

        apiClient.setAuthorization(token);
        apiClient.clearAccessToken();
        apiClient.setRefreshToken(null);

        LoginRepository repository = new LoginRepository(context);

        repository.setResponseListener(new LoginCallback() {
            @Override
            public void onLoginResult(int code, @Nullable User user, @Nullable String token) {

                if (user != null) {

                    onLoginSuccess(user);
                }
            }

            @Override
            public void onLoginError(@Nullable String error) {
                Timber.e("%s", error);
            }
        });

        repository.loginAnonymously();
    }

    /**
     * The second argument goes to setAuthorization and is passed as the token to loginWithSso; the third is
     * the organization key. The constructor and the click handler pass appKey, then appSecret.
     */
    private void loginWithCredentials(Context context,
                                      String token,
                                      String organizationKey) {

        apiClient.setAuthorization(token);
        apiClient.clearAccessToken();
        apiClient.setRefreshToken(null);

        LoginRepository repository = new LoginRepository(context);

        repository.setResponseListener(new LoginCallback() {
            @Override
            public void onLoginResult(int code, @Nullable User user, @Nullable String token) {

                if (user != null) {

                    onLoginSuccess(user);
                }
            }

            @Override
            public void onLoginError(@Nullable String error) {
                Timber.e("%s", error);
            }
        });

        // The organization key and the token are passed in that order to the SSO login.
        repository.loginWithSso(organizationKey, token);
    }

    /**
     * Keeps the user's current role as original_role before saving. The access token is set before
     * registerClient is called, and the authorization is cleared right after that call.
     */
    private void onLoginSuccess(User user) {

        cdnSignature = user.getCdnSignature();
        user.setOriginal_role(user.getRole());

        sessionManager.saveUser(user);

        if (!sessionManager.isClientRegistered()) {
            sessionManager.setClientRegistered(false);

        }

        apiClient.setAccessToken(user.getAccesstoken());
        registerClient();
        apiClient.clearAuthorization();

        // showOverlay returns early while there is no user, so the button has to be redrawn once
        // the user is saved.
        if (currentActivity != null) {
            new Handler().postDelayed(()
                    -> showOverlay(currentActivity), 100);

        }

    }

    private void registerClient() {

        // Registration happens once per stored session. Only a stored secret sets the flag, so an
        // error or any other status of either request retries on the next login.
        if (sessionManager.isClientRegistered()) return;

        // The request runs on a new thread, and its result is handled on the main thread.
        apiClient.registerClient("https://v3-analytics.sdk-vendor.example/event/v1/client/register/")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<RegisterClientApiResponse>() {
                    @Override
                    public void onSuccess(RegisterClientApiResponse clientApiResponse) {
                        if(clientApiResponse.getStatus().equals("success")) {
                            sessionManager.saveAppClientId(clientApiResponse.getData().getAppClientId());
                            // The client id is saved first because fetchClientSecret reads it back
                            // from the session.
                            fetchClientSecret();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.e("Error", "Error : " + error.getMessage());
                    }
                });
    }

    /**
     * This is called only right after a fresh registration. The client counts as registered once
     * its secret is stored; a failure leaves it unregistered, so the next login registers again.
     */
    private void fetchClientSecret() {
        ClientSecretBody body = new ClientSecretBody();
        body.setAppClientId(sessionManager.getAppClientId());
        apiClient.fetchClientSecret("https://v3-analytics.sdk-vendor.example/event/v1/client/secret/",
                        body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<ClientSecretApiResponse>() {
                    @Override
                    public void onSuccess(ClientSecretApiResponse clientSecretApiResponse) {
                        if(clientSecretApiResponse.getStatus().equals("success")) {
                            sessionManager.saveAppClientSecret(clientSecretApiResponse.getData().getAppClientSecret());
                            sessionManager.setClientRegistered(true);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                });
    }

    /**
     * Skips repeated states, so the paused, stopped and resumed callbacks send a broadcast only
     * when foreground status changes.
     */
    private void setVisible(Context context, boolean visible) {
        if (this.visible == visible) return;
        this.visible = visible;
        broadcastVisibility(context, visible);
    }

    /**
     * Sends the state both as a boolean extra and under the action name in the "event_event"
     * extra.
     */
    private void broadcastVisibility(Context context, boolean visible) {
        Intent intent = new Intent(IntentKeys.ACTION_FLOATING_VISIBILITY);
        intent.putExtra(IntentKeys.EXTRA_FLOATING_VISIBLE, visible);
        intent.putExtra("event_event", IntentKeys.ACTION_FLOATING_VISIBILITY);
        BroadcastHelper.send(context, intent);
    }

    /**
     * These activities never get a button.
     */
    private boolean isExcludedActivity(Activity activity) {
        return activity instanceof IPSDKHomeDialogActivity ||
                activity instanceof IPSDKGuideDetailActivity ||
                activity instanceof CropImageActivity ||
                activity instanceof IPSDKVideoTrimmerActivity;
    }

    /**
     * Resets only these two static fields; the stored session and the login are left as they are.
     */
    public static void clearSession() {

        savedState = null;
        pendingToken = null;
    }


    /**
     * Checks every input in its constructor, so bad input fails before anything is registered or
     * sent.
     */
    public static class Builder {

        private String credential;
        private final Application appContext;
        private String clientKey;
        private boolean useToken;
        private Activity activity;

        public Builder(Activity activity,
                       String credential,
                       String clientKey,
                       boolean useToken) {

            this.credential = credential;
            this.clientKey = clientKey;
            this.useToken = useToken;

            // The null check comes first because the permission check and getApplicationContext
            // both use the activity.
            if (activity == null)
                throw new IllegalArgumentException("Context must not be null.");

            if (!CommonUtil.hasPermission(activity, Manifest.permission.INTERNET))
                throw new IllegalArgumentException("INTERNET permission is required.");

            // The cast requires the application context to be an Application.
            this.appContext = (Application) activity.getApplicationContext();
            this.activity = activity;

            if (appContext == null)
                throw new IllegalArgumentException("Application context must not be null.");

            // Both modes require a non-empty credential; clientKey is not checked.
            if (!useToken && CommonUtil.isNullOrEmpty(credential))
                throw new IllegalArgumentException("organizationKey must not be null or empty.");

            if (useToken && CommonUtil.isNullOrEmpty(credential))
                throw new IllegalArgumentException("Token must not be null or empty.");

        }

        /**
         * Passes the credential as appKey and clientKey as appSecret. The constructor registers
         * callbacks and starts the login at once.
         */
        public GuideOverlay build() {
            return new GuideOverlay(activity,
                    credential,
                    clientKey,
                    useToken
                    );
        }
    }

    /**
     * Static; clearSession sets both to null.
     */
    public static Bundle savedState;
    public static String pendingToken;
}
