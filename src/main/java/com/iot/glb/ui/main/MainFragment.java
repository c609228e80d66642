/*
 * Runs the home screen: a ListView whose header holds a looping banner, a function grid, a
 * rotating text marquee and a hot-product block, whose rows are small-loan products, and whose
 * footer lists credit cards. initData sets up the list and sends the first HTTP requests. Each
 * reply returns through the shared handler into onMessage, where msg.what 1 means success, 2 means
 * failure and 3 is a timer tick, and msg.arg1 says which request answered. Most click handlers
 * first ask the server for a jump record and open the next activity only when that reply arrives,
 * so the clicked item is kept in a field (selectedProduct, clickedImage, selectedCreditCard,
 * suggestCategory) across the round trip. A Timer, a broadcast receiver and EventBus subscribers
 * drive the marquee, list scrolling and the message badge.
 */
package com.iot.glb.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.iot.glb.R;
import com.iot.glb.adapter.HomeCreditCardAdapter;
import com.iot.glb.adapter.HomeFunctionHeaderAdapter;
import com.iot.glb.adapter.HomeLittleAdapter;
import com.iot.glb.base.BaseStaticFragment;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.CreditCard;
import com.iot.glb.bean.Dynamic;
import com.iot.glb.bean.HomeImage;
import com.iot.glb.bean.HomeLianjie;
import com.iot.glb.bean.HomeLoanText;
import com.iot.glb.bean.Menu;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.creditcard.CreditCardHomeActivity;
import com.iot.glb.ui.creditcard.CreditCardJumpActivity;
import com.iot.glb.ui.creditcard.CreditGuideActivity;
import com.iot.glb.ui.loan.search.SearchProductActivity;
import com.iot.glb.ui.loan.speed.LittleLoanActivity;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.loan.speed.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.speed.LoanHomeSuggestActivity;
import com.iot.glb.ui.loan.speed.SpeedLoanDetailActivity;
import com.iot.glb.ui.loan.suggest.LoanSearchResultActivity;
import com.iot.glb.ui.loan.suggest.LoanSuggestNewActivity;
import com.iot.glb.ui.loan.suggest.LoanSuggestXJActivity;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.ui.mine.xiaoxi.MyNoticeActivityNew;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.BaiduUtil;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.DpPxConvertUtil;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.LogUtil;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.AutoScrollViewPager;
import com.iot.glb.widght.FlowIndicator;
import com.iot.glb.widght.GiftBagDialog;
import com.iot.glb.widght.GridViewForScrollView;
import com.iot.glb.widght.UpMarqueeLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import info.ralrovan.personalcreditreportengine.PersonalCreditReportEngine;
import info.ralrovan.personalcreditreportengine.PersonalCreditReportListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Views are looked up in createView, and initData and setUpListeners use them. Request codes
 * passed to HttpRequestUtils come back as msg.arg1 in onMessage.
 */
public class MainFragment extends BaseStaticFragment{

    /**
     * Position 0 is headerView, so product rows sit at positions 1 to products.size() and the
     * footer follows them.
     */
    private ListView listView;
    private LinearLayout searchLayout;
    private TextView messageBadge;
    private TextView searchEdit;
    private ImageView rightButton;//头部布局的右侧按钮（消息）
    LinearLayout titleLayout;//View容器（搜索搜索，消息按钮）
    LinearLayout headerView;//主界面头部
    private LinearLayout footerView;//脚部
    private LinearLayout creditCardLinear;//联盟信用卡
    private HomeCreditCardAdapter creditCardAdapter;//信用卡适配器

    private ImageView backButton;//头部布局的左侧按钮(返回)
    private ImageView headerMessageButton;//头部布局右侧红点
    private ImageView headerRightButton;//头部布局右侧按钮（消息）
    AutoScrollViewPager bannerPager;//轮播
    private FlowIndicator bannerIndicator;
    private LinearLayout guideLayout;//新手引导
    private LinearLayout hotLayout;//内容（热）
    private TextView hotText;
    private TextView changeProductView;//换一批
    private GridViewForScrollView functionGrid;//功能
    private TextView switchTextView;//广播文字切换
    private TextView strategyTextView;//攻略文字切换
    private UpMarqueeLinearLayout marqueeLayout;//切换容器
    /**
     * Null while no marquee timer runs. startBannerTimer creates one only when this is null, and
     * stopBannerTimer cancels it and sets it back to null.
     */
    private Timer switchTimer;//文字切换计时器
    private int pageCounter;

    /**
     * Row adapter for products. It is rebuilt through replaceItems whenever a non-empty product
     * list arrives.
     */
    HomeLittleAdapter littleAdapter;
    /**
     * Stays null until initFunctionGrid runs. The grid click handler returns early while it is
     * null or empty.
     */
    HomeFunctionHeaderAdapter functionAdapter;
    private MyClickBroadCastReceiver clickReceiver;
    /**
     * Set when a footer card is tapped, then read by the arg1 5 reply, which passes it to
     * CreditCardJumpActivity.
     */
    CreditCard selectedCreditCard;//选择的信用卡
    /**
     * Filled by the arg1 0 reply and saved to preferences as JSON.
     */
    private UserBorrower borrower;
    private static final int MESSAGE_LOAD = 1;

    public final int typeOne = 1;
    public final int typeTwo = 2;
    public final int typeThree = 3;

    /**
     * After the image reply, this holds the real images padded with a copy of the last image in
     * front and a copy of the first at the end. Real [A,B,C] becomes [C,A,B,C,A], and padded
     * indices 1 to 3 are the real pages. Before that reply it holds one empty placeholder.
     */
    private ArrayList<HomeImage> bannerImages = new ArrayList();

    /**
     * Each non-empty product reply replaces this list with a new one. The row click handler checks
     * positions against its size.
     */
    List<Product> products = new ArrayList<Product>();
    /**
     * Marquee texts from the arg1 6 reply. Each timer tick reads the entry at loanTextIndex.
     */
    private List<HomeLoanText> loanTexts = new ArrayList<HomeLoanText>();

    /**
     * The server's strategy text split on "|". It starts as an empty array, so the range checks in
     * the tick hold before any reply.
     */
    private String[] strategyParts = new String[0];

