/*
 * Static helpers that check network connectivity, request or check the external storage write
 * permission, and test whether this package's process is in the foreground.
 */
package org.talroro.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

public class SystemUtil {

    /**
     * The request code passed to requestPermissions, so the activity's onRequestPermissionsResult
     * can match the answer.
     */
    public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;

    /**
     * Returns false for a null context or when INTERNET is not granted; otherwise true only when
     * an active network exists and is connected. For example, a granted permission with no active
     * network gives false.
     */
    public static boolean isNetworkAvailable (@Nullable Context context) {

        if(context == null || context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The answer arrives asynchronously in the activity's onRequestPermissionsResult with code 2.
     */
    public static void requestPermissionForExternalStorage(Activity activity, Context context) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }

    public static boolean checkPermissionForExternalStorage(Activity activity) {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The same test as ForegroundCheckTask, but it runs synchronously on the caller's thread and
     * logs the package name when it matches.
     */
    public static boolean isAppInForeground(Activity context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    appProcess.processName.equals(packageName)) {
                Log.e("app",packageName);
                return true;
            }
        }
        return false;
    }
}
