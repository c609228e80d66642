/*
 * Hosts three pages in a ViewPager, in this index order: speed loans, big loans and credit cards,
 * with a tab TextView for each. Tab clicks move the pager, and page changes from clicks or swipes
 * call setSelectText so that one tab shows as selected. An optional int extra "category" picks the
 * starting page using the same 0 to 2 indices.
 */
package com.iot.glb.ui.mine.loan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.AppCenterViewPagerAdapter;
import com.iot.glb.base.BaseTitleActivity;

import java.util.ArrayList;

public class MineLoanActivity2 extends BaseTitleActivity {
    private TextView mineSpeed, mineBig, mineCard;
    private ViewPager personViewpager;
    private AppCenterViewPagerAdapter mPagerAdapter;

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
        // Marks the first tab because the pager starts on page 0.
        mineSpeed.setSelected(true);

        // ViewPager raises limits below 1 to 1, so the pages next to the current one are still
        // kept alive.
        personViewpager.setOffscreenPageLimit(0);
        // The order of this list fixes the page indices used by the tabs, by setSelectText and by
        // the "category" extra.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new MineLoanSpeedFragment());
        fragments.add(new MineLoanBigFragment());
        fragments.add(new MineCreditCardFragment());

        mPagerAdapter = new AppCenterViewPagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setFragments(fragments);
        personViewpager.setAdapter(mPagerAdapter);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without the extra the pager stays on page 0. A value outside 0 to 2 leaves the tab
        // selection unchanged in setSelectText and is clamped by setCurrentItem.
        if (bundle != null && bundle.containsKey("category")) {
            int categary = bundle.getInt("category");
            setSelectText(categary);
            personViewpager.setCurrentItem(categary);
        }

    }

    @Override
    protected void setListenner() {
        mineSpeed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setSelectText(0);
                personViewpager.setCurrentItem(0);
            }
        });
        mineBig.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setSelectText(1);
                personViewpager.setCurrentItem(1);
            }
        });
        mineCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setSelectText(2);
                personViewpager.setCurrentItem(2);
            }
        });

        // Keeps the tab highlight in sync when the user swipes between pages instead of tapping a
        // tab.
        personViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectText(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mineSpeed = (TextView) findViewById(R.id.mine_speed);
        mineBig = (TextView) findViewById(R.id.mine_big);
        mineCard = (TextView) findViewById(R.id.mine_card);
        personViewpager = (ViewPager) findViewById(R.id.person_viewpager);
    }

    /**
     * Selects exactly one of the three tabs for positions 0 to 2; for example, 1 selects only
     * mineBig. Any other position changes nothing.
     */
    private void setSelectText(int position) {
        switch (position) {
            case 0:
                mineSpeed.setSelected(true);
                mineBig.setSelected(false);
                mineCard.setSelected(false);
                break;
            case 1:
                mineSpeed.setSelected(false);
                mineBig.setSelected(true);
                mineCard.setSelected(false);
                break;
            case 2:
                mineSpeed.setSelected(false);
                mineBig.setSelected(false);
                mineCard.setSelected(true);
                break;
            default:
                break;
        }
    }

}