    /**
     * Index of the marquee text now shown. It wraps to 0 past the end and is also sent with the
     * hot-loan jump request.
     */
    int loanTextIndex = 0;
    /**
     * Index into strategyParts. It advances and wraps on each tick, separately from loanTextIndex.
     */
    private int strategyIndex = 0;

    /**
     * initData registers the receiver for broadcasts with this action, and the receiver then
     * scrolls the list.
     */
    public final static String HOME_CLICK_ACTION = "com.iot.glb.home_click";//点击动作
    Product selectedProduct;//点击的小额贷款
    HomeImage clickedImage;//点击的轮播图片
    String loanAmount;//贷款金额
    /**
     * Real banner page in padded indices. It starts at 1, the first real image, and onPageSelected
     * maps copy pages back into 1 to bannerRealCount.
     */
    int bannerPosition = 1;//轮播图当前位置
    /**
     * Number of real banner images, which is the padded list size minus the two copies. It is 0
     * until the image reply arrives.
     */
    int bannerRealCount = 0;//轮播图真实数量
    /**
     * Set when a page is selected and cleared when scrolling goes idle. The snap to bannerPosition
     * therefore happens once per page change, after the swipe has settled.
     */
    boolean pendingPageJump = false;

    String strategyUrl;//贷款攻略url
    /**
     * Category sent with the search request (code 11), stored so the reply handler can pass the
     * same value on.
     */
    String suggestCategory;//推荐贷款分类

