/*
 * Base class for the app's screens that bundles shared screen plumbing. It routes UI messages to
 * subclasses through a handler that holds the screen only weakly. It closes the screen when an
 * exit broadcast arrives, and shows toasts and a loading dialog. It launches other screens after
 * recording the current screen's statistics url, taken from the name-to-url table in getPageUrl.
 * It checks server result codes, and on "0003" it sends the user to login and clears stored user
 * data. It also forwards resume and pause to the analytics and push SDKs.
 */
package com.iot.glb.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.BaseResultListNoPage;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.utils.LogUtil;
import com.iot.glb.widght.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * activity基类
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Set to this instance in onCreate; until then it is null, and the launch helpers that check
     * it return without doing anything.
     */
    public Activity context;
    /**
     * Created lazily by showLoadingDialog and discarded in onStop, so at most one dialog exists
     * per screen between stops.
     */
    protected LoadingDialog dialog;

    /**
     * The anonymous subclass runs on the main looper, because the handler is created during field
     * initialisation on the UI thread. It forwards every message to handleUiMessage of the screen
     * that is still reachable.
     */
    public Handler mUiHandler = new UiHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference may already have been cleared if the screen was collected, so
            // messages that arrive late are dropped instead of reaching a dead screen.
            if (this.getActivityRef() == null || this.getActivityRef().get() == null) {
                return;
            }
            // An IllegalStateException thrown by a subclass handler is swallowed, so a message
            // delivered during a bad lifecycle state does not crash the app.
            try {
                this.getActivityRef().get().handleUiMessage(msg);
            } catch (IllegalStateException e) {
            }
        }
    };
    /**
     * Holds the runtime subclass's simple name, such as "MainActivity". It serves both as the log
     * tag and as the key that getPageUrl looks up.
     */
    public String tag = this.getClass().getSimpleName();

    /**
     * Changes only the dialog that exists now. After onStop clears the field, the dialog that
     * showLoadingDialog creates next does not get this setting, so call it again after showing.
     */
    public void setDialogCannotCansel(boolean result) {
        if (dialog != null)
            dialog.setCancelable(result);
    }

    /**
     * Static, so it holds no implicit reference to the outer screen. The screen is reached only
     * through the weak reference.
     */
    private static class UiHandler extends Handler {
        private final WeakReference<BaseActivity> activityRef;

        public UiHandler(BaseActivity activity) {
            this.activityRef = new WeakReference<BaseActivity>(activity);
        }

        public WeakReference<BaseActivity> getActivityRef() {
            return activityRef;
        }
    }

    /**
     * Handle UI message.
     *
     * @param msg
     */
    protected void handleUiMessage(Message msg) {

    }

    /**
     * The four send helpers post to mUiHandler. onDestroy sets that field to null, so they must
     * only be called before destruction.
     */
    protected void sendUiMessage(Message msg) {
        mUiHandler.sendMessage(msg);
    }

    /**
     * The delay is in milliseconds. Pending delayed messages are removed in onDestroy, so they
     * never run after the screen is destroyed.
     */
    protected void sendUiMessageDelayed(Message msg, long delayMills) {
        mUiHandler.sendMessageDelayed(msg, delayMills);
    }

    /**
     * Sends a message that carries only its what code, which handleUiMessage receives on the main
     * thread.
     */
    protected void sendEmptyUiMessage(int what) {
        mUiHandler.sendEmptyMessage(what);
    }

    /**
     * The delayed form of sendEmptyUiMessage, with the delay given in milliseconds.
     */
    protected void sendEmptyUiMessageDelayed(int what, long delayMills) {
        mUiHandler.sendEmptyMessageDelayed(what, delayMills);
    }

    /**
     * Any component that sends a broadcast with this action makes every live screen extending this
     * class finish, because each one registers for it in onCreate.
     */
    public static final String EXIT_ACTION = "com.example.scoolmate.exit";

    /**
     * Registered in onCreate and unregistered in onDestroy. It ignores the intent's contents and
     * simply finishes the screen.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Relies on context having been set in onCreate, which happens before the receiver is
            // registered, so it is non-null here.
            BaseActivity.this.context.finish();
        }
    };


    /**
     * Hooks that subclasses must implement. This class declares them but does not call them, so
     * each subclass decides when to run them.
     */
    protected abstract void setUpViews();

    protected abstract void setUpDatas();

    protected abstract void setListenner();

    /**
     * Assigns context before registering the receiver, so the toast, dialog and launch helpers
     * work from this point on.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EXIT_ACTION);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate. If a subclass skipped super.onCreate, this call
        // would throw, because the receiver was never registered.
        unregisterReceiver(broadcastReceiver);
        if (mUiHandler != null) {
            // Passing null removes every pending message and callback, so delayed messages cannot
            // reach a destroyed screen.
            mUiHandler.removeCallbacksAndMessages(null);
        }
        // Clearing the field also makes any later sendUi call fail instead of posting to a
        // finished screen.
        mUiHandler = null;
    }

    /**
     * 显示Toast消息
     *
     * @param text
     */
    public void showToastLong(String text) {
        // Uses context, so this works only after onCreate has run.
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * The short-duration form of showToastLong.
     */
    public void showToastShort(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取Intent中的bundle
     *
     * @param intent
     * @return
     */
    protected Bundle getIntentBundle(Intent intent) {
        // Returns the intent's extras, or null when either the intent or its extras are missing.
        if (intent == null)
            return null;
        return intent.getExtras();
    }

    /**
     * 跳转到指定Activity
     *
     * @param cls
     */
    public void startActivity(Class<? extends Activity> cls, Bundle bundle) {
        // Returns silently if the screen is not created yet or no target class is given. A null
        // bundle starts the target with no extras.
        if (context == null || cls == null)
            return;
        Intent intent = new Intent(context, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        // Before launching, records the current screen's statistics url as the app's last page.
        // For example, when called from MainActivity the value stored is "home_page", and a screen
        // missing from the table stores "".
        CreditApplication.getInstance().setLastPageUrl(getPageUrl(tag)==null ? "" : getPageUrl(tag).get("url"));
        startActivity(intent);
    }

    /**
     * Unlike the other launch helpers, this one does not check context or cls before building the
     * intent.
     */
    public void startActivitywithnoBundle(Class<? extends Activity> cls) {
        CreditApplication.getInstance().setLastPageUrl(getPageUrl(tag)==null ? "" : getPageUrl(tag).get("url"));
        startActivity(new Intent(context, cls));
    }

    /**
     * 跳转到指定Activity,需返回结果
     *
     * @param cls
     */
    public void startActivityNeedResult(Class<? extends Activity> cls, Bundle bundle, int requestCode) {
        // Same guard as startActivity. The result arrives in onActivityResult with the given
        // requestCode.
        if (context == null || cls == null)
            return;

        Intent intent = new Intent(context, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        // Records the last page url in the same way as the plain launch helpers, just before
        // starting for a result.
        CreditApplication.getInstance().setLastPageUrl(getPageUrl(tag)==null ? "" : getPageUrl(tag).get("url"));
        startActivityForResult(intent, requestCode);
    }

    /**
     * 发送对象数据跳转
     *
     * @param cls
     * @param serializable
     */
    protected void startActivity(Class<? extends Activity> cls,
                                 Serializable serializable) {
        // Returns silently on a null context or target class, before the last page url is
        // recorded.
        if (context == null || cls == null)
            return;
        CreditApplication.getInstance().setLastPageUrl(getPageUrl(tag)==null ? "" : getPageUrl(tag).get("url"));
        Intent intent = new Intent(context, cls);
        // The extra's key is the target class's simple name. For example, launching LoginActivity
        // stores the object under "LoginActivity", so the target must read it with that key.
        intent.putExtra(cls.getSimpleName(), serializable);
        startActivity(intent);
    }

    ;

    /**
     * 显示软键盘
     */
    protected void showSoftInput() {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Creates the dialog on first use and shows it only while the screen is not finishing. Any
     * exception is printed and not passed on, so a failed show never crashes the caller.
     */
    public void showLoadingDialog() {
        try {
            if (dialog == null)
                dialog = new LoadingDialog(context);
            if (context != null && !context.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏加载对话框
     */
    protected void hideLoadingDialog() {
        // Cancels only a dialog that is showing. Calling it again, or after onStop has cleared the
        // dialog, does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    ;

    /**
     * 判断请求是否成功
     *
     * @param baseData
     */
    protected boolean isSuccess(BaseResult<? extends Object> baseData) {
        // Returns true only for response code "0000". Code "0003" sends the user to login, and
        // codes "0004" and "0005" return false with no message. Any other code, including a null
        // one, toasts the server description (long) or a generic failure text. A null baseData
        // returns false with no side effects.
        boolean result = false;
        if (baseData != null && baseData.getResponseCode() != null && baseData.getResponseCode().equals("0000"))
            result = true;
        else if (baseData != null && baseData.getResponseCode() != null && baseData.getResponseCode().equals("0003")) {
            // The "login_from" value of "3" tells LoginActivity which path the user came from.
            Bundle bundle = new Bundle();
            bundle.putString("login_from", "3");
            // Launches login first, while the current screen's statistics url is still recorded.
            // Then it clears stored user data, shows a prompt and posts "exit" on the default
            // EventBus so that subscribers can react.
            startActivity(LoginActivity.class, bundle);
            UserInfoPref.getPreferences().clear();
            showToastShort("请重新登录");
            EventBus.getDefault().post("exit");
        } else if (baseData != null && (baseData.getResponseCode() == null || (!baseData.getResponseCode().equals("0004") && !baseData.getResponseCode().equals("0005")))) {
            if (baseData != null && baseData.getResponseDesc() != null)
                showToastLong(baseData.getResponseDesc());
            else
                showToastShort("请求失败，原因未知");
        }
        // Callers get false in every case except "0000", so a redirect to login also counts as a
        // failure.
        return result;
    }

    ;

    /**
     * 判断请求是否成功
     *
     * @param baseData
     */
    protected boolean isSuccessList(BaseResultList<? extends Object, ? extends Object> baseData) {
        // Same code handling as isSuccess, for paged list results. The only difference is that the
        // server description is shown as a short toast.
        boolean result = false;
        if (baseData != null && baseData.getResponseCode() != null && baseData.getResponseCode().equals("0000"))
            result = true;
        else if (baseData != null && baseData.getResponseCode() != null && baseData.getResponseCode().equals("0003")) {
            // Same re-login sequence as in isSuccess: launch login with "login_from" set to "3",
            // clear user data, toast, then post "exit".
            Bundle bundle = new Bundle();
            bundle.putString("login_from", "3");
            startActivity(LoginActivity.class, bundle);
            UserInfoPref.getPreferences().clear();
            showToastShort("请重新登录");
            EventBus.getDefault().post("exit");
        } else if (baseData != null && (baseData.getResponseCode() == null || (!baseData.getResponseCode().equals("0004") && !baseData.getResponseCode().equals("0005")))) {
            if (baseData != null && baseData.getResponseDesc() != null)
                showToastShort(baseData.getResponseDesc());
            else
                showToastShort("请求失败，原因未知");
        }
        // True only when the response code was "0000".
        return result;
    }

    ;

    /**
     * 判断请求是否成功
     *
     * @param baseData
     */
    protected boolean isSuccessListNoPage(BaseResultListNoPage<? extends Object, ? extends Object> baseData) {
        // Same code handling as isSuccessList, for list results that have no paging.
        boolean result = false;
        if (baseData != null && baseData.getResponseCode() != null && baseData.getResponseCode().equals("0000"))
            result = true;
        else if (baseData != null && baseData.getResponseCode() != null && baseData.getResponseCode().equals("0003")) {
            // Same re-login sequence: launch login with "login_from" set to "3", clear user data,
            // toast, then post "exit".
            Bundle bundle = new Bundle();
            bundle.putString("login_from", "3");
            startActivity(LoginActivity.class, bundle);
            UserInfoPref.getPreferences().clear();
            showToastShort("请重新登录");
            EventBus.getDefault().post("exit");
        } else if (baseData != null && (baseData.getResponseCode() == null || (!baseData.getResponseCode().equals("0004") && !baseData.getResponseCode().equals("0005")))) {
            if (baseData != null && baseData.getResponseDesc() != null)
                showToastShort(baseData.getResponseDesc());
            else
                showToastShort("请求失败，原因未知");
        }
        // True only when the response code was "0000".
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics and push SDKs each get matching onResume and onPause calls, so subclasses
        // overriding these must call super to keep session tracking balanced.
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, so each resume call is closed by a pause call.
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses and drops the dialog when the screen stops, so it is not left attached to a
        // hidden window. The next showLoadingDialog creates a fresh one.
        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Callback for push tag and alias registration. Its result is only logged, apart from the
     * success flag stored in user preferences.
     */
    protected TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    //标记用户的tag成功，置sp为true
                    if(tags!=null&&tags.size() >0){
                        UserInfoPref.getPreferences().setPushSetTag(true);
                    }
                    logs = "Set tag and alias success";
                    LogUtil.Log.info(tag, logs);
                    break;
                // This code is only logged with a timeout message. No retry is scheduled from
                // here.
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogUtil.Log.info(tag, logs);
                    break;
                // Any other non-zero code is logged together with its numeric value.
                default:
                    logs = "Failed with errorCode = " + code;
                    LogUtil.Log.info(tag, logs);
                    break;
            }
        }
    };

    /**
     * 根据页面名称获取统计用的url和标题
     *
     * @param name
     */
    protected Map<String,String> getPageUrl(String name){
        // Maps a screen's simple name to a statistics url and a display title. Both start as ""
        // and stay empty when the name is not in the table.
        String url = "";
        String title = "";
        Map<String,String> map = null;
        int i;
        // An empty or null name returns null instead of a map. The launch helpers turn that null
        // into an empty last-page url.
        if (TextUtils.isEmpty(name)){
            return null;
        }else {
            // From here on a map is always returned, holding the "url" and "title" keys.
            map = new HashMap<String,String>();
            switch (name){
                case "MainActivity":
                    url = "home_page";
                    title = "首页";
                    break;
                case "LoanHomeSuggestActivity":
                    url = "loan_suggest_page ";
                    title = "贷款推荐";
                    break;
                case"CreditCardHomeActivity" :
                    url = "creditcard_page";
                    title = "信用卡页面";
                    break;
                case "PinglunActivity" :
                    url = "user_pingjia_page";
                    title = "更多评价";
                    break;
                case "LoanSuggestNewActivity" :
                    url = "fast_loan_page";
                    title = "极速贷款";
                    break;
                case "LoanSearchResultActivity" :
                    // The "category" extra picks the sub-page. Values "0" to "4" map to indexes 0
                    // to 4, "6" maps to index 5, and any other value maps to -1, which leaves url
                    // and title empty. For example, "6" gives "suggest_for_you_page".
                    String category = getIntent().getExtras().getString("category");
                    switch (category){
                        case "0" :
                             i = 0;
                            break;
                        case "1" :
                            i = 1;
                            break;
                        case "2" :
                            i = 2;
                            break;
                        case "3" :
                            i = 3;
                            break;
                        case "4" :
                            i = 4;
                            break;
                        case "6" :
                            i = 5;
                            break;
                        default :
                            i = -1;
                            break;
                    }
                    // Turns the index from the switch above into a url and title. Index -1 falls
                    // to the default branch and sets nothing.
                    switch (i){
                        case 0 :
                            url = "speed_weie_page";
                            title = "快速微额贷";
                            break;
                        case 1 :
                            url = "hot_speed_page";
                            title = "热门极速";
                            break;
                        case 2 :
                            url = "credit_loan_page";
                            title = "信用卡贷款";
                            break;
                        case 3 :
                            url = "student_loan_page";
                            title = "大学生贷款";
                            break;
                        case 4 :
                            url = "car_house_loan_page";
                            title = "车贷企业贷";
                            break;
                        case 5 :
                            url = "suggest_for_you_page";
                            title = "为您推荐";
                            break;
                        default :
                            break;
                    }
                    break;
                case "CreditGuideActivity" :
                    // Only categories "1" and "4" set a url. Any other value, or a missing key,
                    // leaves both url and title empty.
                    String category_credit = getIntent().getExtras().getString("category");
                    if ("1".equals(category_credit)) {
                        url = "strategy_page";
                        title = "攻略";
                    } else if ("4".equals(category_credit)) {
                        url = "help_page ";
                        title = "帮助中心";
                    }
                    break;
                case "LittleLoanDetailActivity" :
                    url = "loan_detail_page";
                    title = "贷款详情";
                    break;
                case "SpeedLoanDetailActivity" :
                    url = "loan_detail_page";
                    title = "贷款详情";
                    break;
                case "ProductDetailActivity" :
                    url = "loan_detail_page";
                    title = "贷款详情";
                    break;
                case "LittleLoanJumpActivity" :
                    url = "loan_url_page";
                    title = "机构页面";
                    break;
                case "RealProductActivity" :
                    url = "fill_message_page";
                    title = "完善资料";
                    break;
                case "CreditCardJumpActivity" :
                    url = "credit_url_page ";
                    title = "信用卡申请页面";
                    break;
                case "LoginActivity" :
                    url = "login_page ";
                    title = "登录";
                    break;
                case "RegisterActivity" :
                    url = "register_page ";
                    title = "注册";
                    break;
                case "ForgetPassActivity" :
                    url = "forget_pass1_page ";
                    title = "忘记密码页面1";
                    break;
                case "ForgetPassTwoActivity" :
                    url = "forget_pass2_page ";
                    title = "忘记密码页面2";
                    break;
                case "CountryChooseActivity" :
                    url = "location_page ";
                    title = "定位页面";
                    break;
                case "MineMessageActivity" :
                    url = "person_message_page ";
                    title = "个人资料";
                    break;
                case "MineLoanActivity" :
                    url = "my_apply_page ";
                    title = "我的申请";
                    break;
                case "MineLoanDetailActivity" :
                    url = "my_apply_detail_page ";
                    title = "我的申请真产品详情";
                    break;
                case "MineLoanDetailActivityApp" :
                    url = "my_apply_detail_page ";
                    title = "我的申请真产品详情";
                    break;
                case "MineLoanDetailActivityBig" :
                    url = "my_apply_big_detail_page ";
                    title = "我的申请假产品详情";
                    break;
                case "ScheduleActivity" :
                    url = "quilk_jump_page ";
                    title = "快速进入。。。机构";
                    break;
                case "CreditCardSearchJumpActivity" :
                    url = "creditcard_jindu_page ";
                    title = "信用卡进度查询页面";
                    break;
                case "BrowseActivity" :
                    url = "my_brow_page ";
                    title = "我的浏览页面";
                    break;
                case "MyNoticeActivityNew" :
                    url = "my_news_page ";
                    title = "我的消息页面";
                    break;
                case "MyNoticeJumpActivity" :
                    url = "my_news_detail_page ";
                    title = "我的消息详情";
                    break;
                case "MySettingActivity" :
                    url = "setup_page";
                    title = "设置";
                    break;
                case "ShareActivity" :
                    url = "share_page";
                    title = "分享";
                    break;
                case "SuggestionActivity" :
                    url = "advice_page";
                    title = "意见反馈页面";
                    break;
                case "LoanStep1Activity" :
                    url = "product_personmessage_page";
                    title = "大额贷款个人信息";
                    break;
                case "LoanStep2Activity" :
                    url = "product_shenfen_page";
                    title = "大额贷款身份信息";
                    break;
                case "LoanStep3Activity" :
                    url = "product_zichan_page";
                    title = "大额贷款资产信息";
                    break;
                case "LoanStep4Activity" :
                    url = "product_success_page";
                    title = "大额贷款申请成功";
                    break;
                case "CarLoanActivity" :
                    url = "product_car_page";
                    title = "车贷页面";
                    break;
                case "HouseLoanActivity" :
                    url = "product_house_page";
                    title = "房贷页面";
                    break;
                case "PolicyLoanActivity" :
                    url = "product_policy_page";
                    title = "保单贷页面";
                    break;
                case "TemplateFiveActivity" :
                    url = "product_tempfive_page";
                    title = "钱站和读秒申请界面";
                    break;
                case "AboutUsActivity" :
                    url = "about_page";
                    title = "关于我们";
                    break;
                case "LittleLoanActivity" :
                    url = "loan_search_page";
                    title = "贷款搜索";
                    break;
                case "LoanSuggestXJActivity" :
                    url = "small_speed_page";
                    title = "小额极速贷";
                    break;
                case "SetRepaymentActivity" :
                    url = "setting_repay_page";
                    title = "设置还款提醒";
                    break;
                case "PublishPinglunActivity" :
                    url = "publish_pinglun_page";
                    title = "发表评论";
                    break;
                case "PinglunResultActivity" :
                    url = "pinglun_result_page";
                    title = "发表评论结果";
                    break;
                case "HomeJumpActivity" :
                    // Categories "0" to "3" select a calculator or help page. Any other value
                    // leaves url and title empty.
                    String category_home_jump = getIntent().getExtras().getString("category");
                    if ("0".equals(category_home_jump)) {
                        url = "how_many_loan_page";
                        title = "我能贷多少";
                    } else if ("1".equals(category_home_jump)) {
                        url = "house_caculate_page";
                        title = "房贷计算器";
                    } else if ("2".equals(category_home_jump)) {
                        url = "sale_caculate_page";
                        title = "工薪计算器";
                    } else if ("3".equals(category_home_jump)) {
                        url = "mine_help_center";
                        title = "帮助中心";
                    }
                    break;
                case "CreditCardListActivity" :
                    // Unlike the other category lookups, this one first checks that the extras
                    // exist and contain "category", so a screen opened without it gets empty
                    // values.
                    Bundle bundle_credit_card = getIntent().getExtras();
                    if (bundle_credit_card != null && bundle_credit_card.containsKey("category")) {
                        String category_credit_card = bundle_credit_card.getString("category");
                        // Categories "2" to "5" map to indexes 0 to 3. For example, "4" gives
                        // index 2 and so "fresh_hand_page", while any other value gives -1 and
                        // empty strings.
                        switch (category_credit_card) {
                            case "2" :
                                i = 0;
                                break;
                            case "3" :
                                i = 1;
                                break;
                            case "4" :
                                i = 2;
                                break;
                            case "5" :
                                i = 3;
                                break;
                            default :
                                i = -1;
                                break;
                        }
                        switch (i){
                            case 0 :
                                url = "online_shopping_page";
                                title = "网购剁手党";
                                break;
                            case 1:
                                url = "travel_page";
                                title = "商务旅游";
                                break;
                            case 2:
                                url = "fresh_hand_page";
                                title = "新手办卡";
                                break;
                            case 3 :
                                url = "high_cash_page";
                                title = "高额取现";
                                break;
                            default :
                                break;
                        }
                    }
                    break;
                case "BillProductListNewActivity" :
                    url = "mybill_page";
                    title = "还款提醒";
                    break;
                case "BillDetailActivity" :
                    url = "bill_detail_page";
                    title = "账单详情页";
                    break;
                case "BillAuthorizationActivity" :
                    url = "bill_login_page";
                    title = "账单授权页面";
                    break;
                case "BillRepayActivity" :
                    url = "bill_repay_record_page";
                    title = "账单还款记录页";
                    break;
                default:
                    break;
            }
            // Both keys are always written. For an unknown screen name the caller receives "" for
            // url and title rather than null.
            map.put("url",url);
            map.put("title",title);
        }
        // Returns null only for an empty name. Every other call returns the populated map.
        return map;
    }
}
