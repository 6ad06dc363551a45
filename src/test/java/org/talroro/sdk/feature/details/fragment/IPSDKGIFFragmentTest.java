/*
 * Checks that IPSDKGIFFragment, made through createInstance, loads the given URL into its WebView,
 * or shows a message when given null. show adds the fragment to a new FragmentActivity with
 * commitNow, so the fragment's view exists as soon as show returns. The last test checks that two
 * instances keep their own URLs.
 */
package org.talroro.sdk.feature.details.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.player.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IPSDKGIFFragmentTest {

    private Fragment show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so requireView works straight after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void theGifPageIsLoadedInTheWebView() {
        String url = "https://media.example/guide.gif?sig=1";
        WebView web = show(IPSDKGIFFragment.createInstance(url)).requireView().findViewById(R.id.webview1);
        // The WebView shadow records the last URL passed to loadUrl.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withoutAUrlItSaysSo() {
        TextView empty = show(IPSDKGIFFragment.createInstance(null)).requireView().findViewById(R.id.empty_view_message);
        assertEquals("No Giphy URL found", empty.getText().toString());
    }

    @Test
    public void eachGifFragmentLoadsItsOwnUrl() {
        Fragment first = IPSDKGIFFragment.createInstance("https://media.example/1.gif");
        Fragment second = IPSDKGIFFragment.createInstance("https://media.example/2.gif");
        // Both instances exist before either is shown, so a URL held in shared state would make
        // the first page load the second's URL.
        WebView firstWeb = show(first).requireView().findViewById(R.id.webview1);
        WebView secondWeb = show(second).requireView().findViewById(R.id.webview1);
        assertEquals("https://media.example/1.gif", shadowOf(firstWeb).getLastLoadedUrl());
        assertEquals("https://media.example/2.gif", shadowOf(secondWeb).getLastLoadedUrl());
    }
}
