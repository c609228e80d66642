/*
 * Fragment version of the page tracking. initData fills the application's UserBehavior with this
 * fragment's url, title, network type, referrer and gyro as a "view" event but does not send it.
 * loadStatic turns the same object into a click event and sends it through HttpRequestUtils with a
 * null handler.
 */
package com.iot.glb.base;

import android.os.Bundle;

import com.iot.glb.bean.UserBehavior;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.AppUtil;

import java.util.Map;

public abstract class BaseStaticFragment extends BaseFragment {

    public Map<String, String> pageUrl;

    protected UserBehavior userBehavior;


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Keyed by className, so unmapped fragments report an empty url and title. A subclass that
        // overrides initData must call super, or userBehavior stays null and loadStatic throws.
        pageUrl = getPageUrl(className);
        userBehavior = CreditApplication.getInstance().getUserBehavior();
        userBehavior.setUrl(pageUrl == null ? "" : pageUrl.get("url"));
        userBehavior.setNetworktype(AppUtil.getNetworkType2(
                activity));
        userBehavior.setReferrer( CreditApplication.getInstance().getReferrer());
        userBehavior.setGyro(CreditApplication.getInstance().getGyro());
        userBehavior.setTitle(getPageUrl(className) == null ? "" : getPageUrl(className).get("title"));
        userBehavior.setEtype("view");
        userBehavior.setPosition("");
        userBehavior.setProducttag("");
    }

    public void loadStatic(String url, String title){
        // etype becomes "click" and position, product tag and referrer are refreshed. Network type
        // and gyro keep the values set in initData.
        userBehavior.setEtype("click");
        userBehavior.setUrl(url);
        userBehavior.setTitle(title);
        userBehavior.setPosition("");
        userBehavior.setProducttag("");
        userBehavior.setReferrer(CreditApplication.getInstance().getReferrer());
        HttpRequestUtils.loadUserBehavor(userBehavior, activity,
                null, className, 888888);
    }
    public void loadStatic(String url, String title, String position, String productTag){
        userBehavior.setEtype("click");
        userBehavior.setUrl(url);
        userBehavior.setTitle(title);
        userBehavior.setPosition(position);
        userBehavior.setProducttag(productTag);
        userBehavior.setReferrer(CreditApplication.getInstance().getReferrer());
        HttpRequestUtils.loadUserBehavor(userBehavior, activity,
                null, className, 888888);
    }
}
