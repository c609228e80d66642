/*
 * Shows the user's profile as three swipeable pages, each with a tab label kept in step with the
 * pager. onCreate binds the views, then reads the UserBorrower from the launching intent's extras
 * under "usermessage" and passes it to each of the three page fragments, then wires the listeners.
 * A tab click logs a click event through loadStatic, highlights that tab and moves the pager. A
 * swipe only updates the highlighted tab through selectTab.
 */
package com.iot.glb.ui.mine.personmessage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.AppCenterViewPagerAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.utils.ClickBtNameAndvalue;

import java.util.ArrayList;

/**
 * 个人资料界面
 */
public class MineMessageActivity extends BaseTitleActivity {
    private TextView personTab;
    private TextView workTab;
    private TextView zicanTab;
    ViewPager pager;
    private AppCenterViewPagerAdapter pagerAdapter;
    /**
     * Stays null when the intent has no extras or lacks "usermessage"; the fragments then receive
     * null.
     */
    private UserBorrower borrower;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_messge);
        // Order matters: setUpDatas and setListenner dereference the views and the pager that
        // setUpViews looks up, so they would throw if run first.
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("我的资料");
        // Page 0 is shown first, so its tab is marked selected before any page-change callback
        // arrives.
        personTab.setSelected(true);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey("usermessage")){
                borrower = (UserBorrower) bundle.getSerializable("usermessage");
            }
        }
        // ViewPager treats a limit below 1 as 1, so the neighbouring pages are still kept alive.
        pager.setOffscreenPageLimit(0);
        // List order fixes the page index: 0 person, 1 work, 2 zican, matching the selectTab cases
        // and the setCurrentItem calls in the tab listeners.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(MineMessagePersonFragment.newInstance(borrower));
        fragments.add(MineMessageWorkFragment.newInstance(borrower));
        fragments.add(MineMessageZhicanFrament.newInstance(borrower));
        pagerAdapter = new AppCenterViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        pager.setAdapter(pagerAdapter);
    }

    @Override
    protected void setListenner() {
        personTab.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                selectTab(0);
                // The logged label is empty when pageUrl is null, otherwise the page's "title"
                // entry and the button name joined by an underscore.
                loadStatic(ClickBtNameAndvalue.person_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.person_bt.getName());
                pager.setCurrentItem(0);
            }
        });
        workTab.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                selectTab(1);
                loadStatic(ClickBtNameAndvalue.work_bt.getCode(),pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.work_bt.getName());
                pager.setCurrentItem(1);
            }
        });
        zicanTab.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                selectTab(2);
                loadStatic(ClickBtNameAndvalue.zichan_bt.getCode(),pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.zichan_bt.getName());
                pager.setCurrentItem(2);
            }
        });
        // Swipes are not logged; only tab clicks call loadStatic.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // A tab click also lands here when setCurrentItem changes the page, so selectTab
                // runs twice with the same index and ends in the same state.
                selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        personTab = (TextView) findViewById(R.id.person_message);
        workTab = (TextView) findViewById(R.id.work_message);
        zicanTab = (TextView) findViewById(R.id.zican_message);
        pager = (ViewPager) findViewById(R.id.person_viewpager);
    }

    /**
     * Leaves exactly one of the three tabs selected; an index outside 0 to 2 changes nothing.
     */
    final void selectTab(int position) {
        switch (position) {
            case 0:
                personTab.setSelected(true);
                workTab.setSelected(false);
                zicanTab.setSelected(false);
                break;
            case 1:
                personTab.setSelected(false);
                workTab.setSelected(true);
                zicanTab.setSelected(false);
                break;
            case 2:
                personTab.setSelected(false);
                workTab.setSelected(false);
                zicanTab.setSelected(true);
                break;
        }
    }

}
