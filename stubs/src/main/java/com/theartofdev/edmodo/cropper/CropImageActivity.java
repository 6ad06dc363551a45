/*
 * Stand-in for the image-cropper library's activity, which no registry here serves.
 * The SDK only uses it in instanceof checks (no floating button over the cropper screen);
 * nothing starts it and it crops nothing.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;

/**
 * Extends plain Activity, unlike the library's class, which extends AppCompatActivity.
 */
public class CropImageActivity extends Activity {
}
