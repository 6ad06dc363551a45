/*
 * Static helpers that stamp and identify analytics events: a UTC timestamp string, a random UUID,
 * a lower-case hex MD5, and saving of the latest EventBatch as JSON in private preferences. Two
 * instance methods read the screen size in pixels from a Context's display metrics.
 */
package GarroNia.OPEN_BRACE;

import android.content.Context;
import android.util.DisplayMetrics;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Helpers of the analytics events: times, ids, the MD5 of the signature, the screen size and the
 * local copy of the last batch.
 */
public class AppHelper {

    /** Current UTC time as "yyyy-MM-dd HH:mm:ss". */
    public static String getTimestamp() {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe; Locale.US
        // keeps the digits ASCII in every locale, and fields are zero-padded, so hour 9 prints as
        // "09".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /** The 32 lower-case hex digits of the MD5 of the text's UTF-8 bytes. */
    public static String getMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so byte 0x0a gives "0a" and the result is always 32
                // characters long; a negative byte such as -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so in practice this line is not reached.
            throw new IllegalStateException(e);
        }
    }

    public int getScreenHeight(Context context) {
        // Pixel values follow the current orientation, so height and width swap when the screen
        // rotates.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** Keeps the latest batch as JSON under "payload" in the preferences "insight_analytics". */
    public static void savePayload(Context context, EventBatch batch) {
        // apply() writes in the background and returns at once; each save replaces the previous
        // payload.
        context.getSharedPreferences("insight_analytics", Context.MODE_PRIVATE).edit()
                .putString("payload", new Gson().toJson(batch)).apply();
    }
}
