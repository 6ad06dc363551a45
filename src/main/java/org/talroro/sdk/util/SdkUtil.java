/*
 * Holds two process-wide switches for toasts and logging plus static helpers: a permission check,
 * blank-text tests built from isEmpty and getTrimmedLength, and builders for a blocking progress
 * dialog and an OK-only alert. No state is kept beyond the two public flags, which any caller can
 * change.
 */
package org.talroro.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.player.sdk.R;

/**
 * Global flags and small static helpers shared across the SDK.
 */
public class SdkUtil {

    /**
     * These flags are global for the process. Changing them affects every caller of
     * showToastMessage.
     */
    public static boolean isLogEnabled = false;
    /**
     * Starts true, so toasts show unless a caller turns them off; the log flag starts false.
     */
    public static boolean isShowToastMessage = true;

    public static void showToastMessage(Context mcontext, String message, String callFrom) {
        if (isShowToastMessage)
            Toast.makeText(mcontext, message, Toast.LENGTH_LONG).show();
        if(isLogEnabled && mcontext instanceof Activity){
            Activity activity = (Activity) mcontext;
            String logMessage = callFrom + activity.getLocalClassName();
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission grants when either the current IPC caller or this app holds
        // the permission, so outside an IPC call it is just this app's own grant.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True for null, for zero length, or when every character is at or below U+0020.
     */
    public static boolean isNullOrEmpty(CharSequence charSequence){
        // isEmpty runs first, so null never reaches getTrimmedLength, whose parameter is NonNull;
        // " \t" passes isEmpty but trims to 0, so it also gives true.
        return isEmpty(charSequence) || getTrimmedLength(charSequence) == 0;
    }

    /**
     * Length left after dropping characters with code 32 or less from both ends, the same rule
     * String.trim uses. For example, "  ab \n" gives 4 - 2 = 2, and an all-whitespace input gives
     * 0.
     */
    public static int getTrimmedLength(@NonNull CharSequence s) {
        int len = s.length();
        int start = 0;
        // Scans from the left for the first character above 32; if none is found the loop runs out
        // and 0 is returned.
        while(start < len) {
            if(s.charAt(start) > 32) {
                while(true) {
                    // With start fixed, len moves in from the right; it always stops at or after
                    // start because the character at start is above 32, so a non-blank input gives
                    // at least 1.
                    if(len <= start || s.charAt(len - 1) > 32) {
                        return len - start;
                    }

                    --len;
                }
            }

            ++start;
        }

        return 0;
    }

    public static boolean isEmpty(@Nullable CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * @param mContext Context
     * @return This method is used to get a progress bar dialog
     */
    public static Dialog getProgressDialog(Context mContext) {
        // Full-screen, untitled and not cancellable, so the caller must dismiss it.
        Dialog mProgressDialog = new Dialog(mContext, android.R.style.Theme_Black);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with a null root, so no parent supplies layout parameters for the layout's root
        // view.
        View progressBarLayout = inflater.inflate(R.layout.custom_progressbar, null);
        // A window feature has to be requested before setContentView, which is why the title is
        // removed first.
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.getWindow().setBackgroundDrawableResource(R.color.white);
        mProgressDialog.setContentView(progressBarLayout);
        mProgressDialog.setCancelable(false);
        return mProgressDialog;
    }

    /**
     * onCancelListener must also implement DialogInterface.OnClickListener, because it is cast to
     * one for the OK button. Since the dialog cannot be cancelled, that button is its only exit.
     */
    public static void OkAlert(final Context mContext, DialogInterface.OnCancelListener onCancelListener) {
        AlertDialog mAlertDialog = new AlertDialog.Builder(mContext).create();
        mAlertDialog.setTitle("");
        mAlertDialog.setCancelable(false);
        mAlertDialog.setMessage("The Player SDK needs to enable Overlay Permission.");
        mAlertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", (DialogInterface.OnClickListener) onCancelListener);
        mAlertDialog.show();

    }
}
