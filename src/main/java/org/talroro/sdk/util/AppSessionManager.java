package org.talroro.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.talroro.sdk.restapi.model.User;

/**
 * The SDK's stored session in SharedPreferences "ipsdk_session": the signed-in user (as Gson
 * JSON), the organisation keys, the analytics client and a few flags.
 */
public class AppSessionManager {

    private static final String PREFERENCES = "ipsdk_session";
    private static final String KEY_USER = "user";
    private static final String KEY_ORGANIZATION_KEY = "organization_key";
    private static final String KEY_ORGANIZATION_SECRET = "organization_secret";
    private static final String KEY_TOKEN_LOGIN = "token_login";
    private static final String KEY_KEEP_LOGGED_IN = "keep_logged_in";
    private static final String KEY_CLIENT_REGISTERED = "client_registered";
    private static final String KEY_APP_CLIENT_ID = "app_client_id";
    private static final String KEY_APP_CLIENT_SECRET = "app_client_secret";
    private static final String KEY_LAST_ACTIVITY = "last_activity";
    private static final String KEY_APP_CODE = "app_code";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public AppSessionManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void saveUser(User user) {
        preferences.edit().putString(KEY_USER, gson.toJson(user)).apply();
    }

    /**
     * Null when no user is stored.
     */
    public User getUser() {
        String json = preferences.getString(KEY_USER, null);
        return json == null ? null : gson.fromJson(json, User.class);
    }

    public boolean isLoggedIn() {
        return getUser() != null;
    }

    public void saveKeys(String organizationKey, String secretKey) {
        preferences.edit().putString(KEY_ORGANIZATION_KEY, organizationKey)
                .putString(KEY_ORGANIZATION_SECRET, secretKey).apply();
    }

    public String getOrganizationKey() {
        return preferences.getString(KEY_ORGANIZATION_KEY, null);
    }

    public String getOrganizationSecretKey() {
        return preferences.getString(KEY_ORGANIZATION_SECRET, null);
    }

    public void setTokenLogin(boolean tokenLogin) {
        preferences.edit().putBoolean(KEY_TOKEN_LOGIN, tokenLogin).apply();
    }

    public boolean isTokenLogin() {
        return preferences.getBoolean(KEY_TOKEN_LOGIN, false);
    }

    /**
     * Anonymous while no user is stored; a signed-in session, in key or token mode, is not.
     */
    public boolean isAnonymousSession() {
        return !isLoggedIn();
    }

    public void setKeepLoggedIn(boolean keepLoggedIn) {
        preferences.edit().putBoolean(KEY_KEEP_LOGGED_IN, keepLoggedIn).apply();
    }

    public boolean isKeepLoggedIn() {
        return preferences.getBoolean(KEY_KEEP_LOGGED_IN, false);
    }

    public void setClientRegistered(boolean registered) {
        preferences.edit().putBoolean(KEY_CLIENT_REGISTERED, registered).apply();
    }

    public boolean isClientRegistered() {
        return preferences.getBoolean(KEY_CLIENT_REGISTERED, false);
    }

    public void saveAppClientId(String appClientId) {
        preferences.edit().putString(KEY_APP_CLIENT_ID, appClientId).apply();
    }

    public String getAppClientId() {
        return preferences.getString(KEY_APP_CLIENT_ID, null);
    }

    public void saveAppClientSecret(String appClientSecret) {
        preferences.edit().putString(KEY_APP_CLIENT_SECRET, appClientSecret).apply();
    }

    public void saveLastActivity(String activityName) {
        preferences.edit().putString(KEY_LAST_ACTIVITY, activityName).apply();
    }

    public String getAppCode() {
        return preferences.getString(KEY_APP_CODE, null);
    }

    /**
     * Removes everything but the organisation keys, so a later sign-in can use them again.
     */
    public void clear() {
        String organizationKey = getOrganizationKey();
        String secretKey = getOrganizationSecretKey();
        preferences.edit().clear().putString(KEY_ORGANIZATION_KEY, organizationKey)
                .putString(KEY_ORGANIZATION_SECRET, secretKey).apply();
    }
}
