package com.iot.glb.widght;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Video view: plays a url on a given MediaPlayer on its surface, with a control bar for
 * play/pause and fullscreen, and tells its callback when the video ends, fails or asks for
 * fullscreen.
 */
public class VideoSuperPlayer extends RelativeLayout {
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private final VideoMediaController controller;
    private VideoPlayCallback videoPlayCallback;
    /**
     * Guards the play button. start() or pause() before onPrepared would be an illegal state for
     * MediaPlayer.
     */
    private boolean prepared;

    public VideoSuperPlayer(Context context) {
        this(context, null);
    }

    public VideoSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface can appear after loadAndPlay ran. In that case the display is
                // attached here instead.
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Drops the dead holder so a later load does not attach it.
                surfaceHolder = null;
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new VideoMediaController(context, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a load is still preparing and after close().
                if (mediaPlayer == null || !prepared) {
                    return;
                }
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
                // The label is set from the player's real state rather than assumed from the
                // branch taken.
                controller.setPlaying(mediaPlayer.isPlaying());
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayCallback != null) {
                    videoPlayCallback.onFullscreenClick();
                }
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(controller, params);
    }

    /**
     * Starts url on player from positionMs once it is prepared.
     */
    public void loadAndPlay(MediaPlayer player, String url, final int positionMs, boolean fullscreen) {
        mediaPlayer = player;
        // Reset before the new source so that taps made while it prepares are ignored.
        prepared = false;
        setPageType(fullscreen ? VideoMediaController.PageType.EXPAND : VideoMediaController.PageType.SHRINK);
        // A MediaPlayer holds one listener of each kind. Each load replaces them, so only the view
        // that loaded last hears this player.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // Resumes from positionMs, for example the position taken with
                // getCurrentPosition() from the other view. 0 starts from the beginning.
                mp.seekTo(positionMs);
                mp.start();
                controller.setPlaying(true);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                controller.setPlaying(false);
                if (videoPlayCallback != null) {
                    videoPlayCallback.onVideoEnd();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                controller.setPlaying(false);
                if (videoPlayCallback != null) {
                    videoPlayCallback.onVideoError();
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion.
                return true;
            }
        });
        try {
            // reset() returns the player to idle. setDataSource is only allowed there, and the
            // player may still hold an earlier source.
            player.reset();
            player.setDataSource(url);
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            // Prepares without blocking the UI thread. Playback starts in onPrepared above.
            player.prepareAsync();
        } catch (Exception e) {
            // A failed setDataSource or prepare is reported as a video error, and prepared stays
            // false.
            e.printStackTrace();
            if (videoPlayCallback != null) {
                videoPlayCallback.onVideoError();
            }
        }
    }

    public void setPageType(VideoMediaController.PageType pageType) {
        controller.setPageType(pageType);
    }

    public void setVideoPlayCallback(VideoPlayCallback callback) {
        this.videoPlayCallback = callback;
    }

    public int getCurrentPosition() {
        // 0 when no video is loaded.
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    /**
     * Stops showing the video; the player itself stays with VideoPlayerManager, which releases it.
     */
    public void close() {
        if (mediaPlayer != null) {
            // Listeners go first, so this view stops reacting to a player that another view may
            // load next. reset() idles the player but does not release it.
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.reset();
            mediaPlayer = null;
        }
        controller.setPlaying(false);
    }

    public interface VideoPlayCallback {
        void onVideoEnd();

        void onFullscreenClick();

        void onVideoError();
    }
}
