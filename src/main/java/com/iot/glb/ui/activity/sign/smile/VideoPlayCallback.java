package com.iot.glb.ui.activity.sign.smile;

import com.iot.glb.widght.VideoSuperPlayer;

class VideoPlayCallback implements VideoSuperPlayer.VideoPlayCallback {
    final FullVideoActivity activity;

    VideoPlayCallback(FullVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * The end of the video, an error or the fullscreen button leave the fullscreen player, which
     * hands the position reached back to the list.
     */
    @Override
    public void onVideoEnd() {
        // All three callbacks end in finish, which is the single way out of the player.
        activity.finish();
    }

    @Override
    public void onFullscreenClick() {
        activity.finish();
    }

    @Override
    public void onVideoError() {
        activity.finish();
    }
}
