/*
 * Shows the user's personal page: a header with name and phone above a list of function entries,
 * plus a follow-account dialog. initData picks one of two entry lists from the cached "dynamic"
 * object and then calls lazyLoad, which fetches the person data once the page is both visible and
 * initialised. Network replies come back through handleMessage, where arg1 0 carries the person
 * data and arg1 1 the follow-account details. The notice badge follows the sum of two counters in
 * UserInfoPref and is re-synced in onResume and by two EventBus string subscribers.
 */
package com.iot.glb.ui.mine;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.MineAdapter;
import com.iot.glb.base.BaseTitleFragment;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.Dynamic;
import com.iot.glb.bean.HomeLianjie;
import com.iot.glb.bean.MyFunctionItem;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.bill.BillManageActivity;
import com.iot.glb.ui.main.HomeJumpActivity;
import com.iot.glb.ui.mine.loan.MineLoanActivity;
import com.iot.glb.ui.mine.personmessage.MineMessageActivity;
import com.iot.glb.ui.mine.xiaoxi.MyNoticeActivityNew;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.LogUtil;
import com.iot.glb.widght.ImageTextDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的Fragment
 */
public class MineFragment extends BaseTitleFragment implements View.OnClickListener {

    /**
     * Stays null when initData returns early, so every use outside initData checks for null first.
     */
    private MineAdapter adapter;
    private View titleBarView;
    private TextView nameText, phoneText;
    private ImageView headImage;

    private Button actionButton;
    private LinearLayout headerLayout, extraLayout;
    private LinearLayout headerView;
    private ListView listView;
    /**
     * Backs the list rows; a row's index here is its ListView position minus one because the
     * header takes position 0.
     */
    MyFunctionItem[] functionItems;

    /**
     * Set by any success reply and never cleared, so lazyLoad fetches at most once per fragment
     * instance.
     */
    private boolean dataLoaded;
    /**
     * One of lazyLoad's three guards; it becomes true only once the adapter and list are ready.
     */
    private boolean initialized = false;
    /**
     * Created only by an arg1 1 reply that has a "wechaturl" key; onClick dismisses it after
     * copying.
     */
    private ImageTextDialog wechatDialog;
    /**
     * Filled from the same reply's "wechatno" key; onClick copies it to the clipboard and shows a
     * failure toast when it is empty.
     */
    private String wechatNo;
    /**
     * Overwritten both by the network result and by the JSON cached in UserInfoPref when the
     * header is clicked.
     */
    UserBorrower userBorrower;

    /**
     * handleMessage treats msg.what 1 as success and 2 as failure; any other value only hides the
     * loading indicator.
     */
    public final int msgSuccess = 1;
    public final int msgFailed = 2;

    public MineFragment() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        titleText.setText("个人中心");
        // EventBus throws if a subscriber registers twice, so the registration check keeps
        // repeated initData calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        backButton.setVisibility(View.GONE);
        // The header goes in first, which shifts every function row down by one position; the
        // click handler relies on that offset.
        listView.addHeaderView(headerView);
        // Without the "dynamic" entry this returns before the adapter exists and before
        // initialized is set. lazyLoad then never fetches, and onResume, messageUpdate and
        // exitLogin skip adapter updates because they are null-guarded.
        if (!CreditApplication.getInstance().containsKey("dynamic")) {
            return;
        }

        // The key can exist with a null value; null, like a false isShowwechat, selects the
        // six-entry list.
        Dynamic dynamic = (Dynamic) CreditApplication.getInstance().get("dynamic");
        if (dynamic != null && dynamic.isShowwechat()) {
            functionItems = buildWechatFunctions();
        } else {
            functionItems = buildDefaultFunctions();
        }
        adapter = new MineAdapter(activity, functionItems);
        listView.setAdapter(adapter);
        // The badge shows when the two counters sum to anything but zero, for example 0 new
        // messages plus 2 activity messages.
        if (UserInfoPref.getInstance().getMessageNew() + UserInfoPref.getInstance().getActivityMessage() != 0) {
            adapter.setShowNotice(true);
            adapter.notifyDataSetChanged();
        }
        // On API 19 and above the title bar spacer is given the height of the system
        // "status_bar_height" dimension.
        if (Build.VERSION.SDK_INT >= 19) {
            activity.findViewById(android.R.id.content);
            int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int barheight = getResources().getDimensionPixelSize(resId);
            LogUtil.Log.info(tag, "barheight=" + barheight);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBarView.getLayoutParams();
            layoutParams.height = barheight;
            titleBarView.setLayoutParams(layoutParams);
        }

