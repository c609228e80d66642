/*
 * Shows one loan product's detail page, recalculates interest and repayment as the user edits the
 * amount or picks a term, and starts the loan application or the comment flow. onCreate builds the
 * views, reads the intent extras, requests the product detail, and then wires the listeners. The
 * server reply arrives in handleUiMessage, which calls bindProduct; bindProduct fills the page and
 * sets the state that applyAmount, onItemClick and the resize listener read. That state is the
 * amount range, the interest list and selectedInterest. A login dialog reports its two buttons
 * back to onClick, and a successful login opens the comment-publishing screen.
 */
package com.iot.glb.ui.loan.speed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.iot.glb.R;
import com.iot.glb.adapter.IntestListAdapter;
import com.iot.glb.adapter.PinglunAdapter;
import com.iot.glb.adapter.ProductLiuchengAdapter;
import com.iot.glb.base.BaseStaticActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Dynamic;
import com.iot.glb.bean.InterestList;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ProductLiucheng;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.loan.big.LoanStep1Activity;
import com.iot.glb.ui.loan.pinglun.PinglunActivity;
import com.iot.glb.ui.loan.pinglun.PublishPinglunActivity;
import com.iot.glb.utils.AnimationUtils;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.LogUtil;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.HorizontalListView;
import com.iot.glb.widght.LoginDialog;
import com.iot.glb.widght.MyLeftTextView;
import com.iot.glb.widght.ProductDetailDialog;
import com.iot.glb.widght.ResizeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity itself is the click listener for the login dialog's buttons and the item listener
 * for the term-choosing dialog.
 */
