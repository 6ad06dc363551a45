package org.talroro.sdk;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import GarroNia.OPEN_BRACE.FloatingButtonFactory;

import org.talroro.sdk.feature.home.view.IPSDKHomeDialogActivity;

/**
 * The floating button of PlayerApplication's start, as a system overlay: a tap hides it and opens
 * the SDK's home screen. PlayerApplication shows and hides it as the host app comes and goes.
 */
public class FloatingViewService extends Service {

    private static FloatingViewService serviceObject;

    private WindowManager windowManager;
    private View floatingView;

    public static FloatingViewService getServiceObject() {
        return serviceObject;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serviceObject = this;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatingView = new FloatingButtonFactory().createFloatingView(this);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(150, 150, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // The default spot of the session classes' button: 250 px in from the right, halfway down.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = metrics.widthPixels - 250;
        params.y = metrics.heightPixels / 2;
        floatingView.setOnClickListener(v -> {
            hideView();
            Intent home = new Intent(this, IPSDKHomeDialogActivity.class);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
        });
        windowManager.addView(floatingView, params);
    }

    public void showView() {
        floatingView.setVisibility(View.VISIBLE);
    }

    public void hideView() {
        floatingView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        windowManager.removeView(floatingView);
        serviceObject = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
