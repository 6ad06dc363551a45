/*
 * Signs an HS256 JWT carrying the organization key with the Base64 of the secret key, then logs in
 * with it through the shared cloud client. A successful login stores the user, swaps the JWT
 * header for the user's access token and launches the player. Activity lifecycle callbacks track
 * the current activity and the count of started activities, launch the player while no floating
 * service object exists, and show or hide the views of the two player services. Static fields
 * (mCloud, firstClass, mCDNSignature) and IPSDKPlayerService.mActivity are shared state that other
 * classes read or write.
 */
package org.talroro.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.talroro.sdk.FloatingViewService;
import org.talroro.sdk.feature.IPSDKPlayerService;
import org.talroro.sdk.PlayerSDK;
import org.talroro.sdk.feature.details.activity.IPSDKGuideDetailActivity;
import org.talroro.sdk.feature.home.view.IPSDKHomeDialogActivity;
import org.talroro.sdk.restapi.api.IPSDKCloudImpl;
import org.talroro.sdk.restapi.model.LogInBody;
import org.talroro.sdk.restapi.model.LogInData;
import org.talroro.sdk.restapi.model.LogInResponse;

import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class PlayerApplication  {

    /**
     * Rises in onActivityStarted and falls in onActivityStopped, so it counts activities started
     * but not yet stopped; it is logged, not used to decide anything here.
     */
    public int activityCount = 0;
    public AppSessionManager appSessionManager;
    public static IPSDKCloudImpl mCloud;
    public LogInData mLogInData;
    /**
     * Set in onActivityCreated and cleared only when that same activity is destroyed; the login
     * success path launches the player on it.
     */
    public Activity mActvity;
    /**
     * Static, so it keeps the class name of the first activity started in the process, even if
     * another PlayerApplication is built later.
     */
    public static String firstClass = null;
    /**
     * Filled from the logged-in user's cdnSignature; stays null until a login succeeds.
     */
    public static String mCDNSignature;


    /**
     * Private, so an instance comes only from Builder.build(). The callbacks are registered first,
     * mCloud is assigned before createJWT because getLoginUserAccessToken dereferences it, and the
     * login then runs asynchronously.
     */
    private PlayerApplication(final Application application, String organizationKey, String secretKey) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActvity = activity;
                ViewGroup root = (ViewGroup)activity.getWindow().getDecorView().getRootView();
                // Looks up a view with the fixed id 8 in the decor root and detaches it if
                // present.
                View myView = root.findViewById(8);
                if (myView != null) {
                    root.removeView(myView);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the first start records a name; later starts leave it unchanged.
                if (firstClass == null) {
                    firstClass = activity.getClass().getName();
                }

                IPSDKPlayerService.mActivity = activity;
                IPSDKPlayerService.isActivityStopped = false;


                activityCount++;
                // Each start launches the player again until the floating service has an object.
                if (FloatingViewService.getServiceObject() == null) {
                    PlayerSDK.launchPlayer(activity);
                }

            }

            @Override
            public void onActivityResumed(Activity activity) {

                // Resuming the first recorded activity class again relaunches the player if the
                // floating service object is gone.
                if (firstClass != null) {
                    if (firstClass.equals(activity.getClass().getName())) {
                        if (FloatingViewService.getServiceObject() == null) {
                            PlayerSDK.launchPlayer(activity);
                        }
                    }
                }


                if(application!=null) {
                    if(FloatingViewService.getServiceObject()!= null) {
                        // The floating view is kept hidden over the SDK's own home dialog and
                        // guide detail screens.
                        if (!(activity instanceof IPSDKHomeDialogActivity) && !(activity instanceof IPSDKGuideDetailActivity)) {
                            FloatingViewService.getServiceObject().showView();
                        }
                    }
                }

                // The player service always gets the latest resumed activity before its view is
                // shown.
                IPSDKPlayerService.mActivity = activity;
                if(IPSDKPlayerService.getServiceObject() !=null){
                    IPSDKPlayerService.getServiceObject().showView();
                }

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;

                Log.e("Count", activityCount + "");

                // The check runs in the background and the main thread does not wait for it; its
                // result arrives in onPostExecute. Views are hidden only when no process of this
                // package reports foreground importance.
                new Builder.ForegroundCheckTask() {
                    @Override
                    protected void onPostExecute(Boolean isForeground) {
                        if(!isForeground) {

                            if (FloatingViewService.getServiceObject()!=null)
                                FloatingViewService.getServiceObject().hideView();

                            if (IPSDKPlayerService.getServiceObject()!=null)
                                IPSDKPlayerService.getServiceObject().hideView();

                        }
                    }
                }.execute(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

                Log.e("Activity", "onActivityDestroyed");
                // A destroyed activity is not kept for a login that finishes later.
                if (mActvity == activity) {
                    mActvity = null;
                }
            }

        });


        mCloud = IPSDKCloudImpl.getInstance(application);
        appSessionManager = new AppSessionManager(application.getApplicationContext());


        createJWT(organizationKey, secretKey);

    }

    /**
     * The second parameter receives the secret key. Its bytes are Base64-encoded because jjwt's
     * signWith(SignatureAlgorithm, String) takes a Base64 key and decodes it back to the raw bytes
     * for HMAC-SHA256. The payload holds only org_key, and the header is set to typ JWT.
     */
    private void createJWT(String organizationKey, String subscriptionId) {
        long nowMillis = System.currentTimeMillis();
        Date now = new Date(nowMillis);
        String apiKeySecretBytes = Base64.encodeToString(subscriptionId.getBytes(), Base64.DEFAULT);
        Map<String, Object> claims = new HashMap<String,Object>();
        claims.put("org_key", organizationKey);

        Map<String, Object> headerClaims = new HashMap<String,Object>();

        headerClaims.put("typ", "JWT");

        JwtBuilder builder = Jwts.builder().setHeader(headerClaims).setClaims(claims)
                .signWith(SignatureAlgorithm.HS256, apiKeySecretBytes);

        Timber.d("===========");
        String token = builder.compact();

        Timber.d("===========");

        // Only a non-empty compact token starts the login request.
        if (token != null && !token.isEmpty())
            getLoginUserAccessToken(token);
    }

    /**
     * The JWT travels in a request header set on the shared restful service; the body carries
     * empty credentials and keep_login "0". The request runs on a new thread and its result is
     * delivered on the main thread.
     */
    private void getLoginUserAccessToken(final String token) {
        LogInBody mLogInBody = new LogInBody();

        mLogInBody.email_id = "";
        mLogInBody.password = "";
        mLogInBody.keep_login = "0";
        mLogInBody.token = "string";
        mCloud.mIPSDKRestfulService.setJWTTOKEN(token);
        mCloud.mIPSDKRestfulService.setHeaderAPPLICATION_JSON();
        mCloud.getLoginByJWT(mLogInBody).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<LogInResponse>() {
            @Override
            public void onSuccess(LogInResponse mLogInResponse) {
                mLogInData = mLogInResponse.data;
                // A response without data or without user stores nothing and does not retry; only
                // onError reschedules.
                if (mLogInData != null) {
                    if (mLogInData.user != null) {
                        mCDNSignature = mLogInData.user.cdnSignature;
                        appSessionManager.saveUser(mLogInData.user);
                        // Removing the JWT header before adding the access token makes later
                        // requests on the shared service authenticate with the user's token.
                        mCloud.mIPSDKRestfulService.removeJWTTOKEN();
                        mCloud.mIPSDKRestfulService.setHeaderAccessTokenKey(mLogInData.user.accesstoken);
                        // If the activity seen last has been destroyed, mActvity is null and no
                        // player is launched here; onActivityStarted still launches it later.
                        if (mActvity != null) {
                            PlayerSDK.launchPlayer(mActvity);
                            if(FloatingViewService.getServiceObject() !=null){
                                if(!(mActvity instanceof IPSDKHomeDialogActivity)&&!(mActvity instanceof IPSDKGuideDetailActivity)){
                                    FloatingViewService.getServiceObject().showView();
                                }
                            }
                        }
                    }
                }


            }

            @Override
            public void onError(Throwable error) {
                Log.e("Error","Error : " + error.getMessage());
                // Any error resends the same token after 30 seconds, so a failing server or an
                // offline device is not asked again at once.
                new Handler(Looper.getMainLooper()).postDelayed(() -> getLoginUserAccessToken(token), 30000);
            }
        });

    }


    /**
     * Checks run in the constructor, so bad input fails when the Builder is created, not in
     * build(). The order is null context, then INTERNET permission, then the application context,
     * then an empty organizationKey.
     */
    public static class Builder {
        public String organizationKey;
        public String secretKey;
        public final Application application;
        public String tag;

        public Builder(Context context, String organizationKey, String secretKey ) {
            this.organizationKey = organizationKey;
            this.secretKey = secretKey;
            if(context==null){
                throw new IllegalArgumentException("Context must not be null.");
            }else if(!SdkUtil.hasPermission(context,Manifest.permission.INTERNET)){
                throw new IllegalArgumentException("INTERNET permission is required.");
            }

            // The cast needs getApplicationContext() to return an Application instance, which it
            // does for an ordinary app context.
            application = (Application) context.getApplicationContext();
            if (application == null) {
                throw new IllegalArgumentException("Application context must not be null.");
            }
            if (SdkUtil.isNullOrEmpty(this.organizationKey)) {
                throw new IllegalArgumentException("organizationKey must not be null or empty.");
            }

        }

        /**
         * Create an PlayerApplication with this builder's configuration.
         *
         * @return instantiated {@link PlayerApplication} based on the configuration from this
         * builder.
         */
        public PlayerApplication build() {
            return new PlayerApplication(application, organizationKey,secretKey);
        }

        /**
         * Runs the foreground test on a background thread and hands the Boolean to onPostExecute
         * on the main thread. The constructor is private, yet the anonymous subclass in
         * PlayerApplication can call it because it sits inside the same top-level class.
         */
        public static class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

            private ForegroundCheckTask() {
            }

            /**
             * True only when a process whose name equals the package name reports
             * IMPORTANCE_FOREGROUND. A process named like "pkg:remote" does not match, and a null
             * process list gives false.
             */
            private boolean isAppOnForeground(Context context) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                if (appProcesses == null) {
                    return false;
                }
                final String packageName = context.getPackageName();
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                            appProcess.processName.equals(packageName)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public Boolean doInBackground(Context... params) {
                // Only the first Context passed to execute is read, and its application context is
                // used.
                final Context context = params[0].getApplicationContext();
                return isAppOnForeground(context);
            }
        }
    }
}
