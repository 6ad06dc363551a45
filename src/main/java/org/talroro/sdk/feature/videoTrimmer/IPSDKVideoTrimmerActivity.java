package org.talroro.sdk.feature.videoTrimmer;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The SDK's video trimmer screen; the session classes add no floating button over it.
 */
public class IPSDKVideoTrimmerActivity extends AppCompatActivity {
}
