/*
 * Starts the SDK when the process starts: onCreate calls the superclass first, then
 * PlayerSDK.initialize with this application and the two constant keys.
 */
package example;

import android.app.Application;

import org.talroro.sdk.PlayerSDK;

/**
 * The example host app: starts the SDK with the stand-in organisation's keys (stubs/).
 */
public class ExampleApplication extends Application {

    static final String ORGANIZATION_KEY = "standin-org-key";
    static final String SECRET_KEY = "standin-org-secret";

    @Override
    public void onCreate() {
        super.onCreate();
        PlayerSDK.initialize(this, ORGANIZATION_KEY, SECRET_KEY);
    }
}
