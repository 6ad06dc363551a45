/*
 * Hosts one tour's detail view in a transparent window sized to the display scaled by SCREEN_SIZE.
 * onCreate sets up a toolbar with a back arrow. When the launching intent carries a tour_id extra,
 * it titles the toolbar with tour_title and places an IPSDKGuideDetailFragment into
 * R.id.container, built from the cloud client, the stored user's CDN signature and the tour id.
 * The static helpers report the default display's pixel size, and hideShowActionBar toggles the
 * toolbar.
 */
package org.talroro.sdk.feature.details.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.player.sdk.R;

import org.talroro.sdk.feature.constant.IPSDKConstant;
import org.talroro.sdk.feature.details.fragment.IPSDKGuideDetailFragment;
import org.talroro.sdk.feature.guides.view.ViewAllGuides;
import org.talroro.sdk.restapi.api.IPSDKCloudImpl;
import org.talroro.sdk.util.AppSessionManager;

/**
 * Showing details about Tour
 */

public class IPSDKGuideDetailActivity extends AppCompatActivity {

    public Context mContext;
    public Toolbar mToolbar;
    public ActionBar actionBar;

    /**
     * Reads the default display's metrics through the WindowManager service and returns its width
     * in pixels.
     */
    public static int getWidth(Context context){
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getHeight(Context context){
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * replace removes whatever fragment is already in R.id.container, and commit runs
     * asynchronously. The transaction is not added to the back stack, so Back does not undo it.
     */
    private void showFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


        // Replace current fragment by this new one

        ft.replace(R.id.container, fragment, tag);

        // Transaction is commited

        ft.commit();

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // With SCREEN_SIZE at 1.0 the window matches the display. A factor of 0.9 on a
        // 1080-pixel-wide screen would give (int) 972.0 = 972.
        int width = (int) (dm.widthPixels * IPSDKConstant.SCREEN_SIZE);
        int height = (int) (dm.heightPixels * IPSDKConstant.SCREEN_SIZE);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        setContentView(R.layout.activity_guide_detail);
        getWindow().setLayout(width, height);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        final Intent detailsIntent = getIntent();
        // Without a tour_id extra no fragment is shown and only the toolbar appears. tour_title is
        // read without a check.
        if (detailsIntent != null && detailsIntent.hasExtra("tour_id")) {

            // The 0 default comes back only if the extra is not an int, because hasExtra was
            // already checked.
            int mTourId = detailsIntent.getIntExtra("tour_id", 0);
            String title = detailsIntent.getStringExtra("tour_title");
            actionBar.setTitle(title);

            // The tag is the ViewAllGuides class name, not the fragment's own. getUser() is
            // dereferenced directly, so a stored user is expected at this point.
            showFragment(new IPSDKGuideDetailFragment(mContext,IPSDKCloudImpl.getInstance(getApplicationContext()),new AppSessionManager(mContext).getUser().getCdnSignature(),mTourId), ViewAllGuides.class.getName());

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks for a garbage collection after teardown; the runtime is free to ignore the request.
        Runtime.getRuntime().gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar's up arrow is reported as android.R.id.home and closes this screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Depends on actionBar, which is only assigned in onCreate, so call this after onCreate has
     * run.
     */
    public void hideShowActionBar(){
        if(actionBar.isShowing()){
            actionBar.hide();
        } else {
            actionBar.show();
        }
    }
}
