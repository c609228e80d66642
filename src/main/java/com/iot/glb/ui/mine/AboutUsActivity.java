/*
 * Shows the about screen, setting its title and displaying the app's version name with a "v"
 * prefix.
 */
package com.iot.glb.ui.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.utils.AppUtil;

/**
 * 类描述：关于我们
 */
public class AboutUsActivity extends BaseTitleActivity {

    private TextView versionText;


    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_about_us);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        versionText = (TextView) findViewById(R.id.publish_metting_show);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("关于我们");

        // Relies on setUpViews having run first, as onCreate orders it; otherwise versionText is
        // still null here.
        versionText.setText("v" + AppUtil.getVersionName(context));
    }

    @Override
    protected void setListenner() {


    }
}
