/*
 * Shows up to three small-loan category entries and turns a tap on one into a product search whose
 * results open in another screen. onCreate runs setUpViews before setUpDatas because setUpDatas
 * reads categoryLayouts, which setUpViews builds. Each tap stores its category in the shared field
 * category, caches a statistics module code, logs the click and starts a request on mUiHandler.
 * The reply comes back through handleUiMessage, which forwards non-empty results and that category
 * to LoanSearchResultActivity.
 */
package com.iot.glb.ui.loan.suggest;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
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
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.StatisticsCode;

import java.util.ArrayList;
import java.util.List;

public class LoanSuggestXJActivity extends BaseTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_suggest_new_xj);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void handleUiMessage(Message msg) {
		// Runs first, so every reply, including a failure, clears the dialog that the click
		// handlers showed.
		hideLoadingDialog();
		super.handleUiMessage(msg);
		switch (msg.what) {
		case typeLoadFailed:
			showToastShort("加载失败");
			break;
		case typeSearchResult:
			switch (msg.arg1) {
			// arg1 0 is the same value each click handler passes as the last argument of
			// loadSuggestProductData.
			case 0:
				BaseResultList baseResultList = (BaseResultList) msg.obj;
				if (super.isSuccessList(baseResultList)) {
					searchResult = baseResultList.getResultList();
					// A successful reply with null or zero rows only shows a toast and does not
					// open an empty result screen.
					if (searchResult != null
							&& searchResult.getRows() != null
							&& searchResult.getRows().size() > 0) {
						Bundle bundle = new Bundle();
						// The whole result list goes to the next screen as one JSON string made
						// with Gson, next to the category of the tapped entry.
						bundle.putString("product", GsonUtils.getInstance().getGson()
								.toJson(searchResult));
						bundle.putString("category", category);
						startActivity(LoanSearchResultActivity.class, bundle);
					} else {
						showToastShort("搜索结果为空");
					}
				}
				break;
			}
			break;
		}
	}

	@Override
	protected void setListenner() {
		this.speedLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Press feedback: opacity drops from 1 to 0.2 over 50 ms, and with fill-after off
				// the view returns to full opacity.
				AlphaAnimation alphaAnimation = new AlphaAnimation(1, (float) 0.2);
				alphaAnimation.setDuration(50);
				alphaAnimation.setFillAfter(false);
				speedLayout.startAnimation(alphaAnimation);

				category = "0";
				showLoadingDialog();
				HttpRequestUtils.loadSuggestProductData("0", context,
						mUiHandler, tag, 0);

				CreditApplication
						.getInstance()
						.putCache("module",
								StatisticsCode.QulilkLoan.getNo());
				// The label is the page title, an underscore and the button name, or an empty
				// string when pageUrl is null.
				loadStatic(ClickBtNameAndvalue.speed_weie_bt.getCode(),
						(pageUrl == null ? "" : pageUrl.get("title")
								+ "_" + ClickBtNameAndvalue.speed_weie_bt.getName()));
			}
		});
		this.hotLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlphaAnimation alphaAnimation = new AlphaAnimation(1, (float) 0.2);
				alphaAnimation.setDuration(50);

				category = "1";
				alphaAnimation.setFillAfter(false);
				hotLayout.startAnimation(alphaAnimation);

				showLoadingDialog();

				CreditApplication
						.getInstance()
						.putCache("module",
								StatisticsCode.HotQuilkLoan.getNo());
				HttpRequestUtils.loadSuggestProductData("1", context,
						mUiHandler, tag, 0);

				loadStatic(ClickBtNameAndvalue.hot_speed_bt.getCode(),
						(pageUrl == null ? "" : pageUrl.get("title")
								+ "_" + ClickBtNameAndvalue.hot_speed_bt.getName()));
			}
		});
		studentLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				AlphaAnimation alphaAnimation = new AlphaAnimation(1, (float) 0.2);
				alphaAnimation.setDuration(50);

				// The three entries use the categories "0", "1" and "3". Here "3" is sent in the
				// request and later forwarded with the results.
				category = "3";
				alphaAnimation.setFillAfter(false);
				studentLayout.startAnimation(alphaAnimation);

				showLoadingDialog();

				CreditApplication
						.getInstance()
						.putCache("module",
								StatisticsCode.StudentLoan.getNo());
				HttpRequestUtils.loadSuggestProductData("3", context,
						mUiHandler, tag, 0);

				loadStatic(ClickBtNameAndvalue.student_loan_bt.getCode(),
						(pageUrl == null ? "" : pageUrl.get("title")
								+ "_" + ClickBtNameAndvalue.student_loan_bt.getName()));
			}
		});

	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("小额极速贷");

		// Show only the category entries whose tag appears among the cached small-loan items
		CreditApplication app = CreditApplication.getInstance();
		if (app.hasCache("dynamic")) {
			Dynamic dynamic = (Dynamic) app
					.getCache("dynamic");
			if (dynamic != null && dynamic.getSmalls() != null) {
				ArrayList<Hot> mSmalls = dynamic.getSmalls();
				// When there is no cached item list, or it is empty, the loop never runs and all
				// three entries keep the visibility set in the layout file.
				if (mSmalls == null || mSmalls.size() == 0)
					return;

				// Each layout is hidden first and shown again only if some cached item has the tag
				// at the same index in categoryTags. For example, cached tags {"rmjsd"} leave only
				// hotLayout visible.
				for (int i = 0; i < categoryLayouts.length; i++) {
					String tag = categoryTags[i];
					categoryLayouts[i].setVisibility(View.GONE);
					for (int j = 0; j < mSmalls.size(); j++) {
						Hot small = mSmalls.get(j);
						if (tag.equals(small.getTag())) {
							categoryLayouts[i].setVisibility(View.VISIBLE);
							break;
						}
					}
				}
			}
		}
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();

		speedLayout = (LinearLayout) findViewById(R.id.linear1);
		hotLayout = (LinearLayout) findViewById(R.id.linear2);
		studentLayout = (LinearLayout) findViewById(R.id.linear3);

		// The order must match categoryTags: index i here pairs with categoryTags[i] in
		// setUpDatas.
		categoryLayouts = new LinearLayout[] {speedLayout, hotLayout, studentLayout};
	}

	private List<Product> products = new ArrayList<Product>();
	/**
	 * Holds the category of the last tap and is overwritten on every tap, so a reply is forwarded
	 * with the most recent category.
	 */
	String category;
	LinearLayout speedLayout;
	LinearLayout hotLayout;
	LinearLayout studentLayout;

	private ResultList<Product> searchResult;

	public final int typeSearchResult = 1;
	public final int typeLoadFailed = 2;
	protected int pageSize = 20;

	/**
	 * Tags compared with Hot.getTag() to decide whether speedLayout, hotLayout and studentLayout
	 * are shown, in that order.
	 */
	private String[] categoryTags = new String[] {"kswed", "rmjsd", "dxsdk"};

	private LinearLayout[] categoryLayouts;
}
