/*
 * Hosts the main screen: a three-page ViewPager (home, credit card, mine) driven by three tab
 * buttons, plus a guide overlay laid over the home page. Tab clicks call showPage, and the pager's
 * page-change callback calls updateTabSelection, so the tab highlight follows the page the pager
 * lands on rather than the button pressed. While the activity lives it stays registered on the
 * default EventBus and bound to MessageService; both are set up in initData and released in
 * onDestroy. String events send the user back to the home page on logout and refresh the mine
 * tab's badge, and a second back press within two seconds broadcasts an exit and finishes.
 */
package com.iot.glb.ui.main;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.iot.glb.R;
import com.iot.glb.adapter.AppCenterViewPagerAdapter;
import com.iot.glb.bean.Product;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.creditcard.CreditCardHomeFragment;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.ui.mine.MineFragment;
import com.iot.glb.ui.service.MessageService;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.LogUtil;
import com.iot.glb.widght.CustomRadioButton;
import com.iot.glb.widght.ParentViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivityNew extends FragmentActivity {

    public CustomRadioButton homeRadioButton;

    public CustomRadioButton creditCardRadioButton;

    public CustomRadioButton mineRadioButton;

    private CustomRadioButton extraRadioButton;

    private AppCenterViewPagerAdapter pagerAdapter;

    /**
     * Index in this list is the page index everywhere else: 0 home, 1 credit card, 2 mine,
     * matching showPage arguments and updateTabSelection cases.
     */
    private ArrayList<Fragment> fragments;

    private ViewPager appCenterViewPager;

    /**
     * Time in milliseconds of the last back press that showed the warning toast; it starts at 0,
     * so the first press always warns instead of exiting.
     */
    private long lastBackPressTime;

    private ServiceConnection messageServiceConnection = new MessageServiceConnection(this);

    /**
     * Container of the guide overlay; its clicks go to GuideOverlayClickListener and onResume
     * hides it depending on the user pref.
     */
    private RelativeLayout homeView;
    ImageView homeImage1,homeImage2,homeImage3,homeImage4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        initViews();
        initData();
        initListeners();
        // The pager already sits on page 0, so this call does not fire onPageSelected; that is why
        // initData marks the home tab selected by hand.
        showPage(0);
    }

    protected void initViews() {
        homeRadioButton = (CustomRadioButton) findViewById(R.id.rb_home);
        creditCardRadioButton = (CustomRadioButton) findViewById(R.id.rb_creditcard);
        mineRadioButton = (CustomRadioButton) findViewById(R.id.rb_pic);
        appCenterViewPager = (ParentViewPager) findViewById(R.id.appcenter_viewpager);
        homeView = (RelativeLayout) findViewById(R.id.home_view);
        homeImage1 = (ImageView) findViewById(R.id.home_image1);
        homeImage2 = (ImageView) findViewById(R.id.home_image2);
        homeImage3 = (ImageView) findViewById(R.id.home_image3);
        homeImage4 = (ImageView) findViewById(R.id.home_image4);

    }

    protected void initData() {
        // Must stay paired with the unregister in onDestroy; every String posted on the default
        // bus reaches both @Subscribe methods below, which each filter by value.
        EventBus.getDefault().register(this);
        // Needed because the first showPage(0) does not trigger the page listener, so nothing else
        // would highlight the home tab at start.
        homeRadioButton.setSelected(true);
        // BIND_AUTO_CREATE creates MessageService if needed and keeps it alive while bound; the
        // connection callbacks are empty, so the binding only ties the service's life to this
        // activity.
        bindService(new Intent(this, MessageService.class), messageServiceConnection, Context.BIND_AUTO_CREATE);
        fragments = new ArrayList<Fragment>();
        fragments.add(MainFragment.newInstance());
        fragments.add(CreditCardHomeFragment.newInstance());
        fragments.add(MineFragment.newInstance());
        // ViewPager treats limits below 1 as 1, so the neighbouring pages are still created and
        // kept.
        appCenterViewPager.setOffscreenPageLimit(0);
        pagerAdapter = new AppCenterViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        appCenterViewPager.setAdapter(pagerAdapter);

        //首页图片大小动态比例
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) homeImage4.getLayoutParams();
        // Overlay image takes the full screen width with height scaled by 413/716 using integer
        // division, for example a width of 1080 gives 1080*413/716 = 622.
        params.width = AppUtil.getScreenSize(this)[0];
        params.height = (params.width * 413) / 716;
        homeImage4.setLayoutParams(params);
    }

    protected void initListeners() {
        // Swipes and showPage both end up here, which keeps the three tab buttons in step with the
        // visible page.
        appCenterViewPager.setOnPageChangeListener(new TabSyncPageListener(this));

        homeRadioButton.setOnClickListener(new HomeTabClickListener(this));
        creditCardRadioButton.setOnClickListener(new CreditCardTabClickListener(this));
        // Unlike the other two tabs, this one checks for a logged-in user before switching pages.
        mineRadioButton.setOnClickListener(new MineTabClickListener(this));

        //首页图片的点击事件
        homeView.setOnClickListener(new GuideOverlayClickListener(this));

    }

    public void showPage(int position) {
        // Smooth-scrolls to the page; ViewPager clamps an out-of-range position to the first or
        // last page, and the tab highlight is updated later by onPageSelected.
        appCenterViewPager.setCurrentItem(position, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent intent1 = new Intent();
        intent1.setClass(this, MessageService.class);
        // Releases the binding made in initData; unbinding a connection that is not bound throws
        // IllegalArgumentException, so the two calls must stay one-to-one.
        unbindService(messageServiceConnection);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: presses at 10000 ms and 11500 ms exit because the gap is 1500; a second
            // press at 12500 ms after the first instead shows the toast again and resets the
            // timer.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {//当前的时间 与上次的时间差大于2秒，就不退出
                Toast.makeText(MainActivityNew.this,"再按一次退出程序",Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {//如果两次的时间差，不大于2秒，就退出
                /**
                 * 发送退出的广播，让每个页面finish
                 */
                Intent intent = new Intent();
                intent.setAction("com.example.scoolmate.exit");
                sendBroadcast(intent);
                finish();
            }
            // Consuming the back key on both branches stops the default handling, so the first
            // press only warns and never finishes the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 用户退出登录，切换到首页
     */
    @Subscribe
    public void exitLogin(String messsge) {
        // exitLogin and messageUpdate both receive every String event; only the exact value "exit"
        // acts here.
        if ("exit".equals(messsge)) {
            showPage(0);
            // Logging out clears the mine tab's badge count.
            mineRadioButton.setNeedUpdateCount(0);
        }
    }

    @Subscribe
    public void messageUpdate(String messsge) {
        if ("message_update".equals(messsge)) {
            // Badge shows the sum of the two stored counts, for example 2 sign-in items and 3 new
            // messages give a badge of 5.
            int siginCount = UserInfoPref.getInstance().getActivityMessage();
            int msgCount = UserInfoPref.getInstance().getMessageNew();
            mineRadioButton.setNeedUpdateCount(siginCount + msgCount);
        }
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。
     */
    final void updateTabSelection(int index) {
        // Exactly one tab is selected per case; index 3 also selects the mine tab, and any other
        // index leaves the current selection unchanged.
        switch (index) {
            case 0:
                homeRadioButton.setSelected(true);
                creditCardRadioButton.setSelected(false);
                mineRadioButton.setSelected(false);
                break;
            case 1:
                homeRadioButton.setSelected(false);
                creditCardRadioButton.setSelected(true);
                mineRadioButton.setSelected(false);
                break;
            case 2:
                homeRadioButton.setSelected(false);
                creditCardRadioButton.setSelected(false);
                mineRadioButton.setSelected(true);
                break;
            case 3:
                homeRadioButton.setSelected(false);
                creditCardRadioButton.setSelected(false);
                mineRadioButton.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the overlay disappears as soon as isYindao returns false,
        // even after it was shown earlier.
        if (!UserInfoPref.getInstance().isYindao()) {
            homeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.Log.info("MainActivity", isAppInForeground() + "");

    }

    /**
     * Returns true only when a running process named exactly after this package has
     * IMPORTANCE_FOREGROUND; it returns false when none matches or the list is null.
     */
    public boolean isAppInForeground() {
        boolean background = false;
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String myPackageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> runningApp = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, in which case the app is reported as not in the
        // foreground.
        if (runningApp == null) {
            return background;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningApp) {
            if (appProcess.processName.equals(myPackageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                background = true;
                break;
            }
        }
        return background;
    }

    /**
     * Both callbacks do nothing; what matters is the bind in initData and the unbind in onDestroy
     * that share this one instance.
     */
    static class MessageServiceConnection implements ServiceConnection {
        final MainActivityNew activity;

        MessageServiceConnection(MainActivityNew activity) {
            this.activity = activity;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Only onPageSelected acts: it forwards the new page index so the tab buttons match the
     * visible page.
     */
    static class TabSyncPageListener implements ViewPager.OnPageChangeListener {
        final MainActivityNew activity;

        TabSyncPageListener(MainActivityNew activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            activity.updateTabSelection(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    static class HomeTabClickListener implements View.OnClickListener {
        final MainActivityNew activity;

        HomeTabClickListener(MainActivityNew activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showPage(0);
        }
    }

    static class CreditCardTabClickListener implements View.OnClickListener {
        final MainActivityNew activity;

        CreditCardTabClickListener(MainActivityNew activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showPage(1);
        }
    }

    static class MineTabClickListener implements View.OnClickListener {
        final MainActivityNew activity;

        MineTabClickListener(MainActivityNew activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View arg0) {
            // With no stored member token the page does not change; LoginActivity is opened
            // instead with login_from set to "3".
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

    /**
     * Two-step overlay: the first click, while homeImage4 is GONE, swaps the first three images
     * for the fourth and broadcasts; any later click opens a loan detail screen.
     */
    static class GuideOverlayClickListener implements View.OnClickListener {
        final MainActivityNew activity;

        GuideOverlayClickListener(MainActivityNew activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.homeImage4.getVisibility() == View.GONE) {
                activity.homeImage1.setVisibility(View.GONE);
                activity.homeImage2.setVisibility(View.GONE);
                activity.homeImage3.setVisibility(View.GONE);
                activity.homeImage4.setVisibility(View.VISIBLE);
                Intent intent = new Intent();
                int width = AppUtil.getScreenSize(activity)[1]; //屏幕的高度
                int homeImage4Height = activity.homeImage4.getLayoutParams().height;  //图片高度
                // Sends half the screen height left over below the scaled image, for example (1920
                // - 622) / 2 = 649 as an int extra.
                intent.putExtra("loan_limit", (width - homeImage4Height) / 2);
                intent.setAction("com.iot.glb.home_click");
                activity.sendBroadcast(intent);
            } else {
                // Second stage opens the detail screen with a Product built here (id "65", default
                // money "5000") and fixed extras: loan_money "5000", loan_limit "12", product_id
                // "0".
                Product product = new Product();
                product.setId("65");
                product.setDefaultmoney("5000");
                Bundle bundle = new Bundle();
                bundle.putParcelable("product", product);
                bundle.putString("loan_money", "5000");
                bundle.putString("loan_limit", "12");
                bundle.putString("product_id", "0");
                Intent intent = new Intent(activity, LittleLoanDetailActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);

            }
        }
    }
}
