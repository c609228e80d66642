package com.iot.glb.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.net.HttpUrl;
import com.iot.glb.utils.ShareUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Share panel: shares the "title", "detail" and "url" extras (from a page's goShareOnAndroid) to
 * the tapped platform; without extras it shares the app itself.
 */
public class ShareActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Each button shares to one platform; onClick maps its id to the platform.
     */
    private Button weixinButton, circleButton, qqButton, qzoneButton;

    /**
     * These defaults share the app itself, and any non-empty extra replaces its own default.
     */
    String shareTitle;
    String shareText = "轻松借款,贷款无忧,总有一款适合你";
    String shareUrl = HttpUrl.SHARE_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        weixinButton = (Button) findViewById(R.id.share_weixin);
        circleButton = (Button) findViewById(R.id.share_circle);
        qqButton = (Button) findViewById(R.id.share_qq);
        qzoneButton = (Button) findViewById(R.id.share_qzone);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("分享");
        // Set here, not at the field, because getString needs the activity's resources.
        shareTitle = getString(R.string.app_name);
        Bundle bundle = getIntent().getExtras();
        // Missing or empty extras keep their defaults, so a page may override only the link.
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("title"))) {
                shareTitle = bundle.getString("title");
            }
            if (!TextUtils.isEmpty(bundle.getString("detail"))) {
                shareText = bundle.getString("detail");
            }
            if (!TextUtils.isEmpty(bundle.getString("url"))) {
                shareUrl = bundle.getString("url");
            }
        }
    }

    @Override
    protected void setListenner() {
        weixinButton.setOnClickListener(this);
        circleButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SHARE_MEDIA media;
        switch (v.getId()) {
            case R.id.share_weixin:
                media = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.share_circle:
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.share_qq:
                media = SHARE_MEDIA.QQ;
                break;
            // Any other id, which is the qzone button here, shares to QZONE.
            default:
                media = SHARE_MEDIA.QZONE;
                break;
        }
        ShareUtils.shareContent(context, media, shareUrl, shareText, shareTitle, shareListener);
    }

    /**
     * Only a successful share closes the panel. On an error or a cancel it stays open so another
     * platform can be tried.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToastShort("分享成功");
            context.finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToastShort("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToastShort("分享取消");
        }
    };
}
