/*
 * Shows the credit cards of one category, passed as the "category" extra, under a header with an
 * image and a title. setUpViews inflates the header and sizes its image, then setUpDatas sets the
 * titles and statistics code from the category, starts the list request with code 0, and attaches
 * the header and an empty adapter. handleUiMessage sorts replies by arg1: 0 fills the list and
 * header, and 1 opens CreditCardJumpActivity for the card last clicked. A list click stores that
 * card in creditCard for the later reply, and a header click opens CreditGuideActivity with the
 * url saved from the list reply.
 */
package com.iot.glb.ui.creditcard;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.HomeCreditCardAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.CreditCard;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.StatisticsCode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * 首页信用卡列表
 */
public class CreditCardListActivity extends BaseTitleActivity {

    private ListView listView;

    private ImageView headerImage;

    private TextView headerTitle;

    private LinearLayout headerView;

    HomeCreditCardAdapter adapter;

    String category;

    /**
     * Header target url, taken from the "jumpurl" entry of the list reply; while it is empty a
     * header click does nothing.
     */
    String jumpUrl;

    /**
     * Card chosen by the last list click; the arg1 1 reply reads it, so it must stay set between
     * the click and that reply.
     */
    CreditCard creditCard;

    /**
     * Set by applyCategory only for categories "2" to "5"; otherwise it stays null and is passed
     * that way to the jump request.
     */
    String statisticsCode;

    public final int firstCode = 1;

