/*
 * Shows the detail screen for one loan application and lets the user act on it. onCreate binds the
 * views, then setUpDatas requests the detail for the LoanList passed in the intent.
 * handleUiMessage receives that reply and the replies to later requests (urge review, leave a
 * message, report failed or received), telling them apart by msg.arg1. showDetail and those
 * replies relabel the same few TextViews for each application state, and the click handlers branch
 * on the current label text, so the labels carry the screen's state. The activity is also the
 * confirm listener for its dialogs and routes their buttons through onClick by view id.
 */
package com.iot.glb.ui.mine.loan;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.MineProductDialogAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.LoanDetail;
import com.iot.glb.bean.LoanList;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.creditcard.CreditGuideActivity;
import com.iot.glb.ui.loan.big.LoanStep1Activity;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.loan.speed.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.speed.SpeedLoanDetailActivity;
import com.iot.glb.ui.loan.speed.TemplateSixActivity;
import com.iot.glb.ui.loan.suggest.LoanSuggestNewActivity;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.MyCountDownTimer;
import com.iot.glb.utils.TimeUtils;
import com.iot.glb.widght.HotPhoneDialog;
import com.iot.glb.widght.MineApplyProductDialog;
import com.iot.glb.widght.ReceivedLoanDialog;
import com.iot.glb.widght.WeixinDialog;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener so the WeChat, hotline and feedback dialogs can send their
 * confirm clicks to onClick here.
 */
