package com.iot.glb.ui.activity.sign.smile;

import android.graphics.BitmapFactory;

import com.lib.net.download.FileDownloader;

import java.io.File;

class TitleImageCallback implements FileDownloader.Callback {
    final ReadDetailActivity activity;

    TitleImageCallback(ReadDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the downloaded first picture of the article.
     */
    @Override
    public void onDownloaded(File file) {
        activity.image1.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
    }

    @Override
    public void onFailed(Exception e) {
    }
}
