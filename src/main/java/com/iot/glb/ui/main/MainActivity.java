/*
 * Hosts the four main tabs as pages of a ViewPager and keeps the tab buttons and the current page
 * in step: tab clicks call selectTab, and the page-change listener calls updateTabSelection with
 * the new index. After setUpViews, setUpDatas registers with EventBus, binds MessageService,
 * builds the fragment list and starts a location lookup when none is cached; onDestroy undoes the
 * binding and the registration. Clicks advance a first-run guide overlay, which is hidden on
 * resume once the guide preference is cleared. String events on EventBus reset the mine tab or
 * update its unread badge, and two back presses within two seconds exit.
 */
package com.iot.glb.ui.main;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.iot.glb.R;
import com.iot.glb.adapter.AppCenterViewPagerAdapter;
import com.iot.glb.base.BaseStaticActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Product;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.creditcard.CreditCardHomeFragment;
import com.iot.glb.ui.loan.LoanFragment;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.ui.mine.MineFragment;
import com.iot.glb.ui.service.MessageService;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.BaiduUtil;
import com.iot.glb.utils.FitStateUI;
import com.iot.glb.utils.LogUtil;
import com.iot.glb.widght.CustomRadioButton;
import com.iot.glb.widght.ExitAppDialog;
import com.iot.glb.widght.ParentViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主页面
 *
 */
public class MainActivity extends BaseStaticActivity implements View.OnClickListener {
    /**
     * Tab indices 0 to 3 map to home, loan, credit card and mine, matching the order in which
     * fragments are added in setUpDatas.
     */
    public CustomRadioButton homeTab, loanTab, creditCardTab, mineTab;
    private CustomRadioButton extraTab;
    private ViewPager appCenterPager;
    private AppCenterViewPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;

    /**
     * Time of the last back press in milliseconds. It is 0 until the first press, so the first
     * press always shows the hint.
     */
    private long lastBackPressTime;

