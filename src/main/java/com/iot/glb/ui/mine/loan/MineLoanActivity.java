/*
 * Hosts two swipeable pages of the user's applications: loans first, then credit cards. Each page
 * has a tab above it. Tapping a tab moves the pager and records the visit with loadStatic. Swiping
 * the pager moves the tab highlight. An optional "category" extra chooses the starting page.
 */
package com.iot.glb.ui.mine.loan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.AppCenterViewPagerAdapter;
import com.iot.glb.base.BaseTitleActivity;

import java.util.ArrayList;

public class MineLoanActivity extends BaseTitleActivity{

    ViewPager pager;
    private TextView bigTab, cardTab;
    private AppCenterViewPagerAdapter pagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_loan2);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("我的申请");
        bigTab.setSelected(true);
        // ViewPager raises a limit below 1 to its default of 1, so with two pages both fragments
        // stay created. MineCreditCardFragment still holds back its request through its own
        // visibility check.
        pager.setOffscreenPageLimit(0);

        ArrayList<Fragment> list = new ArrayList<>();
        list.add(new MineLoanBigFragment());
        list.add(new MineCreditCardFragment());
        pagerAdapter = new AppCenterViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(list);
        pager.setAdapter(pagerAdapter);

        Bundle bundle = getIntent().getExtras();
        // The optional "category" extra picks the starting page, 0 for loans and 1 for credit
        // cards; without it, the first tab selected above stays.
        if(bundle!=null && bundle.containsKey("category")){
            int cate = bundle.getInt("category");
            selectTab(cate);
            pager.setCurrentItem(cate);
        }

    }

    @Override
    protected void setListenner() {
        bigTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(0);
                pager.setCurrentItem(0);
                // Besides switching pages, each tab click records the visit through loadStatic
                // with a page key and a label.
                loadStatic("my_apply_page","贷款页面");
            }
        });

        cardTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1);
                pager.setCurrentItem(1);
                loadStatic("creditcard_page","信用卡页面");
            }
        });


        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {
                // Keeps the tab highlight in step with swipes and with setCurrentItem calls.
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
        bigTab = (TextView) findViewById(R.id.mine_big);
        cardTab = (TextView) findViewById(R.id.mine_card);
        pager = (ViewPager) findViewById(R.id.person_viewpager);
    }

    /**
     * Only 0 and 1 change the highlight; any other value leaves both tabs as they were.
     */
    final void selectTab(int type){
        switch (type){
            case 0:
                bigTab.setSelected(true);
                cardTab.setSelected(false);
                break;
            case 1:
                bigTab.setSelected(false);
                cardTab.setSelected(true);
                break;
        }
    }
}