public class SpeedLoanDetailActivity extends BaseStaticActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	
	/**
	 * Most of these views live in the list's header view, which is inflated in setUpViews; only
	 * the apply button, comment button and resize layout come from the activity layout.
	 */
	private ListView listView;
	private ImageView backButton;
	private TextView nameView, rateLabelView, repaymentLabelView, introduceView;
	private ImageView productImageView, noticeIcon;
	private TextView peopleCountView, payTypeView, rangeView, termRangeView, interestView, totalInterestView, termView, monthMoneyView, month2View, monthPaymentView;
	private TextView conditionView, materialView, detailView, unitView;
	private MyLeftTextView applyButton, commentButton;
	private LinearLayout animLayout1, animLayout2, animLayout3, commentLayout;
	private HorizontalListView processListView;
	EditText moneyInput;
	/**
	 * interestList holds the product's term and rate options; dropdownInterestList is the copy
	 * shown in the term dialog, and it is indexed by the same position as interestList.
	 */
	ArrayList<InterestList> interestList, dropdownInterestList;
	/**
	 * The term and rate used for every calculation; bindProduct rebuilds it from the product, and
	 * onItemClick replaces it with the chosen entry.
	 */
	InterestList selectedInterest;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setUpViews must run before setUpDatas and setListenner, because both write to or attach
		// to views, including the footer view that setUpViews creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speed_loan_detail);
		setUpViews();
		setUpDatas();
		setListenner();


	}

	@Override
	protected void handleUiMessage(Message msg) {
		// The loading dialog is hidden for every message, success or failure, before the reply is
		// dispatched.
		hideLoadingDialog();
		super.handleUiMessage(msg);
		switch (msg.what) {
			// msg.arg1 carries the request code passed as the last argument to HttpRequestUtils: 0
			// is the product detail, 3 is the SMS code request and 4 is the login.
			case 1:
				switch (msg.arg1) {
					case 0:
						BaseResultList baseResultList = (BaseResultList)msg.obj;
						if(isSuccessList(baseResultList)){

							product = (Product) baseResultList.getResult();


							bindProduct(product);
							CreditApplication.getInstance();
							// When the cached dynamic settings turn comments off, the footer link
							// is removed; otherwise comment rows fill the adapter, or the footer
							// shows a no-comments text when the list is null or empty.
							if(CreditApplication.hasCache("dynamic") && !((Dynamic)CreditApplication.getCache("dynamic")).isShowcomment()){
								listView.removeFooterView(commentFooterView);
							}else{
								if(baseResultList.getResultList() != null){
									List list = baseResultList.getResultList().getRows();
									if(list != null && list.size() > 0){
										commentAdapter.replaceItems(list);
									}else{
										commentFooterView.setText("暂无评论");
									}
								}else{
									commentFooterView.setText("暂无评论");
								}
							}
						}

						break;

					case 3:
						BaseResult baseResult3 = (BaseResult)msg.obj;
						if(isSuccess(baseResult3)){
							showToastShort("验证码已经发送到"+loginDialog.getPhone().toString()+",请注意查收!");
						}

						break;
					case 4:
						final BaseResult baseResult4 = (BaseResult)msg.obj;
						if(isSuccess(baseResult4)){
							showToastShort("登录成功");
							// After a successful login the dialog is dismissed, but it is not
							// cleared, so the lines below can still read the phone number from it.
							if(loginDialog != null){
								loginDialog.dismiss();
							}
							// Only a result map that holds a token counts as a finished login: the
							// phone is then registered with analytics and push, and stored with
							// the token before the comment screen opens.
							if(baseResult4.getResult()!=null&&((HashMap<String, String>)baseResult4.getResult()).containsKey("token")){
								String token = ((HashMap<String, String>)baseResult4.getResult()).containsKey("token") ? ((HashMap<String, String>)baseResult4.getResult()).get("token") : null;
								MobclickAgent.onProfileSignIn(loginDialog.getPhone().toString());
								JPushInterface.setAliasAndTags(getApplicationContext(), loginDialog.getPhone().toString(), null, mTagsCallback);
								UserInfoPref.getPreferences().setMemberToken(token).setUserName(loginDialog.getPhone().toString());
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

			// what 2 is the failed-request message; it only shows a toast, so the page keeps
			// whatever it already displayed.
			case 2:

				showToastShort("加载失败");

				break;

			default:
				break;
		}
	}


	/**
	 * Set from the intent first and replaced by the server's product in handleUiMessage; loanMoney
	 * and loanLimit are the amount and term passed in, and either may be null.
	 */
	Product product;
	private String loanMoney, loanLimit;
	String productId;
	@Override
	protected void setUpDatas() {
		// The image click id is kept apart from the product because the server's product replaces
		// this one; the apply button writes the id back onto it.
		Bundle bundle = getIntent().getExtras();
		if(bundle!= null){
			product = bundle.getParcelable("product");
			loanMoney = bundle.getString("loan_money");
			loanLimit = bundle.getString("loan_limit");
			productId = bundle.getString("product_id");
			if(product != null){
				this.imageClickId = product.getImageclickid();
			}
		}
		monthMoneyView.setText(loanLimit);
		moneyInput.setText(loanMoney);
		moneyInput.setSelection(moneyInput.getText().toString().length());

		// Rate type "2" means a term counted in days with a daily rate; any other value, including
		// null, means months. For example, loanLimit "12" with type "1" shows "12个月".
		if (product != null && product.getRatetype()!=null && "2".equals(product.getRatetype())) {
			termView.setText(loanLimit+"天");
			termRangeView.setText("7-40天");
			rateLabelView.setText("日利率");
		}else{
			termView.setText(loanLimit+"个月");
			termRangeView.setText("3个月-5年");
			rateLabelView.setText("月利率");
		}

		// Target "2" shows amounts in 万 (ten thousands) and every other target shows 元; the unit
		// string is also appended to the calculated results.
		if (product != null && product.getTarget() != null && "2".equals(product.getTarget())) {
			unit = "万";
			unitView.setText("万");
		}else{
			unit = "元";
			unitView.setText("元");
		}

		showLoadingDialog();
		// An empty amount or term falls back to the product's default; the reply comes back on
		// mUiHandler with request code 0.
		HttpRequestUtils.loadProductDetail(product==null ? "" : product.getId(), TextUtils.isEmpty(loanMoney) ? product.getDefaultmoney() : loanMoney, TextUtils.isEmpty(loanLimit) ? product.getDefalutcreditdate() : loanLimit, context, mUiHandler, tag, 0);
		commentAdapter = new PinglunAdapter(null, context, R.layout.item_user_pinglun);
		listView.setAdapter(commentAdapter);
		CreditApplication.getInstance();
		// Without a cached dynamic setting the comment block keeps its layout default visibility.
		if(CreditApplication.hasCache("dynamic")){
			Dynamic dynamic = (Dynamic)CreditApplication.getCache("dynamic");
			commentLayout.setVisibility(dynamic.isShowcomment() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void setListenner() {
		applyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The amount is checked first, then that product, term and interest list are
				// loaded, so the caches below are never filled from a half-bound page.
				final String moneyString = moneyInput.getText().toString().trim();
				if(TextUtils.isEmpty(moneyString)){
					showToastShort("金额不能为空");
					return;
				}
				if(product == null || selectedInterest == null || interestList == null){
					showToastShort("加载失败");
					return;
				}
				loadStatic(ClickBtNameAndvalue.loandetail_login_bt.getCode(), pageUrl==null ? "" : (pageUrl.get("title")+"_"+ClickBtNameAndvalue.loandetail_login_bt.getName()), "", product.getId());
				CreditApplication.getInstance();
				if(!TextUtils.isEmpty(imageClickId)){
					product.setImageclickid(imageClickId);
				}
				// The amount, term, product and interest list go into the application cache for
				// the following steps; only totals, the monthly text and the chosen interest
				// travel in the bundle.
				CreditApplication.putCache("loan_money",moneyString);
				CreditApplication.putCache("loan_limit",selectedInterest.getCreditdate());
				CreditApplication.putCache("product_id",productId);
				CreditApplication.putCache("interestList",interestList);
				CreditApplication.putCache("templet ",product.getTemplet());
				CreditApplication.putCache("product",product);
				Bundle bundle = new Bundle();
				bundle.putString("total_interest", interestView.getText().toString());
				bundle.putString("loan_month_money", monthPaymentView.getText().toString());
				bundle.putParcelable("interest", selectedInterest);
				// Template "5" products go to their own flow; every other template, including
				// null, goes through LoanStep1Activity.
				if(!"5".equals(product.getTemplet())){
					startActivity(LoanStep1Activity.class, bundle);
				}else{
					startActivity(TemplateFiveActivity.class, bundle);
				}
			}
		});

		// the keyboard closing makes the layout taller: recalculate with the entered amount
		resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {

			@Override
			public void onResize(int w, int h, int oldw, int oldh) {
				// A shrinking height only logs; recalculation happens when the height grows back.
				if(h<oldh){
					LogUtil.Log.info(tag, "弹出");

				}else{
					LogUtil.Log.info(tag, "关闭");
					// productUnbound stays true until bindProduct finishes, so before the server
					// reply the range is still zero and nothing is recalculated.
					if(!productUnbound){
						String dataString = moneyInput.getText().toString().trim();
						if (!TextUtils.isEmpty(dataString)) {
							double amount = Double.parseDouble(dataString);
							AnimationUtils.playAnimation(animLayout1);
							AnimationUtils.playAnimation(animLayout2);
							AnimationUtils.playAnimation(animLayout3);
							applyAmount(amount);
						}else{
							// An empty input is reset to the minimum amount rather than
							// recalculated.
							moneyInput.setText(""+minAmount);
							moneyInput.setSelection(moneyInput.getText().toString().length());
						}
					}
				}
			}
		});

		termView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog is created once and reused, but a fresh adapter is built on each open
				// from dropdownInterestList.
				if(chooseDialog == null){
					chooseDialog = new ChooseDialog(context);
				}
				if(dropdownInterestList == null){
					showToastShort("下拉框选项加载失败");
				}else{
					chooseDialog.show();
					dropdownAdapter = new IntestListAdapter(dropdownInterestList, context, R.layout.simple_spinner_item);
					chooseDialog.setAdapter(dropdownAdapter);
					chooseDialog.setOnItemClickListener(SpeedLoanDetailActivity.this);
					// Lists of more than five terms get the dialog's medium height, so long lists
					// scroll instead of growing the dialog.
					if(dropdownInterestList.size()>5){
						chooseDialog.setMediumHeight();
					}
				}
			}
		});

		processListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,long arg3) {
				final ProductLiucheng liucheng = (ProductLiucheng) processAdapter.getItem(postion);
				// Only steps with a comment text open the detail dialog; the same dialog is shared
				// with the notice icon.
				if(liucheng != null && !TextUtils.isEmpty(liucheng.getComment())){
					if(detailDialog == null){
						detailDialog = new ProductDetailDialog(context);
					}
					detailDialog.show();
					detailDialog.setTitleText(liucheng.getName());
					detailDialog.setContentText(liucheng.getComment());
				}
			}
		});

		noticeIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(detailDialog == null){
					detailDialog = new ProductDetailDialog(context);
				}
				detailDialog.show();
				detailDialog.setTitleText("提示");
				detailDialog.setContentText("以上计算仅供参考，最终费用由个人信用等级评估决定");;
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.finish();
			}
		});

		commentButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty stored token means nobody is logged in, so the login dialog is shown,
				// with this activity handling its login and SMS buttons.
				if(TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())){
					if(loginDialog == null){
						loginDialog = new LoginDialog(context);
					}
					loginDialog.show();
					loginDialog.setLoginClickListener(SpeedLoanDetailActivity.this);
					loginDialog.setGetMessageClickListener(SpeedLoanDetailActivity.this);
				}else{
					Bundle bundle = new Bundle();
					bundle.putParcelable("product", product);
					startActivity(PublishPinglunActivity.class, bundle);
				}
			}
		});

		// The footer is only a "more reviews" link; it opens the full comment list for the current
		// product.
		commentFooterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadStatic(ClickBtNameAndvalue.loandetail_more_bt.getCode(), pageUrl==null ? "" : (pageUrl.get("title")+"_"+ClickBtNameAndvalue.loandetail_more_bt.getName()), "", product.getId());
				Bundle bundle = new Bundle();
				bundle.putParcelable("product", product);
				startActivity(PinglunActivity.class, bundle);
			}
		});

	}

	public final int firstMode = 1;
	public final int secondMode = 2;
	private TextView commentFooterView;
	@Override
	protected void setUpViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The header is inflated without a parent, added to the list as its header and never
		// attached to the activity layout directly, so its views must be looked up on headView.
		ScrollView headView = (ScrollView)inflater.inflate(R.layout.headerview_product_detail, null);
		// The footer reuses the spinner item layout as a plain clickable text line.
		commentFooterView = (TextView)inflater.inflate(R.layout.simple_spinner_item, null);
		listView = (ListView)findViewById(R.id.product_listview);
		monthMoneyView = (TextView)headView.findViewById(R.id.product_monthMoney);
		interestView = (TextView)headView.findViewById(R.id.product_detail_lixi);
		totalInterestView = (TextView)headView.findViewById(R.id.product_lixi);
		unitView = (TextView)headView.findViewById(R.id.little_detail_money);
		monthPaymentView = (TextView)headView.findViewById(R.id.product_detail_monthMoney);
		productImageView = (ImageView)headView.findViewById(R.id.product_detail_image);
		nameView = (TextView)headView.findViewById(R.id.product_detail_name);
		peopleCountView = (TextView)headView.findViewById(R.id.product_detail_peopleNum);
		payTypeView = (TextView)headView.findViewById(R.id.product_detail_payType);
		rangeView = (TextView)headView.findViewById(R.id.product_detail_fanwei);
		termRangeView = (TextView)headView.findViewById(R.id.product_detail_qixianfanwei);
		moneyInput = (EditText)headView.findViewById(R.id.product_detail_money);
		termView = (TextView)headView.findViewById(R.id.product_detail_daikuan_month);
		conditionView = (TextView)headView.findViewById(R.id.product_detail_tiaojian);
		materialView = (TextView)headView.findViewById(R.id.product_detail_cailiao);
		detailView = (TextView)headView.findViewById(R.id.product_detail_detail);
		applyButton = (MyLeftTextView)findViewById(R.id.product_detail_shenqing);
		commentButton = (MyLeftTextView)findViewById(R.id.product_pingjia);
		noticeIcon = (ImageView)headView.findViewById(R.id.product_notice);
		resizeLayout = (ResizeLayout)findViewById(R.id.little_detail_linear);
		month2View = (TextView)headView.findViewById(R.id.product_detail_month2);
		backButton = (ImageView)headView.findViewById(R.id.product_detail_back);
		repaymentLabelView = (TextView)headView.findViewById(R.id.product_yuehuankuan);
		rateLabelView = (TextView)headView.findViewById(R.id.speed_rate);
		processListView = (HorizontalListView)headView.findViewById(R.id.horizontalListView);
		introduceView = (TextView)headView.findViewById(R.id.product_introduce);
		animLayout1 = (LinearLayout)headView.findViewById(R.id.anim_linear1);
		animLayout2 = (LinearLayout)headView.findViewById(R.id.anim_linear2);
		animLayout3 = (LinearLayout)headView.findViewById(R.id.anim_linear3);
		commentLayout = (LinearLayout)headView.findViewById(R.id.pinglunlinear);
		commentFooterView.setText("更多评价");
		commentFooterView.setTextColor(getResources().getColor(R.color.login_bg_up));
		// Header and footer are added before setUpDatas sets the adapter.
		listView.addHeaderView(headView);
		listView.addFooterView(commentFooterView);
	}

	ChooseDialog chooseDialog;
	IntestListAdapter dropdownAdapter;
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The position indexes interestList even though the dialog shows dropdownInterestList, so
		// both lists must keep the same order and size.
		chooseDialog.dismiss();
		if (product != null && product.getRatetype()!=null && "2".equals(product.getRatetype())) {
			termView.setText(interestList.get(position).getCreditdate()+"天");
		}else{
			termView.setText(interestList.get(position).getCreditdate()+"个月");
		}
		selectedInterest = interestList.get(position);
		// If the amount field is empty, only the term text is updated; interest and repayment keep
		// their old values.
		monthMoneyView.setText(""+selectedInterest.getCreditdate());
		String moneyString = moneyInput.getText().toString();
		if(!TextUtils.isEmpty(moneyString)){
			double totalInterest;
			// Interest type "1" uses totalFlatInterest and every other type uses
			// sumDecreasingInterest. Both take the amount, the term as an int and the rate.
			if("1".equals(selectedInterest.getType())){
				totalInterest = FileUtil.totalFlatInterest(Double.parseDouble(moneyString), Integer.parseInt(selectedInterest.getCreditdate()),selectedInterest.getMonthinterest());
			}else{
				totalInterest = FileUtil.sumDecreasingInterest(Double.parseDouble(moneyString), Integer.parseInt(selectedInterest.getCreditdate()),selectedInterest.getMonthinterest());
			}
			// Results are shown to one decimal with the unit appended, and monthPaymentView shows
			// the chosen rate value itself.
			interestView.setText(String.format("%.1f", totalInterest)+unit);
			monthPaymentView.setText(""+selectedInterest.getMonthinterest());
			monthMoneyView.setText(String.format("%.1f", FileUtil.calculateAverage(Double.parseDouble(moneyString), totalInterest, Integer.parseInt(selectedInterest.getCreditdate())))+unit);
			AnimationUtils.playAnimation(animLayout1);
			AnimationUtils.playAnimation(animLayout2);
			AnimationUtils.playAnimation(animLayout3);
		}
	}

	private String unit;
	private void bindProduct(Product product){
		// Called only with a product from a successful detail reply; it sets every field that the
		// recalculation paths depend on.
		if(product == null){
			return;
		}
		
		applyButton.setText(product.getButtonname());
		nameView.setText(product.getName());
		GlideImageUtil.loadImage(context, product.getImagepath(), productImageView);
		peopleCountView.setText(product.getJoincount()+"人");
		// The range text uses the same target rule as setUpDatas: target "2" is in 万, anything
		// else in 元.
		if (product != null && product.getTarget() != null && "2".equals(product.getTarget())) {
			rangeView.setText(product.getCreditminamount()+"-"+product.getCreditmaxamount()+"万");
		}else{
			rangeView.setText(product.getCreditminamount()+"-"+product.getCreditmaxamount()+"元");
		}

		if (product != null && product.getRatetype()!=null && "2".equals(product.getRatetype())) {
			termView.setText(product.getDefalutcreditdate()+"天");
			rateLabelView.setText("日利率");
			repaymentLabelView.setText("日还款");
		}else{
			termView.setText(product.getDefalutcreditdate()+"个月");
			rateLabelView.setText("月利率");
			repaymentLabelView.setText("月还款");
		}
		// An amount passed in the intent wins over the product's default amount.
		moneyInput.setText(TextUtils.isEmpty(loanMoney) ? product.getDefaultmoney() : loanMoney);
		moneyInput.setSelection(moneyInput.getText().toString().length());

		// These bounds are what applyAmount clamps to; until this line they are zero.
		minAmount = product.getCreditminamount();
		maxAmount = product.getCreditmaxamount();

		interestList = product.getInterest();

		// The term range text and the unit-suffixed dropdown list are both derived from
		// interestList by FileUtil.
		termRangeView.setText(FileUtil.buildCreditDateRange(interestList, product));
		dropdownInterestList = FileUtil.appendRateUnit(interestList, product);

		detailView.setText(product.getRemark());
		conditionView.setText(product.getApplycondition());
		materialView.setText(product.getApplyexplain());
		// The server total is divided by 10000 before formatting, so "25000" is shown as "2.5";
		// applyAmount below overwrites this text.
		interestView.setText(String.format("%.1f", Double.parseDouble(product.getTotalinterest())/10000));
		payTypeView.setText(product.getRatearea());
		// A new selectedInterest starts from the intent term or the product's default term and the
		// product's interest type.
		selectedInterest = new InterestList();
		selectedInterest.setCreditdate(TextUtils.isEmpty(loanLimit) ? product.getDefalutcreditdate() : loanLimit);
		selectedInterest.setType(product.getInteresttype());
		// A rate on the product itself takes precedence; only without one is the first entry of
		// interestList used, which also replaces the term.
		if(!TextUtils.isEmpty(product.getMonthinterest())){
			selectedInterest.setMonthinterest(Double.parseDouble(product.getMonthinterest()));
		}else if(interestList != null && interestList.size()>0){
			selectedInterest.setMonthinterest(interestList.get(0).getMonthinterest());
			selectedInterest.setCreditdate(interestList.get(0).getCreditdate());
			monthMoneyView.setText(interestList.get(0).getCreditdate());
			if (product != null && product.getRatetype()!=null && "2".equals(product.getRatetype())) {
				termView.setText(interestList.get(0).getCreditdate()+"天");
			}else{
				termView.setText(interestList.get(0).getCreditdate()+"个月");
			}
			String moneyString = moneyInput.getText().toString();
			if(!TextUtils.isEmpty(moneyString)){
				double totalInterest;
				if("1".equals(selectedInterest.getType())){
					totalInterest = FileUtil.totalFlatInterest(Double.parseDouble(moneyString), Integer.parseInt(selectedInterest.getCreditdate()),selectedInterest.getMonthinterest());
				}else{
					totalInterest = FileUtil.sumDecreasingInterest(Double.parseDouble(moneyString), Integer.parseInt(selectedInterest.getCreditdate()),selectedInterest.getMonthinterest());
				}
				interestView.setText(String.format("%.1f", totalInterest));
				// In this branch the amount and interest are multiplied by 10000 before averaging.
				monthPaymentView.setText(String.format("%.1f", FileUtil.calculateAverage(Double.parseDouble(moneyString)*10000, totalInterest*10000, Integer.parseInt(selectedInterest.getCreditdate()))));
			}
		}
		// Whichever branch ran, monthPaymentView ends up showing the selected rate value.
		monthPaymentView.setText(""+selectedInterest.getMonthinterest());

		// The default amount is clamped and the totals recomputed; if the product has no default
		// amount, the intent amount is used instead.
		applyAmount(Double.parseDouble(TextUtils.isEmpty(product.getDefaultmoney()) ? loanMoney : product.getDefaultmoney()));
		// From here on, the resize listener may recalculate, because the bounds and
		// selectedInterest are now set.
		productUnbound = false;
		processAdapter = new ProductLiuchengAdapter(product.getProcess(), context, R.layout.item_product_detail, this, product);
		processListView.setAdapter(processAdapter);
	}

	// clamps the amount to the product's range, then recalculates interest and repayment
	private void applyAmount(double amount){
		// Only out-of-range amounts rewrite the input, and then as a double string: with a range
		// of 1000 to 50000, entering 80000 leaves "50000.0" in the field.
		if(amount < minAmount){
			moneyInput.setText(""+minAmount);
			moneyInput.setSelection(moneyInput.getText().toString().length());
		}else if(amount > maxAmount){
			moneyInput.setText(""+maxAmount);
			moneyInput.setSelection(moneyInput.getText().toString().length());
		}
		// The calculation reads the input text, not the amount argument, so a clamped value is
		// what gets used.
		if(selectedInterest != null){
			double totalInterest;
			if("1".equals(selectedInterest.getType())){
				totalInterest = FileUtil.totalFlatInterest(Double.parseDouble(moneyInput.getText().toString()), Integer.parseInt(selectedInterest.getCreditdate()),selectedInterest.getMonthinterest());
			}else{
				totalInterest = FileUtil.sumDecreasingInterest(Double.parseDouble(moneyInput.getText().toString()), Integer.parseInt(selectedInterest.getCreditdate()),selectedInterest.getMonthinterest());
			}
			interestView.setText(String.format("%.1f", totalInterest)+unit);
			monthMoneyView.setText(String.format("%.1f", FileUtil.calculateAverage(Double.parseDouble(moneyInput.getText().toString()), totalInterest, Integer.parseInt(selectedInterest.getCreditdate())))+unit);
		}
	}

	/**
	 * Starts true so that resize events before the product is bound are ignored.
	 */
	boolean productUnbound = true;
	double minAmount;
	private double maxAmount;
	ProductLiuchengAdapter processAdapter;
	ProductDetailDialog detailDialog;
	String imageClickId;
	private PinglunAdapter commentAdapter;
	private ResizeLayout resizeLayout;
	LoginDialog loginDialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login:
				// Validation order: phone must be non-empty and 11 characters, then the code must
				// be non-empty and 4 characters; only then is login requested with code 4.
				String phoneString = loginDialog.getPhone().toString();
				String verifyCode = loginDialog.getCode().toString();
				if(TextUtils.isEmpty(phoneString)){
					showToastShort("手机号不能为空");
				}else if(phoneString.length()!=11){
					showToastShort("手机号应为11位");
				}else if(TextUtils.isEmpty(verifyCode)){
					showToastShort("验证码不能为空");
				}else if(verifyCode.length() != 4){
					showToastShort("短信验证码为4位");
				}else{
					showLoadingDialog();
					HttpRequestUtils.loadLogin(phoneString, verifyCode, context, mUiHandler, tag, 4);
				}

				break;

			case R.id.login_getMessage:
				String phone = loginDialog.getPhone().toString().trim();
				if(TextUtils.isEmpty(phone)){
					showToastShort("手机号不能为空");
				}else if(phone.length()!=11){
					showToastShort("手机号应为11位");
				}else{
					// The countdown starts before the request is sent, so a failed request still
					// locks the button until it ends; the reply comes back with code 3.
					loginDialog.getCountDownView().start();
					loadStatic(ClickBtNameAndvalue.get_message_bt.getCode(), pageUrl==null ? "" : (pageUrl.get("title")+"_"+ClickBtNameAndvalue.get_message_bt.getName()));
					HttpRequestUtils.loadGetMessage(phone, "3", "", context, mUiHandler, tag, 3);
				}

				break;
			default:
				break;
		}
	}
}
