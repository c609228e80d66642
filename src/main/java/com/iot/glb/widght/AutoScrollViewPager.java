/*
 * Banner pager that shows a list of images and moves one page forward on a fixed schedule.
 * setImages or setImageResources builds one ImageView per entry and wraps them in a PagerAdapter.
 * When scroll is true, it also starts a Timer whose task posts a message to the Handler made in
 * init. That Handler runs on the thread that built the view and switches to the next page. Page
 * clicks go to the ImageOnCllick listener set through setOnClick. stopAutoScroll cancels the timer
 * so that startAutoScroll can later create a new one.
 */
package com.iot.glb.widght;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iot.glb.R;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.HomeImage;
import com.iot.glb.utils.GlideImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自动轮播
 */
public class AutoScrollViewPager extends CustomViewPager {
	List<HomeImage> images;
	int[] imageResIds;
	Handler handler;
	Context context;
	// 延迟两秒后每隔四秒滚动一次
	private Timer timer;
	private static final int SCROLL_MESSAGE = 1;
	private boolean alive = true;
	private boolean unusedFlag = false;
	private boolean scroll = true;

	private PagerAdapter adapter;

	public AutoScrollViewPager(Context context) {
		super(context);
		init(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Moves forward by one page. When the next index would equal images.size(), it
                // wraps to 1 rather than 0: with 4 images the pages go 0,1,2,3,1,2,3. The size
                // comes from the images list set by setImages or updateImages.
                int page = getCurrentItem() + 1;
                if (page == images.size()) {
					page = 1;
				}
                setCurrentItem(page);
            }
        };
	}


	/**
	 * type 1 stretches each image to fill its page (FIT_XY), and any other value keeps the aspect
	 * ratio, centred (FIT_CENTER). One view is created here for each image present at the time of
	 * the call.
	 */
	public void setImages(final List<HomeImage> images,final int type) {
		this.images = images;
		final List<ImageView> views = new ArrayList<ImageView>();

		for (int i = 0; i < images.size(); i++) {
			ImageView image = new ImageView(CreditApplication.getInstance().getApplicationContext());
			if (type == 1){
				image.setScaleType(ImageView.ScaleType.FIT_XY);
			}else {
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}

			views.add(image);
		}

		 // The adapter is kept in a field so updateImages can notify it. getCount reads the
		 // current images field, while the views stay the list built above, so updated lists must
		 // be no longer than the one passed here.
		 adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return AutoScrollViewPager.this.images.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Only detaches the view; it stays in views and is added again when the page is
				// instantiated later.
				container.removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, final int position) {
				((ViewPager) container).addView(views.get(position));
				final HomeImage image = images.get(position);
					// A null or empty image path falls back to the bundled banner drawable;
					// otherwise GlideImageUtil loads the path into the view.
					if (TextUtils.isEmpty(image.getImagepath())) {
						views.get(position).setImageResource(R.drawable.home_pic_banner01);
					} else {

						GlideImageUtil.loadImage(context,image.getImagepath(),  views.get(position));
					}
                final ImageView imageView = views.get(position);
                // The listener is attached again on every instantiation with that page's HomeImage
                // and position.
                imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onImageClickListener != null)
                                onImageClickListener.onImageClick(imageView, image, position);
                        }
                    });
                return views.get(position);
			}
		};

		setAdapter(adapter);
		// Auto-scroll starts only if scroll is true at this point, so setScroll(false) must come
		// before setImages to keep the pager still.
		if (scroll)
			startAutoScroll();
	}

	/**
	 * Needs setImages to have run first, because that is where adapter is assigned.
	 */
	public void updateImages(List<HomeImage> images) {
		this.images = images;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Works like setImages but for local drawables. Each drawable is set once here rather than on
	 * instantiation, clicks report a null HomeImage, and this adapter is not stored in the adapter
	 * field.
	 */
	public void setImageResources(final int[] resIds,int type) {
		this.imageResIds = resIds;
		final List<ImageView> views = new ArrayList<ImageView>();

		for (int i = 0; i < resIds.length; i++) {
			ImageView image = new ImageView(CreditApplication.getInstance().getApplicationContext());
			if (type == 1){
				image.setScaleType(ImageView.ScaleType.FIT_XY);
			}else {
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			image.setImageResource(resIds[i]);
			views.add(image);
		}

		setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return imageResIds.length;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, final int position) {
				((ViewPager) container).addView(views.get(position));

                final ImageView imageView = views.get(position);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onImageClickListener != null)
                            onImageClickListener.onImageClick(imageView, null, position);
                    }
                });

                return views.get(position);
			}
		});
		if (scroll)
			startAutoScroll();
	}

	public void setOnClick(ImageOnCllick onClickListener) {
		this.onImageClickListener =  onClickListener;
	}
	/**
	 * Set via setOnClick; while it is null, page clicks are ignored.
	 */
	ImageOnCllick onImageClickListener;

	public boolean isScroll() {
		return scroll;
	}

	public void setScroll(boolean scroll) {
		this.scroll = scroll;
	}

	private void release() {
		alive = false;
		handler = null;
		System.gc();
	}

	/**
	 * 开始自动滚动
	 */
	public void startAutoScroll() {

		// Only one timer exists at a time, so a repeat call while it runs does nothing. The first
		// tick comes after 2000 ms, then one every 4000 ms.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
                    Message message = Message.obtain();
                    // The TimerTask runs on the Timer's own background thread, so the page change
                    // is handed to the Handler instead of being done here.
                    handler.sendEmptyMessage(1);
				}
			}, 2000, 4000);
		}

	}

	/**
	 * 停止自动滚动
	 */
	public void stopAutoScroll() {
		// Clearing the field lets a later startAutoScroll build a fresh Timer, since a cancelled
		// Timer cannot be scheduled again.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Receives the clicked view, its HomeImage (null for pages from setImageResources) and the
	 * page position.
	 */
	public interface ImageOnCllick{
        void onImageClick(ImageView imageView, HomeImage image, int postion);
    }
}
