package com.iot.glb.ui.activity.sign.smile;

import android.text.TextUtils;
import android.view.View;

import com.iot.glb.bean.Comment;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;

import java.text.SimpleDateFormat;
import java.util.Date;

class SendClickHandler implements View.OnClickListener {
    final SmileDetailActivity activity;

    SendClickHandler(SmileDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends the typed comment. The comment is kept in the screen, which puts it at the top of the
     * list once the reply (arg1 1) reports it stored; an empty comment is refused.
     */
    @Override
    public void onClick(View v) {
        // The text is trimmed, so a comment of only spaces is refused. The trimmed text is what
        // gets sent.
        String text = activity.commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            activity.showToastShort("评论内容不能为空");
            return;
        }
        // The comment is built before the request because the reply handler adds this object to
        // the list. The time comes from the device clock, to the minute.
        activity.newComment = new Comment();
        activity.newComment.setMobile(UserInfoPref.getPreferences().getUserName());
        activity.newComment.setComment(text);
        activity.newComment.setCreatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        // The dialog opens before the request, so it is showing while the comment is sent.
        activity.showLoadingDialog();
        HttpRequestUtils.loadCommentData(activity.smileBean.getId(), text, activity.context, activity.mUiHandler, activity.tag, 1);
    }
}
