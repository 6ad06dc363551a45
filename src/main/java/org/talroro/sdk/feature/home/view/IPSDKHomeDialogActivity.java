package org.talroro.sdk.feature.home.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.player.sdk.R;

import org.talroro.sdk.feature.guides.view.ViewAllGuides;
import org.talroro.sdk.feature.profile.ProfileFragment;

/**
 * The SDK's home screen, opened by the floating button: a toolbar with a centred title over the
 * guide list. The menu opens the profile; up and Back go back, and at the guide list close the
 * screen.
 */
public class IPSDKHomeDialogActivity extends AppCompatActivity {

    private AppCompatTextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipsdk_activity_home_dialog);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbarTitle = toolbar.findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText(R.string.ipsdk_guides);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // With the guide list showing again (back at the root, or reopened by logout): restore its title, drop the arrow.
        fragmentManager.addOnBackStackChangedListener(() -> {
            if (fragmentManager.findFragmentById(R.id.container) instanceof ViewAllGuides) {
                toolbarTitle.setText(R.string.ipsdk_guides);
                ActionBar actionBar = getSupportActionBar();
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        });
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.container, new ViewAllGuides(), ViewAllGuides.class.getName())
                    .commit();
        }
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ipsdk_menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.ipsdk_action_logout) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ProfileFragment.Companion.create(), ProfileFragment.class.getName())
                    .addToBackStack(ProfileFragment.class.getName())
                    .commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
