/*
 * Keeps one application-wide MediaPlayer: each playAudio releases the previous player before
 * creating a new one, so at most one sound plays at a time. The mediaPlayer field always points at
 * the newest player. release clears it only when the player being released is still that one, so
 * an older player's late error cannot null out a newer player.
 */
package GarroNia.OPEN_BRACE;

import android.content.Context;
import android.media.MediaPlayer;

import org.talroro.sdk.util.CommonUtil;

import timber.log.Timber;

/**
 * Plays one step's audio at a time for the slideshow.
 */
public class AudioPlayer {

    private static AudioPlayer instance;

    private final Context context;
    private MediaPlayer mediaPlayer;

    private AudioPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AudioPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayer(context);
        }
        return instance;
    }

    /**
     * Stops any sound playing, then prepares the URL asynchronously and starts it when ready. A
     * failure is logged in debug mode and releases the player.
     */
    public void playAudio(String url) {
        stopAudio();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setDataSource(url);
            // start runs only once asynchronous preparation has finished; starting earlier would
            // fail.
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnErrorListener((mp, what, extra) -> {
                release(mp);
                // Returning true marks the error as handled, so the player does not also call a
                // completion listener.
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            if (CommonUtil.debugMode) {
                Timber.e("Audio failed: %s", e.getMessage());
            }
            release(player);
        }
    }

    public void stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // A released player cannot be reused; the null makes the next playAudio create a fresh
            // one.
            mediaPlayer = null;
        }
    }

    private void release(MediaPlayer player) {
        player.release();
        if (mediaPlayer == player) {
            mediaPlayer = null;
        }
    }
}
