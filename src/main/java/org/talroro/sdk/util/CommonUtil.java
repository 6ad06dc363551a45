/*
 * Static helpers shared by the SDK's screens: toasts and permission checks, themed alert and
 * confirm dialogs, view animations and snapshots, image and download serialization into request
 * bodies or cache files, HS256 token signing, and screen, bar and text measurements. The methods
 * share only two static flags: toastEnabled gates the toast, and debugMode gates the error logging
 * in the catch blocks, which otherwise fail silently and return null. The dialog helpers restyle
 * their buttons inside an OnShowListener, because the buttons can only be fetched once the dialog
 * is being shown. The file writers use fixed names in the cache directory, so each call overwrites
 * the previous file.
 */
package org.talroro.sdk.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.player.sdk.R;

import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import timber.log.Timber;

public class CommonUtil {

    /**
     * When false, failures caught below leave no log, and the caller sees only a null result;
     * showToast also reads it.
     */
    public static boolean debugMode = false;
    /**
     * Gates only the visible toast in showToast, not the debug branch after it.
     */
    public static boolean toastEnabled = true;

    /**
     * The toast shows text exactly as passed; value and the Activity name are read only in the
     * debug branch.
     */
    public static void showToast(Context context, String text, String value) {

        if (toastEnabled) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
        if (debugMode && context instanceof Activity) {
            // Only reached with debugMode on and an Activity as context.
            String actName = ((Activity) context).getLocalClassName();
            text += value + actName;
        }
    }

