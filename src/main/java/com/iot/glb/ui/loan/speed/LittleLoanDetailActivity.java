/*
 * Shows one loan product's detail page and drives its apply, login and review flows. onCreate
 * finds the views, fills them from the launch extras and starts the detail request, then attaches
 * listeners; every network reply comes back through handleUiMessage, where arg1 matches the last
 * argument of the request that was sent. bindProduct fills the header and sets the amount bounds
 * and the selected rate, which updateAmount and onItemClick then use to redraw interest and
 * repayment figures. Applying runs as a chain of requests: product search, then apply, then either
 * a jump page, an external URL or a dialog of alternative products.
 */
package com.iot.glb.ui.loan.speed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.iot.glb.R;
import com.iot.glb.adapter.IntestListAdapter;
import com.iot.glb.adapter.PinglunAdapter;
import com.iot.glb.adapter.ProductDialogAdapter;
import com.iot.glb.adapter.ProductLiuchengAdapter;
import com.iot.glb.base.BaseStaticActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Apply;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Dynamic;
import com.iot.glb.bean.InterestList;
import com.iot.glb.bean.LoanForm;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ProductDialogBean;
import com.iot.glb.bean.ProductLiucheng;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.loan.pinglun.PinglunActivity;
import com.iot.glb.ui.loan.pinglun.PublishPinglunActivity;
import com.iot.glb.utils.AnimationUtils;
import com.iot.glb.utils.BaiduUtil;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.LogUtil;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.HorizontalListView;
import com.iot.glb.widght.LoginDialog;
import com.iot.glb.widght.MyLeftTextView;
import com.iot.glb.widght.ProductDetailDialog;
import com.iot.glb.widght.ProductNoticeDialog;
import com.iot.glb.widght.ResizeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens for clicks from the login and notice dialogs (onClick) and for choices in the term
 * dialog (onItemClick); most other controls get their own anonymous listeners in setListenner.
 */