    /**
     * Guide overlay. homeImage1 to homeImage4 are its steps, and a visible homeImage4 marks the
     * last step.
     */
    private RelativeLayout homeView;
    ImageView homeImage1, homeImage2, homeImage3, homeImage4;
    private ExitAppDialog exitAppDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.fitState(this);
        setContentView(R.layout.activity_main);
        setUpViews();
        setUpDatas();
        setListenner();
        selectTab(0);
    }

    @Override
    protected void setUpViews() {
        homeTab = (CustomRadioButton) findViewById(R.id.rb_home);
        creditCardTab = (CustomRadioButton) findViewById(R.id.rb_creditcard);
        loanTab = (CustomRadioButton) findViewById(R.id.rb_loan);
        mineTab = (CustomRadioButton) findViewById(R.id.rb_pic);

        appCenterPager = (ParentViewPager) findViewById(R.id.appcenter_viewpager);


        homeView = (RelativeLayout) findViewById(R.id.home_view);
        homeImage1 = (ImageView) findViewById(R.id.home_image1);
        homeImage2 = (ImageView) findViewById(R.id.home_image2);
        homeImage3 = (ImageView) findViewById(R.id.home_image3);
        homeImage4 = (ImageView) findViewById(R.id.home_image4);
    }

    @Override
    protected void setUpDatas() {
        // Marks the home tab to match the pager's starting page 0.
        homeTab.setSelected(true);
        // Paired with unregister in onDestroy. While registered, both @Subscribe String methods
        // receive every String posted to the default bus, and each filters by value.
        EventBus.getDefault().register(this);
        // BIND_AUTO_CREATE creates the service and keeps it while this binding lasts. The
        // connection callbacks are empty, so the binding only keeps the service running until
        // onDestroy unbinds it.
        bindService(new Intent(MainActivity.this, MessageService.class), messageServiceConnection, BIND_AUTO_CREATE);
        fragments = new ArrayList<Fragment>();
        fragments.add(MainFragment.newInstance());
        fragments.add(LoanFragment.newInstance());
        fragments.add(CreditCardHomeFragment.newInstance());
        fragments.add(MineFragment.newInstance());

        // ViewPager raises limits below 1 to 1, so the pages next to the current one are still
        // kept alive.
        appCenterPager.setOffscreenPageLimit(0);
        pagerAdapter = new AppCenterViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        appCenterPager.setAdapter(pagerAdapter);
        // Scales the last guide image to full screen width at a 716:413 ratio using integer math.
        // For example, width 1080 gives height 1080*413/716 = 622.
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) homeImage4.getLayoutParams();
        lp1.width = AppUtil.getScreenSize(this)[0];
        lp1.height = lp1.width * 413 / 716;
        homeImage4.setLayoutParams(lp1);
        // Starts a new location lookup when none is cached, or when the cached one is null or has
        // no city. A cached location with a city is reused.
        if (CreditApplication.getInstance().containsKey("BAI_DU_LOCATION")) {
            BDLocation bdLocation = (BDLocation) CreditApplication.getInstance().getValue("BAI_DU_LOCATION");
            if(bdLocation ==null||TextUtils.isEmpty(bdLocation.getCity())){
                BaiduUtil baiduUtil = new BaiduUtil();
                baiduUtil.start();
            }
        }else{
            BaiduUtil baiduUtil = new BaiduUtil();
            baiduUtil.start();
        }

    }

    @Override
    protected void setListenner() {
        appCenterPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with swipes as well as clicks, since selectTab
                // only moves the pager.
                updateTabSelection(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        homeTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectTab(0);
                loadStatic("home_page", "首页");
            }
        });
        loanTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // When the loan filter isn't set, the loan tab shows the screen-home icon.
                // onResume applies the same rule.
                if (!UserInfoPref.getPreferences().isFilterLoan())
                    loanTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_icon_screen_home, 0, 0);
                selectTab(1);
                loadStatic("loan_page", "贷款页面");
            }
        });
        creditCardTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectTab(2);
                loadStatic("creditcard_page", "贷款信用卡页面");
            }
        });
        mineTab.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a member token the tab doesn't switch. The login screen opens with
                // login_from "3" instead.
                if (TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("login_from", "3");
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    selectTab(3);
                    loadStatic("personcenter_page", "个人中心页面");
                }
            }
        });
        homeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click jumps to the last step and broadcasts where its image sits.
                // loan_limit is the top margin that centres homeImage4 vertically; for example,
                // screen height 1920 and image height 622 give (1920-622)/2 = 649.
                if(homeImage4.getVisibility()==View.GONE) {
                    homeImage1.setVisibility(View.GONE);
                    homeImage2.setVisibility(View.GONE);
                    homeImage3.setVisibility(View.GONE);
                    homeImage4.setVisibility(View.VISIBLE);
                    Intent intent=new Intent();
                    intent.putExtra("loan_limit",(AppUtil.getScreenSize(MainActivity.this)[1] - homeImage4.getLayoutParams().height) / 2);
                    intent.setAction("com.iot.glb.home_click");
                    sendBroadcast(intent);
                }else{
                    // The tour ends here: onResume hides the overlay from now on.
                    UserInfoPref.getPreferences().setYindao(false);
                    // Opens a loan detail screen with fixed product and amount values.
                    Product product = new Product();
                    product.setId("65");
                    product.setDefaultmoney("5000");
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product", product);
                    bundle.putString("loan_money", "5000");
                    bundle.putString("loan_limit", "12");
                    bundle.putString("product_id", "0");
                    Intent intent = new Intent(MainActivity.this, LittleLoanDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Smooth-scrolls the pager. Tab highlighting follows through onPageSelected, not here.
     */
    public void selectTab(int index) {
        appCenterPager.setCurrentItem(index, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent();
        intent.setClass(this, MessageService.class);
        // Mirrors setUpDatas. Skipping these calls would leak the service connection and leave
        // this activity subscribed to the bus.
        unbindService(messageServiceConnection);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two presses within 2000 ms exit. A press at t=0 shows the hint and records the time,
            // one at t=1500 exits, and one at t=2500 shows the hint again and restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // Broadcasts the exit action before finishing, so any receiver registered for that
                // action can react too.
                Intent intent = new Intent();
                intent.setAction("com.example.scoolmate.exit");
                sendBroadcast(intent);
                finish();
            }
            // Back is always consumed here, so the default back handling never runs.
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View arg0) {

        UserInfoPref.getPreferences().setNewUser(false);
        Intent intent = new Intent();
        intent.setAction("com.example.scoolmate.exit");
        sendBroadcast(intent);
        finish();
    }


    private ServiceConnection messageServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    @Subscribe
    public void exitLogin(String str) {
        if ("exit".equals(str)) {
            selectTab(0);
            mineTab.setNeedUpdateCount(0);
        }
    }


    /**
     * 更新消息图标
     */
    @Subscribe
    public void messageUpdate(String str){
        // The badge count is the sum of the personal and activity unread counts stored in
        // preferences.
        if("message_update".equals(str)){
            int myMessageCount = UserInfoPref.getPreferences().getMessageNew();
            int activityMessageCount = UserInfoPref.getPreferences().getActivityMessage();
            mineTab.setNeedUpdateCount(myMessageCount + activityMessageCount);
        }
    }

    /**
     * Selects exactly one of the four tabs for indices 0 to 3. Index 4 clears all of them, and any
     * other index leaves the selection as it was.
     */
    final void updateTabSelection(int index) {
        switch (index) {
            case 0:
                homeTab.setSelected(true);
                loanTab.setSelected(false);
                creditCardTab.setSelected(false);
                mineTab.setSelected(false);

                break;
            case 1:
                homeTab.setSelected(false);
                loanTab.setSelected(true);
                creditCardTab.setSelected(false);
                mineTab.setSelected(false);

                break;
            case 2:
                homeTab.setSelected(false);
                loanTab.setSelected(false);
                creditCardTab.setSelected(true);
                mineTab.setSelected(false);

                break;
            case 3:
                homeTab.setSelected(false);
                loanTab.setSelected(false);
                creditCardTab.setSelected(false);
                mineTab.setSelected(true);

                break;
            case 4:
                homeTab.setSelected(false);
                loanTab.setSelected(false);
                creditCardTab.setSelected(false);
                mineTab.setSelected(false);

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the overlay disappears once finishing the tour has cleared
        // the guide flag.
        if(!UserInfoPref.getPreferences().isYindao()){
            homeView.setVisibility(View.GONE);
        }
        if (!UserInfoPref.getPreferences().isFilterLoan())
            loanTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_icon_screen_home, 0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only logs the result; the foreground check has no other effect here.
        LogUtil.Log.i("MainActivity", "" + isAppInForeground());
    }
    /**
     * 判断应用程序是否处于前台
     */
    public boolean isAppInForeground() {
        // Returns true only when a running process whose name equals this package reports
        // IMPORTANCE_FOREGROUND. A null process list counts as background.
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);

        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo ai : runningApps) {
            if (ai.processName.equals(packageName) && ai.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