public class MineLoanDetailActivityApp extends BaseTitleActivity implements
		View.OnClickListener {
	private ImageView loanImage;

	private TextView nameView, timeView;

	private TextView introduceView1, titleView1;

	private LinearLayout jingduLayout;
	TextView jingduView;

	private LinearLayout phoneLayout;
	TextView phoneView;

	private LinearLayout shenqinLayout;
	TextView shenqinView;

	private LinearLayout jiajiLayout;
	TextView jiajiView;

	private LinearLayout qingsuLayout;
	EditText qingsuEdit;
	private TextView qingsuView;

	private LinearLayout noticeLayout;
	private TextView noticeView;

	private LinearLayout upLayout;
	private TextView huankuanView;

	private TextView helpView;// 帮助攻略

	private LinearLayout bottomLayout;

	private TextView failView, passView;// 的确未通过 ,已经通过

	/**
	 * Read from the intent extra "loan_list" in setUpDatas. Its id and product id go into every
	 * request, and its contact fields feed contactService.
	 */
	LoanList loanList;

	public final int codeOne = 1;

	public final int codeTwo = 2;

	/**
	 * Set only when the detail reply in handleUiMessage carries a result. applyOther and the
	 * feedback replies dereference it, so those paths need the detail to have loaded.
	 */
	LoanDetail loanDetail;

	/**
	 * Created in showDetail while less than 24 hours have passed since the application. It is
	 * cancelled when the loan is reported received, because it was handed jiajiView and that
	 * button is then relabelled as the hotline.
	 */
	private MyCountDownTimer countDownTimer;
	private HotPhoneDialog hotPhoneDialog;// 弹出窗
	private WeixinDialog weixinDialog;
	private MineApplyProductDialog applyProductDialog;

	/**
	 * One dialog is shared by the "failed" and "passed" buttons. The confirm tag set on each
	 * opening decides which feedback onClick sends.
	 */
	ReceivedLoanDialog receivedLoanDialog;

	/**
	 * Expected as "title|content", split on '|' when the fail dialog opens. Filled from the
	 * detail, with null turned into "".
	 */
	String failInfo = "";

	String successInfo = "";

	/**
	 * setUpViews must run first, because setUpDatas and setListenner use the view fields it
	 * assigns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creditloan_detail_app);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	/**
	 * Hides the loading dialog before anything else, so every reply closes the spinner, including
	 * failures (what == 2).
	 */
	@Override
	protected void handleUiMessage(Message msg) {
		hideLoadingDialog();
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 1:
			// Codes 1 to 4 are the last argument passed to the urge, message and feedback requests
			// below, and 0 carries the detail reply.
			switch (msg.arg1) {// 0 详情 1 催审 2 倾诉 3 未通过 4 已放款
			case 0:
				BaseResult result = (BaseResult) msg.obj;
				if (isSuccess(result)) {
					if (result.getResult() != null) {
						// Kept for applyOther, the repay and help buttons, and the feedback cases,
						// which split its loan purpose.
						loanDetail = (LoanDetail) result.getResult();
						showDetail(loanDetail);
						GlideImageUtil.loadImage(context,
								((LoanDetail) result.getResult()).getImagepath(), loanImage);
					}
				}
				break;
			case 1:
				BaseResultList resultList = (BaseResultList) msg.obj;
				if (isSuccessList(resultList)) {
					showToastShort("催审成功");
					// Disabling the button after a successful urge stops the request from being
					// sent twice.
					jiajiView.setSelected(true);
					jiajiView.setEnabled(false);
					jiajiView.setText("已催审");
					ResultList resultList2 = resultList.getResultList();
					if (resultList2 != null) {
						List<Product> tempList = resultList2.getRows();
						if (tempList != null && tempList.size() > 0) {
							// The catch covers any failure while building the dialog, such as the
							// HashMap cast, so the toast and the button change above still stand.
							try {
								// The dialog is created once and reused by cases 1, 3 and 4. Each
								// use resets its background, text and adapter before the item
								// click is attached.
								if (applyProductDialog == null)
									applyProductDialog = new MineApplyProductDialog(context);
								applyProductDialog.show();
								applyProductDialog.setBackgroundImage(R.drawable.apply_bg_urgent);
								// A non-empty "loanUrgent" entry in the result map replaces the
								// built-in dialog text.
								String stringTemp = (String) ((HashMap) resultList.getResult()).get(
										"loanUrgent");
								applyProductDialog
										.setContentText(TextUtils.isEmpty(stringTemp) ? "已将您的加急催审需求发送给审核机构，据说以下机构当天可放款哦~"
												: stringTemp);

								final MineProductDialogAdapter adapter = new MineProductDialogAdapter(
										tempList, context, R.layout.item_mine_product_dialog);
								applyProductDialog.setAdapter(adapter);
								setProductItemClick(adapter);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				}

				break;
			case 2:
				BaseResultList resultList2 = (BaseResultList) msg.obj;
				if (isSuccessList(resultList2)) {
					showToastShort("倾诉成功");
					// The input is cleared only on success, so a failed send keeps what the user
					// typed.
					qingsuEdit.setText("");
				}
				break;
			case 3:
				BaseResultList result3 = (BaseResultList) msg.obj;
				if (isSuccessList(result3)) {
					// Closes the confirm dialog whose button started this request.
					if (receivedLoanDialog != null)
						receivedLoanDialog.dismiss();
					// Applies the same layout as showDetail's state "4", so the screen matches
					// what a fresh load would show after failure.
					bottomLayout.setVisibility(View.GONE);
					jiajiLayout.setVisibility(View.GONE);
					phoneView.setText("请申请其他极速贷款产品");
					shenqinView.setText("客服咨询热线");

					// Only the part before the first "-" goes into the label: a purpose of
					// "AAA-xyz" gives "快速进入AAA". split always returns at least one element.
					String[] aString = loanDetail.getLoanpurpose().split("-");
					if (aString != null && aString.length >= 1) {
						jingduView.setText("快速进入" + aString[0]);
					}

					titleView1.setText("审核\n失败");
					introduceView1.setText("本次申请审核失败，请换个产品申请");

					ResultList resultList2Temp = result3.getResultList();
					if (resultList2Temp != null) {
						List<Product> tempList = resultList2Temp.getRows();
						if (tempList != null && tempList.size() > 0) {
							if (applyProductDialog == null)
								applyProductDialog = new MineApplyProductDialog(context);
							applyProductDialog.show();
							applyProductDialog.setBackgroundImage(R.drawable.apply_bg_not_passed);
							String stringTemp = (String) ((HashMap) result3.getResult()).get("loanFail");
							applyProductDialog
									.setContentText(TextUtils.isEmpty(stringTemp) ? "别气馁，已为您匹配4家贷款机构，高通过率，赶紧去申请吧~"
											: stringTemp);

							final MineProductDialogAdapter adapter = new MineProductDialogAdapter(
									tempList, context, R.layout.item_mine_product_dialog);
							applyProductDialog.setAdapter(adapter);
							setProductItemClick(adapter);
						}
					}
				}
				break;
			case 4:
				BaseResultList result4 = (BaseResultList) msg.obj;
				if (isSuccessList(result4)) {
					if (receivedLoanDialog != null)
						receivedLoanDialog.dismiss();
					// Applies showDetail's state "6" layout, and also re-enables jiajiView because
					// it may have been disabled or counting down.
					bottomLayout.setVisibility(View.GONE);
					jiajiLayout.setVisibility(View.VISIBLE);
					qingsuLayout.setVisibility(View.GONE);
					phoneView.setText("设置还款提醒");
					jiajiView.setText("客服咨询热线");
					jiajiView.setEnabled(true);
					jiajiView.setSelected(false);
					if (countDownTimer != null) {
						countDownTimer.cancel();
					}

					String[] aString = loanDetail.getLoanpurpose().split("-");
					if (aString != null && aString.length >= 1) {
						shenqinView.setText("快速进入" + aString[0]);
					}

					jingduView.setText("申请其他产品,获取更高额度");

					// Unlike showDetail, this also writes the "not set" suffix when isprompt is
					// not "1".
					if ("1".equals(loanDetail.getIsprompt())) {
						phoneView.setText("设置还款提醒(已设置)");
					} else {
						phoneView.setText("设置还款提醒(未设置)");
					}
					titleView1.setText("放款\n成功");
					introduceView1.setText("恭喜您贷款成功，要记得按时还款哦");

					ResultList resultList2Temp = result4.getResultList();
					if (resultList2Temp != null) {
						List<Product> tempList = resultList2Temp.getRows();
						if (tempList != null && tempList.size() > 0) {
							if (applyProductDialog == null)
								applyProductDialog = new MineApplyProductDialog(context);
							applyProductDialog.show();
							applyProductDialog.setBackgroundImage(R.drawable.apply_bg_received);
							String stringTemp = (String) ((HashMap) result4.getResult()).get("loanSuccess");
							applyProductDialog
									.setContentText(TextUtils.isEmpty(stringTemp) ? "恭喜您贷款成功！推荐申请以下产品，尊享更高额度特权"
											: stringTemp);

							final MineProductDialogAdapter adapter = new MineProductDialogAdapter(
									tempList, context, R.layout.item_mine_product_dialog);
							applyProductDialog.setAdapter(adapter);
							setProductItemClick(adapter);
						}
					}
				}
				break;

			}
			break;
		case 2:
			showToastShort("加载失败");
			break;
		}
	}

	/**
	 * A request is made only when the intent has a "loan_list" key, and a key holding null throws.
	 * Without the key, no detail loads and the layout's default labels stay.
	 */
	@Override
	protected void setUpDatas() {
		mTitle.setText("贷款详情");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("loan_list")) {
			loanList = (LoanList) (getIntent().getExtras())
					.getSerializable("loan_list");
			if (loanList == null) {
				throw new IllegalArgumentException("贷款list不能为空");
			} else {
				showLoadingDialog();
				HttpRequestUtils.loadLoanDetailData(loanList.getId(), context,
						mUiHandler, tag);
			}

		}

		jiajiLayout.setSelected(false);

	}

	/**
	 * 设置各种监听事件
	 */
	@Override
	protected void setListenner() {
		// Each handler below compares the current label with the texts that showDetail and the
		// feedback replies write, and picks its action from that.
		jingduView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This text is set only in the loan-received state. Any other label opens the
				// product's own page instead.
				if ("申请其他产品,获取更高额度".equals(jingduView.getText()
						.toString())) {
					applyOther();
				} else
				{
					// loadStatic records the click with the button code and a name made of the
					// page title plus the button name, or an empty name when pageUrl is null.
					loadStatic(ClickBtNameAndvalue.apply_result_bt.getCode(),pageUrl == null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.apply_result_bt.getName());
					// jumptype "3" opens ScheduleActivity with the whole LoanList. Otherwise a
					// Product carrying the loan purpose as name and the jump URL in its company
					// field goes to ScheduleJumpActivity. With neither, nothing opens.
					if(loanList!=null&&"3".equals(loanList.getJumptype()))
					{
						Bundle bundle = new Bundle();
						bundle.putSerializable("loan_list", loanList);
						startActivity(ScheduleActivity.class, bundle);
					}else  if (loanList != null && loanList.getJumpurl() != null) {
						 Bundle bundle=new Bundle();
						 Product product=new Product();
						 product.setName(loanList.getLoanpurpose());
						 product.setCompany(loanList.getJumpurl());
						 bundle.putParcelable("product", product);
						 startActivity(ScheduleJumpActivity.class, bundle);
					}
				}
				// Dropping focus makes the focus listener restore the input hint.
				qingsuEdit.clearFocus();
			}
		});
		phoneView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				qingsuEdit.clearFocus();
				// "请申请其他极速贷款产品" is set in the failed state. The prefix match catches "设置还款提醒" with
				// or without the "(已设置)"/"(未设置)" suffix. Any other text falls through to
				// contactService.
				if ("请申请其他极速贷款产品".equals(phoneView.getText().toString())) {
					applyOther();

				} else if (phoneView.getText().toString().startsWith("设置还款提醒")) {
					loadStatic(ClickBtNameAndvalue.repay_notice_bt.getCode(),pageUrl == null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.repay_notice_bt.getName());
					if (loanList != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("loan_list", loanList);
						startActivity(SetRepaymentActivity.class, bundle);
					} else {
						showToastShort("加载失败");
					}
				} else {
					contactService();
				}
			}
		});
		shenqinView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				qingsuEdit.clearFocus();
				// The "快速进入" prefix is set in the received state, and "客服咨询热线" in the failed
				// state. Any other text, such as the othercomment shown by showDetail, leads to
				// applyOther.
				if (shenqinView.getText().toString().startsWith("快速进入")) {
					loadStatic(ClickBtNameAndvalue.quilk_jump_bt.getCode(),pageUrl == null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.quilk_jump_bt.getName());
					if(loanList!=null&&"3".equals(loanList.getJumptype()))
					{
						Bundle bundle = new Bundle();
						bundle.putSerializable("loan_list", loanList);
						startActivity(ScheduleActivity.class, bundle);
					}else if (loanList != null && loanList.getJumpurl() != null) {
						Bundle bundle = new Bundle();
						Product product = new Product();
						product.setName(loanList.getLoanpurpose());
						product.setCompany(loanList.getJumpurl());
						bundle.putParcelable("product", product);

						 startActivity(ScheduleJumpActivity.class, bundle);

					}
				} else if ("客服咨询热线".equals(shenqinView.getText().toString())) {
					contactService();
				} else {
					applyOther();
				}

			}
		});
		jiajiView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hotline label appears only in the received state. Otherwise a click sends
				// the urge request, whose reply comes back with arg1 1.
				if ("客服咨询热线".equals(jiajiView.getText().toString())) {
					contactService();
				} else {
					loadStatic(ClickBtNameAndvalue.cuishen_bt.getCode(),pageUrl == null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.cuishen_bt.getName());
					if (loanList != null) {
						showLoadingDialog();
						HttpRequestUtils.loadLoanChuiData(loanList.getId(),
								context, mUiHandler, tag, 1);
					}
				}

				qingsuEdit.clearFocus();
			}
		});

		qingsuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadStatic(ClickBtNameAndvalue.say_something_bt.getCode(),pageUrl == null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.say_something_bt.getName());
				// Empty input only shows a toast. Otherwise the message is sent with the product
				// id, and the reply arrives as arg1 2; no loading dialog is shown for it.
				String tem = qingsuEdit.getText().toString();
				if (TextUtils.isEmpty(tem)) {
					showToastShort("请输入倾诉内容");

				} else {

					HttpRequestUtils
							.loadUserExit(loanList.getProductid(),
									qingsuEdit.getText().toString(), "1", "",
									context, mUiHandler, tag, 2);
				}
				qingsuEdit.clearFocus();
			}
		});

		// 设置还款提醒
		noticeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadStatic(ClickBtNameAndvalue.repay_notice_bt.getCode(),pageUrl == null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.repay_notice_bt.getName());
				if (loanList != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("loan_list", loanList);
					startActivity(SetRepaymentActivity.class, bundle);
				} else {
					showToastShort("加载失败");
				}
				qingsuEdit.clearFocus();
			}
		});

		// 去还款
		huankuanView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				loadStatic(ClickBtNameAndvalue.go_to_repay_bt.getCode(),pageUrl == null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.go_to_repay_bt.getName());
				qingsuEdit.clearFocus();
				// Opens the repayment page only when the detail has loaded and carries an Android
				// payment URL. In every other case the click is only recorded.
				if(loanDetail != null && !TextUtils.isEmpty(loanDetail.getAndroidpaymenturl())){
					Product product=new Product();
					product.setName("去还款");
					product .setCompany(loanDetail.getAndroidpaymenturl());
					Bundle bundle=new Bundle();
					bundle.putParcelable("product", product);

					startActivity(ScheduleJumpActivity.class, bundle);
				}
			}
		});

		// 编辑框事件
		qingsuEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The hint is removed while the field has focus and put back when it loses focus.
				if (hasFocus) {
					qingsuEdit.setHint("");
				} else {
					qingsuEdit.setHint("我要留言,我要倾诉");
				}
			}

		});

		// 未通过打开弹出框
		failView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadStatic(ClickBtNameAndvalue.weitongguo_shenhe_bt.getCode(),pageUrl == null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.weitongguo_shenhe_bt.getName());
				// The dialog is created on the first click of either button and reused afterwards.
				if (receivedLoanDialog == null)
					receivedLoanDialog = new ReceivedLoanDialog(context);
				receivedLoanDialog.show();

				// Exactly two parts are needed: "A|B" gives title A and content B. "A|" splits to
				// one element, because trailing empties are dropped, so the built-in texts are
				// used.
				String[] stringArray = failInfo.split("\\|");
				if (stringArray.length == 2) {
					receivedLoanDialog.setTitleText(stringArray[0]);
					receivedLoanDialog.setContentText(stringArray[1]);
				} else {
					receivedLoanDialog.setTitleText("请确认您的贷款是否未通过审核");
					receivedLoanDialog.setContentText("根据您的选择改变当前申请状态且无法再次更改");

				}

				receivedLoanDialog.setOnConfirmClickListener(MineLoanDetailActivityApp.this);
				// Tag "0" makes onClick send the failure feedback, which comes back as arg1 3.
				receivedLoanDialog.setConfirmTag("0");

			}
		});

		// 已经通过打开弹出框
		passView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadStatic(ClickBtNameAndvalue.tongguo_shenhe_bt.getCode(),pageUrl == null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.tongguo_shenhe_bt.getName());
				if (receivedLoanDialog == null)
					receivedLoanDialog = new ReceivedLoanDialog(context);
				receivedLoanDialog.show();

				String[] stringArray = successInfo.split("\\|");
				if (stringArray.length == 2) {
					receivedLoanDialog.setTitleText(stringArray[0]);
					receivedLoanDialog.setContentText(stringArray[1]);
				} else {
					receivedLoanDialog.setTitleText("请确认您是否成功收到贷款");
					receivedLoanDialog.setContentText("根据您的选择改变当前申请状态且无法再次更改");

				}

				receivedLoanDialog.setOnConfirmClickListener(MineLoanDetailActivityApp.this);
				// Tag "1" makes onClick send the received feedback, which comes back as arg1 4.
				receivedLoanDialog.setConfirmTag("1");
			}
		});

		// 帮助攻略
		helpView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				qingsuEdit.clearFocus();
				// Opens CreditGuideActivity with category "4" and the strategy URL, only when the
				// detail has loaded and that URL is non-empty.
				loadStatic(ClickBtNameAndvalue.help_bt.getCode(),pageUrl == null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.help_bt.getName());
				if (null != loanDetail) {
					if (!TextUtils.isEmpty(loanDetail.getStrategyurl())) {
						Bundle bundle = new Bundle();
						bundle.putString("category", "4");
						bundle.putString("url", loanDetail.getStrategyurl());
						startActivity(CreditGuideActivity.class, bundle);
					}
				}
			}
		});

	}

	/**
	 * 点击申请其他数据
	 */
	final void applyOther() {
		loadStatic(ClickBtNameAndvalue.apply_other_bt.getCode(),pageUrl == null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.apply_other_bt.getName());
		qingsuEdit.clearFocus();

		if ("1".equals(loanDetail.getLargeloan())) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("detail", loanDetail);
			startActivity(TemplateSixActivity.class, bundle);

		} else if ("2".equals(loanDetail.getLargeloan())) {
			Bundle bundle = new Bundle();
			Product product = new Product();
			product.setId(loanDetail.getRefproductid());
			product.setDefaultmoney("5000");
			bundle.putParcelable("product", product);
			bundle.putString("loan_money", "5000");
			bundle.putString("loan_limit", "12");
			bundle.putString("product_id", "0");
			bundle.putString("templet ", "1");
			startActivity(LittleLoanDetailActivity.class, bundle);

		} else if ("3".equals(loanDetail.getLargeloan())) {

			Product product = new Product();
			product.setId(loanDetail.getRefproductid());
			product.setCompany(loanDetail.getOtherurl());
			Bundle bundle2 = new Bundle();
			bundle2.putParcelable("product", product);
			startActivity(LittleLoanJumpActivity.class, bundle2);
		} else {
			startActivitywithnoBundle(LoanSuggestNewActivity.class);
		}
	}

	/**
	 * 点击微信或者电话
	 */
	final void contactService() {
		loadStatic(ClickBtNameAndvalue.call_bt.getCode(),pageUrl == null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.call_bt.getName());
		if (!TextUtils.isEmpty(loanList.getWeixinno())) {
			// 弹出微信号弹窗
			if (weixinDialog == null)
				weixinDialog = new WeixinDialog(context);
			weixinDialog.show();
			weixinDialog.setOnConfirmClickListener(this);
			weixinDialog.setLoanList(loanList);
			weixinDialog.setFirstMethodText("方法1:打开" + loanList.getLoanpurpose()
					+ "APP直接查询");
			weixinDialog.setSecondMethodText("方法2:复制" + loanList.getLoanpurpose()
					+ "微信公众号,关注后向客服咨询");

		} else if (!TextUtils.isEmpty(loanList.getCreditorphone())) {
			if (hotPhoneDialog == null)
				hotPhoneDialog = new HotPhoneDialog(context);
			hotPhoneDialog.show();
			hotPhoneDialog.setPhoneText("咨询热线:" + loanList.getCreditorphone());
			hotPhoneDialog.setOnConfirmClickListener(this);
			hotPhoneDialog.setLoanList(loanList);
			qingsuEdit.clearFocus();

		}
	}

	/**
	 * 展示数据
	 */
	private void showDetail(LoanDetail loanDetail) {
		// Null texts become "", so the split in the fail and pass handlers never runs on null.
		failInfo = loanDetail.getFailinfo() == null ? "" : loanDetail.getFailinfo();// 未通过
		successInfo = loanDetail.getSuccessinfo() == null ? "" : loanDetail.getSuccessinfo();// 已经通过

		GlideImageUtil.loadImage(context, loanDetail.getImagepath(),
				loanImage);
		timeView.setText(loanDetail.getCreatetime());

		nameView.setText(loanDetail.getLoanpurpose());

		shenqinView.setText(loanDetail.getOthercomment());
		// State-dependent labels apply only to product types "1" and "2". Other types keep the
		// layout labels apart from the fields set above.
		String productId = loanDetail.getProducttype();
		if ("1".equals(productId) || "2".equals(productId)) {
			introduceView1.setText(loanDetail.getInstruction());// 步骤简述
			if (loanDetail.getUserbstate() != null) {
				// In review ("2"), the failed/passed bar is shown and the urge button starts
				// disabled; the block below may re-enable it or start a countdown.
				if ("2".equals(loanDetail.getUserbstate())) {// 审核中
					titleView1.setText("审核中");
					bottomLayout.setVisibility(View.VISIBLE);

					jingduView.setText("快速进入" + loanDetail.getLoanpurpose());
					jiajiView.setEnabled(false);
					jiajiView.setSelected(true);
				}
				else if ("4".equals(loanDetail.getUserbstate()))// 已失败
				{
					// 审核失败
					titleView1.setText("审核\n失败");
					jiajiLayout.setVisibility(View.GONE);
					phoneView.setText("请申请其他极速贷款产品");
					shenqinView.setText("客服咨询热线");

					String[] aString = loanDetail.getLoanpurpose().split("-");
					if (aString != null && aString.length >= 1) {
						jingduView.setText("快速进入" + aString[0]);
					}

				} else if ("6".equals(loanDetail.getUserbstate())) {// 已放款
					titleView1.setText("放款\n成功");
					bottomLayout.setVisibility(View.GONE);
					jiajiLayout.setVisibility(View.VISIBLE);
					qingsuLayout.setVisibility(View.GONE);
					phoneView.setText("设置还款提醒");
					jiajiView.setText("客服咨询热线");

					String[] aString = loanDetail.getLoanpurpose().split("-");
					if (aString != null && aString.length >= 1) {
						shenqinView.setText("快速进入" + aString[0]);
					}

					jingduView.setText("申请其他产品,获取更高额度");

					if ("1".equals(loanDetail.getIsprompt())) {
						phoneView.setText("设置还款提醒(已设置)");
					}
				}
			}

		}

		// 加急按钮可见且不是客服热线时，按催审状态设置按钮
		if (jiajiLayout.getVisibility() == View.GONE
				|| "客服咨询热线".equals(jiajiView.getText().toString())) {

		} else {
			// Any userpress other than "0", null included, is treated as already urged.
			if (!"0".equals(loanDetail.getUserpress())) {

				jiajiView.setSelected(true);
				jiajiView.setEnabled(false);
				jiajiView.setText("已催审");
			} else if ("0".equals(loanDetail.getUserpress())) {

				// Once more than 24 hours have passed since createtime, urging is allowed at once.
				// Before that, a countdown runs for the rest of the 24 hours.
				if (TimeUtils.getHoursSince(loanDetail.getCreatetime()) > 24) {
					jiajiView.setSelected(false);
					jiajiView.setEnabled(true);

				} else {
					try {
						long time = TimeUtils.parseDate(loanDetail.getCreatetime())
								.getTime();

						// Remaining time until 24 hours after creation: for an application made 10
						// hours ago, 86,400,000 − 36,000,000 = 50,400,000 ms (14 h), ticking every
						// 1000 ms.
						long timeTemp = 1000 * 60 * 60 * 24
								- (System.currentTimeMillis() - time);
						countDownTimer = new MyCountDownTimer(timeTemp, 1000,
								jiajiView, tag, false);
						countDownTimer.start();
					} catch (ParseException e) {
						// If createtime cannot be parsed, no timer starts and the button keeps the
						// state set above.
						e.printStackTrace();
					}

				}

			}
		}

	}

	/**
	 * 控制器初始化
	 */
	@Override
	protected void setUpViews() {
		// Binds every view field used by the other methods; nothing else may touch them before
		// this runs.
		super.setUpViews();
		loanImage = (ImageView) findViewById(R.id.creditloan_image);
		nameView = (TextView) findViewById(R.id.credit_name);
		timeView = (TextView) findViewById(R.id.credit_time);

		introduceView1 = (TextView) findViewById(R.id.credit_introduce1);
		titleView1 = (TextView) findViewById(R.id.credit_title1);

		jingduLayout = (LinearLayout) findViewById(R.id.jingdu_linear);
		jingduView = (TextView) findViewById(R.id.credit_jingdu);

		phoneLayout = (LinearLayout) findViewById(R.id.phone_linear);
		phoneView = (TextView) findViewById(R.id.credit_phone);

		shenqinLayout = (LinearLayout) findViewById(R.id.shenqin_linear);
		shenqinView = (TextView) findViewById(R.id.credit_shenqin);

		jiajiLayout = (LinearLayout) findViewById(R.id.jiaji_linear);
		jiajiView = (TextView) findViewById(R.id.credit_jiaji);

		qingsuLayout = (LinearLayout) findViewById(R.id.qingsu_linear);
		qingsuEdit = (EditText) findViewById(R.id.credit_qingsutext);
		qingsuView = (TextView) findViewById(R.id.credit_qingsu);

		noticeLayout = (LinearLayout) findViewById(R.id.huankuannotice_linear);
		noticeView = (TextView) findViewById(R.id.credit_notice2);

		upLayout = (LinearLayout) findViewById(R.id.huankuanup_linear);
		huankuanView = (TextView) findViewById(R.id.credit_huankuan2);

		helpView = (TextView) findViewById(R.id.credit_help);

		bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
		failView = (TextView) findViewById(R.id.wei_tongguo);
		passView = (TextView) findViewById(R.id.yi_tongguo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		/**
		 * 确认公众号
		 */
		case R.id.dialog_confirm_weixin:
			if (weixinDialog != null)
				weixinDialog.dismiss();
			// This local shadows the loanList field and holds the LoanList set on the WeChat
			// dialog's button.
			LoanList loanList = (LoanList) v.getTag();
			if (loanList != null) {
				String weixinNoString = loanList.getWeixinno();
				if (TextUtils.isEmpty(weixinNoString)) {
					showToastShort("公众号为空");
				} else {
					// 复制公众号到剪切板
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					// Copies the WeChat account to the clipboard so the user can paste it into
					// WeChat.
					cmb.setText(weixinNoString);
					showToastShort("复制到剪切板成功");
				}
			}
			break;
		/**
		 * 点击热线
		 */
		case R.id.dialog_confirm_btn:
			if (hotPhoneDialog != null)
				hotPhoneDialog.dismiss();
			LoanList loanList2 = (LoanList) v.getTag();
			if (loanList2 != null) {
				String creditorphoneString = loanList2.getCreditorphone();
				if (!TextUtils.isEmpty(creditorphoneString)) {
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call.
					Intent phoneIntent = new Intent("android.intent.action.DIAL",
							Uri.parse("tel:" + creditorphoneString));
					startActivity(phoneIntent);
				}
			}
			break;

		/**
		 * 点击弹出框确定 成功失败的反馈接口
		 */
		case R.id.dialog_loan_confirm:

			// Tag "1" (received) replies as arg1 4, and any other tag, "0" from the fail button,
			// replies as arg1 3. Both send this.loanList's product id and id together with the
			// tag.
			String conTag = (String) v.getTag();
			if ("1".equals(conTag)) {
				showLoadingDialog();
				HttpRequestUtils.loadLoanFeedBackParamsData(
						this.loanList.getProductid(), this.loanList.getId(), conTag,
						context, mUiHandler, tag, 4);
			} else {
				showLoadingDialog();
				HttpRequestUtils.loadLoanFeedBackParamsData(
						this.loanList.getProductid(), this.loanList.getId(), conTag,
						context, mUiHandler, tag, 3);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据产品类型与模板进入相应的页面
	 */
	private void openProduct(Product product) {
		if ("0".equals(product.getProducttypeid())) {
			if (product != null && TextUtils.isEmpty(product.getTemplet())) {
				if (product != null) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("product", product);
					bundle.putString("loan_money", "");
					bundle.putString("loan_limit", "");
					bundle.putString("product_id", "0");
					startActivity(LittleLoanDetailActivity.class, bundle);
				} else {
					showToastShort("产品为空");
				}

			} else if (product != null) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("product", product);
				bundle.putString("loan_money", "");
				bundle.putString("loan_limit", "");
				bundle.putString("product_id", "0");
				startActivity(SpeedLoanDetailActivity.class, bundle);
			} else {
				showToastShort("产品为空");
			}

		} else {
			if (product != null && !TextUtils.isEmpty(product.getTemplet())) {// 有模板
				if ("5".equals(product.getTemplet())) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("product", product);
					bundle.putString("loan_money", "");
					bundle.putString("loan_limit", "");
					bundle.putString("product_id", "0");
					startActivity(SpeedLoanDetailActivity.class, bundle);
				} else if (product != null) {
					// This path passes the product and its parameters through CreditApplication's
					// shared data instead of the bundle, so LoanStep1Activity receives an empty
					// Bundle.
					CreditApplication.getInstance();
					CreditApplication.putData("loan_money", "");
					CreditApplication.putData("loan_limit", "");
					CreditApplication.putData("product_id", "1");
					CreditApplication.putData("templet ", product.getTemplet());
					CreditApplication.putData("product", product);
					startActivity(LoanStep1Activity.class, new Bundle());
				} else {
					showToastShort("产品为空");
				}

			} else if (product != null) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("product", product);
				bundle.putString("loan_money", "");
				bundle.putString("loan_limit", "");
				bundle.putString("product_id", "0");
				startActivity(LittleLoanDetailActivity.class, bundle);
			} else {
				showToastShort("产品为空");
			}

		}
	}

	/**
	 * 设置产品的点击事件
	 */
	private void setProductItemClick(final MineProductDialogAdapter adapter) {
		applyProductDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Product product = (Product) adapter.getItem(position);
				openProduct(product);
			}
		});
	}
}
