/*
 * Shows the credit-card home screen: a list of recommended cards under an inflated header holding
 * a bank grid, a banner, four category buttons and four featured-card slots. On create it fires
 * three requests whose request code comes back in msg.arg1, so handleUiMessage can route each
 * reply: 0 fills the grid and reads banner and jump URLs, 1 fills the list, 3 fills the featured
 * slots. Tapping a card in the list or grid requires a stored member token, records it in
 * selectedCard and issues request 2, whose reply opens the jump screen with that card. Clicks also
 * post statistics via loadStatic.
 */
package com.iot.glb.ui.creditcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.CreditCardHeaderAdapter;
import com.iot.glb.adapter.HomeCreditCardAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.CreditCard;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.ui.mine.loan.MineLoanActivity;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.LocationfailDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 信用卡首页
 */
public class CreditCardHomeActivity extends BaseTitleActivity implements
        View.OnClickListener {
    private ListView homeListView;
    private LinearLayout headerView;
    private GridView creditCardGrid;
    private LinearLayout onlineShoppingLayout;
    private ImageView bannerImage;
    private TextView itemName;
    private TextView itemDetail;
    private ImageView itemImage;
    private LinearLayout travelLayout;
    private LinearLayout newLayout;
    private LinearLayout highCashLayout;
	// header
	CreditCardHeaderAdapter headerAdapter;
	// 适配器
	HomeCreditCardAdapter homeCreditCardAdapter;
	// 信用卡
	CreditCard selectedCard;

	/**
	 * Set by readUrls from the glurl and bkurl keys of request 0's result map.
	 */
	private String glUrl;
	private String bkUrl;
	
	
	private LocationfailDialog locationFailDialog;
	public final int typeOne = 1;
	public final int typeTwo = 2;
	/**
	 * The three arrays are index-aligned with the four featured-card slots in the header;
	 * fillCards uses index i of each for card i.
	 */
	private int[] nameIds = {R.id.credit_item_name,R.id.credit_item_name2,R.id.credit_item_name3,R.id.credit_item_name4};
	private int[] detailIds = {R.id.credit_item_detail,R.id.credit_item_detail2,R.id.credit_item_detail3,R.id.credit_item_detail4};
	private int[] imageIds = {R.id.credit_item_image,R.id.credit_item_image2,R.id.credit_item_image3,R.id.credit_item_image4};
	
	/**
	 * Target of the banner tap, taken from the jumpurl key of request 0; while empty the banner
	 * does nothing.
	 */
	String jumpUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creditcard_home);
		
		// Views must exist before setUpDatas attaches adapters and listeners, and before the
		// requests below can reply.
		setUpViews();
		setUpDatas();
		setListenner();
		
		showLoadingDialog(); 
		// The last argument is the request code echoed back in msg.arg1; 0 and 1 use card types
		// "0" and "6", 3 loads the featured cards.
		HttpRequestUtils.loadCreditCardData("0",context, mUiHandler, tag,0);
		HttpRequestUtils.loadCreditCardData("6",context, mUiHandler, tag,1);
		HttpRequestUtils.loadHomeCreditCardData("2",context, mUiHandler, tag,3);
		
	}

	@Override
	protected void setUpDatas() {

		mTitle.setText("信用卡办理");

		rightText.setVisibility(View.VISIBLE);
		rightText.setText("查询");

		// The header is added before setAdapter, so it occupies list position 0 and shifts every
		// card row by one.
		homeListView.addHeaderView(headerView);

		// Both adapters start with no items and are filled by replaceItems once the replies
		// arrive.
		homeCreditCardAdapter = new HomeCreditCardAdapter(null, context, R.layout.item_home_creditcard);
		homeListView.setAdapter(homeCreditCardAdapter);

		headerAdapter = new CreditCardHeaderAdapter(null, context, R.layout.item_creditcard_header_item);
		creditCardGrid.setAdapter(headerAdapter);

		// 根据像素设置控件大小
		adjustLayoutSizes();

	}

	@Override
	protected void handleUiMessage(Message msg) {

		// The dialog is hidden on whichever reply arrives first, even though three requests are in
		// flight.
		hideLoadingDialog();

		super.handleUiMessage(msg);

		// what 1 means the call succeeded and what 2 means it failed; arg1 then tells which
		// request replied.
		switch (msg.what) {

		// 接口调用成功
		case 1:

			// 根据接口返回参数msg.arg1区分请求接口形参arg0
			switch (msg.arg1) {

			case 0: {

                BaseResultList<HashMap<String, String>, CreditCard> result = (BaseResultList<HashMap<String, String>, CreditCard>)msg.obj;

                if (!isSuccessList(result)) {
					break;
				}

				// 数据不为空
				if(result != null && result.getResultList().getRows() != null
						&& result.getResultList().getRows().size()>0){

					// The rows are cast to ArrayList, so the result list must actually be an
					// ArrayList.
					ArrayList<CreditCard> creditResult = (ArrayList<CreditCard>)result.getResultList().getRows();

					if (creditResult.size() > 0) {
						headerAdapter.replaceItems(creditResult);
					}

				}

				// Banner and URL fields are read even when the row list is empty, provided the
				// result passed isSuccessList.
				readUrls(result);



				break;

			}

			case 1: {

                BaseResultList<HashMap<String, String>, CreditCard> result = (BaseResultList<HashMap<String, String>, CreditCard>)msg.obj;

                if (!isSuccessList(result)) {
					break;
				}

				// 数据不为空
				if(result != null && result.getResultList().getRows() != null
						&& result.getResultList().getRows().size()>0){

					ArrayList<CreditCard> creditResult = (ArrayList<CreditCard>)result.getResultList().getRows();

					if (creditResult.size() > 0) {
						homeCreditCardAdapter.replaceItems(creditResult);
					}

				}
				break;
			}

			case 2: {

				BaseResult<HashMap<String, String>> result = (BaseResult<HashMap<String, String>>) msg.obj;

				if (!isSuccess(result)) {
					break;
				}

				Bundle bundle = new Bundle();

				HashMap<String,String> resultMap = result.getResult();

				if(resultMap!=null&&resultMap.containsKey("id")){
					// The id returned by the server is stored in the card's remark field,
					// overwriting it, before the card is handed to the jump screen.
					selectedCard.setRemark(resultMap.get("id"));
				}

				bundle.putSerializable("creditcard", selectedCard);
				startActivity(CreditCardJumpActivity.class, bundle);

				break;
			}

			case 3: {

                BaseResultList<HashMap<String, String>, CreditCard> result = (BaseResultList<HashMap<String, String>, CreditCard>)msg.obj;

                if (!isSuccessList(result)) {
					break;
				}

				// 数据不为空

                ResultList<CreditCard> resultData = result.getResultList();

				// Only non-empty rows are passed on; fillCards further ignores any list whose size
				// is not exactly four.
				if(resultData != null && resultData.getRows() != null
						&& resultData.getRows().size()>0){

					fillCards(resultData.getRows());
				}

				break;
			}

			}

			break;

		case 2:

			// 接口调用失败
			showToastShort("加载失败");
			break;

		default:
			break;
		}
	}

	@Override
	protected void setListenner() {

		bannerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(TextUtils.isEmpty(jumpUrl)){
					return;
				}

				// When pageUrl is set the label is its title plus "_" plus the button name, for
				// example "title_name"; otherwise the label is empty.
				loadStatic(ClickBtNameAndvalue.credit_lab_bt.getCode(),pageUrl==null?"":pageUrl.get("title") + "_" + ClickBtNameAndvalue.credit_lab_bt.getName());//添加静态

				Bundle bundle = new Bundle();
				bundle.putString("url",jumpUrl);
				bundle.putString("category","3");

				startActivity(CreditGuideActivity.class, bundle);
			}
		});

		onlineShoppingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				loadStatic(ClickBtNameAndvalue.online_shopping_bt.getCode(),pageUrl==null?"":pageUrl.get("title") + "_" + ClickBtNameAndvalue.online_shopping_bt.getName());//添加静态

				Bundle bundle = new Bundle();
				bundle.putString("category", "2");

				startActivity(CreditCardListActivity.class, bundle);
			}
		});

		travelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				loadStatic(ClickBtNameAndvalue.travel_bt.getCode(),pageUrl==null?"":pageUrl.get("title") + "_" + ClickBtNameAndvalue.travel_bt.getName());//添加静态

				Bundle bundle = new Bundle();
				bundle.putString("category", "3");

				startActivity(CreditCardListActivity.class, bundle);
			}
		});

		newLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				loadStatic(ClickBtNameAndvalue.fresh_hand_bt.getCode(),pageUrl==null?"":pageUrl.get("title") + "_" + ClickBtNameAndvalue.fresh_hand_bt.getName());//添加静态

				Bundle bundle = new Bundle();
				bundle.putString("category", "4");

				startActivity(CreditCardListActivity.class, bundle);
			}
		});

		highCashLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				loadStatic(ClickBtNameAndvalue.high_cash_bt.getCode(),pageUrl==null?"":pageUrl.get("title") + "_" + ClickBtNameAndvalue.high_cash_bt.getName());//添加静态

				Bundle bundle = new Bundle();
				bundle.putString("category", "5");

				startActivity(CreditCardListActivity.class, bundle);
			}
		});

		// Without a member token the user is sent to login with login_from "3" and no card is
		// selected.
		homeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				if(TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())){

					Bundle bundle = new Bundle();
					bundle.putString("login_from", "3");
					startActivity(LoginActivity.class, bundle);
					return;
					
				}

				// Position 0 is the header view, so a tap there or on an empty adapter does
				// nothing, and position 1 maps to item 0.
				if (position < 1 || homeCreditCardAdapter.getCount() == 0) {
					return;
				}
				selectedCard = (CreditCard) homeCreditCardAdapter.getItem(position - 1);
				if(selectedCard == null){
					return;
				}
				
				showLoadingDialog();

				loadStatic(pageUrl.get("url"),pageUrl==null?"":pageUrl.get("title") + "_" + selectedCard.getName(),""+(position-1),selectedCard.getId());//添加静态

				// The reply arrives as request code 2 and uses selectedCard, so that field must
				// stay unchanged until it arrives.
				HttpRequestUtils.loadJumpCreditCarddData(selectedCard.getId(), StatisticsCode.CreditCardSugguest.getNo(),
                        context, mUiHandler, tag, 2);
			}
		});
		
		creditCardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			if(TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())){

				Bundle bundle = new Bundle();
				bundle.putString("login_from", "3");
				startActivity(LoginActivity.class, bundle);
			} else {
				// The grid is its own AdapterView without a header, so position indexes the
				// adapter directly and is reported unshifted.
				selectedCard = (CreditCard) headerAdapter.getItem(position);
				if(selectedCard == null){
					return;
				}
				showLoadingDialog();
				loadStatic(pageUrl.get("url"),pageUrl==null?"":pageUrl.get("title") + "_" + selectedCard.getName(),""+position,selectedCard.getId());//添加静态

				// Grid taps report the BankList statistics code where list taps report
				// CreditCardSugguest; both replies use request code 2.
				HttpRequestUtils.loadJumpCreditCarddData(selectedCard.getId(), StatisticsCode.BankList.getNo(),
						context, mUiHandler, tag, 2);
			}
			}
		});

		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					
				if(TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())){

					Intent intent = new Intent(context,LoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("login_from", "3");
					intent.putExtras(bundle);
					// Started for result with request code 1 rather than through the plain
					// startActivity helper used by the other login redirects.
					startActivityForResult(intent, 1);
					
				} else {
					// 添加静态
					loadStatic(ClickBtNameAndvalue.search_bt.getCode(),pageUrl==null?"":pageUrl.get("title") + "_" + ClickBtNameAndvalue.search_bt.getName());
					
					Bundle bundle = new Bundle();
					// Category is put as an int here, while the category buttons pass strings.
					bundle.putInt("category", 1);
					startActivity(MineLoanActivity.class, bundle);
				}
			}
		});

	}

	@Override
	protected void setUpViews() {

		super.setUpViews();
		homeListView = (ListView) findViewById(R.id.home_creditcrard);
		// Inflated without a parent so it can be added as a list header; all header widgets below
		// are looked up inside it, not in the activity layout.
		headerView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.headerview_creditcard, null);

		creditCardGrid = (GridView) headerView.findViewById(R.id.creditcard_grid);
		onlineShoppingLayout = (LinearLayout)headerView.findViewById(R.id.creditcard_online);
		bannerImage = (ImageView) headerView.findViewById(R.id.creditcard_banner);
		itemName = (TextView)headerView.findViewById(R.id.credit_item_name);
		itemDetail = (TextView)headerView.findViewById(R.id.credit_item_detail);
		itemImage = (ImageView)headerView.findViewById(R.id.credit_item_image);
		travelLayout = (LinearLayout) headerView.findViewById(R.id.creditcard_travel);
		newLayout = (LinearLayout) headerView.findViewById(R.id.creditcard_new);
		highCashLayout = (LinearLayout) headerView.findViewById(R.id.creditcard_quxian);

	}
	
	private void adjustLayoutSizes()
	{
		// 底部按钮
		LinearLayout.LayoutParams onlineParam = (LinearLayout.LayoutParams)onlineShoppingLayout.getLayoutParams();
		// Splits the screen into two columns with one pixel for a divider; a 1080-pixel screen
		// gives (1080 - 1) / 2 = 539.
		onlineParam.width = (AppUtil.getScreenSize(context)[0]-1)/2;
		onlineShoppingLayout.setLayoutParams(onlineParam);
		// The same LayoutParams object is shared by all four category buttons, so any later change
		// to one applies to all.
		travelLayout.setLayoutParams(onlineParam);
		newLayout.setLayoutParams(onlineParam);
		highCashLayout.setLayoutParams(onlineParam);
		
		// 广告条
		LinearLayout.LayoutParams docParam = (LinearLayout.LayoutParams)bannerImage.getLayoutParams();
		docParam.width = AppUtil.getScreenSize(context)[0];
		// Keeps a 640:160 (4:1) banner ratio; a 1080-pixel width gives a height of 1080 * 160 /
		// 640 = 270.
		docParam.height = (docParam.width * 160) / 640;
		bannerImage.setLayoutParams(docParam);

	}

	@Override
	public void onClick(View v) {

	}

	private void fillCards(List<CreditCard> list){

		// Exactly four cards are required to match the four slot id arrays; any other count leaves
		// all slots untouched.
		if(list == null || list.size()!=4){

			return;
		}

		for(int i=0;i<list.size();i++){

			CreditCard card = list.get(i);
			
			// Empty fields are skipped, so the slot keeps whatever its layout already shows for
			// that field.
			if(!TextUtils.isEmpty(card.getName())){

				TextView textView = (TextView)headerView.findViewById(nameIds[i]);

				textView.setText(card.getName());
			}
			
			if(!TextUtils.isEmpty(card.getApply())){

				TextView textView = (TextView)headerView.findViewById(detailIds[i]);

				textView.setText(card.getApply());
			}

			if(!TextUtils.isEmpty(card.getImagepath())){

				ImageView iv = (ImageView)headerView.findViewById(imageIds[i]);
				
				GlideImageUtil.loadImage(context, card.getImagepath(), iv);
			}
		}
	}

	private void readUrls(BaseResultList<HashMap<String, String>, CreditCard> baseResult){
		
		// Only the four known keys are read; absent keys keep the fields' previous values.
		if(baseResult.getResult() != null){
			
			HashMap<String, String> resultMap = baseResult.getResult();
			// 获取url参数
			if(resultMap.containsKey("glurl")){
				glUrl = resultMap.get("glurl");
			}
			
			if(resultMap.containsKey("bkurl")){
				bkUrl = resultMap.get("bkurl");
			}
			
			if(resultMap.containsKey("imageurl")){
				
				String url = resultMap.get("imageurl");
				// The banner image loads only for a non-empty URL, leaving the layout's image
				// otherwise.
				if(!TextUtils.isEmpty(url)){
					
					GlideImageUtil.loadBannerImage(context, url, bannerImage);
				}
			}
			
			if(resultMap.containsKey("jumpurl")){
				jumpUrl = resultMap.get("jumpurl");
			}
			
		}
		
	}
	
	
}