    /**
     * checkCallingOrSelfPermission passes if either the binder caller or this process holds the
     * permission, so outside an IPC call it reports the app's own grant.
     */
    public static boolean hasPermission(Context context, String permissionName) {
        return context.checkCallingOrSelfPermission(
                permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Null, empty and strings made only of characters at or below 0x20 (spaces, tabs, newlines,
     * control characters) are blank: "  \n" is blank, " a " is not.
     */
    public static boolean isBlank(CharSequence s) {
        return isNullOrEmpty(s) || trimmedLength(s) == 0;
    }

    /**
     * Trims with the same rule as String.trim, from both ends. Example " ab\t": start stops at 1,
     * end falls from 4 to 3, result 2.
     */
    private static int trimmedLength(@NonNull CharSequence s) {
        int start, end;
        // The loop body is empty; the condition itself advances start past leading whitespace.
        for (start = 0, end = s.length(); start < end && s.charAt(start) <= 0x20; ++start) {
        }
        // end never passes start, so an all-whitespace input yields 0 and isBlank returns true.
        while (end > start && s.charAt(end - 1) <= 0x20) {
            --end;
        }
        return end - start;
    }

    public static boolean isNullOrEmpty(@Nullable CharSequence s) {
        return s == null || s.length() == 0;
    }


    public static void hideKeyboard(Context ctx, View view) {
        InputMethodManager inputManager = (InputMethodManager)
                ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token to find which window's keyboard to close; flag 0 requests
        // no special hide mode.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static Dialog createProgressDialog(Context context) {
        // A full-screen Theme_Black dialog that holds the progress layout on a white background;
        // the caller shows and dismisses it.
        Dialog progressDialog = new Dialog(context, android.R.style.Theme_Black);
        View customDialogView = LayoutInflater.from(context).inflate(R.layout.ipsdk_custom_progressbar, null);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.white);
        progressDialog.setContentView(customDialogView);
        // Back presses and outside touches can't close it, so only the caller's dismiss removes
        // it.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public static void showOverlayPermissionDialog(Context context, DialogInterface.OnCancelListener listener) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
        alertDialog.setTitle("");
        // Not cancelable, so only the OK button closes this dialog.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(
                "The Player SDK needs to enable Overlay Permission."
        );
        // A listener that is also a click listener handles OK; otherwise OK only dismisses.
        alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "OK",
                listener instanceof DialogInterface.OnClickListener ? (DialogInterface.OnClickListener) listener : null);
        alertDialog.show();
    }

    /**
     * Shows a one-button message dialog; the empty click handler still closes it, because
     * AlertDialog dismisses after a button's listener runs. The context is cast to Activity.
     */
    public static void showAlertDialog(Context context, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.IPSDKAlertDialogTheme);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setTitle("");
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ipsdk_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Buttons are created while the dialog is being shown, so the case and primary color are
        // applied here rather than right after create().
        alertDialog.setOnShowListener(dialog -> {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(context.getResources().getColor(R.color.ilsdk_colorPrimary));
        });
        // Skips showing while the Activity is finishing, since its window is being torn down and
        // can't host a new dialog.
        if (!((Activity) context).isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * A null context makes this a no-op, a null message leaves the body empty, and a null listener
     * means the button only dismisses.
     */
    public static void showConfirmDialog(Context context, String message, String positiveButtonText,
                                         DialogInterface.OnClickListener eventListener,
                                         boolean isCancellable) {
        if (context != null) {
            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.IPSDKAlertDialogTheme);
            if (message != null) {
                dialogBuilder.setMessage(message);
            }

            dialogBuilder.setPositiveButton(positiveButtonText,
                    (dialog, which) -> {
                        if (eventListener != null) {
                            eventListener.onClick(dialog, which);
                        }
                    });
            // isCancellable decides whether back presses and outside touches may dismiss the
            // dialog.
            dialogBuilder.setCancelable(isCancellable);
            androidx.appcompat.app.AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.setOnShowListener(dialog -> {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(context.getResources().getColor(R.color.ilsdk_colorPrimary));
                // Clearing both backgrounds leaves the buttons as plain colored text with no
                // themed button shape.
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setBackground(null);
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setBackground(null);
            });
            if (!((Activity) context).isFinishing()) {
                alertDialog.show();
            }
        }
    }

    /**
     * One listener serves both buttons; it tells them apart by which, BUTTON_POSITIVE or
     * BUTTON_NEGATIVE. The negative button is added only for a non-null, non-empty label.
     */
    public static void showTwoButtonDialog(Context context, String message,
                                           String positiveButtonText, String negativeButtonText,
                                           DialogInterface.OnClickListener eventListener) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.IPSDKAlertDialogTheme);
        dialogBuilder.setMessage(message);

        dialogBuilder.setPositiveButton(positiveButtonText, eventListener);
        if (negativeButtonText != null && !negativeButtonText.isEmpty()) {
            dialogBuilder.setNegativeButton(negativeButtonText, eventListener);
        }
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setOnShowListener(dialog -> {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
            // With both labels present, the pair gets the secondary colors; a lone positive button
            // gets the primary color instead.
            if(negativeButtonText != null && !negativeButtonText.isEmpty()
                    && positiveButtonText != null && !positiveButtonText.isEmpty()) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(context.getResources().getColor(R.color.ilsdk_secondary_color));
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(context.getResources().getColor(R.color.ilsdk_secondary_text_color));
            }else{
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(context.getResources().getColor(R.color.ilsdk_colorPrimary));
            }
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setBackground(null);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setBackground(null);
        });

        alertDialog.show();

    }

    /**
     * Same as showTwoButtonDialog plus a title, but the buttons keep their themed backgrounds.
     */
    public static void showTitledDialog(Context context, String title, String message, String positiveButtonText,
                                        String negativeButtonText,
                                        DialogInterface.OnClickListener eventListener) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.IPSDKAlertDialogTheme);
        dialogBuilder.setMessage(message);
        dialogBuilder.setTitle(title);

        dialogBuilder.setPositiveButton(positiveButtonText, eventListener);
        if (negativeButtonText != null && !negativeButtonText.isEmpty()) {
            dialogBuilder.setNegativeButton(negativeButtonText, eventListener);
        }
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setOnShowListener(dialog -> {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
            if(negativeButtonText != null && !negativeButtonText.isEmpty()
                    && positiveButtonText != null && !positiveButtonText.isEmpty()) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(context.getResources().getColor(R.color.ilsdk_secondary_color));
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(context.getResources().getColor(R.color.ilsdk_secondary_text_color));
            }else{
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(context.getResources().getColor(R.color.ilsdk_colorPrimary));
            }
        });

        alertDialog.show();

    }

    /**
     * Masks off the alpha byte and pads to six uppercase hex digits: 0x80FF0000 gives "#FF0000",
     * 0xFF00000A gives "#00000A".
     */
    public static String colorToHex(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /**
     * Snapshots a view through its drawing cache. Focus and pressed state are cleared so that no
     * highlight is captured. Caching is forced on with a transparent background, and both settings
     * are put back after a successful capture.
     */
    public static Bitmap getViewBitmap(View view) {
        view.clearFocus();
        view.setPressed(false);
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);

        // An existing cache built over a background color would carry that color, so it is
        // destroyed to force a rebuild on the transparent background.
        if (color != 0) {
            view.destroyDrawingCache();
        }

        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        // The drawing cache comes back null when the view has zero size or is too large for the
        // cache; the logged RuntimeException only supplies a stack trace.
        if (cacheBitmap == null) {
            Log.e("Bitmap", "failed getViewBitmap(" + view + ")", new RuntimeException());
            return null;
        }

        // The result is taken from the cache before the cache is destroyed on the next line.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    /**
     * Signs a token with HS256 that carries org_key and a fixed name claim under a typ JWT header.
     * No issued-at or expiry claim is added.
     */
    public static String buildJwt(String orgKey, String secretKey) {
        long currentTime = System.currentTimeMillis();
        Date now = new Date(currentTime);
        byte[] apiKeySecretBytes = secretKey.getBytes();
        // This signWith overload Base64-decodes its key string, so encoding the secret's bytes
        // first makes the raw secret bytes the HMAC key.
        String base64EncodedSecretKey = android.util.Base64.encodeToString(apiKeySecretBytes, android.util.Base64.DEFAULT);
        Map<String, Object> claims = new HashMap<>();
        claims.put("org_key", orgKey);
        claims.put("name", "InLinePlayerSDK");
        Map<String, Object> headers = new HashMap<>();
        headers.put("typ", "JWT");
        JwtBuilder jwtBuilder = Jwts.builder()
                .setHeader(headers)
                .setClaims(claims)
                .signWith(SignatureAlgorithm.HS256, base64EncodedSecretKey);
        Timber.d("===========");
        String apiJWT = jwtBuilder.compact();
        Timber.d("===========");
        // A null return happens only if compact produced nothing; a normal build returns the
        // signed token.
        if (apiJWT != null && !apiJWT.isEmpty()) {
            return apiJWT;
        }
        return null;
    }

    /**
     * Rotates to 135 degrees or back to 0 over 200 ms and returns the requested state, so a caller
     * can toggle with open = animateRotation(v, !open).
     */
    public static boolean animateRotation(final View view, boolean rotate) {
        view.animate().rotation(rotate ? 135.0f : 0.0f).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });

        return rotate;
    }

    /**
     * Starts transparent and shifted down by the view's own height, then slides to 0 while fading
     * in over 200 ms; an unmeasured view of height 0 only fades.
     */
    public static void animateIn(final View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0);
        view.setTranslationY(view.getHeight());

        // The view's animator keeps its listener across animations, so setting this empty one
        // replaces animateOut's, which would otherwise set GONE when this animation ends.
        view.animate().translationY(0).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                })

                .alpha(1).start();
    }

    public static void animateOut(final View view) {
        // Made visible first so the slide-out can be seen even if the view was hidden before.
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1);
        view.setTranslationY(0);
        view.animate().translationY(view.getHeight()).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // GONE is set only on completion, so the view keeps its layout space while
                        // it slides out.
                        view.setVisibility(View.GONE);
                        super.onAnimationEnd(animation);
                    }
                })
                .alpha(0).start();
    }

    /**
     * Leaves the view in the same hidden, shifted and transparent state that animateIn starts
     * from.
     */
    public static void hideInstantly(final View view) {
        view.setVisibility(View.GONE);
        view.setTranslationY(view.getHeight());
        view.setAlpha(0);
    }

    /**
     * PNG is lossless, so the quality of 100 has no effect. Base64.DEFAULT wraps lines, and any
     * failure, including a null bitmap, yields null.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String base64String = null;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            base64String = Base64.encodeToString(byteArray, Base64.DEFAULT);
        } catch (Exception e) {
            if (debugMode)
                Timber.e("Base64FromBitmap generation failed ==>> %s", e.getMessage());
        }
       return base64String;
    }

    /**
     * Encodes the bitmap as PNG bytes labelled image/png for an upload; any failure, including a
     * null bitmap, yields null.
     */
    public static RequestBody bitmapToRequestBody(Bitmap bitmap) {
        RequestBody requestBody = null;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            requestBody = RequestBody.create(MediaType.parse("image/png"),byteArray);
        } catch (Exception e) {
            if (debugMode)
                Timber.e("RequestBody generation failed ==>> %s", e.getMessage());
        }
        return requestBody;
    }

    /**
     * Decodes the file through the content resolver, then re-encodes it as PNG via
     * bitmapToRequestBody. A missing or unreadable file yields null.
     */
    public static RequestBody imagePathToRequestBody(Context context, String imagePath) {
        RequestBody requestBody = null;
        try {
            Bitmap image = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(new File(imagePath)));
            requestBody = bitmapToRequestBody(image);
        } catch (Exception e) {
            if (debugMode)
                Timber.e("RequestBody generation failed ==>> %s", e.getMessage());
        }
        return requestBody;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to capturedImage.jpg in the cache directory,
     * replacing any earlier capture, and returns that file's path.
     */
    public static String saveCapturedImage(Context context, Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getCacheDir();
        File mypath = new File(directory, "capturedImage.jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            if (debugMode)
                Timber.e("saveToInternalStorage failed ==>> %s", e.getMessage());
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                if (debugMode)
                Timber.e("saveToInternalStorage failed ==>> %s", e.getMessage());
            }
        }
        return mypath.getPath();
    }

    public static String insertBeforeExtension(String url, String insertString) {
        // Uses the last dot of the last path segment, before any query, so "a/b.mp4?x=1" with
        // "_hd" gives "a/b_hd.mp4?x=1".
        int end = url.indexOf('?') == -1 ? url.length() : url.indexOf('?');
        int index = url.lastIndexOf('.', end - 1);
        // Catches both a missing dot and a dot in a directory name. "a/b?x=1" gives -1 <= 1 and
        // "a.b/c" gives 1 <= 3, so "_hd" goes after "b" or "c".
        if (index <= url.lastIndexOf('/', end - 1)) {
            // No extension -- just append at the end of the path
            return url.substring(0, end) + insertString + url.substring(end);
        }

        return url.substring(0, index) + insertString + url.substring(index);
    }

    public static int dpToPixels(Context context, int dp) {
        // Scales by the logical density, as the framework converts dp; at a density of 2, 16 dp gives 32 px.
        float px = dp * context.getResources().getDisplayMetrics().density;
        // Rounds to nearest rather than truncating: 1.5 density times 3 dp is 4.5, which becomes 5
        // px.
        return Math.round(px);
    }

    /**
     * Streams the body into step_video.mp4 in the cache directory in 4 KB chunks, replacing any
     * earlier file. It returns the path only when every chunk was copied, flushed and closed.
     */
    public static String saveResponseBody(Context context, ResponseBody body) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getCacheDir();
        File mypath = new File(directory, "step_video.mp4");
        InputStream is = null;
        OutputStream os = null;
        String path = null;
        try {
            byte[] buffer = new byte[4096];

            // OkHttp reports -1 when the length is unknown; the value is used only in the progress
            // log.
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            is = body.byteStream();
            os = new FileOutputStream(mypath);

            while (true) {
                int read = is.read(buffer);

                // read returns -1 only at end of stream; any other count, including a short read,
                // is written as-is.
                if (read == -1) {
                    break;
                }

                os.write(buffer, 0, read);

                fileSizeDownloaded += read;

                Timber.d("file download: " + fileSizeDownloaded + " of " + fileSize);
            }

            os.flush();
            // The path is set only after flush, so an exception during the copy leaves it null.
            path = mypath.getPath();
        } catch (IOException e) {
            if (debugMode)
                Timber.e("write file to storage failed %s", e.getMessage());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                // A failed close is treated as a failed save
                path = null;
                if (debugMode)
                    Timber.e("write file to storage failed %s", e.getMessage());
            }
        }
        return path;
    }

    /**
     * On API 30 and later, reads the current window bounds. In landscape on a device whose
     * smallest width is under 600 dp, the navigation bar sits at a side, so the left and right
     * system-bar insets are subtracted: 2400 wide with a 126 right inset gives 2274.
     */
    public static int getScreenWidth(@NonNull Activity activity) {
        int width = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            WindowInsets windowInsets = metrics.getWindowInsets();
            // Counts the bars even while they are hidden, so the result does not change when the
            // bars are shown or hidden.
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            int insetsWidth = insets.right + insets.left;
            Rect bounds = metrics.getBounds();
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && activity.getResources().getConfiguration().smallestScreenWidthDp < 600) {
                width = bounds.width() - insetsWidth;
            } else {
                width = bounds.width();
            }
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
        }
        return width;
    }

    /**
     * The counterpart of getScreenWidth: it keeps the full height in narrow-device landscape and
     * otherwise subtracts only the bottom inset, so 2400 tall with a 63 bottom inset gives 2337.
     * The top status bar is not subtracted.
     */
    public static int getScreenHeight(@NonNull Activity activity) {
        int height = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            WindowInsets windowInsets = metrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            int insetsHeight = insets.bottom;
            Rect bounds = metrics.getBounds();
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && activity.getResources().getConfiguration().smallestScreenWidthDp < 600) {
                height = bounds.height();
            } else {
                height = bounds.height() - insetsHeight;
            }
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(displayMetrics);
            height = displayMetrics.heightPixels;
        }
        return height;
    }

    public static int getActionBarHeight(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(
                new TypedValue().data, new int[]{ R.attr.actionBarSize });
        // Reads the resolved actionBarSize as pixels, or 0 when the theme does not define it.
        int actionBarHeight = styledAttributes.getDimensionPixelSize(0, 0);
        // Returns the array to the framework's pool, so it must not be read after this line.
        styledAttributes.recycle();
        return actionBarHeight;
    }

    /**
     * The navigation bar height is the difference between the real display height and the usable
     * height, e.g. 2400 minus 2337 gives 63. It returns 0 when the bar is hidden or sits at a
     * side.
     */
    public static int getNavigationBarHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int usableHeight = dm.heightPixels;

        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int realHeight = dm.heightPixels;

        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    /**
     * The framework's status_bar_height in pixels, or 0 when the platform defines none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static void setTextColorByLength(Context context,
                                               String text, AppCompatTextView textView, int minlength) {
        // The threshold is inclusive: with minlength 10, a 10-character text already gets the
        // warning color. Null text gets the secondary color.
        if (text != null && text.length() >= minlength) {
            textView.setTextColor(
                    ContextCompat.getColor(context, R.color.ilsdk_warning_progress_color));
        } else {
            textView.setTextColor(
                    ContextCompat.getColor(context, R.color.ilsdk_secondary_text_color));
        }

    }
}
