package com.iot.glb.ui.activity.sign.smile;

import android.graphics.BitmapFactory;

import com.lib.net.download.FileDownloader;

import java.io.File;

class GifImageCallback implements FileDownloader.Callback {
    final SmileDetailActivity activity;

    GifImageCallback(SmileDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the downloaded gif.
     */
    @Override
    public void onDownloaded(File file) {
        // decodeFile returns null for a file it cannot decode, which clears the image.
        activity.gifImage.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
    }

    /**
     * A failed download leaves the image as it was.
     */
    @Override
    public void onFailed(Exception e) {
    }
}
