package com.iot.glb.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.iot.glb.bean.BaseResult;

import java.util.Map;

/**
 * Base of the pager fragments. Loading is put off until the page is shown: setUserVisibleHint
 * records visibleToUser and then runs the load hook, which each subclass guards with its own
 * "view built, nothing loaded yet" flags. The hooks and helpers keep the names the subclasses use.
 */
public abstract class BasePostDelayFragment extends BaseStaticFragment {

    protected Context context;
    /**
     * Starts as the base class's className.
     */
    protected String tag = className;
    protected boolean visibleToUser;
    /** The page url and title of this fragment, under the names the subclasses read. */
    protected Map<String, String> pageParams, pageData, pageInfo, extraInfo, params;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context stays null until onCreate has run.
        context = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // setUserVisibleHint can come before onCreate or before the view exists. All four hooks
        // run on every show, in this order, and only the subclass flags keep a page from loading
        // twice.
        if (isVisibleToUser) {
            loadDataIfReady();
            loadData();
            lazyLoad();
            loadIfReady();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return createContentView(inflater);
    }

    protected View createContentView(LayoutInflater inflater) {
        // A subclass overrides this to supply its layout.
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // All five names point at the same map as pageUrl, so a change made through one shows
        // through all.
        pageParams = pageData = pageInfo = extraInfo = params = pageUrl;
        // These hooks run in this order after the base initData. A subclass overrides whichever
        // name it uses.
        setupViews(savedInstanceState);
        onViewReady(savedInstanceState);
        initView(savedInstanceState);
        initListView(savedInstanceState);
    }

    @Override
    protected void setUpListeners() {
        // Run in this order. Each is empty unless a subclass overrides it.
        bindListeners();
        setListeners();
        setItemClickListener();
    }

    @Override
    protected void onMessage(Message msg) {
        handleMessage(msg);
    }

    protected void setupViews(Bundle savedInstanceState) {
    }

    protected void onViewReady(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initListView(Bundle savedInstanceState) {
    }

    protected void bindListeners() {
    }

    protected void setListeners() {
    }

    protected void setItemClickListener() {
    }

    protected void handleMessage(Message msg) {
    }

    protected void loadDataIfReady() {
    }

    protected void loadData() {
    }

    protected void lazyLoad() {
    }

    protected void loadIfReady() {
    }

    /**
     * These three all show the same short toast.
     */
    public void showToast(String msg) {
        showShortToast(msg);
    }

    protected void showMessage(String msg) {
        showShortToast(msg);
    }

    protected void showTip(String msg) {
        showShortToast(msg);
    }

    protected void dismissLoading() {
        hideLoading();
    }

    /**
     * isSuccess and isResultValid both apply the same checkResult.
     */
    protected boolean isSuccess(BaseResult<? extends Object> result) {
        return checkResult(result);
    }

    protected boolean isResultValid(BaseResult<? extends Object> result) {
        return checkResult(result);
    }

    /**
     * All the tracking names report through loadStatic, with or without position and product tag.
     */
    public void trackClick(String url, String title) {
        loadStatic(url, title);
    }

    public void trackClick(String url, String title, String position, String productTag) {
        loadStatic(url, title, position, productTag);
    }

    public void recordClick(String url, String title) {
        loadStatic(url, title);
    }

    public void trackCardClick(String url, String title, String position, String productTag) {
        loadStatic(url, title, position, productTag);
    }

    public void trackItemClick(String url, String title, String position, String productTag) {
        loadStatic(url, title, position, productTag);
    }

    public void openPage(Class<? extends Activity> cls) {
        openActivity(cls);
    }

    public void openPage(Class<? extends Activity> cls, Bundle bundle) {
        openActivity(cls, bundle);
    }

    public void startPage(Class<? extends Activity> cls, Bundle bundle) {
        openActivity(cls, bundle);
    }

    /** The footer shows "loading" while the next page is asked for. */
    protected void showLoadingFooter(View footer) {
        showLoadingProgressBar(footer);
    }

    protected void showFooterView(View footer) {
        showLoadingProgressBar(footer);
    }

    /** A failed page leaves the footer blank, ready for the next scroll to try again. */
    protected void showErrorFooter(View footer) {
        showLoadingErrorProgressBar(footer);
    }

    /**
     * resetFooter and removeFooter do exactly what showErrorFooter does.
     */
    protected void resetFooter(View footer) {
        showLoadingErrorProgressBar(footer);
    }

    protected void removeFooter(View footer) {
        showLoadingErrorProgressBar(footer);
    }
}
