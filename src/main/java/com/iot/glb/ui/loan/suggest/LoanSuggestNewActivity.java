/*
 * Builds a loan-entry screen of image buttons and turns a tap on one into a product search. Seven
 * fixed images come from the layout. setUpHotItems sizes them and, when the application store
 * holds a Dynamic, shows or hides six of them by tag and adds one image per hot item whose tag
 * matches none of them. Every tap animates the image, sets category, shows the loading dialog and
 * calls HttpRequestUtils.loadSuggestProductData with mUiHandler. handleUiMessage receives the
 * response and opens LoanSearchResultActivity when rows come back, or shows a toast.
 */
package com.iot.glb.ui.loan.suggest;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Dynamic;
import com.iot.glb.bean.Hot;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.DpPxConvertUtil;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.StatisticsCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 极速贷款
 * 
 */
public class LoanSuggestNewActivity extends BaseTitleActivity {

	/**
	 * Values of msg.what for handleUiMessage. Being final with constant initialisers makes them
	 * constant variables, which Java allows as case labels.
	 */
	public final int stateSuccess = 1;
	public final int stateFailure = 2;
	
	/**
	 * Replaced by each successful response and read right away to build the extras for the result
	 * screen.
	 */
	private ResultList<Product> searchResult;
	/**
	 * Set by every tap before its request starts, so the result screen gets the key of the last
	 * tapped entry: "0" to "5" for images 1 to 6, "xpzq" for image 7, or "" for added entries.
	 */
	String category;
	/**
	 * Only the added hot entries assign this; when it is non-null its name becomes the result
	 * screen's title.
	 */
	Hot selectedHot;
	protected int pageSize = 20;

	ImageView suggestImage1;
	ImageView suggestImage2;
	ImageView suggestImage3;
	ImageView suggestImage4;
	ImageView suggestImage5;
	ImageView suggestImage6;
	private ImageView suggestImage7;

	/**
	 * Fixed images that hot items can show or hide, paired by index with suggestTags.
	 */
	private ImageView[] suggestImages;
	private LinearLayout addLinear;
	private List<Product> products = new ArrayList<Product>();

	/**
	 * One tag per slot of suggestImages; a hot item whose tag is in this list drives that slot
	 * instead of getting an added image.
	 */
	private String[] suggestTags = new String[] { "kswed", "rmjsd", "xykdk", "dxsdk", "cdcyd", "xpzq" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_suggest_new);

