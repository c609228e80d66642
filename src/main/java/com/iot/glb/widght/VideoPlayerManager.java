package com.iot.glb.widght;

import android.media.MediaPlayer;

/**
 * Holds the one MediaPlayer that the inline and the fullscreen video share. pause and resume
 * follow the page lifecycle: resume only restarts playback that pause stopped.
 */
public class VideoPlayerManager {
    /**
     * This one player is shared by every view. It is created lazily and is null again after
     * release().
     */
    private static MediaPlayer mediaPlayer;
    private static boolean pausedByPage;

    public static MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // The flag is set only when this call actually stopped playback, so resume() never
            // starts a video the user had paused.
            pausedByPage = true;
        }
    }

    public static void resume() {
        if (mediaPlayer != null && pausedByPage) {
            mediaPlayer.start();
        }
        // Cleared every time, so a second resume() does not restart playback.
        pausedByPage = false;
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // A released MediaPlayer cannot be reused. Setting this to null makes the next
            // getMediaPlayer() create a new one.
            mediaPlayer = null;
        }
        pausedByPage = false;
    }
}
