/*
 * Shows a first-run guide as a ViewPager of three full-background image pages followed by one
 * blank page, then hands off to MainActivity. The user leaves either by tapping the start button
 * on the last image page or by swiping onto the blank page, and both paths finish this activity.
 * setUpViews must run before setListenner, because it is where startButton is assigned.
 */
package com.iot.glb.ui.loading;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.iot.glb.R;
import com.iot.glb.adapter.MyGuideViewPagerAdapter;
import com.iot.glb.base.BaseActivity;
import com.iot.glb.bean.Dynamic;
import com.iot.glb.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity  extends BaseActivity {

	private ViewPager viewPager;
	private ImageView startButton;
	/**
	 * Filled from the "dynamic" extra when one is present; stays null otherwise.
	 */
	private Dynamic dynamic;

	// View pagers
	List<View> pageViews = new ArrayList<View>();
	private int[] guideImages = { R.drawable.loading01,
			R.drawable.loading02, R.drawable.loading03 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_main);

		setUpViews();
		setUpDatas();
		setListenner();

	}

	@Override
	protected void setUpViews() {
		viewPager = (ViewPager) findViewById(R.id.guide_viewPager);

		setUpGuidePages();

	}

	/**
	 * Setup view pages
	 */
	public void setUpGuidePages() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View pageView = inflater.inflate(R.layout.activity_guide_item, null);
		for (int guideImage : guideImages) {
			pageView = inflater.inflate(R.layout.activity_guide_item, null);
			pageView.setBackgroundResource(guideImage);
			pageViews.add(pageView);
		}
		// After the loop pageView holds the third image page, so the start button is made visible
		// only there.
		startButton = (ImageView) pageView.findViewById(R.id.startServer);
		startButton.setVisibility(View.VISIBLE);


		// This blank trailing page exists so that a swipe past the last image reaches it and
		// triggers the exit in onPageSelected.
		View pageEndView = inflater.inflate(R.layout.activity_guide_item, null);
		pageViews.add(pageEndView);

		MyGuideViewPagerAdapter pagerAdapter = new MyGuideViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
	}

	@Override
	protected void setUpDatas() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			dynamic = (Dynamic) bundle.getSerializable("dynamic");
		}
	}

	@Override
	protected void setListenner() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// With four pages the last index is 3, so selecting page 3 counts as finishing the
				// guide.
				if(position == (pageViews.size() - 1)){
					startActivitywithnoBundle(MainActivity.class);
					context.finish();
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivitywithnoBundle(MainActivity.class);
				context.finish();

			}
		});

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

}