    public final int secondCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUpViews must run before setUpDatas, because setUpDatas uses listView and, through
        // applyCategory, headerTitle.
        setContentView(R.layout.activity_creditcard_list);
        setUpViews();
        setUpDatas();
        setListenner();
    }


    @Override
    protected void setUpDatas() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("category")) {
            category = bundle.getString("category");
            // Without a category extra the titles keep their layout defaults and category stays
            // null for the request.
            applyCategory(category);
        }
        // handleUiMessage hides this dialog on every reply, including failures.
        showLoadingDialog();
        // The final 0 matches the arg1 case 0 branch of handleUiMessage that reads the list reply.
        HttpRequestUtils.loadCreditCardData(category, context, mUiHandler, tag, 0);
        // The header takes list position 0, so the click listener subtracts one to get the adapter
        // index.
        listView.addHeaderView(headerView);
        // The adapter starts with no items; the list reply replaces them.
        adapter = new HomeCreditCardAdapter(null, context, R.layout.item_home_creditcard);
        listView.setAdapter(adapter);
    }

    /**
     * 接受网络回调
     *
     * @param msg
     */
    @Override
    protected void handleUiMessage(Message msg) {
        // Hidden before the switch so that the dialog closes for every outcome.
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 1:
                switch (msg.arg1) {
                    case 0:
                        BaseResultList<HashMap<String, String>, CreditCard> baseResultList = (BaseResultList<HashMap<String, String>, CreditCard>) msg.obj;
                        // An empty or missing row list leaves the previous items in place, but the
                        // header still gets updated from the same reply.
                        if (isSuccessList(baseResultList)) {
                            if (baseResultList != null
                                    && baseResultList.getResultList().getRows() != null
                                    && baseResultList.getResultList().getRows().size() > 0) {
                                ArrayList<CreditCard> listItems = (ArrayList<CreditCard>) baseResultList.getResultList().getRows();
                                adapter.replaceItems(listItems);
                            }
                            showHeaderInfo(baseResultList);
                        }
                        break;
                    case 1:
                        BaseResult baseResult = (BaseResult) msg.obj;
                        // The reply's "id" is stored as the card's remark so that
                        // CreditCardJumpActivity receives it with the card.
                        if (isSuccess(baseResult)) {
                            Bundle bundle = new Bundle();
                            HashMap<String, String> map = (HashMap<String, String>) baseResult.getResult();
                            if (map != null && map.containsKey("id")) {
                                creditCard.setRemark(map.get("id"));
                            }
                            bundle.putSerializable("creditcard", creditCard);
                            startActivity(CreditCardJumpActivity.class, bundle);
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
     * 设置监听
     */
    @Override
    protected void setListenner() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header and is ignored; a tap on position 3 opens adapter item
                // 2.
                if (position >= 1) {
                    // Without a member token the user goes to login with login_from "3", and no
                    // request is sent.
                    if (TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("login_from", "3");
                        startActivity(LoginActivity.class, bundle);
                    } else {
                        creditCard = (CreditCard) adapter.getItem(position - 1);
                        if (creditCard != null) {
                            showLoadingDialog();
                            // Logs the click with a label of page title, underscore and card name,
                            // and the adapter index as a string.
                            loadStatic(pageUrl.get("url"), pageUrl == null ? "" : pageUrl.get("title") + "_" + creditCard.getName(), "" + (position - 1), creditCard.getId());
                            // Request code 1 brings the reply back to the arg1 1 branch, which
                            // reads the creditCard just stored.
                            HttpRequestUtils.loadJumpCreditCarddData(creditCard.getId(), statisticsCode, context, mUiHandler, tag, 1);
                        }
                    }
                }
            }
        });

        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jumpUrl is empty until a list reply supplies "jumpurl", so early taps do
                // nothing.
                if (!TextUtils.isEmpty(jumpUrl)) {
                    // Only categories "2" to "5" log a click here; category "1" and any other
                    // value just navigate.
                    switch (category) {
                        case "2":
                            loadStatic(ClickBtNameAndvalue.online_shopping_lab_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.online_shopping_lab_bt.getName());
                            break;
                        case "3":
                            loadStatic(ClickBtNameAndvalue.travel_lab_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.travel_lab_bt.getName());
                            break;
                        case "4":
                            loadStatic(ClickBtNameAndvalue.fresh_hand_lab_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.fresh_hand_lab_bt.getName());
                            break;
                        case "5":
                            loadStatic(ClickBtNameAndvalue.high_cash_lab_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.high_cash_lab_bt.getName());
                            break;
                        default:
                            break;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("url", jumpUrl);
                    // The guide screen always receives category "3" from here, whatever category
                    // this list shows.
                    bundle.putString("category", "3");
                    startActivity(CreditGuideActivity.class, bundle);
                }
            }
        });

    }

    /**
     * 初始化
     */
    @Override
    protected void setUpViews() {
        super.setUpViews();
        listView = (ListView) findViewById(R.id.home_creditcrard);
        // Inflated without a parent; it is attached to the list only later by addHeaderView in
        // setUpDatas.
        headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.headerview_creditlist, null);
        headerImage = (ImageView) headerView.findViewById(R.id.home_creditcrard_image);
        headerTitle = (TextView) headerView.findViewById(R.id.home_creditcrard_title);
        // Must follow the findViewById above, since it reads headerImage's layout params.
        bindHeaderImageSize();
    }

    /**
     * Sets the title bar and header title for categories "1" to "5"; "1" sets no statistics code,
     * and an unknown value changes nothing.
     */
    private void applyCategory(String category) {
        switch (category) {
            case "1":
                mTitle.setText("学生专属");
                headerTitle.setText("学生专属精选");
                break;
            case "2":
                mTitle.setText("网购剁手党");
                headerTitle.setText("网购剁手党精选");
                statisticsCode = StatisticsCode.Wanggou.getNo();
                break;
            case "3":
                mTitle.setText("商务旅游");
                headerTitle.setText("商务旅游精选");
                statisticsCode = StatisticsCode.Sangwu.getNo();
                break;
            case "4":
                mTitle.setText("新手办卡");
                headerTitle.setText("新手办卡精选");
                statisticsCode = StatisticsCode.CreditNew.getNo();
                break;
            case "5":
                mTitle.setText("高额取现");
                headerTitle.setText("高额取现精选");
                statisticsCode = StatisticsCode.GaoEquxian.getNo();
                break;
        }
    }

    /**
     * 设置导航图尺寸
     */
    private void bindHeaderImageSize() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerImage.getLayoutParams();
        // The image fills the screen width and keeps a 640:240 ratio; a 1080 px screen gives 1080
        // * 240 / 640 = 405 px, and integer division truncates any fraction.
        params.width = AppUtil.getScreenSize(context)[0];
        params.height = params.width * 240 / 640;
        headerImage.setLayoutParams(params);
    }

    /**
     * 设置自定义头部
     *
     * @param baseResultList
     */
    private void showHeaderInfo(BaseResultList<HashMap<String, String>, CreditCard> baseResultList) {
        // Missing keys leave the header as it was; an empty "imageurl" loads no image, but
        // "jumpurl" is still stored.
        if (baseResultList.getResult() != null) {
            HashMap<String, String> map = baseResultList.getResult();
            if (map.containsKey("imageurl")) {
                String imgUrl = map.get("imageurl");
                if (!TextUtils.isEmpty(imgUrl)) {
                    GlideImageUtil.loadImage(context, imgUrl, headerImage);
                }
            }
            if (map.containsKey("jumpurl")) {
                jumpUrl = map.get("jumpurl");
            }
        }
    }
}
