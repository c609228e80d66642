package com.iot.glb.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.login.LoginActivity;

/**
 * The mine tab needs a login. With no token the login screen opens with login_from "3" and the
 * pager stays where it is.
 */
class MainActivityNew$5 implements View.OnClickListener {
    final MainActivityNew activity;

    MainActivityNew$5(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (TextUtils.isEmpty(UserInfoPref.getInstance().getMemberToken())) {
            Bundle bundle = new Bundle();
            bundle.putString("login_from", "3");
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            activity.showPage(2);
        }
    }
}
