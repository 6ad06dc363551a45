package GarroNia.OPEN_BRACE;

/**
 * Intent actions and extras of the session classes.
 */
public final class IntentKeys {

    /** Command extra on the intents that stop the player and creator services. */
    public static final String EXTRA_SERVICE_ACTION = "org.talroro.sdk.extra.SERVICE_ACTION";
    /** Broadcast when the host app's visibility changes. */
    public static final String ACTION_FLOATING_VISIBILITY = "org.talroro.sdk.action.FLOATING_VISIBILITY";
    /** Boolean extra of ACTION_FLOATING_VISIBILITY. */
    public static final String EXTRA_FLOATING_VISIBLE = "org.talroro.sdk.extra.FLOATING_VISIBLE";

    private IntentKeys() {
    }
}
