/*
 * Shows one media URL inside a WebView. createInstance stores the URL in the fragment arguments,
 * and onCreateView reads it back, configures the WebView and loads the URL. Load errors appear as
 * a toast with their description. When no URL is present, a fixed message is written into the
 * empty view instead.
 */
package org.talroro.sdk.feature.details.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.player.sdk.R;

public class IPSDKGIFFragment extends Fragment {
    /**
     * Read from the arguments that createInstance sets, so each instance keeps its own URL, also
     * when the framework recreates it.
     */
    public String mGiphyURLFromMediaFile;

    /**
     * Use this instead of the constructor. The framework recreates fragments through the
     * no-argument constructor and restores their arguments, but not their fields.
     */
    public static IPSDKGIFFragment createInstance(String giphyUrl) {
        IPSDKGIFFragment gifFragment = new IPSDKGIFFragment();
        Bundle args = new Bundle();
        args.putString("giphy_url", giphyUrl);
        gifFragment.setArguments(args);
        return gifFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_giphy_sample, container, false);
        // A missing bundle or a missing key both lead to the empty-view branch.
        mGiphyURLFromMediaFile = getArguments() != null ? getArguments().getString("giphy_url") : null;

        if(mGiphyURLFromMediaFile != null) {
            WebView myWebView = view.findViewById(R.id.webview1);
            myWebView.setWebChromeClient(new WebChromeClient());

            WebSettings webSettings = myWebView.getSettings();
            // JavaScript and DOM storage are enabled so scripted pages can run.
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDisplayZoomControls(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setAllowContentAccess(true);
            webSettings.setSupportZoom(true);
            // A wide viewport combined with overview mode makes the page open zoomed out to fit
            // the screen width.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // With built-in zoom on and on-screen controls hidden, pinch zoom keeps working
            // without zoom buttons.
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            // These two setters exist only from API 16, which is why they sit behind version
            // checks.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webSettings.setAllowFileAccessFromFileURLs(false);
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }

            // Only the older four-argument onReceivedError is overridden. The WebView calls it for
            // failures loading the main page.
            myWebView.setWebViewClient(new WebViewClient() {
                @SuppressWarnings("deprecation")
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
                }

            });

            myWebView.loadUrl(mGiphyURLFromMediaFile);
        } else {
            AppCompatTextView emptyView = view.findViewById(R.id.empty_view_message);
            emptyView.setText("No Giphy URL found");
        }

        return view;
    }
}
