/*
 * A static pass-through to Context.sendBroadcast; the private constructor prevents any instance
 * from being made.
 */
package GarroNia.OPEN_BRACE;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the session classes' broadcasts.
 */
public final class BroadcastHelper {

    private BroadcastHelper() {
    }

    public static void send(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }
}
