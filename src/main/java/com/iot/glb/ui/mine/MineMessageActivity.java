/*
 * Shows the user's profile as three swipeable pages (the person, work and Zhican fragments) under
 * three tab labels. onCreate finds the views first, then builds the pager, then attaches
 * listeners, because the later steps use the fields the first step fills. Tapping a label moves
 * the pager, and swiping reports the new page back. Both paths go through setSelectText, so
 * exactly one label is highlighted. Every fragment receives the same UserBorrower taken from the
 * launching intent.
 */
package com.iot.glb.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.AppCenterViewPagerAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.UserBorrower;

import java.util.ArrayList;

public class MineMessageActivity extends BaseTitleActivity {
	private TextView personMessage, workMessage,zicanMessage;
	private ViewPager personViewpager;
	private AppCenterViewPagerAdapter mPagerAdapter;
	private UserBorrower userBorrower;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_messge);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpDatas() {
		// The pager opens on page 0, so its label starts selected to match.
		mTitle.setText("我的资料");
		personMessage.setSelected(true);
		Bundle bundle = getIntent().getExtras();
		// userBorrower stays null when the key is absent, and each fragment then receives null as
		// its argument.
		if(bundle.containsKey("usermessage")){
			userBorrower = (UserBorrower) bundle.getSerializable("usermessage");
		}

		personViewpager.setOffscreenPageLimit(0);
		// List order fixes the page indexes (0 person, 1 work, 2 Zhican), which must match the
		// indexes used by the click listeners and setSelectText.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(MineMessagePersonFragment.newInstance(userBorrower));
		fragments.add(MineMessageWorkFragment.newInstance(userBorrower));
		fragments.add(MineMessageZhicanFrament.newInstance(userBorrower));
		
		mPagerAdapter = new AppCenterViewPagerAdapter(getSupportFragmentManager());
		mPagerAdapter.setFragments(fragments);
		personViewpager.setAdapter(mPagerAdapter);
	}

	@Override
	protected void setListenner() {
		personMessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setSelectText(0);
				personViewpager.setCurrentItem(0);
			}
		});
		
		workMessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setSelectText(1);
				personViewpager.setCurrentItem(1);
			}
		});
		
		zicanMessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setSelectText(2);
				personViewpager.setCurrentItem(2);
			}
		});
		
		// Keeps the labels in step when the user swipes between pages instead of tapping a label.
		personViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setSelectText(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		personMessage = (TextView) findViewById(R.id.person_message);
		workMessage = (TextView) findViewById(R.id.work_message);
		zicanMessage = (TextView) findViewById(R.id.zican_message);
		personViewpager = (ViewPager) findViewById(R.id.person_viewpager);
	}

	/**
	 * Selects only the label for position and clears the other two; a position other than 0, 1 or
	 * 2 leaves all three labels unchanged.
	 */
	private void setSelectText(int position) {
		switch (position) {
		case 0:
			personMessage.setSelected(true);
			workMessage.setSelected(false);
			zicanMessage.setSelected(false);
			break;
		case 1:
			personMessage.setSelected(false);
			workMessage.setSelected(true);
			zicanMessage.setSelected(false);
			break;
		case 2:
			personMessage.setSelected(false);
			workMessage.setSelected(false);
			zicanMessage.setSelected(true);
			break;
		}
	}
}