    /**
     * Registers with EventBus and builds the list with header, footer and row adapter. It shows a
     * placeholder banner, starts a location request if none is stored, sends the home requests,
     * registers the click receiver and pads the title bar on API 19 and later.
     */
    @Override
    protected void initData(Bundle savedInstanceState)
    {
        super.initData(savedInstanceState);

        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // the fragment is already registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        backButton.setBackgroundResource(R.drawable.btn_mine_selector);
        headerRightButton.setVisibility(View.GONE);
        headerRightButton.setImageResource(R.drawable.btn_message_selector);

        backButton.setVisibility(View.GONE);
        littleAdapter = new HomeLittleAdapter(products,activity,R.layout.item_home_little_loan);
        // Header and footer are added before setAdapter, because older ListView versions reject
        // addHeaderView after an adapter is set.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(littleAdapter);
        creditCardAdapter = new HomeCreditCardAdapter(null,activity, R.layout.item_home_creditcard);

        //刷新banner图片
        bannerImages.add(new HomeImage());
        // One empty HomeImage gives the pager and the indicator a single page until the arg1 2
        // reply replaces the list.
        bannerPager.setImages(bannerImages, 1);
        bannerPager.setCurrentItem(0);
        bannerIndicator.setCount(bannerImages.size());

        //百度定位获取当前位置
        if(CreditApplication.getInstance().hasValue("BAI_DU_LOCATION"))
        {
            BDLocation mLocation = (BDLocation) CreditApplication.getInstance().getValue("BAI_DU_LOCATION");

            if(mLocation == null)
            {
                new BaiduUtil().start();
            }
        }
        else
        {
            new BaiduUtil().start();
        }

        //加载数据
        loadHomeData();

        // Registered on the host activity. onDestroy unregisters this same instance.
        clickReceiver = new MyClickBroadCastReceiver();
        getActivity().registerReceiver(clickReceiver, new IntentFilter(HOME_CLICK_ACTION));

        //重置标题布局
        if(Build.VERSION.SDK_INT >= 19)
        {
            // On API 19 and later, the platform's status_bar_height dimension becomes the title
            // bar's top padding, so the search bar and buttons start below the status bar. A 3dp
            // bottom padding is added.
            View view = activity.findViewById(android.R.id.content);
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int barHeight = getResources().getDimensionPixelSize(resourceId);
            LogUtil.Log.info(className, "barheight=" + barHeight);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)titleLayout.getLayoutParams();
            titleLayout.setPadding(0,barHeight,0,DpPxConvertUtil.dip2px(activity,3.0f));
        }
    }

    /**
     * Every message first hides the loading indicator, because most requests show it. Success
     * replies are then routed on arg1, failures show a toast, and ticks advance the marquee.
     */
    @Override
    protected void onMessage(Message msg)
    {
        hideLoading();
        super.onMessage(msg);
        switch (msg.what)
        {
            case 1:
                // arg1 names the request: 0 borrower info, 1 home products, 2 banner images, 3
                // banner jump record, 4 credit cards, 5 card jump record, 6 marquee texts, 8
                // product jump record, 10 gift bag, 11 search results.
                switch (msg.arg1)
                {
                    case 0:
                        // Only a checked, non-null result is saved, as JSON in the user
                        // preferences.
                        BaseResult baseResult1 = (BaseResult) msg.obj;
                        if(checkResult(baseResult1))
                        {
                            if(baseResult1.getResult() != null && baseResult1.getResult() != null)
                            {
                                borrower = (UserBorrower) baseResult1.getResult();

                                if(borrower != null)
                                {
                                    UserInfoPref.getPreferences().setPersonMessage(GsonUtils.getInstance().getGson().toJson(borrower));
                                }
                            }
                        }
                        break;
                    case 1:
                        BaseResultList resultList1 = (BaseResultList) msg.obj;

                        if(checkResultList(resultList1))
                        {
                            // The card list is requested only while the footer has no cards. A
                            // later product reply, such as from the change-batch button, therefore
                            // does not add the cards a second time.
                            if(creditCardLinear.getChildCount() == 0){
                                HttpRequestUtils.loadHomeCreditCardData("1", activity, handler, className, 4);
                            }

                            ResultList result = resultList1.getResultList();
                            if(result != null && result.getRows() != null && result.getRows().size() > 0)
                            {
                                // A fresh list is built and given to the adapter. When rows are
                                // missing or empty, the previous batch stays on screen.
                                products = new ArrayList<Product>();
                                products.addAll(result.getRows());
                                littleAdapter.replaceItems(products);
                            }

                            //设置热点文字及是否更换
                            if(resultList1.getResult() != null)
                            {
                                // "name" sets the hot title, and "loanamount" is kept for the
                                // change-batch request. "ischange" equal to "1" shows the change
                                // button, any other value hides it, and a missing key leaves it as
                                // it was.
                                HashMap pubMap = (HashMap)resultList1.getResult();
                                if(pubMap != null && pubMap.containsKey("name")){
                                    hotText.setText((CharSequence)pubMap.get("name"));
                                }
                                if(pubMap != null && pubMap.containsKey("loanamount")){
                                    loanAmount = (String)pubMap.get("loanamount");
                                }

                                if(pubMap != null && pubMap.containsKey("ischange"))
                                {
                                    if("1".equals((String)pubMap.get("ischange"))){
                                        changeProductView.setVisibility(View.VISIBLE);
                                    }else{
                                        changeProductView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                        break;
                    case 2:
                        BaseResultList resultList2 = (BaseResultList) msg.obj;
                        if(checkResultList(resultList2))
                        {
                            ResultList result2 = resultList2.getResultList();
                            if(result2 != null && result2.getRows() != null && result2.getRows().size() > 0)
                            {
                                // Rows are cast to HomeImage. Only a non-empty list reaches this
                                // point, so images.get(0) and the last index are valid.
                                ArrayList<HomeImage> images = (ArrayList)result2.getRows();

                                bannerImages.clear();

                                //首尾各补一张，实现循环轮播
                                bannerImages.add(images.get(images.size() - 1));
                                bannerImages.addAll(images);
                                bannerImages.add(images.get(0));

                                // For three real images the padded list has 5 entries, so
                                // bannerRealCount is 3. A single image gives [A,A,A] and a count
                                // of 1.
                                bannerRealCount = bannerImages.size() - 2;

                                bannerPager.setImages(bannerImages, 1);
                                // The indicator shows only the real pages, not the two copies.
                                bannerIndicator.setCount(bannerImages.size() - 2);
                                // Jumps without animation to index 1, the first real image, so the
                                // copy of the last image is never shown first.
                                bannerPager.setCurrentItem(1, false);
                            }
                        }
                        break;
                    case 3:
                        BaseResult baseResult3 = (BaseResult) msg.obj;
                        if(checkResult(baseResult3))
                        {
                            if(baseResult3 == null || baseResult3.getResult() == null)
                            {

                            }
                            else
                            {
                                // The reply's "id" is a click id that travels on to the next
                                // screen. It may be null, and then nothing opens when the clicked
                                // image has an id.
                                HashMap pubMap = (HashMap)baseResult3.getResult();
                                String clickId = (String)pubMap.get("id");
                                if(clickedImage != null && clickedImage.getId() != null)
                                {
                                    if(clickId != null)
                                    {
                                        // A non-empty bak opens the jump activity with bak as the
                                        // company and the image's id. Otherwise the image's
                                        // product id opens the loan detail with 2000 and 12 as
                                        // preset amount and limit.
                                        if(!TextUtils.isEmpty(clickedImage.getBak()))//跳转渠道
                                        {
                                            Product product3 = new Product();
                                            product3.setCompany(clickedImage.getBak());
                                            product3.setImageclickid(clickId);
                                            product3.setId(clickedImage.getId());
                                            Bundle bundle3 = new Bundle();
                                            bundle3.putParcelable("product", product3);
                                            bundle3.putString("category", "3");
                                            openActivity(LittleLoanJumpActivity.class, bundle3);
                                        }
                                        else//跳转申请
                                        {
                                            Product loanProduct = new Product();
                                            Bundle bundle = new Bundle();
                                            loanProduct.setId(clickedImage.getProductid());
                                            loanProduct.setImageclickid(clickId);
                                            loanProduct.setDefaultmoney("2000");//默认金额
                                            bundle.putParcelable("product", loanProduct);
                                            bundle.putString("loan_money", "2000");//（贷款金额默认2000）
                                            bundle.putString("loan_limit","12");
                                            bundle.putString("product_id","0");
                                            openActivity(LittleLoanDetailActivity.class,bundle);
                                        }
                                    }
                                }
                                else
                                {
                                    Product product3 = new Product();
                                    product3.setCompany("http://m.loanpartner.example/express?from=sem21&utm_source=app&utm_medium=cpa&utm_campaign=sem21");
                                    product3.setImageclickid(clickId);
                                    product3.setPhone("400-000-0000");
                                    Bundle bundle3 = new Bundle();
                                    bundle3.putParcelable("product", product3);
                                    bundle3.putString("category", "3");
                                    openActivity(LittleLoanJumpActivity.class, bundle3);
                                }
                            }
                        }
                        break;
                    case 4:
                        BaseResultList resultList4 = (BaseResultList) msg.obj;
                        if(checkResultList(resultList4))
                        {
                            ResultList result4 = resultList4.getResultList();
                            if(result4 != null && result4.getRows() != null && result4.getRows().size() > 0)
                            {
                                // Adds the cards to the footer. A null or empty list leaves the
                                // footer unchanged, so the footer-empty check can request the list
                                // again.
                                addCreditCards(result4.getRows());
                            }
                        }
                        break;
                    case 5:
                        BaseResult baseResult5 = (BaseResult) msg.obj;
                        if(checkResult(baseResult5))
                        {
                            Bundle bundle5 = new Bundle();
                            // The server's "id" is written into the card's remark before the card
                            // is passed on. Without that key the card is passed with its existing
                            // remark.
                            HashMap pubMap = (HashMap)baseResult5.getResult();
                            if(pubMap!=null&&pubMap.containsKey("id")){
                                String jumpId = (String)pubMap.get("id");
                                selectedCreditCard.setRemark(jumpId);
                            }
                            bundle5.putSerializable("creditcard",selectedCreditCard);
                            openActivity(CreditCardJumpActivity.class,bundle5);
                        }
                        break;
                    case 6:
                        BaseResultList resultList13 = (BaseResultList) msg.obj;
                        if(checkResultList(resultList13))
                        {
                            ResultList result13 = resultList13.getResultList();

                            if(result13 != null)
                            {
                                // The first text shows at once. The strategy string is split on
                                // "|", so "a|b|c" gives three parts and "a" shows first.
                                loanTexts = result13.getRows();

                                if(loanTexts != null && loanTexts.size() > 0)
                                {
                                    switchTextView.setText(loanTexts.get(0).getName());
                                    if(resultList13 != null && resultList13.getResult() != null)
                                    {
                                        HashMap pubMap = (HashMap)resultList13.getResult();

                                        if(pubMap.containsKey("loanstrategy"))
                                        {
                                            String strategy = (String)pubMap.get("loanstrategy");
                                            if(!TextUtils.isEmpty(strategy))
                                            {
                                                strategyParts = strategy.split("\\|");
                                                if(strategyParts != null && strategyParts.length > 0)
                                                {
                                                    strategyTextView.setText(strategyParts[0]);
                                                }
                                            }
                                        }
                                    }

                                    // The timer and the first animation start only when at least
                                    // one text exists, so a tick never reads an empty list from
                                    // this reply. startBannerTimer ignores repeat calls while a
                                    // timer exists.
                                    startBannerTimer();
                                    marqueeLayout.playSwitchAnimation();
                                }
                            }

                            // "glurl" and "rate" are read even when no texts arrived. glurl feeds
                            // the guide layout and the "dkgl" menu, and rate is stored app-wide
                            // under "rate".
                            if(resultList13 != null && resultList13.getResult() != null)
                            {
                                HashMap pubMap = (HashMap)resultList13.getResult();

                                if(pubMap != null && pubMap.containsKey("glurl")){
                                    strategyUrl = (String) pubMap.get("glurl");
                                }

                                if(pubMap != null && pubMap.containsKey("rate"))
                                {
                                    CreditApplication.getInstance().putValue("rate",pubMap.get("rate"));
                                }
                            }
                        }
                        break;
                    case 7:
                        BaseResultList baseResultList7 = (BaseResultList) msg.obj;
                        if(checkResultList(baseResultList7))
                        {
                            ResultList resultList7 = baseResultList7.getResultList();
                            if(resultList7 != null)
                            {
                                List<Product> commList = resultList7.getRows();
                                if(commList != null && commList.size() > 0)
                                {
                                }
                            }
                        }
                        break;
                    case 8:
                        BaseResult baseResult8 = (BaseResult) msg.obj;
                        if(checkResult(baseResult8))
                        {
                            if(baseResult8 == null || baseResult8.getResult() == null)
                            {

                            }
                            else
                            {
                                // The click id is stored on the product picked in the list click
                                // handler. An empty templet opens LittleLoanDetailActivity and any
                                // other templet opens SpeedLoanDetailActivity, both with empty
                                // amount and limit.
                                HashMap pubMap = (HashMap)baseResult8.getResult();
                                String clickId = (String)pubMap.get("id");

                                if(selectedProduct != null) {
                                    selectedProduct.setImageclickid(clickId);
                                }
                                if(selectedProduct != null && TextUtils.isEmpty(selectedProduct.getTemplet())) {
                                    if (selectedProduct != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("product", selectedProduct);
                                        bundle.putString("loan_money", "");
                                        bundle.putString("loan_limit","");
                                        bundle.putString("product_id","0");
                                        openActivity(LittleLoanDetailActivity.class,bundle);
                                    }
                                    else{
                                        showShortToast("产品为空");
                                    }
                                }else{
                                    if(selectedProduct != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("product", selectedProduct);
                                        bundle.putString("loan_money","");
                                        bundle.putString("loan_limit","");
                                        bundle.putString("product_id","0");
                                        openActivity(SpeedLoanDetailActivity.class, bundle);
                                    }
                                    else{
                                        showShortToast("产品为空");
                                    }
                                }
                            }
                        }
                        break;
                    case 10:
                        BaseResult baseResult10 = (BaseResult) msg.obj;
                        if(checkResult(baseResult10))
                        {
                            // The dialog appears only when the map has "center". Its body, submit
                            // and quit texts come from "center", "submit" and "quit".
                            final HashMap pubMap = (HashMap)baseResult10.getResult();
                            if(pubMap != null && pubMap.containsKey("center")) {
                                final GiftBagDialog dialog = new GiftBagDialog(activity);
                                dialog.show();

                                dialog.setContent((String) pubMap.get("center"));
                                dialog.setSubmitText((String) pubMap.get("submit"));
                                dialog.setQuitText((String) pubMap.get("quit"));

                                dialog.setOnSubmitClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        loadStatic(ClickBtNameAndvalue.big_bag.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.big_bag.getName());

                                        if(dialog != null)
                                        {
                                            dialog.dismiss();
                                        }

                                        Bundle bundle1 = new Bundle();
                                        // The server's "url" is extended with "&token=" and
                                        // "&module=", joined with "&" rather than "?". "remark"
                                        // becomes the guide category.
                                        bundle1.putString("url", (String) pubMap.get("url") + "&token=" + UserInfoPref.getPreferences().getMemberToken() + "&module=" + StatisticsCode.BigGift.getNo());
                                        bundle1.putString("category", (String) pubMap.get("remark"));
                                        openActivity(CreditGuideActivity.class,bundle1);
                                    }
                                });
                            }
                        }
                        break;
                    case 11:
                        BaseResultList resultList11 = (BaseResultList) msg.obj;
                        if(checkResultList(resultList11))
                        {
                            ResultList result11 = resultList11.getResultList();
                            if(result11 != null && result11.getRows() != null && result11.getRows().size() > 0)
                            {
                                Bundle bundle11 = new Bundle();
                                // The whole ResultList goes to the next screen as a JSON string
                                // under "product", with the category chosen when the menu item was
                                // tapped. An empty result only shows a toast.
                                bundle11.putString("product", GsonUtils.getInstance().getGson().toJson(result11));
                                bundle11.putString("category", suggestCategory);
                                openActivity(LoanSearchResultActivity.class, bundle11);
                            }
                            else{
                                showShortToast("搜索结果为空");
                            }
                        }
                        break;
                }
                break;
            case 2:
                // Every failure shows the toast. When the product request (arg1 1) fails, the card
                // list is still requested if the footer is empty, so the footer can fill even
                // without products.
                showShortToast("加载失败");
                if(msg.arg1 != 11)
                {
                    if (msg.arg1 == 1) {
                        if(creditCardLinear.getChildCount() == 0){
                            HttpRequestUtils.loadHomeCreditCardData("1", activity, handler, className, 4);
                        }
                    }
                }
                break;
            case 3:
                // Each tick advances both indexes and wraps them. With three texts the index runs
                // 0, 1, 2, 0, and with two strategy parts it runs 0, 1, 0. The strategy text
                // changes only when the index is in range.
                loanTextIndex++;
                if(loanTextIndex >= loanTexts.size())
                {
                    loanTextIndex = 0;
                }

                strategyIndex++;
                if(strategyParts != null && strategyIndex >= strategyParts.length)
                {
                    strategyIndex = 0;
                }

                if(strategyParts != null && strategyParts.length > strategyIndex)
                {
                    strategyTextView.setText(strategyParts[strategyIndex]);
                }

                switchTextView.setText(loanTexts.get(loanTextIndex).getName());

                // The marquee animation runs after both texts are set, so the new texts are in
                // place before the animation starts.
                marqueeLayout.playSwitchAnimation();

                break;
        }
    }

    /**
     * Wires the banner pager, message button, search bar, scroll fade, product rows, banner image
     * clicks, guide, change batch and function grid, then builds the grid.
     */
    @Override
    protected void setUpListeners()
    {
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Maps the selected padded index to a real page. With three real images, index 4
                // (copy of A) maps to 1, index 0 (copy of C) maps to 3, and other indices stay as
                // they are. The indicator updates at once.
                pendingPageJump = true;
                if(position > bannerRealCount)
                {
                    bannerPosition = 1;
                }
                else if(position < 1)
                {
                    bannerPosition = bannerRealCount;
                }
                else
                {
                    bannerPosition = position;
                }
                selectBannerIndicator(bannerPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                // The snap waits for the idle state so the swipe onto a copy page finishes first.
                // The jump to the matching real page then runs without animation, which hides the
                // wrap.
                if(state == ViewPager.SCROLL_STATE_IDLE && pendingPageJump)
                {
                    pendingPageJump = false;
                    bannerPager.setCurrentItem(bannerPosition, false);
                }

                // Auto-scroll pauses while the user drags and resumes once the pager is idle
                // again.
                if(state == ViewPager.SCROLL_STATE_DRAGGING)
                {
                    bannerPager.stopAutoScroll();
                }
                else if(state == ViewPager.SCROLL_STATE_IDLE)
                {
                    bannerPager.startAutoScroll();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // A user with no token goes to LoginActivity with login_from "2". Otherwise the
                // notice screen opens.
                if(TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken()))
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("login_from", "2");
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else
                {
                    openActivity(MyNoticeActivityNew.class);
                }
            }
        });

        //点击搜索框跳转
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                openActivity(SearchProductActivity.class);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // The title background fades from transparent to opaque blue over the first 45dp
                // the header moves up. Example: 45dp is 135px at density 3, and a header top of
                // -90px gives an alpha of 90 / 135 * 255 = 170. Past 45dp the title stays fully
                // opaque.
                int top = Math.abs(headerView.getTop());
                if(top <= 0)
                {
                    titleLayout.setBackgroundColor(Color.argb(0,0,160,224));
                }else if(top > 0 && top <= DpPxConvertUtil.dip2px(activity,45.0f)){
                    float new_alpha = ((float)top) / (float) (DpPxConvertUtil.dip2px(activity,45.0f)) * 255.0f;
                    titleLayout.setBackgroundColor(Color.argb((int)new_alpha,0,160,224));
                }else{
                    titleLayout.setBackgroundColor(Color.argb(255,0,160,224));
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only product rows pass this check. With 5 products, positions 1 to 5 map to
                // adapter items 0 to 4. The header at 0 and the footer at 6 are excluded.
                if(position >= 1 && products != null && products.size() >= 1 && position < (products.size() + 1)){
                    selectedProduct = (Product)littleAdapter.getItem(position - 1);
                    loadStatic(pageUrl.get("url"), pageUrl == null ? "" : pageUrl.get("title") + "_" + selectedProduct.getName(), "" + (position - 1), selectedProduct.getId());

                    CreditApplication.getInstance().putValue("module", StatisticsCode.HotLoan.getNo());
                    showLoading();
                    // Requests a jump record with code 8. The arg1 8 reply sets the click id on
                    // selectedProduct and opens its detail screen.
                    HttpRequestUtils.loadJumpJigou("", "1", selectedProduct.getId(), "", "" + loanTextIndex, StatisticsCode.HotLoan.getNo(), activity, handler, className, 8);
                }
            }
        });

        bannerPager.setOnClick(new AutoScrollViewPager.ImageOnCllick() {
            @Override
            public void onImageClick(ImageView view, HomeImage image, int position)
            {
                // The clicked image is kept for the arg1 3 reply. An image with no path, such as
                // the placeholder, sends "0" as its id.
                clickedImage = image;
                loadStatic(ClickBtNameAndvalue.lab_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.lab_bt.getName());
                if(image != null && !TextUtils.isEmpty(image.getImagepath()))
                {
                    CreditApplication.getInstance().putValue("module", StatisticsCode.HomeLab.getNo());
                    showLoading();
                    HttpRequestUtils.loadJumpJigou("", "2", image.getId(), "", "", StatisticsCode.HomeLab.getNo(), activity, handler, className, 3);
                }
                else
                {
                    CreditApplication.getInstance().putValue("module", StatisticsCode.HomeLab.getNo());
                    showLoading();
                    HttpRequestUtils.loadJumpJigou("", "2", "0", "", "", StatisticsCode.HomeLab.getNo(), activity, handler, className, 3);
                }
            }
        });

        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStatic(ClickBtNameAndvalue.strategy_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.strategy_bt.getName());
                // Opens the guide only after the marquee reply has supplied glurl. Before that,
                // only the statistic is logged.
                if(!TextUtils.isEmpty(strategyUrl))
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("category", "1");
                    bundle.putString("url", strategyUrl);
                    openActivity(CreditGuideActivity.class,bundle);
                }
            }
        });

        changeProductView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadStatic(ClickBtNameAndvalue.change_product_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.change_product_bt.getName());
                // Sends the same product request as loadHomeData, but with the amount from the
                // last product reply instead of an empty string.
                HttpRequestUtils.loadHomeProductData(loanAmount, activity, handler, className);
            }
        });

        functionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Returns when the grid has no menus, so getItem is never called on an empty or
                // missing adapter.
                if(functionAdapter == null || functionAdapter.getCount() == 0)
                {
                    return;
                }

                Menu menu = (Menu)functionAdapter.getItem(position);
                if(menu != null){
                    // The menu tag picks the action, and unknown tags do nothing. "xpzq" and
                    // "xykdk" both search with code 11 and store their category for the reply.
                    // "cpzs" and "dkss" open the same screen. The calculator and Q&A tags open
                    // HomeJumpActivity with a HomeLianjie carrying a fixed address, a title and a
                    // category.
                    switch (menu.getTag()){
                        case "xpzq":
                            suggestCategory = "xpzq";
                            showLoading();
                            CreditApplication.getInstance().putValue("module", StatisticsCode.CreditCardLoan.getNo());
                            HttpRequestUtils.loadSuggestProductData("xpzq", activity, handler, className, 11);
                            loadStatic(ClickBtNameAndvalue.home_credit_loan_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.home_credit_loan_bt.getName());
                            break;
                        case "xykdk":
                            suggestCategory = "2";
                            showLoading();
                            CreditApplication.getInstance().putValue("module", StatisticsCode.CreditCardLoan.getNo());
                            HttpRequestUtils.loadSuggestProductData("2", activity, handler, className, 11);
                            loadStatic(ClickBtNameAndvalue.home_credit_loan_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.home_credit_loan_bt.getName());
                            break;
                        case "dktj":
                            loadStatic(ClickBtNameAndvalue.loan_suggest_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.loan_suggest_bt.getName());
                            openActivity(LoanHomeSuggestActivity.class);
                            break;
                        case "wndds":
                            loadStatic(ClickBtNameAndvalue.how_many_loan_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.how_many_loan_bt.getName());
                            Bundle bundle2 = new Bundle();
                            HomeLianjie chanlian = new HomeLianjie();
                            chanlian.setUrl("http://api.loanapp.example:10080/openapi/html/wenda/index.html");
                            chanlian.setTitle("我能贷多少");
                            bundle2.putString("category", "0");
                            bundle2.putSerializable("home_lianjie", chanlian);
                            openActivity(HomeJumpActivity.class, bundle2);
                            break;
                        case "fdjsq":
                            loadStatic(ClickBtNameAndvalue.house_caculate_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.house_caculate_bt.getName());
                            Bundle bundle3 = new Bundle();
                            HomeLianjie chanlian3 = new HomeLianjie();
                            chanlian3.setUrl("http://api.loanapp.example:10080/openapi/html/jisuanqi/zuhe.html");
                            chanlian3.setTitle("房贷计算器");
                            bundle3.putString("category", "1");
                            bundle3.putSerializable("home_lianjie", chanlian3);
                            openActivity(HomeJumpActivity.class, bundle3);
                            break;
                        case "gzjsq":
                            loadStatic(ClickBtNameAndvalue.sale_caculate_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.sale_caculate_bt.getName());
                            Bundle bundle4 = new Bundle();
                            HomeLianjie chanlian4 = new HomeLianjie();
                            chanlian4.setUrl("http://api.loanapp.example:10080/openapi/html/cal/CalPersonIncome.html");
                            chanlian4.setTitle("工薪计算器");
                            bundle4.putString("category", "2");
                            bundle4.putSerializable("home_lianjie", chanlian4);
                            openActivity(HomeJumpActivity.class, bundle4);
                            break;
                        case "xyksq":
                            loadStatic(ClickBtNameAndvalue.home_credit_apply_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.home_credit_apply_bt.getName());
                            openActivity(CreditCardHomeActivity.class);
                            break;
                        case "dkgl":
                            loadStatic(ClickBtNameAndvalue.strategy_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.strategy_bt.getName());
                            if(!TextUtils.isEmpty(strategyUrl))
                            {
                                Bundle bundle = new Bundle();
                                bundle.putString("category", "1");
                                bundle.putString("url", strategyUrl);
                                openActivity(CreditGuideActivity.class, bundle);
                            }
                            break;
                        case "cpzs":
                            loadStatic(ClickBtNameAndvalue.product_search_bag.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.product_search_bag.getName());
                            openActivity(LittleLoanActivity.class);
                            break;
                        case "dkss":
                            loadStatic(ClickBtNameAndvalue.product_search_bag.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.product_search_bag.getName());
                            openActivity(LittleLoanActivity.class);
                            break;
                        case "zxbg":
                            loadStatic(ClickBtNameAndvalue.zhengxin_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.zhengxin_bt.getName());
                            // Starts the credit report flow. A non-empty report string is sent to
                            // the server with code 10000. A back event is only logged.
                            PersonalCreditReportEngine.getInstance().start(activity, "", -1, new PersonalCreditReportListener() {
                                @Override
                                public void onResult(String creditString) {
                                    LogUtil.Log.info(className, "credit report received");
                                    if (!TextUtils.isEmpty(creditString)) {
                                        HttpRequestUtils.loadZhengxinData(creditString, activity, handler, className, 10000);
                                    }
                                }

                                @Override
                                public void onBack(PersonalCreditReportListener.BackType backType) {
                                    LogUtil.Log.info(className, backType.toString());
                                }
                            });
                            break;
                        case "jsdk":
                            loadStatic(ClickBtNameAndvalue.fast_loan_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.fast_loan_bt.getName());
                            Bundle bundle5 = new Bundle();
                            bundle5.putString("product_id", "1");
                            openActivity(LoanSuggestNewActivity.class, bundle5);
                            break;
                        case "xejsd":
                            loadStatic(ClickBtNameAndvalue.small_speed_bag.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.small_speed_bag.getName());
                            openActivity(LoanSuggestXJActivity.class);
                            break;
                    }
                }
            }
        });

        //加载功能菜单
        initFunctionGrid();
    }

    /**
     * Stops the marquee timer so no tick reaches the handler afterwards. It then undoes the
     * receiver and EventBus registrations made in initData.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        stopBannerTimer();

        getActivity().unregisterReceiver(clickReceiver);

        EventBus.getDefault().unregister(this);
    }

    //加载主页数据
    private void loadHomeData()
    {
        // Shows loading, then requests products, banner images and marquee texts (code 6). The
        // first reply hides the indicator. The gift bag request (code 10) goes out only for a
        // logged-in user with a token.
        showLoading();
        //加载首页产品信息
        HttpRequestUtils.loadHomeProductData("", activity, handler, className);
        //加载轮播图片信息
        HttpRequestUtils.loadImageData(activity, handler, className);
        //加载滚屏信息
        HttpRequestUtils.loadHomeTextData(activity, handler, className, 6);

        String token = UserInfoPref.getPreferences().getMemberToken();
        if(!TextUtils.isEmpty(token)){
            HttpRequestUtils.loadGiftBagParamsData(activity,handler,className,10);
        }
    }

    /**
     * Inflates the root layout and, separately, the list's header and footer layouts. Header
     * controls are looked up in headerView, not rootView. The message button and badge come from
     * the root's title bar, and the header has its own views with the same ids.
     */
    @Override
    protected View createView(LayoutInflater inflater)
    {
        rootView = inflater.inflate(R.layout.fragment_main, null);
        listView = (ListView)rootView.findViewById(R.id.home_listView);
        searchLayout = (LinearLayout)rootView.findViewById(R.id.home_search);
        searchEdit = (TextView)rootView.findViewById(R.id.home_search_edit);
        // Input type TYPE_NULL keeps the search field from opening a keyboard. A tap on the title
        // layout opens the search screen instead.
        searchEdit.setInputType(InputType.TYPE_NULL);
        messageBadge = (TextView) rootView.findViewById(R.id.right_red_button);
        rightButton = (ImageView)rootView.findViewById(R.id.right_button);
        titleLayout = (LinearLayout)rootView.findViewById(R.id.home_title_linear);

        headerView = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.headerview_home_list,null);
        bannerPager = (AutoScrollViewPager)headerView.findViewById(R.id.home_auto_viewpager);
        bannerIndicator = (FlowIndicator)headerView.findViewById(R.id.home_head_indicator);
        guideLayout = (LinearLayout)headerView.findViewById(R.id.home_head_guide);
        backButton = (ImageView)headerView.findViewById(R.id.back_button);
        headerMessageButton = (ImageView)headerView.findViewById(R.id.right_red_button);
        headerRightButton = (ImageView)headerView.findViewById(R.id.right_button);
        hotLayout = (LinearLayout)headerView.findViewById(R.id.hot_linear);
        hotText = (TextView)headerView.findViewById(R.id.hot_text);
        changeProductView = (TextView)headerView.findViewById(R.id.change_product);
        functionGrid = (GridViewForScrollView)headerView.findViewById(R.id.creditcard_grid);
        switchTextView = (TextView)headerView.findViewById(R.id.home_text_switch);
        strategyTextView = (TextView)headerView.findViewById(R.id.home_text_gonglue);
        marqueeLayout = (UpMarqueeLinearLayout)headerView.findViewById(R.id.switch_linear);

        footerView = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.home_footerview,null);
        creditCardLinear = (LinearLayout)footerView.findViewById(R.id.credit_linear);

        return rootView;
    }

    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        return fragment;
    }

    //开启文字切换的计时器
    public void startBannerTimer()
    {
        // After a 2-second delay, the timer posts message 3 every 3 seconds from its own thread.
        // All view updates happen in onMessage on the handler's thread. Only one timer is created
        // while the field is non-null.
        if(switchTimer == null) {
            switchTimer = new Timer();
            switchTimer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    if (handler != null) {
                        handler.sendEmptyMessage(3);
                    }
                }
            }, 2000, 3000);
        }
    }

    //停止文字切换的计时器
    public void stopBannerTimer()
    {
        // Cancels the timer and clears the field, so a later startBannerTimer can create a new
        // one.
        if(switchTimer != null)
        {
            switchTimer.cancel();
            switchTimer = null;
        }
    }

    //选择轮播图指示器
    private void selectBannerIndicator(int position)
    {
        // Converts a padded index to an indicator index by subtracting 1, so bannerPosition 3
        // selects indicator 2. The range check uses the padded list size.
        int indicatorPosition = position - 1;
        if(position >= 0 && position <= (bannerImages.size() - 1))
        {
            bannerIndicator.setSeletion(indicatorPosition);
        }
    }

    //添加联盟信用卡
    private void addCreditCards(List<CreditCard> creditCards)
    {
        // Inflates one footer row per card and appends it to creditCardLinear. Rows are only
        // added, never removed, here. A null or empty list adds nothing.
        if(creditCards == null || creditCards.size() == 0)
        {
            return;
        }

        LayoutInflater creditInflater = LayoutInflater.from(activity);
        LinearLayout.LayoutParams creditParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object with a 1dp top margin is shared by every row, separating the
        // cards by that gap.
        creditParams.setMargins(0, DpPxConvertUtil.dip2px(activity, 1.0f), 0, 0);
        for(int i=0;i < creditCards.size();i++)
        {
            LinearLayout creditItem = (LinearLayout)creditInflater.inflate(R.layout.item_home_creditcard, null);
            ImageView creditImage = (ImageView)creditItem.findViewById(R.id.credit_image);
            TextView creditName = (TextView)creditItem.findViewById(R.id.credit_name);
            TextView creditPeople = (TextView)creditItem.findViewById(R.id.credit_people);
            TextView creditLabel1 = (TextView)creditItem.findViewById(R.id.credit_label1);
            TextView creditLabel2 = (TextView)creditItem.findViewById(R.id.credit_label2);
            TextView creditLabel3 = (TextView)creditItem.findViewById(R.id.credit_label3);

            final CreditCard creditCard = creditCards.get(i);
            GlideImageUtil.loadImage(activity, creditCard.getImagepath(),creditImage);
            creditLabel1.setSelected(true);
            creditLabel2.setSelected(true);
            creditLabel3.setSelected(true);
            creditName.setText(creditCard.getName());
            creditPeople.setText(creditCard.getJoincount());
            // The card's target text is split on "|" into up to three labels. "a|b" shows two
            // labels and hides the third, more than three parts shows only the first three, and an
            // empty text hides all three.
            String tagerets = creditCard.getTarger();
            if(!TextUtils.isEmpty(tagerets))
            {
                String[] targetText = tagerets.split("\\|");

                if(targetText.length == 1) {
                    String text1 = targetText[0];
                    creditLabel1.setVisibility(View.VISIBLE);
                    creditLabel2.setVisibility(View.GONE);
                    creditLabel3.setVisibility(View.GONE);
                    creditLabel1.setText(text1);
                }else if(targetText.length == 2){
                    String text1 = targetText[0];
                    String text2 = targetText[1];
                    creditLabel1.setVisibility(View.VISIBLE);
                    creditLabel1.setText(text1);
                    creditLabel2.setVisibility(View.VISIBLE);
                    creditLabel2.setText(text2);
                    creditLabel3.setVisibility(View.GONE);
                }else if(targetText.length == 3){
                    String text1 = targetText[0];
                    String text2 = targetText[1];
                    String text3 = targetText[2];
                    creditLabel1.setVisibility(View.VISIBLE);
                    creditLabel1.setText(text1);
                    creditLabel2.setVisibility(View.VISIBLE);
                    creditLabel2.setText(text2);
                    creditLabel3.setVisibility(View.VISIBLE);
                    creditLabel3.setText(text3);
                }else if(targetText.length > 3){
                    String text1 = targetText[0];
                    String text2 = targetText[1];
                    String text3 = targetText[2];
                    creditLabel1.setVisibility(View.VISIBLE);
                    creditLabel1.setText(text1);
                    creditLabel2.setVisibility(View.VISIBLE);
                    creditLabel2.setText(text2);
                    creditLabel3.setVisibility(View.VISIBLE);
                    creditLabel3.setText(text3);
                }
            }else{
                creditLabel1.setVisibility(View.GONE);
                creditLabel2.setVisibility(View.GONE);
                creditLabel3.setVisibility(View.GONE);
            }
            creditCardLinear.addView(creditItem, creditParams);
            // The loop index is copied into a final local so the click listener can log the card's
            // position.
            final int creditPosition = i;
            creditItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // A user with no token goes to LoginActivity with login_from "3". Otherwise
                    // the card is stored and a jump record is requested with code 5, and the arg1
                    // 5 reply opens the card screen.
                    if (TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())) {
                        Bundle bundle5 = new Bundle();
                        bundle5.putString("login_from", "3");
                        openActivity(LoginActivity.class, bundle5);
                    }
                    else {
                        selectedCreditCard = creditCard;
                        if (creditCard != null) {
                            showLoading();
                            loadStatic(pageUrl.get("url"), pageUrl == null ? "" : pageUrl.get("title") + "_" + creditCard.getName(), "" + creditPosition, creditCard.getId());
                            HttpRequestUtils.loadJumpCreditCarddData(creditCard.getId(), StatisticsCode.Home.getNo(), activity, handler, className, 5);
                        }
                    }
                }
            });
        }
    }

    //创建快捷功能菜单
    private void initFunctionGrid()
    {
        // Uses the menus stored app-wide under "dynamic" when there is at least one. A missing
        // value, a null Dynamic, null menus or an empty list all fall back to FileUtil's default
        // menus.
        if(!CreditApplication.getInstance().hasValue("dynamic"))
        {
            functionAdapter = new HomeFunctionHeaderAdapter(FileUtil.buildDefaultMenus(), activity, R.layout.item_home_grid);
            functionGrid.setAdapter(functionAdapter);
        }
        else {
            Dynamic dynamic = (Dynamic) CreditApplication.getInstance().getValue("dynamic");

            if(dynamic == null || dynamic.getMenus() == null)
            {
                functionAdapter = new HomeFunctionHeaderAdapter(FileUtil.buildDefaultMenus(), activity, R.layout.item_home_grid);
                functionGrid.setAdapter(functionAdapter);
                return;
            }

            ArrayList<Menu> menus = dynamic.getMenus();
            if(menus != null && menus.size() > 0)
            {
                functionAdapter = new HomeFunctionHeaderAdapter(menus, activity, R.layout.item_home_grid);
                functionGrid.setAdapter(functionAdapter);
            }
            else
            {
                functionAdapter = new HomeFunctionHeaderAdapter(FileUtil.buildDefaultMenus(), activity, R.layout.item_home_grid);
                functionGrid.setAdapter(functionAdapter);
            }
        }
    }

    /**
     * Both subscribers take a String, so EventBus delivers every String event to each, and each
     * handles only its own action. The badge shows the sum of new messages and new activity
     * messages, so 2 and 3 show "5", and a sum of zero or less hides it.
     */
    @Subscribe
    public void messageUpdate(String action)
    {
        if("message_update".equals(action))
        {
            int messageNew = UserInfoPref.getPreferences().getMessageNew();
            int activityNew = UserInfoPref.getPreferences().getActivityMessage();

            if(messageNew + activityNew <= 0)
            {
                messageBadge.setText("0");
                messageBadge.setVisibility(View.GONE);
            }else {
                messageBadge.setText("" + (messageNew + activityNew));
                messageBadge.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void exitLogin(String action)
    {
        // On "exit" the badge resets to "0" and hides, matching the zero case of messageUpdate.
        if("exit".equals(action))
        {
            messageBadge.setText("0");
            messageBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Handles HOME_CLICK_ACTION broadcasts by smoothly scrolling the list toward the hot-product
     * block.
     */
    class MyClickBroadCastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            LogUtil.Log.info(className, "屏幕高度：" + AppUtil.getScreenSize(context)[1]);
            LogUtil.Log.info(className, "view高度：" + hotLayout.getBottom());
            int number = intent.getIntExtra("loan_limit", 0);
            LogUtil.Log.info(className, "接受高度：" + number);
            // The list scrolls by the hot block's bottom edge, minus the int extra "loan_limit" (0
            // when absent), plus 10dp, over 1000 ms. With bottom 1200px, an extra of 400 and 10dp
            // equal to 30px, it scrolls by 830px.
            listView.smoothScrollBy(hotLayout.getBottom() - number + DpPxConvertUtil.dip2px(context,10.0f), 1000);
        }
    }
}
