/*
 * Builds a credit-card home screen: a list of cards whose header holds a card grid, four fixed
 * card slots, four category shortcuts and a banner. loadData sends three requests, each tagged by
 * arg1 (0x00 for the header grid and banner urls, 0x01 for the list, 3 for the four slots), and
 * looks up the location. handleMessage routes each reply by what and arg1 into an adapter, the
 * slots or the city label. A card tap needs a member token, then requests a jump record (arg1 2)
 * whose reply opens CreditCardJumpActivity with the card kept in selectedCard. onViewReady relies
 * on the views that createView found, and loading waits until the page is visible, the views exist
 * and no header reply has yet succeeded.
 */
package com.iot.glb.ui.creditcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.iot.glb.R;
import com.iot.glb.adapter.CreditCardHeaderAdapter;
import com.iot.glb.adapter.HomeCreditCardAdapter;
import com.iot.glb.base.BaseTitleFragment;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Country;
import com.iot.glb.bean.CreditCard;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.ui.loan.big.CountryChooseActivity;
import com.iot.glb.ui.mine.loan.MineLoanActivity;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.BaiduUtil;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.LogUtil;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.LocationfailDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreditCardHomeFragment extends BaseTitleFragment implements View.OnClickListener{

    /**
     * Container for the first card slot in the header; it is also clicked as a category shortcut
     * and shares its width with the other three layouts.
     */
    private LinearLayout onlineLayout;
    private TextView itemNameText;
    private TextView itemDetailText;
    /**
     * itemNameText, itemDetailText and itemImage use the same ids as index 0 of the three id
     * arrays below.
     */
    private ImageView itemImage;
    private LinearLayout travelLayout;
    private LinearLayout newCardLayout;
    private LinearLayout quxianLayout;
    private ImageView bannerImage;
    private View titleBarView;
    /**
     * bkUrl and glUrl are only stored from the header reply's result map.
     */
    private String bkUrl;
    private String glUrl;
    private ListView homeListView;
    private LinearLayout headerView;
    private GridView headerGridView;
    HomeCreditCardAdapter homeAdapter;
    CreditCardHeaderAdapter headerAdapter;
    /**
     * Card from the last grid or list tap, read again when the jump reply arrives, so it is state
     * shared between a click and a later message.
     */
    CreditCard selectedCard;
    /**
     * Banner target from the header reply; the banner ignores taps while it is empty.
     */
    String jumpUrl;
    public final int dataMessageWhat = 0x01;
    public final int jumpMessageWhat = 0x02;

    /**
     * The three id arrays run in parallel: index i names the name, detail and image views of
     * header slot i, for i from 0 to 3.
     */
    private int[] nameViewIds = new int[]{R.id.credit_item_name,R.id.credit_item_name2,
            R.id.credit_item_name3,R.id.credit_item_name4};
    private int[] detailViewIds = new int[]{R.id.credit_item_detail,R.id.credit_item_detail2,
            R.id.credit_item_detail3,R.id.credit_item_detail4};
    private int[] imageViewIds = new int[]{R.id.credit_item_image,R.id.credit_item_image2,
            R.id.credit_item_image3,R.id.credit_item_image4};

    /**
     * Set at the end of onViewReady so loadData does nothing before the views and adapters exist.
     */
    private boolean viewCreated = false;
    /**
     * Set true by a header-grid reply and false by a failure message, so loadData can try again
     * after a failure.
     */
    private boolean dataLoaded;
    private LocationfailDialog locationFailDialog;
    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        titleText.setText("信用卡专区");
        backButton.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("查询");
        // The header becomes list position 0, which is why the list click handler shifts positions
        // down by one.
        homeListView.addHeaderView(headerView);
        leftText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.activity_icon_address,0,
                0,0);
        leftText.setVisibility(View.VISIBLE);
        // Both adapters start with no items and are filled later by replaceItems in handleMessage.
        homeAdapter = new HomeCreditCardAdapter(null,context, R.layout.item_home_creditcard);
        homeListView.setAdapter(homeAdapter);
        headerAdapter = new CreditCardHeaderAdapter(null,context,R.layout.item_creditcard_header_item);
        headerGridView.setAdapter(headerAdapter);
        adjustLayoutSizes();
        viewCreated = true;
        // loadData may set the label to the located city; the check after it runs later, so a city
        // the user picked (stored under "city") wins over the located one.
        loadData();
        if(CreditApplication.getInstance().hasValue("BAI_DU_LOCATION")&&!TextUtils.isEmpty((String) CreditApplication.getInstance().getValue
                ("city"))){
            leftText.setText((String) CreditApplication.getInstance().getValue("city"));
        }
    }

    public static CreditCardHomeFragment newInstance() {
        CreditCardHomeFragment fragment = new CreditCardHomeFragment();
        return fragment;
    }

    @Override
    protected void handleMessage(Message msg) {
        // Runs for every message, including the location result, so any loading indicator is
        // cleared on the first reply.
        dismissLoading();
        super.handleMessage(msg);
        switch(msg.what){
            // what 1 carries a successful reply, told apart by the arg1 value that was passed with
            // the request.
            case 1:
                switch (msg.arg1){
                    // 头部信用卡
                    case 0x00:
                        // Set before the result check, so even a reply that checkResult rejects
                        // stops loadData from running again.
                        dataLoaded = true;
                        BaseResultList<HashMap<String,String>,CreditCard> headerResult = (BaseResultList<HashMap<String,String>,CreditCard>)msg.obj;
                        if(checkResult(headerResult)){
                            // An empty row list leaves the grid's previous items in place, but the
                            // urls are still applied.
                            if(headerResult!=null&&headerResult.getResultList().getRows()!=null&&headerResult.getResultList().getRows().size()>0){
                                ArrayList<CreditCard> headerList = (ArrayList<CreditCard>)headerResult.getResultList().getRows();
                                headerAdapter.replaceItems(headerList);
                            }
                            applyResultUrls(headerResult);
                        }
                        break;
                    // 列表中的信用卡
                    case 0x01:
                        BaseResultList<HashMap<String,String>,CreditCard> homeCreditCardResult = (BaseResultList<HashMap<String,String>,CreditCard>)msg.obj;
                        if(checkResult(homeCreditCardResult)){
                            if(homeCreditCardResult!=null&&homeCreditCardResult.getResultList().getRows()!=null
                                    &&homeCreditCardResult.getResultList().getRows().size()>0){
                                ArrayList<CreditCard> homeCreditCardList = (ArrayList<CreditCard>)homeCreditCardResult.getResultList().getRows();
                                homeAdapter.replaceItems(homeCreditCardList);
                            }
                        }
                        break;
                    // Reply to a jump request sent from either card click handler with arg1 2.
                    case 0x0002:
                        // 跳转信用卡的返回值
                        BaseResult cardsResult = (BaseResult)msg.obj;
                        if(checkResult(cardsResult)){
                            Bundle bundle = new Bundle();
                            HashMap<String,String> resultMap = (HashMap<String,String>)cardsResult.getResult();
                            if(resultMap!=null&&resultMap.containsKey("id")){
                            // The server "id" is saved as the card's remark before the card is
                            // handed on as the serializable "creditcard" extra.
                            selectedCard.setRemark(resultMap.get("id"));
                            }
                            bundle.putSerializable("creditcard",selectedCard);
                            openPage(CreditCardJumpActivity.class,bundle);
                        }
                        break;
                    // Reply to loadHomeCreditCardData; bindCards fills the slots only when exactly
                    // four cards come back.
                    case 0x03: // 头部四张信用卡
                        BaseResultList<String,CreditCard> myCardsResult = (BaseResultList<String,CreditCard>)msg.obj;
                        if(checkResult(myCardsResult)){
                            ResultList<CreditCard> resultList = myCardsResult
                                    .getResultList();
                            if(resultList!=null
                                    &&resultList.getRows()!=null&&resultList.getRows().size()>0){
                                List<CreditCard> myCards = resultList.getRows();
                                bindCards(myCards);
                            }
                        }
                        break;
                }
                break;
            // what 2 marks a failed request; it clears dataLoaded so the next loadData call sends
            // all requests again.
            case 2:
                showMessage("加载失败");
                dataLoaded = false;
                break;
            // If no location value is stored, nothing happens; a stored location without a city
            // shows the failure dialog, whose confirm button is handled in onClick.
            case BaiduUtil.LOCATION_FINISHED:
                if(CreditApplication.getInstance().hasValue("BAI_DU_LOCATION")){
                    BDLocation result = (BDLocation)CreditApplication.getInstance().getValue("BAI_DU_LOCATION");
                    if(result!=null&&!TextUtils.isEmpty(result.getCity())){
                        leftText.setText(result.getCity());
                    }else{
                        // The dialog is built once and reused on later failures.
                        if(locationFailDialog==null){
                            locationFailDialog = new LocationfailDialog(context);
                        }
                        locationFailDialog.show();
                        locationFailDialog.setClickListener(this);
                    }
                }
                break;
        }
    }

    @Override
    protected void setListeners() {
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(jumpUrl)){
                    // Every tracking label is the page title, "_" and the button name, or an empty
                    // string when pageData is null.
                    trackClick(ClickBtNameAndvalue.credit_lab_bt.getCode(),pageData==null?"":
                            pageData.get("title")+"_"+ ClickBtNameAndvalue.credit_lab_bt.getName());
                    Bundle bundle = new Bundle();
                    bundle.putString("url", jumpUrl);
                    bundle.putString("category","3");
                    openPage(CreditGuideActivity.class, bundle);
                }
            }
        });
        onlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick(ClickBtNameAndvalue.online_shopping_bt.getCode(),pageData==null?"":
                        pageData.get("title")+"_"+ ClickBtNameAndvalue.online_shopping_bt.getName());
                Bundle bundle = new Bundle();
                bundle.putString("category","2");
                // The four shortcuts open the same list page and differ only in the category
                // string they pass: 2, 3, 4 or 5.
                openPage(CreditCardListActivity.class,bundle);
            }
        });
        travelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick(ClickBtNameAndvalue.travel_bt.getCode(),pageData==null?"":
                        pageData.get("title")+"_"+ ClickBtNameAndvalue.travel_bt.getName());
                Bundle bundle = new Bundle();
                bundle.putString("category","3");
                openPage(CreditCardListActivity.class,bundle);
            }
        });
        newCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick(ClickBtNameAndvalue.fresh_hand_bt.getCode(),pageData==null?"":
                        pageData.get("title")+"_"+ ClickBtNameAndvalue.fresh_hand_bt.getName());
                Bundle bundle = new Bundle();
                bundle.putString("category","4");
                openPage(CreditCardListActivity.class,bundle);
            }
        });
        quxianLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick(ClickBtNameAndvalue.high_cash_bt.getCode(),pageData==null?"":
                        pageData.get("title")+"_"+ ClickBtNameAndvalue.high_cash_bt.getName());
                Bundle bundle = new Bundle();
                bundle.putString("category","5");
                openPage(CreditCardListActivity.class,bundle);
            }
        });

        homeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty member token means no login, so the user goes to LoginActivity instead
                // of opening a card.
                if(TextUtils.isEmpty(UserInfoPref.getInstance().getMemberToken())){
                    Bundle extras = new Bundle();
                    extras.putString("login_from", "3");
                    openPage(LoginActivity.class,extras);
                }else{
                    // Position 0 is the header view, so header taps are ignored here.
                    if(position<1){
                        return;
                    }
                    if(homeAdapter.getCount()==0){
                        return;
                    }
                    // Positions are shifted by the header: tapping the first card row gives
                    // position 1 and item 0.
                    selectedCard = (CreditCard)homeAdapter.getItem(position-1);
                    if(selectedCard!=null){
                        showLoading();
                        trackCardClick(pageData==null?"":pageData.get("url"), pageData==null?"":
                                pageData.get("title")+"_"+selectedCard.getName(),""+(position-1),selectedCard.getId());
                        // The reply comes back with arg1 2 and is handled by case 0x0002, which
                        // reads selectedCard.
                        HttpRequestUtils.loadJumpCreditCarddData(selectedCard.getId(), StatisticsCode.CreditCardSugguest.getNo(), context, handler, tag, 2);
                    }

                }
            }
        });

        headerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(TextUtils.isEmpty(UserInfoPref.getInstance().getMemberToken())){
                    Bundle extras = new Bundle();
                    extras.putString("login_from", "3");
                    openPage(LoginActivity.class,extras);
                }else{
                    // The grid has no header, so the tapped position is used as the index
                    // directly.
                    selectedCard = (CreditCard)headerAdapter.getItem(position);
                    if(selectedCard!=null){
                        showLoading();
                        trackCardClick(pageData==null?"":pageData.get("url"), pageData==null?"":
                                pageData.get("title")+"_"+selectedCard.getName(),""+position,selectedCard.getId());
                        // Same jump request as the list, but tagged with the BankList statistics
                        // code instead of CreditCardSugguest.
                        HttpRequestUtils.loadJumpCreditCarddData(selectedCard.getId(), StatisticsCode.BankList.getNo(), context, handler, tag, 2);
                    }

                }
            }

        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(UserInfoPref.getInstance().getMemberToken())){
                    Intent intent = new Intent(context, LoginActivity.class);
                    Bundle data = new Bundle();
                    data.putString("login_from", "3");
                    intent.putExtras(data);
                    // Request code 1 is shared with the country chooser; onActivityResult acts on
                    // it only when a Country extra is present.
                    startActivityForResult(intent,1);
                }else{
                    trackClick(ClickBtNameAndvalue.search_bt.getCode(),pageData==null?"":
                            pageData.get("title")+"_"+ ClickBtNameAndvalue.search_bt.getName());
                    Bundle bundle = new Bundle();
                    // Here category is an int, unlike the string categories passed to the list
                    // pages.
                    bundle.putInt("category", 1);
                    openPage(MineLoanActivity.class, bundle);
                }
            }
        });
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick(ClickBtNameAndvalue.location_bt.getCode(),pageData==null?"":
                        pageData.get("title")+"_"+ ClickBtNameAndvalue.location_bt.getName());
                Intent intent = new Intent(context, CountryChooseActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    private void adjustLayoutSizes(){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)onlineLayout.getLayoutParams();
        // Each shortcut gets half the screen width minus one pixel: a 1080 px screen gives
        // (1080-1)/2 = 539 px.
        layoutParams.width = (AppUtil.getScreenSize(context)[0]-1)/2;
        // One LayoutParams object is applied to all four layouts, so they share the same width.
        onlineLayout.setLayoutParams(layoutParams);
        travelLayout.setLayoutParams(layoutParams);
        newCardLayout.setLayoutParams(layoutParams);
        quxianLayout.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)bannerImage.getLayoutParams();
        layoutParams1.width = AppUtil.getScreenSize(context)[0];
        // The banner keeps a 640:160 ratio: a width of 1080 gives 1080*160/640 = 270 px, using
        // integer division.
        layoutParams1.height = layoutParams1.width*160/640;
        bannerImage.setLayoutParams(layoutParams1);

        // From API 19 on, the spacer view above the title is made as tall as the system status
        // bar, which is looked up by resource name.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            activity.findViewById(android.R.id.content);
            int barheight = getResources().getDimensionPixelSize(getResources()
                    .getIdentifier("status_bar_height", "dimen", "android"));

            LogUtil.Log.d(tag,"barheight="+barheight);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)titleBarView.getLayoutParams();
            layoutParams2.height = barheight;
            titleBarView.setLayoutParams(layoutParams2);
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.activity_creditcard_home, null);
        titleBarView = rootView.findViewById(R.id.title_barview);
        homeListView = (ListView)rootView.findViewById(R.id.home_creditcrard);
        // The header is inflated on its own and not attached to rootView, so the header widgets
        // must be looked up on headerView.
        headerView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.headerview_creditcard,null);
        headerGridView = (GridView)headerView.findViewById(R.id.creditcard_grid);

        onlineLayout = (LinearLayout)headerView.findViewById(R.id.creditcard_online);
        itemNameText = (TextView)headerView.findViewById(R.id.credit_item_name);
        itemDetailText = (TextView)headerView.findViewById(R.id.credit_item_detail);
        itemImage = (ImageView)headerView.findViewById(R.id.credit_item_image);
        travelLayout = (LinearLayout)headerView.findViewById(R.id.creditcard_travel);
        newCardLayout = (LinearLayout)headerView.findViewById(R.id.creditcard_new);
        quxianLayout = (LinearLayout)headerView.findViewById(R.id.creditcard_quxian);
        bannerImage = (ImageView)headerView.findViewById(R.id.creditcard_banner);

        super.createView(inflater);
        return rootView;
    }

    @Override
    protected void loadData() {
        // visibleToUser comes from the base class; all three flags must allow loading, so the
        // requests go out at most once until a failure clears dataLoaded.
        if(!visibleToUser||!viewCreated||dataLoaded){
            return;
        }
        showLoading();
        // The three requests run in parallel, and their replies may arrive in any order, each
        // picked out by its arg1 tag.
        HttpRequestUtils.loadCreditCardData("0", context, handler, tag, 0x00);
        HttpRequestUtils.loadCreditCardData("6", context, handler, tag, 0x01);
        HttpRequestUtils.loadHomeCreditCardData("2",context,handler,tag,3);
        // Reuse a cached location city when there is one; otherwise start a locate pass whose
        // result comes back as message BaiduUtil.LOCATION_FINISHED.
        if(CreditApplication.getInstance().hasValue("BAI_DU_LOCATION")){
            BDLocation result = (BDLocation)CreditApplication.getInstance().getValue("BAI_DU_LOCATION");
            if(result!=null&&!TextUtils.isEmpty(result.getCity())){
                leftText.setText(result.getCity());
            }else{
                // 定位
                BaiduUtil util = new BaiduUtil(handler);
                util.start();
            }
        }else{
            BaiduUtil util = new BaiduUtil(handler);
            util.start();
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Confirm on the location-failure dialog opens system settings with request code 2,
            // and the return from settings starts locating again.
            case R.id.dialog_confirm_btn:
                if(locationFailDialog!=null){
                    locationFailDialog.dismiss();
                }
                Intent intent = new Intent (Settings.ACTION_SETTINGS);
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked country replaces the city label, is stored under "city" for onViewReady, and
        // reloads only the header grid request.
        if(requestCode==1&&resultCode==Activity.RESULT_OK){
            Country countryObj = (Country) data.getSerializableExtra("country");
            if(countryObj!=null){
                leftText.setText(countryObj.getName());
                CreditApplication.getInstance().putValue("city",countryObj.getName());
                showLoading();
                HttpRequestUtils.loadCreditCardData("0", context, handler, tag, 0x00);
            }
        }else if(requestCode==2){
            BaiduUtil util = new BaiduUtil(handler);
            util.start();
        }
    }

    private void bindCards(List<CreditCard> creditCards){
        // The id arrays hold four slots, so any other count leaves every slot unchanged.
        if(creditCards==null||creditCards.size()!=4){
            return;
        }
        CreditCard card = null;
        for(int i = 0;i<creditCards.size();i++){
            card = creditCards.get(i);
            // Empty fields keep whatever text or image the slot already shows.
            if(!TextUtils.isEmpty(card.getName())){
                ((TextView)headerView.findViewById(nameViewIds[i])).setText(card.getName());
            }
            if(!TextUtils.isEmpty(card.getApply())){
                ((TextView)headerView.findViewById(detailViewIds[i])).setText(card.getApply());
            }
            if(!TextUtils.isEmpty(card.getImagepath())){
                GlideImageUtil.loadImage(context, card.getImagepath(), (ImageView) headerView.findViewById(imageViewIds[i]));
            }
        }
    }

    /**
     * Only the header-grid reply carries these urls; a key that is missing leaves the field's
     * earlier value as it was.
     */
    private void applyResultUrls(BaseResultList<HashMap<String,String>,CreditCard> result){
        if(result.getResult()!=null){
            HashMap<String, String> resultUrls = result.getResult();
            if(resultUrls.containsKey("glurl")){
                glUrl = resultUrls.get("glurl");
            }
            if(resultUrls.containsKey("bkurl")){
                bkUrl = resultUrls.get("bkurl");
            }
            if(resultUrls.containsKey("imageurl")){
                String imageUrl = resultUrls.get("imageurl");
                // An empty image url leaves the current banner image unchanged.
                if(!TextUtils.isEmpty(imageUrl)){
                    GlideImageUtil.loadBannerImage(context,imageUrl,bannerImage);
                }
            }
            if(resultUrls.containsKey("jumpurl")){
                jumpUrl = resultUrls.get("jumpurl");
            }
        }
    }
}