        // 触发执行
        initialized = true;
        // Called here as well because the page may already be visible before initData finishes;
        // lazyLoad itself rechecks all three conditions.
        lazyLoad();
    }

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        hideLoading();
        switch (msg.what) {
            case msgSuccess: {
                // Set before the result is checked, so even a reply that fails checkResult stops
                // later automatic fetches.
                dataLoaded = true;
                switch (msg.arg1) {
                    case 0:
                        BaseResult resultBorrower = (BaseResult) msg.obj;
                        if (checkResult(resultBorrower) && resultBorrower.getResult() != null) {
                            if (resultBorrower.getResult() != null) {
                                userBorrower = (UserBorrower) resultBorrower.getResult();
                                if (userBorrower != null) {
                                    refreshUserInfo();
                                    // The user is cached as JSON so the header click can rebuild
                                    // it without a new request.
                                    String json = GsonUtils.getInstance().getGson().toJson(userBorrower);
                                    UserInfoPref.getInstance().setPersonMessage(json);
                                }
                            }
                        }
                        break;
                    case 1:
                        BaseResult resultwechat = (BaseResult) msg.obj;
                        if (checkResult(resultwechat)) {
                            // The follow reply's result is read as a map; each of its two keys is
                            // handled on its own, so either may be absent.
                            HashMap resultMap = (HashMap) resultwechat.getResult();
                            if (resultMap != null) {
                                if (resultMap.containsKey("wechaturl")) {
                                    String wechatUrl = (String) resultMap.get("wechaturl");
                                    wechatDialog = new ImageTextDialog(getActivity());
                                    wechatDialog.show();
                                    wechatDialog.setContentUrl(wechatUrl);
                                    // The fragment listens to the dialog's action button; onClick
                                    // reacts only to the btn_right id.
                                    wechatDialog.setOnActionClickListener(this);
                                }
                                if (resultMap.containsKey("wechatno")) {
                                    wechatNo = (String) resultMap.get("wechatno");
                                }
                            }
                        }
                        break;
                }
                break;
            }
            case msgFailed:
                showToast("加载失败");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resyncs the badge on every resume, since the counters may change while another screen is
        // open.
        if (UserInfoPref.getInstance().getMessageNew() + UserInfoPref.getInstance().getActivityMessage() != 0) {
            if (adapter != null) {
                adapter.setShowNotice(true);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (adapter != null) {
                adapter.setShowNotice(false);
                adapter.notifyDataSetChanged();
            }
        }
        // A true "mine_need_update" flag reloads the person data without a spinner, then resets to
        // false so each set triggers one reload.
        if (CreditApplication.getInstance().containsKey("mine_need_update") && (boolean) CreditApplication.getInstance().get("mine_need_update")) {
            HttpRequestUtils.loadPersonData(activity, handler, tag, 0);
            CreditApplication.getInstance().put("mine_need_update", false);
        }
    }

    @Override
    protected void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, which has its own click listener, so only positions 1
                // and up reach the entries.
                if (position > 0) {
                    MyFunctionItem item = functionItems[position - 1];
                    // "help" opens a fixed help page through HomeJumpActivity with category "3"
                    // instead of the entry's class.
                    if (item.getTag().equals("help")) {
                        HomeLianjie lianjie = new HomeLianjie();
                        lianjie.setTitle("帮助中心");
                        lianjie.setUrl("http://help.example:10080/openapi/html/app_html/helpcenter.html");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("home_lianjie", lianjie);
                        bundle.putString("category", "3");
                        openPage(HomeJumpActivity.class, bundle);
                    } else if ("follow".equals(item.getTag())) {
                        showLoading();
                        // "follow" starts a request with arg1 1; the dialog appears only when the
                        // reply arrives in handleMessage.
                        HttpRequestUtils.loadFollowWechat(activity, handler, tag, 1);
                    } else if (item.getCla() != null && !"divider".equals(item.getTag())) {
                        openPage(item.getCla());
                    }
                    // Click codes are chosen by raw position, not by tag; in the seven-entry list
                    // positions 1 to 7 match apply, browse, message, bill, follow, help and
                    // setting.
                    if (position == 1) {
                        // The recorded label is empty without extraInfo, otherwise its "title"
                        // joined by "_" to the button name.
                        recordClick(ClickBtNameAndvalue.my_order_bt.getCode(), extraInfo == null ? "" : extraInfo.get("title") + "_" + ClickBtNameAndvalue.my_order_bt.getName());
                    } else if (position == 2) {
                        recordClick(ClickBtNameAndvalue.my_brow_bt.getCode(), extraInfo == null ? "" : extraInfo.get("title") + "_" + ClickBtNameAndvalue.my_brow_bt.getName());
                    } else if (position == 3) {
                        recordClick(ClickBtNameAndvalue.my_news_bt.getCode(), extraInfo == null ? "" : extraInfo.get("title") + "_" + ClickBtNameAndvalue.my_news_bt.getName());
                    } else if (position == 4) {
                        recordClick(ClickBtNameAndvalue.repay_setting_bt.getCode(), extraInfo == null ? "" : extraInfo.get("title") + "_" + ClickBtNameAndvalue.repay_setting_bt.getName());
                    } else if (position == 5) {
                        recordClick(ClickBtNameAndvalue.weinchat_bt.getCode(), extraInfo == null ? "" : extraInfo.get("title") + "_" + ClickBtNameAndvalue.weinchat_bt.getName());
                    } else if (position == 6) {
                        recordClick(ClickBtNameAndvalue.help_center_bt.getCode(), extraInfo == null ? "" : extraInfo.get("title") + "_" + ClickBtNameAndvalue.help_center_bt.getName());
                    } else if (position == 7) {
                        recordClick(ClickBtNameAndvalue.set_up_bt.getCode(), extraInfo == null ? "" : extraInfo.get("title") + "_" + ClickBtNameAndvalue.set_up_bt.getName());
                    }
                }
            }
        });
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordClick(ClickBtNameAndvalue.person_message_bt.getCode(), extraInfo == null ? "" : extraInfo.get("title") + "_" + ClickBtNameAndvalue.person_message_bt.getName());
                Bundle bundle = new Bundle();
                String userStr = UserInfoPref.getInstance().getPersonMessage();
                // Gson returns null when nothing has been cached, and then MineMessageActivity
                // opens without a "usermessage" extra.
                userBorrower = GsonUtils.getInstance().getGson().fromJson(userStr, UserBorrower.class);
                if (userBorrower != null) {
                    bundle.putSerializable("usermessage", userBorrower);
                }
                openPage(MineMessageActivity.class, bundle);
            }
        });
    }

    /**
     * Seven entries; the follow entry sits at index 4, shifting help and setting down one row
     * compared with the default list.
     */
    private MyFunctionItem[] buildWechatFunctions() {
        MyFunctionItem[] functionItems = new MyFunctionItem[]{
                new MyFunctionItem("我的申请", R.drawable.my_icon_application, MineLoanActivity.class, "apply"),
                new MyFunctionItem("我的浏览", R.drawable.my_icon_jilv, BrowseActivity.class, "brows"),
                new MyFunctionItem("我的消息", R.drawable.my_icon_notice, MyNoticeActivityNew.class, "message"),
                new MyFunctionItem("我的账单", R.drawable.my_icon_remind, BillManageActivity.class, "repay"),

                new MyFunctionItem("关注公众号", R.drawable.my_icon_wechat, Activity.class, "follow"),
                new MyFunctionItem("帮助中心", R.drawable.my_icon_help, HomeJumpActivity.class, "help"),
                new MyFunctionItem("设置", R.drawable.my_icon_set, MySettingActivity.class, "setting")
        };
        return functionItems;
    }

    /**
     * Six entries, the same as the seven-entry list except that the follow entry is missing.
     */
    private MyFunctionItem[] buildDefaultFunctions() {
        MyFunctionItem[] functionItems = new MyFunctionItem[]{
                new MyFunctionItem("我的申请", R.drawable.my_icon_application, MineLoanActivity.class, "apply"),
                new MyFunctionItem("我的浏览", R.drawable.my_icon_jilv, BrowseActivity.class, "brows"),
                new MyFunctionItem("我的消息", R.drawable.my_icon_notice, MyNoticeActivityNew.class, "message"),
                new MyFunctionItem("我的账单", R.drawable.my_icon_remind, BillManageActivity.class, "repay"),

                new MyFunctionItem("帮助中心", R.drawable.my_icon_help, HomeJumpActivity.class, "help"),
                new MyFunctionItem("设置", R.drawable.my_icon_set, MySettingActivity.class, "setting")
        };
        return functionItems;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy to pair with the register in initData, which the pager runs
        // again each time it re-creates this page's view; the register there skips a second one.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // The header is inflated with no parent so addHeaderView can attach it to the list later
        // in initData.
        rootView = inflater.inflate(R.layout.fragment_mine, null);
        super.createView(inflater);
        titleBarView = rootView.findViewById(R.id.title_barview);
        headerView = (LinearLayout) inflater.inflate(R.layout.header_mine, null);
        listView = rootView.findViewById(R.id.mine_list);
        headImage = headerView.findViewById(R.id.mine_info_head_img);
        nameText = headerView.findViewById(R.id.mine_info_name);
        phoneText = headerView.findViewById(R.id.mine_info_phone);
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        // Fetches only when the page is visible, initData has finished and no success reply has
        // arrived yet.
        if (visibleToUser && initialized && !dataLoaded) {
            showLoading();
            HttpRequestUtils.loadPersonData(activity, handler, tag, 0);
        }
    }

    private void refreshUserInfo() {
        // An empty name hides the name view, while the phone text is set even if the mobile value
        // is empty.
        if (TextUtils.isEmpty(userBorrower.getName())) {
            nameText.setVisibility(View.GONE);
        } else {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(userBorrower.getName());
        }
        phoneText.setText(userBorrower.getMobile());
    }

    @Override
    public void onClick(View v) {
        // Only the dialog's right button is handled: it records the click, copies the account
        // number, closes the dialog and launches the external app.
        if (v.getId() == R.id.btn_right) {
            // WEIXIN
            recordClick(ClickBtNameAndvalue.goto_weixin_bt.getCode(), extraInfo == null ? "" : extraInfo.get("title") + "_" + ClickBtNameAndvalue.goto_weixin_bt.getName());
            ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            if (!TextUtils.isEmpty(wechatNo)) {
                clip.setText(wechatNo);
                if (wechatDialog.isShowing()) {
                    wechatDialog.dismiss();
                }
                showTip("复制成功,进入微信粘贴即可!");
                openWeChat();
            } else {
                showToast("加载失败");
            }
        }
    }

    /**
     * 打开微信
     */
    private void openWeChat() {
        try {
            // An explicit launcher intent for the named package and activity; NEW_TASK opens it in
            // its own task.
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            showToast("请先安装微信客户端");
        }
    }

    @Subscribe
    public void messageUpdate(String msg) {
        // "message_update" recomputes the badge from the same two counters that onResume uses.
        if ("message_update".equals(msg) && adapter != null) {
            if (UserInfoPref.getInstance().getMessageNew() + UserInfoPref.getInstance().getActivityMessage() == 0) {
                adapter.setShowNotice(false);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setShowNotice(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    // 退出登录
    @Subscribe
    public void exitLogin(String msg) {
        // On "exit" both counters are zeroed as well as the badge, so the next onResume keeps the
        // badge hidden.
        if ("exit".equals(msg)) {
            if (adapter != null) {
                adapter.setShowNotice(false);
                adapter.notifyDataSetChanged();
            }
            UserInfoPref.getInstance().setMessageNew(0);
            UserInfoPref.getInstance().setActivityMessage(0);
        }
    }
}