		// setUpViews must run first, because setUpDatas and setListenner use the views and the
		// suggestImages array that it fills.
		setUpViews();
		setUpDatas();
		setListenner();
	}

	
	@Override
	protected void handleUiMessage(Message msg) {
		// Closes the dialog opened by the tap before anything else, so it also closes on failure
		// and on unhandled messages.
		hideLoadingDialog();
		super.handleUiMessage(msg);
		
		switch (msg.what) {
		case stateSuccess:
			// Every request in this class passes 0 as the last argument, which comes back here as
			// arg1.
			switch (msg.arg1) {
			case 0:
				BaseResultList searchResultList = (BaseResultList) msg.obj;
				if (isSuccessList(searchResultList)) {
					searchResult = searchResultList.getResultList();
					// A null result, null rows or zero rows leads to the empty-result toast rather
					// than opening the result screen.
					if (searchResult != null && searchResult.getRows() != null && searchResult.getRows().size() > 0) {
						Bundle bundle = new Bundle();
						// The whole result list goes into the Bundle as a JSON string made with
						// the shared Gson instance.
						bundle.putString("product", GsonUtils.getInstance().getGson().toJson(searchResult));
						bundle.putString("category", category);
						if (selectedHot != null) {
							bundle.putString("title", selectedHot.getName());
						}
						startActivity(LoanSearchResultActivity.class, bundle);
					} else {
						showToastShort("搜索结果为空");
					}
				}
				break;
			default:
				break;
			}
			break;
		case stateFailure:
			showToastShort("加载失败");
			break;
		default:
			break;
		}
	}

	@Override
	protected void setListenner() {
		suggestImage1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 图片透明变化 加点击效果
				AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
				// Fades from full to 20% opacity over 50 ms; with fillAfter false the image
				// returns to full opacity when the animation ends.
				alphaAnimation.setDuration(50);
				alphaAnimation.setFillAfter(false);
				suggestImage1.startAnimation(alphaAnimation);
				
				category = "0";
				showLoadingDialog();
				HttpRequestUtils.loadSuggestProductData("0", context, mUiHandler, tag, 0);
				// Stores this entry's statistics number under "module" in the application-wide
				// store. Image 7 and the added entries do not write this key.
				CreditApplication.getInstance().putValue("module",StatisticsCode.QulilkLoan.getNo());
				// The label is the "title" value of pageUrl joined by "_" to the button name, or
				// "" when pageUrl is null.
				loadStatic(ClickBtNameAndvalue.speed_weie_bt.getCode(), 
						pageUrl == null ? "" : pageUrl.get("title") +"_" + ClickBtNameAndvalue.speed_weie_bt.getName());
			}
		});

		suggestImage2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 图片透明变化 加点击效果
				AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
				alphaAnimation.setDuration(50);
				category = "1";
				alphaAnimation.setFillAfter(false);
				suggestImage2.startAnimation(alphaAnimation);
				
				showLoadingDialog();

				CreditApplication.getInstance().putValue("module", StatisticsCode.HotQuilkLoan.getNo());
				HttpRequestUtils.loadSuggestProductData("1", context, mUiHandler, tag, 0);
				loadStatic(ClickBtNameAndvalue.hot_speed_bt.getCode(), 
						pageUrl == null ? "" : pageUrl.get("title") +"_" + ClickBtNameAndvalue.hot_speed_bt.getName());
			}
		});

		suggestImage3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 图片透明变化 加点击效果
				AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
				alphaAnimation.setDuration(50);

				category = "2";
				alphaAnimation.setFillAfter(false);
				suggestImage3.startAnimation(alphaAnimation);
				
				showLoadingDialog();
				CreditApplication.getInstance().putValue("module",StatisticsCode.CreditCardLoan.getNo());
				HttpRequestUtils.loadSuggestProductData("2", context, mUiHandler, tag, 0);
				loadStatic(ClickBtNameAndvalue.credit_loan_bt.getCode(), 
						pageUrl == null ? "" : pageUrl.get("title") +"_" + ClickBtNameAndvalue.credit_loan_bt.getName());
			}
		});

		suggestImage4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 图片透明变化 加点击效果
				AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
				alphaAnimation.setDuration(50);

				category = "3";
				alphaAnimation.setFillAfter(false);
				suggestImage4.startAnimation(alphaAnimation);
				
				showLoadingDialog();
				CreditApplication.getInstance().putValue("module",StatisticsCode.StudentLoan.getNo());
				HttpRequestUtils.loadSuggestProductData("3", context, mUiHandler, tag, 0);
				
				loadStatic(ClickBtNameAndvalue.student_loan_bt.getCode(), 
						pageUrl == null ? "" : pageUrl.get("title") +"_" + ClickBtNameAndvalue.student_loan_bt.getName());
			}
		});

		suggestImage5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 图片透明变化 加点击效果
				AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
				alphaAnimation.setDuration(50);
				category = "4";
				alphaAnimation.setFillAfter(false);
				suggestImage5.startAnimation(alphaAnimation);
				
				showLoadingDialog();
				CreditApplication.getInstance().putValue("module",StatisticsCode.LoanPingtai.getNo());
				HttpRequestUtils.loadSuggestProductData("4", context, mUiHandler, tag, 0);
				loadStatic(ClickBtNameAndvalue.car_house_loan_bt.getCode(), 
						pageUrl == null ? "" : pageUrl.get("title") +"_" + ClickBtNameAndvalue.car_house_loan_bt.getName());
			}
		});

		// Unlike images 1 to 5 and 7, this listener sends no loadStatic call.
		suggestImage6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 图片透明变化 加点击效果
				AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
				alphaAnimation.setDuration(50);
				category = "5";
				alphaAnimation.setFillAfter(false);
				suggestImage6.startAnimation(alphaAnimation);
				
				showLoadingDialog();
				CreditApplication.getInstance().putValue("module",StatisticsCode.CarLoan.getNo());
				HttpRequestUtils.loadSuggestProductData("5", context, mUiHandler, tag, 0);
			}
		});

		suggestImage7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 图片透明变化 加点击效果
				AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
				alphaAnimation.setDuration(50);
				// Image 7 uses the same string as both category and request key, and it is the
				// last tag in suggestTags.
				category = "xpzq";
				alphaAnimation.setFillAfter(false);
				suggestImage7.startAnimation(alphaAnimation);
				
				showLoadingDialog();
				
				loadStatic(ClickBtNameAndvalue.new_product_loan_bt.getCode(), 
						pageUrl == null ? "" : pageUrl.get("title") +"_" + ClickBtNameAndvalue.new_product_loan_bt.getName());
				
				HttpRequestUtils.loadSuggestProductData("xpzq", context, mUiHandler, tag, 0);
			}
		});
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("极速贷款");
		setUpHotItems();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		suggestImage1 = (ImageView) findViewById(R.id.suggest_image1);
		suggestImage2 = (ImageView) findViewById(R.id.suggest_image2);
		suggestImage3 = (ImageView) findViewById(R.id.suggest_image3);
		suggestImage4 = (ImageView) findViewById(R.id.suggest_image4);
		suggestImage5 = (ImageView) findViewById(R.id.suggest_image5);
		suggestImage6 = (ImageView) findViewById(R.id.suggest_image6);
		suggestImage7 = (ImageView) findViewById(R.id.suggest_image7);
		addLinear = (LinearLayout) findViewById(R.id.add_linear);

		// The array has six entries and leaves out suggestImage6, so the hot items never change
		// image 6's visibility.
		suggestImages = new ImageView[] { suggestImage1, suggestImage2, suggestImage3, suggestImage4, suggestImage5,
				suggestImage7 };
	}

	private void setUpHotItems() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) suggestImage1.getLayoutParams();
		// The width is the screen width minus 20 dp, and the height keeps a 600:180 ratio. For
		// example, a 1080 px screen at 3x density gives 1080 − 60 = 1020 px wide and 1020 × 180 /
		// 600 = 306 px high, using integer division.
		params.width = AppUtil.getScreenSize(context)[0] - DpPxConvertUtil.dip2px(context, 20);
		params.height = params.width * 180 / 600;
		// All seven images are given the same LayoutParams object.
		suggestImage1.setLayoutParams(params);
		suggestImage2.setLayoutParams(params);
		suggestImage3.setLayoutParams(params);
		suggestImage4.setLayoutParams(params);
		suggestImage5.setLayoutParams(params);
		suggestImage6.setLayoutParams(params);
		suggestImage7.setLayoutParams(params);

		// When there is no Dynamic, or its hot list is null or empty, every fixed image stays as
		// the layout defines it and no images are added.
		if(CreditApplication.getInstance().containsKey("dynamic")) {
			Dynamic dynamic = (Dynamic) CreditApplication.getInstance().getValue("dynamic");
	
			if (dynamic != null) {
				if (dynamic.getHots() != null) {
					ArrayList<Hot> hots = dynamic.getHots();
					if (hots == null || hots.size() == 0) {
						return;
					}
					// Each fixed slot is hidden first and made visible only if a hot item's tag
					// equals the slot's tag. The first match wins, and its button image replaces
					// the layout image only when the URL is non-empty.
					for (int i = 0; i < suggestImages.length; i++) {
						String tag = suggestTags[i];
						suggestImages[i].setVisibility(View.GONE);
						for (int j = 0; j < hots.size(); j++) {
							Hot hot = hots.get(j);
							if (tag.equals(hot.getTag())) {
								suggestImages[i].setVisibility(View.VISIBLE);
								if (!TextUtils.isEmpty((hot.getButton()))) {
									GlideImageUtil.loadImage(context, hot.getButton(), suggestImages[i]);
								}
								break;
							} else {
								continue;
							}
						}
					}
					// 为不属于固定入口的热门项新增图片入口
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.width = AppUtil.getScreenSize(context)[0] - DpPxConvertUtil.dip2px(context, 20);
					// The height is taken from params.width, which equals the width set on the
					// line above, so added images match the fixed ones with a 10 dp top margin
					// added.
					layoutParams.height = params.width * 180 / 600;
					layoutParams.setMargins(0, DpPxConvertUtil.dip2px(context, 10), 0, 0);
					for (int i = 0; i < hots.size(); i++) {
						final Hot hot = hots.get(i);
						// Tells whether the hot item's tag is one of suggestTags. A hot with a
						// null tag never matches, so it gets an added image.
						boolean isExit = false;
						for (int j = 0; j < suggestImages.length; j++) {
							if (suggestTags[j].equals(hot.getTag())) {
								isExit = true;
								break;
							} else {
								continue;
							}
						}
						if (!isExit) {
							// Inflated with a null parent, so the layout params given to addView
							// decide its size. The same params object is shared by every added
							// image.
							ImageView shadowTextView = (ImageView) LayoutInflater.from(context)
									.inflate(R.layout.item_add_linear, null);
							addLinear.addView(shadowTextView, layoutParams);
							GlideImageUtil.loadImage(context, hot.getButton(), shadowTextView);
							shadowTextView.setOnClickListener(new View.OnClickListener() {
	
								@Override
								public void onClick(View arg0) {
									// Records the tapped hot so that handleUiMessage can use its
									// name as the result screen's title.
									selectedHot = hot; 
									// 图片透明变化 加点击效果
									AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
									alphaAnimation.setDuration(50);
									alphaAnimation.setFillAfter(false);
									arg0.startAnimation(alphaAnimation);
									// An empty category is sent to the result screen, and the
									// hot's tag is used both as the statistic code and as the
									// request key.
									category = "";
									showLoadingDialog();
									
									loadStatic(hot.getTag(), 
											pageUrl == null ? "" : pageUrl.get("title") +"_" + hot.getName());
									
									HttpRequestUtils.loadSuggestProductData(hot.getTag(), context, mUiHandler, tag, 0);
								}
							});
						}
					}
				}
			}
		}
	}
}
