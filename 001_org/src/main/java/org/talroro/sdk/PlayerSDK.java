package org.talroro.sdk;

import GarroNia.OPEN_BRACE.GuideSession;

import android.content.Context;
import android.util.Log;

public class PlayerSDK {
    /**
     * Each failed check logs and returns without starting a session; an empty key is rejected the
     * same as a null one.
     */
    public static void initialize(Context context, String organizationKey, String secretKey) {
        if (context == null) {
            Log.e("PlayerSDK", "error: Application context should not be null");
            return;
        }
        if (organizationKey == null || organizationKey.isEmpty()) {
            Log.e("PlayerSDK", "error: OrganizationKey should not be null");
            return;
        }
        if (secretKey == null || secretKey.isEmpty()) {
            Log.e("PlayerSDK", "error: SecretKey should not be null");
            return;
        }
        // The application context is passed so the session does not hold on to an Activity.
        new GuideSession.Builder(context.getApplicationContext(), organizationKey, secretKey).build();
    }
}
