/*
 * Sends a share through the Umeng social SDK. shareContent maps the requested platform onto a
 * ShareAction, then fills in the link, text, title and callback. It attaches the launcher icon as
 * the image and fires the share.
 */
package com.iot.glb.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.iot.glb.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareUtils {

    /**
     * 分享内容
     *
     *
     * @param targetType 分享的平台
     * @param cb_targetUrl 目标链接
     * @param cb_text 内容
     * @param cb_title 标题
     * @param umShareListener 分享回调
     */
    public static void shareContent(Activity mContext,SHARE_MEDIA targetType, String cb_targetUrl,
                                    String cb_text, String cb_title,
                                    UMShareListener umShareListener) {
        // 1,先判断 targetType
        ShareAction shareAction = new ShareAction(mContext);;
        // Only WeChat, WeChat Moments, QQ and QZone are accepted, and the matching enum is passed
        // through unchanged.
        if (targetType == SHARE_MEDIA.WEIXIN) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
        } else if(targetType == SHARE_MEDIA.WEIXIN_CIRCLE){
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        }  else if(targetType == SHARE_MEDIA.QQ){
            shareAction.setPlatform(SHARE_MEDIA.QQ);
        } else if(targetType == SHARE_MEDIA.QZONE){
            shareAction.setPlatform(SHARE_MEDIA.QZONE);
        }else {
            // Any other platform, including null, shows a toast and returns before anything is
            // configured, so the listener is never called.
            Toast.makeText(mContext, "不支持的分享类型", Toast.LENGTH_SHORT).show();
            return;
        }

        shareAction.withTargetUrl(cb_targetUrl);       //   2,设置相关信息(目标链接、目标文字、目标标题
        shareAction.withText(cb_text);
        shareAction.withTitle(cb_title);
        shareAction.setCallback(umShareListener);
        // The launcher icon is decoded again on each call and attached as the share image.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
        UMImage image = new UMImage(mContext,bitmap);
        shareAction.withMedia( image);
        // share() comes last, after every field and the callback are set on the action.
        shareAction.share();
    }
}
