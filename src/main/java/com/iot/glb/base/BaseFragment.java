/*
 * Provides the shared base for the app's fragments. It builds the view through subclass hooks in a
 * fixed order, routes Handler messages back to the fragment, opens activities while recording the
 * current page as referrer, and shows toasts and a loading dialog. onCreateView calls createView
 * first, and only later does onActivityCreated call initData and then setUpListeners, so rootView
 * is already set when data setup runs. The checkResult methods turn a server response into a
 * boolean, and on the session code they send the user to login and clear saved user info.
 * getPageUrl maps the runtime simple class name to a page key and title used as the referrer.
 */
package com.iot.glb.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.iot.glb.R;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.BaseResultListNoPage;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.widght.LoadingDialog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
    public View rootView;

    /**
     * getClass() resolves on the instance, so this holds the concrete subclass's simple name, not
     * "BaseFragment". getPageUrl keys on it, so renaming a fragment class changes its tracking.
     */
    public String className = this.getClass().getSimpleName();

    /**
     * 获取调用者
     */
    public Activity activity;

    /**
     * showLoading creates this lazily and onStop nulls it, so the next showLoading after a restart
     * builds a fresh dialog.
     */
    protected LoadingDialog loadingDialog;

    // ============================= 信息处理 | start =============================/

    private static class UiHandler extends Handler {
        /**
         * The weak reference lets a queued message avoid keeping a destroyed fragment alive.
         * handleMessage checks get() for null before dispatching.
         */
        private final WeakReference<BaseFragment> fragmentRef;

        // 取消强引用
        public UiHandler(BaseFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        public WeakReference<BaseFragment> getFragmentRef() {
            return fragmentRef;
        }
    }

    // Handler
    public Handler handler = new UiHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message reaches onMessage only while the fragment is still reachable. An
            // IllegalStateException thrown by the subclass handler is swallowed, which ends that
            // dispatch silently instead of crashing.
            if (getFragmentRef() != null && getFragmentRef().get() != null) {
                try {
                    getFragmentRef().get().onMessage(msg);
                } catch (IllegalStateException localIllegalStateException) {
                    // 忽略该异常
                }
            }
        }
    };

    /**
     * The default does nothing, and subclasses override it to handle what the send helpers post.
     * The no-argument Handler constructor binds to the Looper of the thread that constructed the
     * fragment, so this runs on that thread.
     */
    protected void onMessage(Message msg) {
    }


    /**
     * All four send helpers post through handler, which onDestroy sets to null. They may be called
     * only before onDestroy, otherwise they throw NullPointerException.
     */
    protected void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    protected void sendMessageDelayed(Message msg, long delayMillis) {
        handler.sendMessageDelayed(msg, delayMillis);
    }

    protected void sendEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    protected void sendEmptyMessageDelayed(int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    // ============================= 信息处理 | end =============================/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cached here so later helpers need not call getActivity(). Before onCreate it
        // is null, and openActivity with a bundle then returns without navigating.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Delegates to the subclass and keeps the result as rootView. The container and the saved
        // state are not passed on to createView.
        rootView = createView(inflater);
        return rootView;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData always runs before setUpListeners, and each runs once per activity creation.
        initData(savedInstanceState);
        setUpListeners();
    }

    /**
     * 是否支持点击返回取消加载对话框
     */
    public void setLoadingCancelable(boolean cancelable) {
        // This does nothing until showLoading has created the dialog, and the setting is lost once
        // onStop discards the dialog.
        if (loadingDialog != null) {
            loadingDialog.setCancelable(cancelable);
        }
    }


    /**
     * 打开activity
     */
    public void openActivity(Class<? extends Activity> tarActivityClass,
                             Bundle bundle) {
        if (activity == null || tarActivityClass == null) {
            return;
        }

        Intent intent = new Intent(activity, tarActivityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Records this page's key as the referrer before starting the target. A name getPageUrl
        // does not know gives "", because unknown names map to empty strings.
        Map<String, String> pageUrlMap = getPageUrl(className);
        String pageUrl = pageUrlMap == null ? "" : pageUrlMap.get("url");
        CreditApplication.getInstance().setReferrer(pageUrl);
        startActivity(intent);
    }

    /**
     * 打开activity
     *
     * @param tarActivityClass 目标
     */
    public void openActivity(Class<? extends Activity> tarActivityClass) {
        // Records the referrer the same way as the bundle overload, but without its null check on
        // activity or on the target class.
        Map<String, String> pageUrlMap = getPageUrl(className);
        String pageUrl = pageUrlMap == null ? "" : pageUrlMap.get("url");
        CreditApplication.getInstance().setReferrer(pageUrl);
        startActivity(new Intent(activity, tarActivityClass));
    }

    /**
     * 打开activity传递单个javabean
     *
     * @param serializable     要传递的javabean
     */
    protected void openActivityWithSerializable(
            Class<? extends Activity> tarActivityClass,
            Serializable serializable) {
        if (activity == null || tarActivityClass == null) {
            return;
        }
        Map<String, String> pageUrlMap = getPageUrl(className);
        String pageUrl = pageUrlMap == null ? "" : pageUrlMap.get("url");
        CreditApplication.getInstance().setReferrer(pageUrl);
        Intent intent = new Intent(activity, tarActivityClass);
        // The extra key is the target class's simple name. For example, a target named
        // DetailActivity receives the object under the key "DetailActivity".
        intent.putExtra(tarActivityClass.getSimpleName(), serializable);
        startActivity(intent);
    }

    /**
     * toast消息
     */
    protected void showLongToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    public void showShortToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * show loading
     */
    public void showLoading() {
        try {
            // The dialog is built on first use and reused. It is shown only while the host
            // activity exists and is not finishing, and any exception from creating or showing it
            // is printed rather than thrown.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            if (activity != null && !activity.isFinishing())
                loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏
     */
    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // cancel() hides the dialog but keeps the instance for reuse. onStop, by contrast,
            // dismisses the dialog and drops it.
            loadingDialog.cancel();
        }
    }



    /**
     * 初始化布局
     */
    protected abstract View createView(LayoutInflater inflater);

    /**
     * 初始化初始数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 设置监听
     */
    protected abstract void setUpListeners();

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing and dropping the dialog here leaves no dialog attached to the stopping
        // activity, and showLoading builds a fresh one afterwards.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 检查返回的结果
     */
    protected boolean checkResult(BaseResult<? extends Object> result) {

        boolean back = false;
        // Returns true only for response code "0000". Code "0003" opens LoginActivity with
        // login_from "3", clears the saved user prefs and posts "exit" on EventBus. Any other
        // result, including null, shows the server description as a long toast, or a generic
        // failure toast when there is none, and returns false.
        if (result != null && result.getResponseCode() != null && result.getResponseCode().equals("0000")) {
            back = true;
        } else if (result != null && result.getResponseCode() != null && result.getResponseCode().equals("0003")) {
            Bundle bundle = new Bundle();
            bundle.putString("login_from", "3");
            openActivity(LoginActivity.class, bundle);
            UserInfoPref.getPreferences().clear();
            EventBus.getDefault().post("exit");
            showShortToast("请重新登录");
        } else {
            if (result == null || result.getResponseDesc() == null) {
                showShortToast("请求失败，原因未知");
            } else {
                showLongToast(result.getResponseDesc());
            }
        }
        return back;

    }

    /**
     * 检查返回的结果
     */
    protected boolean checkResultList(
            BaseResultList<? extends Object, ? extends Object> result) {

        boolean back = false;
        // Handles list responses the same way as checkResult, except that the server description
        // is shown as a short toast and "exit" is posted after the toast.
        if (result != null && result.getResponseCode() != null && result.getResponseCode().equals("0000")) {
            back = true;
        } else if (result != null && result.getResponseCode() != null && result.getResponseCode().equals("0003")) {
            Bundle bundle = new Bundle();
            bundle.putString("login_from", "3");
            openActivity(LoginActivity.class, bundle);
            UserInfoPref.getPreferences().clear();
            showShortToast("请重新登录");
            EventBus.getDefault().post("exit");
        } else {
            if (result == null || result.getResponseDesc() == null) {
                showShortToast("请求失败，原因未知");
            } else {
                showShortToast(result.getResponseDesc());
            }
        }
        return back;

    }

    /**
     * 检查返回的结果
     */
    protected boolean checkResultPage(
            BaseResultListNoPage<? extends Object, ? extends Object> result) {
        boolean back = false;
        // Unlike checkResultList, codes "0004" and "0005" return false with no toast. A null
        // result or a null response code also returns false with no toast.
        if (result != null && result.getResponseCode() != null && result.getResponseCode().equals("0000")) {
            back = true;
        } else if (result != null && result.getResponseCode() != null && result.getResponseCode().equals("0003")) {
            Bundle bundle = new Bundle();
            bundle.putString("login_from", "3");
            openActivity(LoginActivity.class, bundle);
            UserInfoPref.getPreferences().clear();
            showShortToast("请重新登录");
            EventBus.getDefault().post("exit");
        } else if (result != null && result.getResponseCode() != null && !result.getResponseCode().equals("0004") && !result.getResponseCode().equals("0005")) {
            if (result == null || result.getResponseDesc() == null) {
                showShortToast("请求失败，原因未知");
            } else {
                showShortToast(result.getResponseDesc());
            }
        }
        return back;
    }

    /**
     * Sets the footer tip to the R.string.load text. The list scroll listeners read that text as
     * "a page is loading" and block another loadMore while it is shown.
     */
    public void showLoadingProgressBar(View footerView) {
        TextView loading_tips = (TextView) footerView
                .findViewById(R.id.loading_tips);
        loading_tips.setText(this.getResources().getString(R.string.load));
    }

    /**
     * The load_more text differs from load, so the next scroll to the end of the list can trigger
     * loadMore again.
     */
    protected void showLoadingMoreProgressBar(View footerView) {
        TextView loading_tips = (TextView) footerView
                .findViewById(R.id.loading_tips);
        loading_tips.setText(this.getResources()
                .getString(R.string.load_more));
    }

    /**
     * An empty tip also lets the next scroll to the bottom call loadMore.
     */
    protected void showLoadingErrorProgressBar(View footerView) {
        TextView loading_tips = (TextView) footerView
                .findViewById(R.id.loading_tips);
        loading_tips.setText("");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback before the handler is dropped,
        // so onMessage is not called on a destroyed fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }
    /*
     * 获取页面链接
     */
    protected Map<String,String> getPageUrl(String className){
        // Returns null only for an empty name. Any other unmatched name yields a map whose "url"
        // and "title" are both "". For example, "LoanFragment" gives url "loan_page", while
        // "OtherFragment" gives url "".
        Map<String,String> map = null;
        if(TextUtils.isEmpty(className)){
            return null;
        }
        map = new HashMap<String, String>();

        String url = "";
        String title = "";
        switch (className) {
            case "MainFragment":
                url = "home_page";
                title = "首页";
                break;
            case "LoanFragment":
                url = "loan_page";
                title = "贷款页面";
                break;
            case "CreditCardHomeFragment":
                url = "creditcard_page";
                title = "信用卡页面";
                break;
            case "MineFragment":
                url = "personcenter_page";
                title = "个人中心";
                break;
            case "MineLoanBigFragment":
                url = "my_apply_page";
                title = "我的申请贷款信息";
                break;
            case "MineCreditCardFragment":
                url = "my_apply_credit_page";
                title = "我的申请信用卡信息";
                break;
            case "MyActivityFragment":
                url = "news_bt";
                title = "我的消息页面";
                break;
            case "MyNewsFragment":
                url = "activity_bt";
                title = "活动";
                break;
        }
        map.put("url", url);
        map.put("title", title);
        return map;
    }
}
