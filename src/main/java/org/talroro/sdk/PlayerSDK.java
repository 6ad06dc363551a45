/*
 * Sets up the SDK and shows a floating player. initialize checks its three arguments and, if all
 * are present, builds a GuideSession from the application context. launchPlayer starts
 * FloatingViewService directly. On API 23 and later without overlay permission, it shows a dialog
 * instead, whose OK button opens the overlay settings for this app.
 */
package org.talroro.sdk;

import GarroNia.OPEN_BRACE.GuideSession;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import org.talroro.sdk.util.CommonUtil;

public class PlayerSDK {
    /**
     * Checks run in order: context, organization key, then secret key. The first failure logs and
     * returns without building a session, and empty strings are rejected just like null.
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
        new GuideSession.Builder(context.getApplicationContext(), organizationKey, secretKey).build();
    }

    /**
     * Shows PlayerApplication's floating button (FloatingViewService). Without the overlay
     * permission it asks for it instead; OK opens the system setting.
     */
    public static void launchPlayer(Activity activity) {
        // canDrawOverlays exists only from API 23. Below that, the service starts without this
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            // The service is not started on this path.
            CommonUtil.showOverlayPermissionDialog(activity, new OverlayPermissionListener(activity));
            return;
        }
        activity.startService(new Intent(activity, FloatingViewService.class));
    }

    private static class OverlayPermissionListener implements DialogInterface.OnCancelListener,
            DialogInterface.OnClickListener {
        private final Activity activity;

        OverlayPermissionListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The package URI targets this app's own overlay setting. The which argument is
            // ignored, so any button reported as clicked leads here.
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        }

        /**
         * Cancelling does nothing, leaving the service unstarted.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }
}
