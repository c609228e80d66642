package com.iot.glb.ui.mine.xiaoxi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.iot.glb.R;
import com.iot.glb.adapter.AppCenterViewPagerAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.widght.CustomRadioButtonNew;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Two-tab screen (activities, news) with a ViewPager. Badge counts come from UserInfoPref and are
 * redrawn on "message_update".
 */
public class MyNoticeActivityNew extends BaseTitleActivity {

    private CustomRadioButtonNew activityTab, messageTab;

    private AppCenterViewPagerAdapter pagerAdapter;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_notice_new);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("我的消息");
        // Paired with unregister in onDestroy; registering twice would make EventBus throw.
        EventBus.getDefault().register(this);

        activityTab.setSelected(true);
        // ViewPager raises limits below 1 to 1, so with two pages both fragments stay alive.
        viewPager.setOffscreenPageLimit(0);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new MyActivityFragment());
        fragments.add(new MyNewsFragment());

        pagerAdapter = new AppCenterViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);

        Bundle bundle = getIntent().getExtras();
        // The optional "category" extra picks the starting page; selectTab highlights only for 0
        // or 1.
        if (bundle != null && bundle.containsKey("category")) {
            int index = bundle.getInt("category");
            selectTab(index);
            viewPager.setCurrentItem(index);
        }

        final int messageNewCount = UserInfoPref.getInstance().getMessageNew();
        final int activityMessageCount = UserInfoPref.getInstance().getActivityMessage();

        activityTab.setNeedUpdateCount(activityMessageCount);//获取新现在的活动数目
        messageTab.setNeedUpdateCount(messageNewCount);//获取新消息的数目
    }


    @Override
    protected void setListenner() {
        activityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
                viewPager.setCurrentItem(0);
                // The title suffix is appended only when pageUrl is non-null; otherwise the label
                // is empty.
                loadStatic(ClickBtNameAndvalue.activity_bt.getCode(),pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.activity_bt.getName());
            }
        });
        messageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
                viewPager.setCurrentItem(1);
                loadStatic(ClickBtNameAndvalue.news_bt.getCode(),pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.news_bt.getName());
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the user swipes instead of tapping.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        activityTab = (CustomRadioButtonNew) findViewById(R.id.mine_activity);
        messageTab = (CustomRadioButtonNew) findViewById(R.id.mine_message);
        viewPager = (ViewPager) findViewById(R.id.person_viewpager);
    }

    /**
     * Only 0 (activities) and 1 (news) change the highlight; other values are ignored.
     */
    final void selectTab(int i) {
        switch (i) {
            case 0:
                activityTab.setSelected(true);
                messageTab.setSelected(false);
                break;
            case 1:
                activityTab.setSelected(false);
                messageTab.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void messageUpdate(String string) {
        if ("message_update".equals(string)) {

            final int messageNewCount = UserInfoPref.getInstance().getMessageNew();
            final int activityMessageCount = UserInfoPref.getInstance().getActivityMessage();

            activityTab.setNeedUpdateCount(activityMessageCount);//获取新现在的活动数目
            messageTab.setNeedUpdateCount(messageNewCount);//获取新消息的数目
        }
    }
}