public class LittleLoanDetailActivity extends BaseStaticActivity implements
		OnClickListener, OnItemClickListener {
	private ListView listView;
	private TextView monthMoneyText;
	private ImageView noticeIcon;
	private TextView detailMoneyText;
	private TextView interestUnitText;
	TextView totalInterestText;
	TextView monthPaymentText;
	private ImageView productImage;
	private TextView productNameText;
	private TextView peopleNumText;
	private TextView payTypeText;
	private TextView amountRangeText;
	private TextView termRangeText;
	EditText moneyInput;
	private TextView termText;
	private TextView conditionText;
	private TextView materialText;
	private TextView detailText;
	private TextView monthText;
	private TextView monthlyRepayText;
	private MyLeftTextView applyButton;
	private ResizeLayout resizeLayout;
	/**
	 * Set from the launch extras, replaced by the detail response, and changed in place before it
	 * is handed to other screens, so later screens receive those changes.
	 */
	Product product;
	private String loanMoney;
	/**
	 * Chosen term as text: it comes from the extras, falls back to the product's default term in
	 * bindProduct, and is replaced when a row is picked in the term dialog.
	 */
	String loanLimit;
	/**
	 * 产品主键Id
	 */
	String productId;
	/**
	 * Raw rate rows from the product; onItemClick indexes this list with the position picked in
	 * the dialog.
	 */
	ArrayList<InterestList> interestList;
	/**
	 * Copy of the rate rows built by FileUtil.appendRateUnit for display in the term dialog; while
	 * it is null the dialog is not opened.
	 */
	ArrayList<InterestList> dropdownInterests;
	/**
	 * Rate and term used by every interest calculation; bindProduct builds it from product
	 * defaults, and a pick in the term dialog replaces it.
	 */
	InterestList selectedInterest;
	IntestListAdapter interestAdapter;
	private TextView rateLabel;
	ProductNoticeDialog noticeDialog;
	private ImageView backIcon;
	ProductDialogAdapter dialogAdapter;
	ChooseDialog chooseDialog;
	/**
	 * Lower and upper bounds that updateAmount clamps the typed amount to; both stay 0 until
	 * bindProduct runs.
	 */
	int minAmount;
	private int maxAmount;
	private MyLeftTextView reviewButton;
	private PinglunAdapter reviewAdapter;
	private TextView introduceText;
	private HorizontalListView processListView;
	LoginDialog loginDialog;
	ProductLiuchengAdapter processAdapter;
	ProductDetailDialog detailDialog;

	LinearLayout animLinear1, animLinear2, animLinear3;
	private TextView moreReviewText;
	private LinearLayout reviewLayout;
	/**
	 * Image-click id read from the launched product and written back onto it before each hand-off
	 * to another screen.
	 */
	String imageClickId;
	ImageView tabImage1, tabImage2, tabImage3, tabImage4, tabImage5;
	RelativeLayout linearRelative;
	/**
	 * Read from the "templet " extra; when not empty, leaving the page reopens LittleLoanActivity
	 * before finishing.
	 */
	String templateType;
	public final int modeFirst = 1, modeSecond = 2;
	/**
	 * Stays true until bindProduct finishes, so resize events during setup do not parse or clamp
	 * the amount field.
	 */
	boolean firstLoad = true;

	/**
	 * The order matters: setUpDatas reads and writes views that setUpViews looks up, and listeners
	 * are attached only after the first values are in place.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_little_loan_detail);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	/**
	 * The loading dialog is hidden for every reply. what 2 is a failure; for what 1, arg1 0 is the
	 * detail load, 1 the product search, 2 the apply, 3 the SMS code and 4 the login.
	 */
	@Override
	protected void handleUiMessage(Message msg) {
		hideLoadingDialog();
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 2:
			showToastShort("加载失败");
			break;
		case 1:
			switch (msg.arg1) {
			case 2:
				@SuppressWarnings("unchecked")
				BaseResultList<HashMap<String, String>, ProductDialogBean> jump = (BaseResultList<HashMap<String, String>, ProductDialogBean>) msg.obj;
				if (isSuccessList(jump)) {
					handleJumpResult(jump);
				} else {
					// 直接跳转到特定界面
					if (jump != null && jump.getResponseCode() != null
							&& jump.getResponseCode().equals("0004")) {
						HashMap<String, String> map = jump.getResult();
						if (map.containsKey("url") && map.get("url") != null) {
							Bundle bundle = new Bundle();
							if (!TextUtils.isEmpty(imageClickId)) {
								product.setImageclickid(imageClickId);
							}
							product.setCompany(map.get("url"));// 存储跳转地址
							if (map != null && map.containsKey("id")) {
								bundle.putString("id", map.get("id"));
							}
							bundle.putParcelable("product", product);
							// Android target "1" opens the URL in whatever app handles
							// ACTION_VIEW; a failure to start it is only printed, and the user
							// stays on this page.
							if ("1".equals(product.getAndroidtarget())) {
								Uri uri = Uri.parse(product.getCompany());
								Intent intent = new Intent(Intent.ACTION_VIEW,
										uri);
								try {
									startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								startActivity(LittleLoanJumpActivity.class,
										bundle);
							}

						}
					}
					else if (jump != null && jump.getResponseCode() != null
							&& jump.getResponseCode().equals("0005")) {
						if (jump.getResultList() != null
								&& jump.getResultList().getRows() != null) {
							showNoticeDialog(jump);
						}
					}
				}
				break;
			case 0:
				// The detail reply holds the product as its result and the first reviews as its
				// row list.
				BaseResultList info = (BaseResultList) msg.obj;
				if (isSuccessList(info)) {
					product = (Product) info.getResult();
					bindProduct(product);
					CreditApplication application = CreditApplication.getInstance();
					// When the shared "dynamic" settings turn comments off, the more-reviews
					// footer is removed; without those settings, reviews are shown as if comments
					// were on.
					if (application.containsKey("dynamic")) {
						Dynamic dynamic = (Dynamic) application.getValue("dynamic");
						if (!dynamic.isShowcomment()) {
							listView.removeFooterView(moreReviewText);
						} else {
							if (info.getResultList() != null) {
								List resultList = info.getResultList()
										.getRows();
								// An empty or missing review list turns the footer into a "no
								// reviews" label instead of leaving it blank.
								if (resultList != null && resultList.size() > 0) {
									reviewAdapter.replaceItems(resultList);
								} else {
									moreReviewText.setText("暂无评论");
								}
							} else {
								moreReviewText.setText("暂无评论");
							}
						}

					} else {
						if (info.getResultList() != null) {
							List resultList = info.getResultList()
									.getRows();
							if (resultList != null && resultList.size() > 0) {
								reviewAdapter.replaceItems(resultList);
							} else {
								moreReviewText.setText("暂无评论");
							}
						} else {
							moreReviewText.setText("暂无评论");
						}
					}
				}
				break;
			case 1:
				BaseResult searchRealProduct = (BaseResult) msg.obj;
				if (isSuccess(searchRealProduct)) {
					@SuppressWarnings("unchecked")
					HashMap<String, String> signResult = (HashMap<String, String>) searchRealProduct
							.getResult();
					// A count of "0" sends the user to RealProductActivity with the current amount
					// and term; any other count posts the application straight away through
					// submitApply.
					if (signResult.containsKey("count")) {
						if ("0".equals(signResult.get("count"))) {// 跳转
							Bundle bundle = new Bundle();
							if (!TextUtils.isEmpty(imageClickId)) {
								product.setImageclickid(imageClickId);
							}
							bundle.putParcelable("product", product);
							bundle.putString("loan_money", moneyInput
									.getText().toString());
							// An empty term falls back to the product's default term, the same
							// rule bindProduct and submitApply use.
							bundle.putString("loan_limit",
									TextUtils.isEmpty(loanLimit) ? product
											.getDefalutcreditdate() : loanLimit);
							startActivity(RealProductActivity.class, bundle);
						} else {// 提交申请
							submitApply();

						}
					}
				}
				break;

			case 3:
				BaseResult resultMessage = (BaseResult) msg.obj;
				if (isSuccess(resultMessage)) {
					// The message uses the phone number still shown in the login dialog, so the
					// dialog has to exist when this reply arrives.
					showToastShort("验证码已经发送到"
							+ loginDialog.getPhone().toString() + ",请注意查收!");

				}
				break;
			case 4:
				// 登陆
				BaseResult baseResult = (BaseResult) msg.obj;
				// On a successful login the token and phone number are saved as the member
				// session, the analytics and push aliases are set to the phone number, and the
				// review editor opens. Without a token in the reply, nothing after the toast and
				// the dismiss runs.
				if (isSuccess(baseResult)) {
					showToastShort("登录成功");
					if (loginDialog != null) {
						loginDialog.dismiss();
					}
					String token = null;
					if (baseResult.getResult() != null
							&& ((HashMap) baseResult.getResult())
									.containsKey("token")) {
						if (((HashMap) baseResult.getResult())
								.containsKey("token")) {
							token = (String) ((HashMap) baseResult.getResult())
									.get("token");
						}
						MobclickAgent.onProfileSignIn(loginDialog.getPhone().toString());
						JPushInterface.setAliasAndTags(
								getApplicationContext(), loginDialog.getPhone()
										.toString(), null, mTagsCallback);
						UserInfoPref.getPreferences().setMemberToken(token)
								.setUserName(loginDialog.getPhone().toString());
						Bundle bundle = new Bundle();
						bundle.putParcelable("product", product);
						startActivity(PublishPinglunActivity.class, bundle);

					}

				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The term label, range text and rate label depend on rate type: "2" means daily terms
	 * ("7-40天", 日利率) and anything else means months. The detail request sends the product's
	 * default amount and term, falling back to the values from the extras when those are empty;
	 * for example, an empty default amount with loan_money "3000" sends "3000".
	 */
	@Override
	protected void setUpDatas() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			product = bundle.getParcelable("product");
			loanMoney = bundle.getString("loan_money");
			loanLimit = bundle.getString("loan_limit");
			productId = bundle.getString("product_id");
			imageClickId = product.getImageclickid();
			templateType = bundle.getString("templet ");
		}
		// The cursor is moved to the end so typing continues after the prefilled amount.
		moneyInput.setText(loanMoney);
		moneyInput.setSelection(moneyInput.getText().toString().length());
		if (product != null && product.getRatetype() != null
				&& "2".equals(product.getRatetype())) {
			termText.setText(loanLimit + "天");
			termRangeText.setText("7-40天");
			rateLabel.setText("日利率");
		} else {
			termText.setText(loanLimit + "个月");
			termRangeText.setText("3个月-5年");
			rateLabel.setText("月利率");
		}
		showLoadingDialog();
		HttpRequestUtils.loadProductDetail(
				product.getId(),
				TextUtils.isEmpty(product.getDefaultmoney()) ? loanMoney
						: product.getDefaultmoney(), TextUtils.isEmpty(product
						.getDefalutcreditdate()) ? loanLimit : product
						.getDefalutcreditdate(), context, mUiHandler, tag,
				0);
		// The review adapter starts empty; the detail reply fills it in handleUiMessage case 0.
		reviewAdapter = new PinglunAdapter(null, context,
				R.layout.item_user_pinglun);
		listView.setAdapter(reviewAdapter);

		CreditApplication application = CreditApplication.getInstance();

		// The review block in the header follows the shared comment switch; with no "dynamic"
		// settings stored, its visibility is left as the layout defines it.
		if (application.containsKey("dynamic")) {
			Dynamic dynamic = (Dynamic) application.getValue("dynamic");
			if (!dynamic.isShowcomment()) {
				reviewLayout.setVisibility(View.GONE);
			} else {
				reviewLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	protected void setListenner() {
		// Template "5" saves amount, term, product id, rate rows, template and product in
		// CreditApplication and opens TemplateFiveActivity. Other products go to
		// RealProductActivity when no member token is stored, or else start the search request
		// that handleUiMessage case 1 continues.
		applyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (product == null) {
					showToastShort("加载失败");
				} else if ("5".equals(product.getTemplet())) {
					// The click label is the page title joined to the button name with "_", or an
					// empty string when pageUrl is null; the other loadStatic calls build it the
					// same way.
					loadStatic(ClickBtNameAndvalue.loan_apply_bt.getCode(),
							pageUrl == null ? "" : pageUrl.get("title") + "_"
									+ ClickBtNameAndvalue.loan_apply_bt.getName());
					CreditApplication application = CreditApplication.getInstance();
					application.putValue("loan_money", moneyInput.getText()
							.toString());
					// selectedInterest is created only in bindProduct, so this branch needs the
					// detail reply to have been bound first.
					application.putValue("loan_limit", selectedInterest.getCreditdate());
					application.putValue("product_id", productId);
					application.putValue("interestList", interestList);
					application.putValue("templet ", product.getTemplet());
					application.putValue("product", product);

					Bundle bundle = new Bundle();
					bundle.putString("total_interest", totalInterestText
							.getText().toString());
					bundle.putString("loan_month_money", monthPaymentText
							.getText().toString());
					bundle.putParcelable("interest", selectedInterest);
					startActivity(TemplateFiveActivity.class, bundle);
				} else {
					loadStatic(ClickBtNameAndvalue.loan_apply_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_"
							+ ClickBtNameAndvalue.loan_apply_bt.getName(), "", product.getId());
					if (TextUtils.isEmpty(UserInfoPref.getPreferences()
							.getMemberToken())) {
						Bundle bundle = new Bundle();
						if (!TextUtils.isEmpty(imageClickId)) {
							product.setImageclickid(imageClickId);
						}
						bundle.putParcelable("product", product);
						bundle.putString("loan_money", moneyInput.getText()
								.toString());
						bundle.putString("loan_limit",
								TextUtils
										.isEmpty(loanLimit) ? product
										.getDefalutcreditdate() : loanLimit);
						startActivity(RealProductActivity.class, bundle);
					} else {
						showLoadingDialog();
						HttpRequestUtils.loadSearchProduct(context, mUiHandler,
								tag, 1);
					}

				}
			}
		});
		// When the layout keeps or regains its height after setup, the typed amount is clamped and
		// recalculated and the result rows animate; an empty field is reset to the minimum amount.
		// Text that is not a whole number makes Integer.parseInt throw here.
		resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {

			@Override
			public void onResize(int w, int h, int oldw, int oldh) {

				if (h >= oldh) {
					if (!firstLoad) {
						String money = moneyInput.getText().toString().trim();
						if (!TextUtils.isEmpty(money)) {
							int maxmoney = Integer.parseInt(money);
							updateAmount(maxmoney);
							AnimationUtils.playAnimation(animLinear1);
							AnimationUtils.playAnimation(animLinear2);
							AnimationUtils.playAnimation(animLinear3);
						} else {
							moneyInput.setText("" + minAmount);
							moneyInput.setSelection(moneyInput.getText()
									.toString().length());
						}

					}
				}
			}
		});
		// The dialog is built once and reused, but a new adapter over dropdownInterests is set on
		// each open; with more than five rows the dialog switches to medium height.
		termText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				if (dropdownInterests == null) {
					showToastShort("下拉框选项加载失败");
				} else {
					chooseDialog.show();
					interestAdapter = new IntestListAdapter(dropdownInterests,
							context, R.layout.simple_spinner_item);
					chooseDialog.setAdapter(interestAdapter);
					chooseDialog.setOnItemClickListener(LittleLoanDetailActivity.this);
					if (dropdownInterests.size() > 5) {
						chooseDialog.setMediumHeight();
					}

				}
			}
		});

		// The first tap on the overlay hides images 1 to 3 and shows images 4 and 5; once image 4
		// is visible, further taps do nothing.
		linearRelative.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (tabImage4.getVisibility() == View.GONE) {
					tabImage1.setVisibility(View.GONE);
					tabImage2.setVisibility(View.GONE);
					tabImage3.setVisibility(View.GONE);
					tabImage4.setVisibility(View.VISIBLE);
					tabImage5.setVisibility(View.VISIBLE);
				}
			}
		});
		// Image 5 hides the overlay and closes the page.
		tabImage5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				linearRelative.setVisibility(View.GONE);
				context.finish();
			}
		});
		// Tapping a process step opens the shared detail dialog only when that step has a comment
		// to show.
		processListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ProductLiucheng liucheng = (ProductLiucheng) processAdapter
						.getItem(position);
				if (liucheng != null
						&& !TextUtils.isEmpty(liucheng.getComment())) {
					if (detailDialog == null) {
						detailDialog = new ProductDetailDialog(context);
					}
					detailDialog.show();
					detailDialog.setTitleText(liucheng.getName());
					detailDialog.setContent(liucheng.getComment());
				}

			}
		});

		// Same exit rule as onBackPressed: with a template type set, LittleLoanActivity opens
		// before this page finishes.
		backIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!TextUtils.isEmpty(templateType)) {
					startActivitywithnoBundle(LittleLoanActivity.class);
					context.finish();
				} else {
					context.finish();
				}
			}
		});

		// Shows a fixed note that the figures above are estimates, reusing the dialog that process
		// steps use.
		noticeIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (detailDialog == null) {
					detailDialog = new ProductDetailDialog(context);
				}
				loadStatic(ClickBtNameAndvalue.loan_notice_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_"
								+ ClickBtNameAndvalue.loan_notice_bt.getName());
				detailDialog.show();
				detailDialog.setTitleText("提示");
				detailDialog.setContent("以上计算仅供参考，最终费用由个人信用等级评估决定");
			}
		});

		// Without a member token this opens the login dialog and routes its buttons to onClick;
		// with a token it logs the click and opens the review editor for the product.
		reviewButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (TextUtils.isEmpty(UserInfoPref
						.getPreferences().getMemberToken())) {
					if (loginDialog == null) {
						loginDialog = new LoginDialog(context);
					}
					loginDialog.show();
					loginDialog.setOnLoginClickListener(LittleLoanDetailActivity.this);
					loginDialog.setOnGetMessageClickListener(LittleLoanDetailActivity.this);
				} else {
					// 发表评论
					loadStatic(ClickBtNameAndvalue.loan_appraise_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_"
									+ ClickBtNameAndvalue.loan_appraise_bt.getName(), "", product.getId());
					Bundle bundle = new Bundle();
					bundle.putParcelable("product", product);
					startActivity(PublishPinglunActivity.class, bundle);
				}
			}
		});
		// Opens the full review list for the current product.
		moreReviewText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadStatic(ClickBtNameAndvalue.loandetail_more_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_"
								+ ClickBtNameAndvalue.loandetail_more_bt.getName(), "", product.getId());
				Bundle bundle = new Bundle();
				bundle.putParcelable("product", product);
				startActivity(PinglunActivity.class, bundle);
			}
		});
	}

	/**
	 * Most fields live in a ScrollView header inflated separately, so they are looked up on that
	 * header rather than on the activity; the list, buttons, resize layout and overlay images come
	 * from the activity layout.
	 */
	@Override
	protected void setUpViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		ScrollView headView = (ScrollView) inflater.inflate(
				R.layout.headerview_product_detail, null);
		moreReviewText = (TextView) inflater.inflate(
				R.layout.simple_spinner_item, null);
		listView = (ListView) findViewById(R.id.product_listview);
		monthMoneyText = (TextView) headView
				.findViewById(R.id.product_monthMoney);
		totalInterestText = (TextView) headView
				.findViewById(R.id.product_detail_lixi);
		interestUnitText = (TextView) headView
				.findViewById(R.id.detail_lixi);
		detailMoneyText = (TextView) headView
				.findViewById(R.id.little_detail_money);
		monthPaymentText = (TextView) headView
				.findViewById(R.id.product_detail_monthMoney);
		productImage = (ImageView) headView.findViewById(R.id.product_detail_image);
		productNameText = (TextView) headView.findViewById(R.id.product_detail_name);
		peopleNumText = (TextView) headView.findViewById(R.id.product_detail_peopleNum);
		payTypeText = (TextView) headView.findViewById(R.id.product_detail_payType);
		amountRangeText = (TextView) headView.findViewById(R.id.product_detail_fanwei);
		termRangeText = (TextView) headView.findViewById(R.id.product_detail_qixianfanwei);
		moneyInput = (EditText) headView.findViewById(R.id.product_detail_money);
		termText = (TextView) headView.findViewById(R.id.product_detail_daikuan_month);
		conditionText = (TextView) headView.findViewById(R.id.product_detail_tiaojian);
		materialText = (TextView) headView.findViewById(R.id.product_detail_cailiao);
		detailText = (TextView) headView.findViewById(R.id.product_detail_detail);
		monthText = (TextView) headView.findViewById(R.id.product_detail_month2);
		monthlyRepayText = (TextView) headView
				.findViewById(R.id.product_yuehuankuan);
		applyButton = (MyLeftTextView) findViewById(R.id.product_detail_shenqing);
		reviewButton = (MyLeftTextView) findViewById(R.id.product_pingjia);
		resizeLayout = (ResizeLayout) findViewById(R.id.little_detail_linear);
		rateLabel = (TextView) headView.findViewById(R.id.speed_rate);
		backIcon = (ImageView) headView.findViewById(R.id.product_detail_back);
		noticeIcon = (ImageView) headView.findViewById(R.id.product_notice);
		linearRelative = (RelativeLayout) findViewById(R.id.linear_ralative);
		processListView = (HorizontalListView) headView
				.findViewById(R.id.horizontalListView);
		introduceText = (TextView) headView
				.findViewById(R.id.product_introduce);
		animLinear1 = (LinearLayout) headView.findViewById(R.id.anim_linear1);
		animLinear2 = (LinearLayout) headView.findViewById(R.id.anim_linear2);
		animLinear3 = (LinearLayout) headView.findViewById(R.id.anim_linear3);
		reviewLayout = (LinearLayout) headView.findViewById(R.id.pinglunlinear);
		tabImage1 = (ImageView) findViewById(R.id.image1);
		tabImage2 = (ImageView) findViewById(R.id.image2);
		tabImage3 = (ImageView) findViewById(R.id.image3);
		tabImage4 = (ImageView) findViewById(R.id.image4);
		tabImage5 = (ImageView) findViewById(R.id.image5);
		// The footer reuses the spinner item layout as a plain text row; handleUiMessage may
		// relabel or remove it.
		moreReviewText.setText("更多评价");
		moreReviewText
				.setTextColor(getResources().getColor(R.color.login_bg_up));

		// The header has to be added before setUpDatas sets the list adapter.
		listView.addHeaderView(headView);

		listView.addFooterView(moreReviewText);

	}

	/**
	 * Only the term dialog uses this listener. The picked position indexes interestList, so it
	 * must line up row for row with dropdownInterests, which the dialog shows. Rate type "1" uses
	 * FileUtil.totalFlatInterest and any other type uses sumDecreasingInterest. With an empty
	 * amount field only the term label and selection change.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		chooseDialog.dismiss();
		if (product != null && product.getRatetype() != null
				&& "2".equals(product.getRatetype())) {
			termText.setText(interestList.get(position).getCreditdate() + "天");
		} else {
			termText.setText(interestList.get(position).getCreditdate() + "个月");
		}
		selectedInterest = interestList.get(position);
		loanLimit = selectedInterest.getCreditdate();
		String str = moneyInput.getText().toString();
		if (!TextUtils.isEmpty(str)) {
			double interest = 0;
			if ("1".equals(selectedInterest.getType())) {
				interest = FileUtil.totalFlatInterest(Double.parseDouble(str), Integer
						.parseInt(selectedInterest.getCreditdate()),
						selectedInterest.getMonthinterest());

			} else {
				interest = FileUtil.sumDecreasingInterest(Double.parseDouble(str), Integer
						.parseInt(selectedInterest.getCreditdate()),
						selectedInterest.getMonthinterest());
			}
			// Target "1" labels amounts in 元; any other target, including null, labels them in 万.
			if (product != null && product.getTarget() != null
					&& "1".equals(product.getTarget())) {
				totalInterestText
						.setText(String.format("%.1f", interest) + "元");
				monthMoneyText.setText(String.format("%.1f", FileUtil.calculateAverage(
						Double.parseDouble(str), interest,
						Integer.parseInt(selectedInterest.getCreditdate())))
						+ "元");
			} else {
				totalInterestText.setText(String.format("%.1f", interest)
						+ "万");
				monthMoneyText.setText(String.format("%.1f", FileUtil.calculateAverage(
						Double.parseDouble(str), interest,
						Integer.parseInt(selectedInterest.getCreditdate())))
						+ "万");
			}

			// This field shows the selected monthly rate, not a payment amount.
			monthPaymentText.setText(selectedInterest.getMonthinterest() + "");
			AnimationUtils.playAnimation(animLinear1);
			AnimationUtils.playAnimation(animLinear2);
			AnimationUtils.playAnimation(animLinear3);
		}

	}

	/**
	 * 绑定数据
	 * 
	 * @param product
	 */
	private void bindProduct(Product product) {
		// Besides filling the header, this sets minAmount, maxAmount, interestList,
		// dropdownInterests, loanLimit and selectedInterest, which the calculators and the term
		// dialog depend on.
		if (product != null) {
			applyButton.setText(product.getButtonname());
			productNameText.setText(product.getName());
			GlideImageUtil.loadImage(context, product.getImagepath(),
					productImage);
			peopleNumText.setText(product.getJoincount() + "人");
			// The amount range uses 万 only for target "2", while the unit labels below use 元 only
			// for target "1"; a null target gives 元 here and 万 there.
			if (product.getTarget() != null
					&& "2".equals(product.getTarget())) {
				amountRangeText.setText(product.getCreditminamount() + "-"
						+ product.getCreditmaxamount() + "万");
			} else {
				amountRangeText.setText(product.getCreditminamount() + "-"
						+ product.getCreditmaxamount() + "元");
			}

			if (product.getRatetype() != null
					&& "2".equals(product.getRatetype())) {
				termText.setText(product.getDefalutcreditdate() + "天");
				rateLabel.setText("日利率");
				monthlyRepayText.setText("日还款");
			} else {
				termText.setText(product.getDefalutcreditdate() + "个月");
				rateLabel.setText("月利率");
				monthlyRepayText.setText("月还款");
			}
			if (product != null && product.getTarget() != null
					&& "1".equals(product.getTarget())) {
				interestUnitText.setText("元");
				detailMoneyText.setText("元");
			} else {
				interestUnitText.setText("万");
				detailMoneyText.setText("万");
			}

			// An amount from the extras takes priority over the product default.
			moneyInput.setText(TextUtils.isEmpty(loanMoney) ? product
					.getDefaultmoney() : loanMoney);
			moneyInput.setSelection(moneyInput.getText().toString().length());
			LogUtil.Log.print(tag, moneyInput.getText().toString());
			minAmount = product.getCreditminamount();
			maxAmount = product.getCreditmaxamount();
			interestList = product.getInterest();
			termRangeText.setText(FileUtil.buildCreditDateRange(interestList, product));
			dropdownInterests = FileUtil.appendRateUnit(interestList, product);
			detailText.setText(product.getRemark());
			conditionText.setText(product.getApplycondition());
			materialText.setText(product.getApplyexplain());
			// The total interest comes as text in 元 and is shown in 万, for example "25000" becomes
			// "2.5".
			totalInterestText.setText(String.format("%.1f", Double
					.parseDouble(product.getTotalinterest()) / 10000));
			monthPaymentText.setText(product.getMonthmoney());
			payTypeText.setText(product.getRatearea());

			loanLimit = TextUtils.isEmpty(loanLimit) ? product
					.getDefalutcreditdate() : loanLimit;
			// Built from product defaults rather than taken from the list, so the first
			// calculation runs before the user picks a term.
			selectedInterest = new InterestList();
			selectedInterest.setCreditdate(TextUtils.isEmpty(loanLimit) ? product
					.getDefalutcreditdate() : loanLimit);
			selectedInterest.setType(product.getInteresttype());
			// When the product has no monthly rate of its own, the first rate row supplies it and
			// the term label switches to that row's term, but loanLimit and the selected term keep
			// the default.
			if (!TextUtils.isEmpty(product.getMonthinterest())) {
				selectedInterest.setMonthinterest(Double.parseDouble(product
						.getMonthinterest()));
			} else if (interestList != null && interestList.size() > 0) {
				InterestList selectInterest = interestList.get(0);
				selectedInterest
						.setMonthinterest(selectInterest.getMonthinterest());
				if (product != null && product.getRatetype() != null
						&& "2".equals(product.getRatetype())) {
					termText.setText(interestList.get(0).getCreditdate() + "天");
				} else {
					termText.setText(interestList.get(0).getCreditdate() + "个月");
				}
			}

			monthPaymentText.setText(selectedInterest.getMonthinterest() + "");

			// The amount field has to hold a whole number here, or Integer.parseInt throws.
			updateAmount(Integer.parseInt(moneyInput.getText().toString()));

			// From here on, resize events may recalculate the amount.
			firstLoad = false;

			processAdapter = new ProductLiuchengAdapter(
					product.getProcess(), context,
					R.layout.item_product_detail, this, product);
			processListView.setAdapter(processAdapter);
		}
	}

	/**
	 * 动态修改金额
	 */
	private void updateAmount(int money) {

		if (money < minAmount) {
			moneyInput.setText("" + minAmount);
			moneyInput.setSelection(moneyInput.getText().toString().length());
		} else if (money > maxAmount) {
			moneyInput.setText("" + maxAmount);
			moneyInput.setSelection(moneyInput.getText().toString().length());
		}
		LogUtil.Log.print(tag, "新的：" + moneyInput.getText().toString());
		// Skipped until bindProduct or a term pick has set selectedInterest.
		if (selectedInterest != null) {
			double interest2 = 0;
			if ("1".equals(selectedInterest.getType())) {
				interest2 = FileUtil.totalFlatInterest(Double.parseDouble(moneyInput.getText()
						.toString()), Integer.parseInt(selectedInterest
						.getCreditdate()), selectedInterest.getMonthinterest());

			} else {
				interest2 = FileUtil.sumDecreasingInterest(Double.parseDouble(moneyInput.getText()
						.toString()), Integer.parseInt(selectedInterest
						.getCreditdate()), selectedInterest.getMonthinterest());
			}
			if (product != null && product.getTarget() != null
					&& "1".equals(product.getTarget())) {
				totalInterestText
						.setText(String.format("%.1f", interest2) + "元");
				monthMoneyText
						.setText(String.format("%.1f", FileUtil.calculateAverage(Double
								.parseDouble(moneyInput.getText().toString()),
								interest2, Integer.parseInt(selectedInterest
										.getCreditdate()))) + "元");
			} else {
				totalInterestText.setText(String.format("%.1f", interest2)
						+ "万");
				monthMoneyText
						.setText(String.format("%.1f", FileUtil.calculateAverage(Double
								.parseDouble(moneyInput.getText().toString()),
								interest2, Integer.parseInt(selectedInterest
										.getCreditdate()))) + "万");
			}
			monthPaymentText.setText(selectedInterest.getMonthinterest() + "");
		}
	}

	/**
	 * 跳转返回数据
	 * 
	 * @param obj
	 */
	private void handleJumpResult(
			BaseResultList<HashMap<String, String>, ProductDialogBean> obj) {
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(imageClickId)) {
			product.setImageclickid(imageClickId);
		}
		bundle.putParcelable("product", product);
		HashMap<String, String> map = obj.getResult();
		if (map != null && map.containsKey("id")) {
			bundle.putString("id", map.get("id"));
		}
		if ("1".equals(product.getAndroidtarget())) {
			Uri uri = Uri.parse(product.getCompany());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			startActivity(LittleLoanJumpActivity.class, bundle);
		}
	}

	/**
	 * 提交申请
	 */
	private void submitApply() {
		UserBorrower userborrower = new UserBorrower();
		userborrower.setMobile(UserInfoPref.getPreferences()
				.getUserName());
		LoanForm loanForm = new LoanForm();
		loanForm.setLoanamount(moneyInput.getText().toString());
		loanForm.setLoanlong(TextUtils.isEmpty(loanLimit) ? product
				.getDefalutcreditdate() : loanLimit);
		// The product type id is always sent as "0" from this page.
		loanForm.setProducttypeId("0");
		loanForm.setProductId(product.getId());
		CreditApplication myApplication = CreditApplication.getInstance();
		String module = "";
		if (myApplication.containsKey("module")) {
			module = (String) myApplication.getValue("module");
		}
		loanForm.setModule(module);
		Apply apply = new Apply();
		apply.setLoanForm(loanForm);
		apply.setUserBorrower(userborrower);
		showLoadingDialog();
		HttpRequestUtils.loadApply(apply, context, mUiHandler, tag, 2);
	}

	/**
	 * 显示注意信息提示框
	 */
	private void showNoticeDialog(
			BaseResultList<HashMap<String, String>, ProductDialogBean> obj) {
		List<ProductDialogBean> dialogList = obj.getResultList()
				.getRows();
		if (noticeDialog == null) {
			noticeDialog = new ProductNoticeDialog(context);
		}
		noticeDialog.show();
		noticeDialog.setOnButtonClickListener(this);
		HashMap<String, String> jumpMap = obj.getResult();

		if (jumpMap != null && jumpMap.containsKey("explain")) {
			String msg = jumpMap.get("explain");
			noticeDialog.setExplain(msg);
		}

		dialogAdapter = new ProductDialogAdapter(dialogList,
				context, R.layout.item_product_dialog);
		noticeDialog.setAdapter(dialogAdapter);
		noticeDialog
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					// Picking an alternative copies its name, company, id, tips and phone onto the
					// current product, opens the jump page with it and closes this page.
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (noticeDialog != null) {
							noticeDialog.dismiss();
						}
						ProductDialogBean dialogBean = (ProductDialogBean) dialogAdapter
								.getItem(position);
						product.setName(dialogBean.getName());
						product.setCompany(dialogBean.getCompany());
						product.setId(dialogBean.getId());
						product.setTips(dialogBean.getTips());
						product.setPhone(dialogBean.getPhone());
						Bundle bundle = new Bundle();
						bundle.putParcelable("product", product);
						startActivity(LittleLoanJumpActivity.class, bundle);
						context.finish();
					}
				});
	}

	/**
	 * Handles buttons inside the login and notice dialogs, whose listeners point at this activity.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.product_all:
			startActivitywithnoBundle(LittleLoanActivity.class);
			break;
		// The phone number must be non-empty and exactly 11 characters before the countdown starts
		// and the code request (arg1 3) is sent.
		case R.id.login_getMessage:
			String phone_number = loginDialog.getPhone().toString()
					.trim();
			if (TextUtils.isEmpty(phone_number)) {
				showToastShort("手机号不能为空");
				return;
			}

			if (phone_number.length() != 11) {
				showToastShort("手机号应为11位");
				return;
			}
			loadStatic(ClickBtNameAndvalue.loandetail_get_message_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_"
							+ ClickBtNameAndvalue.loandetail_get_message_bt.getName(), "", product.getId());
			loginDialog.getCountDown().start();
			loadStatic(ClickBtNameAndvalue.get_message_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title")
							+ "_" + ClickBtNameAndvalue.get_message_bt.getName());
			HttpRequestUtils.loadGetMessage(phone_number, "3", "", context,
					mUiHandler, tag, 3);
			break;
		// Login requires an 11-character phone number and a 4-character code, checked in that
		// order with one toast per failure; only then is the login request (arg1 4) sent.
		case R.id.login:
			String phone = loginDialog.getPhone().toString();
			String code = loginDialog.getCode().toString();
			if (TextUtils.isEmpty(phone)) {
				showToastShort("手机号不能为空");
			} else {
				if (phone.length() != 11) {
					showToastShort("手机号应为11位");
				} else {
					if (TextUtils.isEmpty(code)) {
						showToastShort("验证码不能为空");
					} else {
						if (code.length() != 4) {
							showToastShort("短信验证码为4位");
						} else {
							showLoadingDialog();
							loadStatic(ClickBtNameAndvalue.loandetail_login_bt.getCode(),pageUrl==null?"":pageUrl.get("title")+"_"+
									ClickBtNameAndvalue.loandetail_login_bt.getName(),"",product.getId());
							HttpRequestUtils.loadLogin(phone, code, context,
									mUiHandler, tag, 4);
						}
					}
				}

			}

			break;
		default:
			break;
		}
	}

	/**
	 * The base call runs first, then the same template rule as the back icon decides whether
	 * LittleLoanActivity is reopened.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (!TextUtils.isEmpty(templateType)) {
			startActivitywithnoBundle(LittleLoanActivity.class);
			context.finish();
		} else {
			context.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result for request code 2 starts a new BaiduUtil; all other results are ignored.
		if (requestCode == 2) {
			new BaiduUtil().start();
		}
	}
}
