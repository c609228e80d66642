/*
 * Shows the settings screen as a list of entries plus a footer holding a logout button, and reacts
 * to taps on each entry. Each entry carries a string tag; the click handler branches on that tag
 * to open a dialog, launch the entry's activity or open an app store page, and also sends an
 * analytics event. The optional "clear all data" entry sends a network request whose reply arrives
 * through handleUiMessage; on success it wipes the stored user preferences, returns to
 * MainActivity and posts an "exit" event, the same steps logout takes. Dialogs are created lazily
 * and reused, and this activity is their confirm listener.
 */
package com.iot.glb.ui.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.iot.glb.R;
import com.iot.glb.adapter.SettingAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.Dynamic;
import com.iot.glb.bean.MyFunctionItem;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.main.MainActivity;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.widght.HotPhoneDialog;
import com.iot.glb.widght.HotPhoneDialogSetting;
import com.iot.glb.widght.TeamWorkDialog;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class MySettingActivity extends BaseTitleActivity implements
		View.OnClickListener {
	private ListView settingList;
	MyFunctionItem[] items;
	private SettingAdapter adapter;
	HotPhoneDialogSetting phoneSettingDialog;
	TeamWorkDialog teamWorkDialog;
	private LinearLayout footerView;
	private Button exitButton;
	HotPhoneDialog clearDataDialog;
	/**
	 * These are msg.what codes checked in handleUiMessage.
	 */
	public final int clearDataMessage = 1;
	public final int loadFailedMessage = 2;
	/**
	 * Sentinel meaning no row of the single-choice dialog has been tapped yet.
	 */
	static int NO_SELECTION = -1;
	int selectedIndex = NO_SELECTION;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		// Views must be found first, because setUpDatas uses settingList and footerView and
		// setListenner uses exitButton.
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case clearDataMessage:
			switch (msg.arg1) {
			// Matches the 0 passed as the last argument to loadClearData in the clear-data confirm
			// handler.
			case 0:
				BaseResult result = (BaseResult) msg.obj;
				if (isSuccess(result)) {
					showToastShort("清除成功");
					// The success path mirrors logout: clear stored user data, open MainActivity,
					// broadcast "exit" on the EventBus, then finish this screen.
					UserInfoPref.getPreferences().clear();
					startActivitywithnoBundle(MainActivity.class);
					EventBus.getDefault().post("exit");
					context.finish();
				}
				break;
			}
			return;
		case loadFailedMessage:
			hideLoadingDialog();
			showToastShort("加载失败");
			break;
		}
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("设置");
		// The "clear" entry appears only when a cached Dynamic exists and its isShowusercancel()
		// is true; otherwise the six default entries are used.
		if (CreditApplication.getInstance().hasValue("dynamic")) {
			if (!((Dynamic) CreditApplication.getValue("dynamic")).isShowusercancel()) {
				items = getDefaultItems();
			} else {
				items = getItemsWithClearData();
			}
		} else {
			items = getDefaultItems();
		}

		// Added before setAdapter, which older ListView versions require for footers.
		settingList.addFooterView(footerView);
		adapter = new SettingAdapter(context, items);
		settingList.setAdapter(adapter);
	}

	@Override
	protected void setListenner() {
		settingList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The footer sits after the adapter rows, so with 6 items a tap on the
						// footer arrives as position 6 and is ignored here.
						if (position >= items.length) {
							return;
						}
						MyFunctionItem item = items[position];
						if ("pingjia".equals(item.getTag())) {
							// When pageUrl is null the label is empty; otherwise it is the page
							// title, an underscore and the button name, e.g. title "A" and name
							// "B" give "A_B".
							loadStatic(ClickBtNameAndvalue.give_a_praise_bt.getCode(),
									pageUrl==null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.give_a_praise_bt.getName());
							Uri uri = null;
							try {
								// Opens the store page for this app's own package; if no app can
								// handle the market URI, startActivity throws and the toast asks
								// the user to install a store.
								uri = Uri.parse("market://details?id="
										+ getPackageName());
								Intent intent = new Intent(
										Intent.ACTION_VIEW, uri);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
								showToastShort("请先安装个应用市场");
							}

						} else if ("phone".equals(item.getTag())) {
							loadStatic(ClickBtNameAndvalue.service_mobile_bt.getCode(),
									pageUrl==null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.service_mobile_bt.getName());
							if (null == phoneSettingDialog) {
								phoneSettingDialog = new HotPhoneDialogSetting(
										context);
							}
							phoneSettingDialog.show();
							phoneSettingDialog.setConfirmListener(MySettingActivity.this);
						} else if ("hezuo".equals(item.getTag())) {
							loadStatic(ClickBtNameAndvalue.cooperation_bt.getCode(),
									pageUrl==null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.cooperation_bt.getName());
							if (null == teamWorkDialog) {
								teamWorkDialog = new TeamWorkDialog(context);
							}
							teamWorkDialog.show();
							teamWorkDialog.setConfirmListener(MySettingActivity.this);
						} else if("clear".equals(item.getTag())) {
							loadStatic(ClickBtNameAndvalue.clear_data_btn.getCode(),
									pageUrl==null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.clear_data_btn.getName());
							if (clearDataDialog == null) {
								clearDataDialog = new HotPhoneDialog(context);
							}
							clearDataDialog.show();
							clearDataDialog.setConfirmText("确定");
							clearDataDialog
									.setMessage("借了吗会删除此账号的所有数据,删除的内容包括所有申请记录,个人资料,账号,账单等");
							// Each time the dialog opens the listener is set again; confirming
							// dismisses it, shows a spinner and starts the request whose reply is
							// handled in handleUiMessage.
							clearDataDialog.setConfirmListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (clearDataDialog != null) {
										clearDataDialog.dismiss();
									}
									showLoadingDialog();
									HttpRequestUtils.loadClearData(context,
											mUiHandler, tag,
											0);
								}
							});
						} else if(items[position].getTitle()!=null && item.getCla()!=null && !item.getCla().getName().equals("Object")) {

							startActivitywithnoBundle(item.getCla());
						}
						// A second, separate chain: about, suggest and share open their activity
						// in the chain above and only log their analytics event here.
						if("about".equals(item.getTag())) {
							loadStatic(ClickBtNameAndvalue.about_us_bt.getCode(),
									pageUrl==null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.about_us_bt.getName());
						} else if("suggest".equals(item.getTag())) {

							loadStatic(ClickBtNameAndvalue.advice_bt.getCode(),
									pageUrl==null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.advice_bt.getName());
						} else if("share".equals(item.getTag())) {

							loadStatic(ClickBtNameAndvalue.share_friend_bt.getCode(),
									pageUrl==null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.share_friend_bt.getName());
						}
					}
				});

		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onProfileSignOff();
				loadStatic(ClickBtNameAndvalue.login_out_bt.getCode(),
						pageUrl==null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.login_out_bt.getName());
				// Same teardown as a successful data clear, after logging the sign-off to the
				// analytics SDK.
				UserInfoPref.getPreferences().clear();
				startActivitywithnoBundle(MainActivity.class);
				EventBus.getDefault().post("exit");
				context.finish();
			}
		});

	}

	private MyFunctionItem[] getDefaultItems() {
		MyFunctionItem[] items = {
				new MyFunctionItem("关于我们", -1, AboutUsActivity.class, "about"),
				new MyFunctionItem("意见反馈", -1, SuggestionActivity.class,
						"suggest"),
				new MyFunctionItem("客服热线", -1, null, "phone"),
				new MyFunctionItem("商务合作", -1, null, "hezuo"),
				new MyFunctionItem("给个好评吧", -1, null, "pingjia"),
				new MyFunctionItem("分享给好友", -1, ShareActivity.class, "share"), };
		return items;
	}

	private MyFunctionItem[] getItemsWithClearData() {
		// Same entries as the default list with "clear" inserted at index 1.
		MyFunctionItem[] items = {
				new MyFunctionItem("关于我们", -1, AboutUsActivity.class, "about"),
				new MyFunctionItem("清除所有数据", -1, null, "clear"),
				new MyFunctionItem("意见反馈", -1, SuggestionActivity.class,
						"suggest"),
				new MyFunctionItem("客服热线", -1, null, "phone"),
				new MyFunctionItem("商务合作", -1, null, "hezuo"),
				new MyFunctionItem("给个好评吧", -1, null, "pingjia"),
				new MyFunctionItem("分享给好友", -1, ShareActivity.class, "share"), };
		return items;
	}
	
	@Override
	public void onClick(View v) {
		// Both dialogs report their confirm button here, so the button id tells which dialog
		// fired.
		switch (v.getId()) {
		case R.id.dialog_confirm_btn:
			if (phoneSettingDialog != null) {
				phoneSettingDialog.dismiss();
			}
			// ACTION_DIAL only fills in the dialer; the user still has to place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:400-000-0000"));
			startActivity(intent);
			break;
		case R.id.dialog_confirm:
			if (teamWorkDialog != null) {
				teamWorkDialog.dismiss();
			}
			break;
		}
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		settingList=(ListView) findViewById(R.id.mine_list);
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.footerview_setting, null);
		exitButton = (Button) footerView.findViewById(R.id.exit);

	}

	public void showSingleChoiceDialog(String title, CharSequence[] items, int defaultIndex,
									   final DialogInterface.OnClickListener listener) {
		// Reset on every show so a tap from an earlier dialog cannot be reported.
		selectedIndex = NO_SELECTION;
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The callback fires only if the user tapped a row; e.g. with defaultIndex
						// 2 shown as checked, pressing OK without tapping leaves selectedIndex at
						// -1 and nothing is called.
						if(selectedIndex != NO_SELECTION && listener!=null) {
							listener.onClick(dialog, selectedIndex);
						}
					}
				}).setSingleChoiceItems(items, defaultIndex, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectedIndex = which;
					}
				}).setNegativeButton("取消", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * The dialog shows these in order, and the chosen position is what gets stored as the
	 * environment index.
	 */
	String[] envNames = new String[] {"SS_stg1--PAF_stg1","SS_stg2--PAF_stg1","SS_stg3--PAF_stg1", "SS_prd--PAF_prd"};

	// Lets the user pick which server environment the app talks to
	private void showEnvConfigDialog() {
		showSingleChoiceDialog("亲，请选择环境配置", envNames,
				UserInfoPref.getPreferences().getEnvironmentIndex(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped row, so it is always a valid index into envNames.
						UserInfoPref.getPreferences().setEnvironmentIndex(which);
						String envName = envNames[which].toString();
						Toast.makeText(context, "设置环境" + envName, Toast.LENGTH_LONG).show();
					}
				});
	}
}
