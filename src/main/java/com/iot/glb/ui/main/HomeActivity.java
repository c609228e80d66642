/*
 * Runs the app's home screen: a sliding side menu with the user's name, phone and function list,
 * and a main list whose header holds a banner pager, three entry buttons, a guide button and a
 * rotating text line, with small-loan product rows and a footer of credit cards. onCreate builds
 * the views, fills the adapters, sets the listeners, binds MessageService, registers two broadcast
 * receivers and fires the server requests. Each reply comes back through mUiHandler to
 * handleUiMessage, where msg.what picks success, failure or a text tick and msg.arg1 carries the
 * request id. After the texts load, a Timer posts ticks that cycle the marquee; onDestroy cancels
 * it and unregisters the receivers.
 */
package com.iot.glb.ui.main;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.iot.glb.R;
import com.iot.glb.adapter.HomeCreditCardAdapter;
import com.iot.glb.adapter.HomeLittleAdapter;
import com.iot.glb.adapter.MineAdapter;
import com.iot.glb.base.BaseActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.CreditCard;
import com.iot.glb.bean.HomeImage;
import com.iot.glb.bean.HomeLoanText;
import com.iot.glb.bean.MyFunctionItem;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpDataMsgUtil;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.net.RequestController;
import com.iot.glb.net.SerCodeAndNo;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.creditcard.CreditCardHomeActivity;
import com.iot.glb.ui.creditcard.CreditCardJumpActivity;
import com.iot.glb.ui.creditcard.CreditGuideActivity;
import com.iot.glb.ui.loan.big.CompanyLoanActivity;
import com.iot.glb.ui.loan.speed.LittleLoanActivity;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.loan.speed.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.speed.SpeedLoanDetailActivity;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.ui.mine.MyNoticeActivity;
import com.iot.glb.ui.mine.MySettingActivity;
import com.iot.glb.ui.mine.loan.MineLoanActivity2;
import com.iot.glb.ui.mine.personmessage.MineMessageActivity;
import com.iot.glb.ui.service.MessageService;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.BaiduUtil;
import com.iot.glb.utils.DpPxConvertUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.utils.ImageLoaderUtil;
import com.iot.glb.widght.AutoScrollViewPager;
import com.iot.glb.widght.FlowIndicator;
import com.iot.glb.widght.SlidingMenu;
import com.iot.glb.widght.UpMarqueeTextView;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.update.UmengUpdateAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

/**
 * 主界面
 */
public class HomeActivity extends BaseActivity {
	private LinearLayout guideLinear;
	/**
	 * Action of the broadcast whose boolean extra "has_message" shows or hides the red dot on the
	 * message button.
	 */
	public static final String MY_ACTION = "com.iot.glb.message";
	/**
	 * Action of the broadcast that closes the side menu and blanks the name and phone.
	 */
	public static final String MY_EXIT_ACTION= "com.iot.glb.exit_message";
	private LinearLayout xinyongcar;
	private SlidingMenu mMenu;
	private TextView name;
	private TextView phone;
	private AutoScrollViewPager homeAutoViewpager;
	private FlowIndicator homeHeadIndicator;
	private ListView listView, homeist;
	private RelativeLayout menu;
	private LinearLayout homeHeaderView, speedLoan, companyLoan;
	private ImageView mine;
	private MyFunctionItem[] items;
	private MineAdapter mAdapter;
	private LinearLayout headerView;
	private ImageView headImg;
	private BitmapUtils bitmapUtil;
	private View view;
	private ImageView redButton, rightButton;
	/**
	 * Time of the last back press that showed the exit toast; onKeyDown compares it against a 2000
	 * ms window.
	 */
	private long mExitTime;
	private MyBroadCastReceiver newsReadBrocast;
	private MyExitBroadCastReceiver exitReadBrocast;
	/**
	 * msg.what codes read by handleUiMessage; with the success code, msg.arg1 holds the request id
	 * given to RequestController or HttpRequestUtils.
	 */
	public final int MSG_UI_LOAD_SUCCESS = 1;
	public final int MSG_UI_LOAD_FAILE = 2;
	public final int MSG_UI_LOAD_TEXT = 3;
	/**
	 * Current user info, first restored from the JSON cached in UserInfoPref and then replaced by
	 * the reply to request 0.
	 */
	private UserBorrower borrower;
	private HomeLittleAdapter homeAdapter;
	private LinearLayout footerView;
	private ListView footerList;
	private HomeCreditCardAdapter creditCardAdapter;
	/**
	 * Banner tapped last. The reply to request 3 reads it, so onImageClick sets it before sending
	 * the request.
	 */
	private HomeImage picImage;
	/**
	 * Footer card tapped last; the reply to request 5 writes the returned id into its remark and
	 * passes it on.
	 */
	private CreditCard creditCard;
	/**
	 * Guide page address taken from "glurl" in the reply to request 6; the guide button does
	 * nothing while it is empty.
	 */
	private String gonglueUrl;
	private UpMarqueeTextView autoTextView;
	private Timer timer;
	private GifImageView gifImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		setUpViews();
		setUpDatas();
		setListenner();
		Intent bindIntent = new Intent(HomeActivity.this, MessageService.class);
		// BIND_AUTO_CREATE creates MessageService if needed and keeps it alive while this binding
		// lasts; onDestroy unbinds it.
		bindService(bindIntent, mConnection, Context.BIND_AUTO_CREATE);
		// 注册接收消息广播
		newsReadBrocast = new MyBroadCastReceiver();
		registerReceiver(newsReadBrocast, new IntentFilter(MY_ACTION));
		exitReadBrocast = new MyExitBroadCastReceiver();
		registerReceiver(exitReadBrocast, new IntentFilter(MY_EXIT_ACTION));
		//app更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		//加载服务端数据
		loadSpeedData();
		loadImageData();
		HttpRequestUtils.loadHomeCreditCardData("1", context, mUiHandler, tag,4);
		HttpRequestUtils.loadHomeTextData(context, mUiHandler, tag, 6);
	}

	/**
	 * Index of the marquee text now shown; it wraps to 0 when it reaches texts.size().
	 */
	private int count = 0;
	@SuppressWarnings("unchecked")
	protected void handleUiMessage(android.os.Message msg) {
		hideLoadingDialog();
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_LOAD_SUCCESS: {
			switch (msg.arg1) {
			case 0: {
				BaseResult<UserBorrower> result = (BaseResult<UserBorrower>) msg.obj;
				boolean isSuccess = isSuccess(result);
				if (isSuccess) {
					if (result.getResult() == null) {
						return;
					}else {
						if (result.getResult() == null) {
							return;
						}
						// The user is drawn into the menu and also cached as JSON, so the next
						// launch can show the name and phone before any network reply.
						borrower = result.getResult();
						if(borrower!=null){
							setUpWidghts();
							String jsonMsg = GsonUtils.getInstance().getGson().toJson(borrower);
							UserInfoPref.getInstance().setPersonMessage(jsonMsg);
						}
					}
				}
			}
				break;
			case 1: {
				BaseResultList<String, Product> result = (BaseResultList<String, Product>) msg.obj;
				boolean isSuccess = isSuccessList(result);
				if (isSuccess) {
					ResultList<Product> resultList = result.getResultList();
					if (resultList == null) {
						return;
					}
					List<Product> rows = resultList.getRows();
					if (rows != null && rows.size() > 0) {
						// Rows are appended to the same list the adapter was built on, so a
						// repeated load adds to the rows already shown instead of replacing them.
						this.result.addAll(rows);
						homeAdapter.replaceItems(this.result);
					}
				}
			}
				break;
			case 2: {
				BaseResultList<String, HomeImage> result = (BaseResultList<String, HomeImage>) msg.obj;
				boolean isSuccess = isSuccessList(result);
				if (isSuccess) {
					ResultList<HomeImage> resultList = result.getResultList();
					if (resultList == null) {
						return;
					}
					ArrayList<HomeImage> pic = (ArrayList<HomeImage>) resultList.getRows();
					if (pic != null && pic.size() > 0) {
						// drawable already holds one placeholder page from setUpDatas, so server
						// images follow it. For example, 3 server images give 4 pages and an
						// indicator count of 4, and onImageClick treats position 0 as the
						// placeholder.
						drawable.addAll(pic);
						homeAutoViewpager.setImages(drawable,1);
						homeHeadIndicator.setCount(drawable.size());
					}
				}
			}
				break;
			case 3: {
				BaseResult<HashMap<String, String>> result = (BaseResult<HashMap<String, String>>) msg.obj;
				boolean isSuccess = isSuccess(result);
				if (isSuccess) {
					if (result == null || result.getResult() == null) {
						return;
					}
					String id = result.getResult().get("id");
					if (id == null) {
						return;
					}
					// A banner with a non-empty bak opens the jump page, with bak as the company
					// value and the banner id. Otherwise it opens the product detail for the
					// banner's productid, with a fixed amount of 2000 and term of 12.
					if(!TextUtils.isEmpty(picImage.getBak())){
						Product product = new Product();
						product.setCompany(picImage.getBak());
						product.setImageclickid(id);
						product.setId(picImage.getId());
						Bundle bundle = new Bundle();
						bundle.putParcelable("product", product);
						bundle.putString("category", "3");
						startActivity(LittleLoanJumpActivity.class,bundle);
					}else{
						Product product = new Product();
						Bundle bundle=new Bundle();
						product.setId(picImage.getProductid());
						product.setImageclickid(id);
						bundle.putParcelable("product",product );	
						bundle.putString("loan_money","2000");
						bundle.putString("loan_limit","12");
						bundle.putString("product_id","0");
						startActivity(LittleLoanDetailActivity.class,bundle);
					}
				}
			}
				break;
			case 4:{
				BaseResultList<String, CreditCard> result = (BaseResultList<String, CreditCard>) msg.obj;
				boolean isSuccess = isSuccessList(result);
				if (isSuccess) {
					ResultList<CreditCard> resultList = result.getResultList();
					if (resultList == null) {
						return;
					}
					List<CreditCard> rows = resultList.getRows();
					if (rows != null && rows.size() > 0) {
						// Credit cards replace the adapter contents, unlike products, which are
						// appended.
						creditCardAdapter.replaceItems(rows);
					}
				}
			}
				break;
			case 5:{
				BaseResult<HashMap<String, String>> result = (BaseResult<HashMap<String, String>>) msg.obj;
				boolean isSuccess = isSuccess(result);
				if (isSuccess) {
					Bundle bundle = new Bundle();
					HashMap<String, String> map = result.getResult();
					if(map!=null&&map.containsKey("id")){
						// The recorded click id travels in the card's remark; if the reply has no
						// id, the card is passed on unchanged.
						creditCard.setRemark(map.get("id"));
					}
					bundle.putSerializable("creditcard", creditCard);
					startActivity(CreditCardJumpActivity.class, bundle);
				}
			}
				break;
			case 6:{
				BaseResultList<HashMap<String,String>, HomeLoanText> result = (BaseResultList<HashMap<String, String>, HomeLoanText>) msg.obj;
				boolean isSuccess = isSuccessList(result);
				if (isSuccess) {
					ResultList<HomeLoanText> resultList = result.getResultList();
					if (resultList!=null) {
						// Server rows replace the texts list; the first is shown at once, and
						// later ticks advance from index 0.
						texts = resultList.getRows();
						if(texts!=null&&texts.size()>0){
							autoTextView.setText(texts.get(0).getName());
							startTimer();
						}
					}
					// The reply's result map sits beside the row list and carries the guide page
					// address under "glurl".
					if(result!=null&&result.getResult()!=null){
						HashMap<String, String> map = result.getResult();
						if(map.containsKey("glurl")){
							gonglueUrl=map.get("glurl");
						}
					}
				}
			}
				break;
			default:
				break;
			}
		}
			break;
		case MSG_UI_LOAD_FAILE: {
			// A single failure toast covers every request id, because failures are not told apart
			// by arg1.
			showToastShort("加载失败");
		}
			break;
		case MSG_UI_LOAD_TEXT: {
			// With 3 texts, count goes 0 → 1 → 2, then reaches 3 and wraps to 0, so the display
			// cycles through the names in order.
			count++;
			if(count>=texts.size()){
				count=0;
			}
			autoTextView.setText(texts.get(count).getName());
		}
			break;
		}
	}

	/**
	 * Pages for the banner pager; index 0 is the placeholder added in setUpDatas.
	 */
	private ArrayList<HomeImage> drawable=new ArrayList<>();
	/**
	 * Product rows backing homeAdapter; the list-click handler also checks its size before
	 * indexing.
	 */
	private List<Product> result = new ArrayList<Product>();
	
	@Override
	protected void setUpDatas() {
		// Needs setUpViews to have run, since every widget used here is a field filled there. The
		// menu list gets headerView at position 0, which is why its click handler subtracts 1 from
		// the position.
		mine.setBackgroundResource(R.drawable.btn_mine_selector);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.btn_message_selector);
		items = getFunctionItems();
		mAdapter = new MineAdapter(context, items);
		listView.addHeaderView(headerView);
		listView.setAdapter(mAdapter);

		bitmapUtil = ImageLoaderUtil.getInstance().getBitmapUtil(context);
		homeAdapter = new HomeLittleAdapter(result, context,
				R.layout.item_home_little_loan);
		homeist.addHeaderView(homeHeaderView);
		homeist.addFooterView(footerView);
		homeist.setAdapter(homeAdapter);
		
		// Starts with no items; the reply to request 4 fills it.
		creditCardAdapter = new HomeCreditCardAdapter(null, context,
				R.layout.item_home_creditcard);
		footerList.setAdapter(creditCardAdapter);	
		
		// A blank placeholder gives the pager one page before images arrive; tapping it opens a
		// fixed fallback page.
		drawable.add(new HomeImage());
		homeAutoViewpager.setImages(drawable,1);
		homeAutoViewpager.setCurrentItem(0);
		homeHeadIndicator.setCount(drawable.size());

		setUpLoanButtonWidthAndHeight();
		// With no cached JSON, Gson returns null and the menu fields stay as laid out.
		String userMessage = UserInfoPref.getInstance().getPersonMessage();
		borrower = GsonUtils.getInstance().getGson()
				.fromJson(userMessage, UserBorrower.class);
		if (borrower!=null) {
			setUpWidghts();
		}
		
		// Location lookup starts only when no location is stored under "BAI_DU_LOCATION" or the
		// stored value is null.
		if (CreditApplication.getInstance().containsKey("BAI_DU_LOCATION")) {
			BDLocation location = (BDLocation) CreditApplication.getInstance().getValue(
					"BAI_DU_LOCATION");
			if(location==null)
				new BaiduUtil().start();
		}else{
			new BaiduUtil().start();
		}
	}

	@Override
	protected void setListenner() {
		// Without a token, login starts with request code 1 so that onActivityResult reloads the
		// user; with a token, the menu toggles.
		mine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UserInfoPref storage = UserInfoPref.getInstance();
				String token = storage.getMemberToken();
				if(TextUtils.isEmpty(token)){
					Intent intent = new Intent(context,LoginActivity.class);;
					Bundle bundle = new Bundle();
					bundle.putString("login_from", "1");
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
				}else{
					mMenu.toggle();
				}
			}
		});

		speedLoan.setOnClickListener(new View.OnClickListener() {// 闪贷
					@Override
					public void onClick(View v) {
						startActivitywithnoBundle(LittleLoanActivity.class);
					}
				});
		// The message button opens login with "login_from" set to "2" when there is no token; this
		// login starts without waiting for a result.
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInfoPref storage = UserInfoPref.getInstance();
				String token = storage.getMemberToken();
				if(TextUtils.isEmpty(token)){
					Bundle bundle = new Bundle();
					// 消息登录
					bundle.putString("login_from", "2");
					startActivity(LoginActivity.class,bundle);
				}else{
					startActivitywithnoBundle(MyNoticeActivity.class);
				}
			}
		});
		companyLoan.setOnClickListener(new View.OnClickListener() {// 分期贷
					@Override
					public void onClick(View arg0) {
						Bundle bundle = new Bundle();
						bundle.putString("product_id", "1");
						startActivity(CompanyLoanActivity.class, bundle);
					}
				});
		xinyongcar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivitywithnoBundle(CreditCardHomeActivity.class);
			}
		});
		// The indicator follows the current page on every scroll callback. State 1 (dragging)
		// pauses auto scroll, and state 0 (idle) resumes it, so a user swipe is not fought by the
		// timer.
		homeAutoViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				int currentPager = homeAutoViewpager.getCurrentItem();
				homeHeadIndicator.setSeletion(currentPager);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == 1) {
					homeAutoViewpager.stopAutoScroll();
				} else if (state == 0) {
					homeAutoViewpager.startAutoScroll();
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header, so items[position - 1] maps the rows; position 2 is
				// items[1], the personal-info screen.
				if (position > 0) {
					MyFunctionItem item = items[position - 1];
					Class<?> cls = item.getCla();
					if(cls==null||cls.getName().equals("Object")){
						return;
					}
					// The personal-info screen gets the user re-read from the cached JSON, so it
					// sees the latest stored copy, not the field.
					if (position == 2) {
						Bundle bundle = new Bundle();
						String userMessage = UserInfoPref.getInstance().getPersonMessage();
						borrower = GsonUtils.getInstance().getGson().fromJson(userMessage,UserBorrower.class);
						if(borrower!=null){
							bundle.putSerializable("usermessage", borrower);
						}
						startActivity(item.getCla(),bundle);
					}else{
						startActivitywithnoBundle(item.getCla());
					}
				}
			}
		});

		homeist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Position 0 is the list header, so product rows start at position 1 and map to
				// adapter index position - 1.
				if (position < 1||result==null||result.size()<1) {
					return;
				}
				Product product = (Product) homeAdapter.getItem(position-1);
			    // A product with no templet opens the little-loan detail with amount 2000 and term
			    // 12; one with a templet opens the speed-loan detail with amount 10000 and term
			    // 12.
			    if(product!=null&&TextUtils.isEmpty(product.getTemplet())){
			    	if (product!=null) {
						Bundle bundle=new Bundle();
						bundle.putParcelable("product",product);
						bundle.putString("loan_money","2000");
						bundle.putString("loan_limit","12");
						bundle.putString("product_id","0");
						startActivity(LittleLoanDetailActivity.class,bundle);
					}else{
						showToastShort("产品为空");
					}
			    }else{
			    	if (product!=null) {
						Bundle bundle=new Bundle();
						bundle.putParcelable("product",product);
						bundle.putString("loan_money","10000");
						bundle.putString("loan_limit","12");
						bundle.putString("product_id","0");
						startActivity(SpeedLoanDetailActivity.class,bundle);
					}else{
						showToastShort("产品为空");
					}
			    }
			}
		});
		// This overlay is visible only while the menu is open, as the open listener below sets;
		// tapping it closes the menu.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenu.closeMenu();
			}
		});
		mMenu.setOpenListenner(new SlidingMenu.OnMenuOpenLitener() {

			@Override
			public void onMenuOpend(boolean isopen) {
				if (isopen) {
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}

			}
		});
		
		 // A server banner (position above 0) first records the click through request 3, whose
		 // reply opens the target page; the placeholder at position 0 opens a fixed jump page
		 // directly.
		 homeAutoViewpager.setOnClick(new AutoScrollViewPager.ImageOnCllick() {
			
			@Override
			public void onImageClick(ImageView v, HomeImage url, int position) {
				picImage = url;
				if(position>0&&url!=null)
					HttpRequestUtils.loadClickPictrue(url.getId(), context, mUiHandler, tag,3);
				else{
					Product product = new Product();
					product.setCompany("http://m.rong360.com/express?from=sem21&utm_source=jlm&utm_medium=cpa&utm_campaign=sem21");
					product.setId("1");
					product.setPhone("400-890-5360");
					Bundle bundle = new Bundle();
					bundle.putParcelable("product", product);
					bundle.putString("category", "3");
					startActivity(LittleLoanJumpActivity.class,bundle);
				}
			}
		});
		
		footerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				// The footer list has no header, so position indexes the card adapter directly.
				// Without a token it opens login with "login_from" "3"; otherwise it records the
				// jump with the home statistics code and waits for reply 5.
				UserInfoPref storage = UserInfoPref.getInstance();
				String token = storage.getMemberToken();
				if(TextUtils.isEmpty(token)){
					Bundle bundle = new Bundle();
					// 跳转,登录
					bundle.putString("login_from", "3");
					startActivity(LoginActivity.class,bundle);
				}else{
					creditCard = (CreditCard) creditCardAdapter.getItem(position);
					if(creditCard!=null){
						showLoadingDialog();
						HttpRequestUtils.loadJumpCreditCarddData(creditCard.getId(), StatisticsCode.Home.getNo(), context, mUiHandler, tag, 5);
					}
				}
			}
		});
		
		guideLinear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!TextUtils.isEmpty(gonglueUrl)){
						Bundle bundle = new Bundle();
						bundle.putString("category", "1");
						bundle.putString("url", gonglueUrl);
						startActivity(CreditGuideActivity.class, bundle);
				}
			}
		});
	}
	
	@Override
	protected void setUpViews() {
		// Three layouts are inflated here without a parent: the menu header, the home list header
		// and the footer. Their child views are looked up from those inflated roots, not from the
		// activity.
		mMenu = (SlidingMenu) findViewById(R.id.id_menu);
		menu = (RelativeLayout) findViewById(R.id.home_mennu);
		listView = (ListView) menu.findViewById(R.id.mine_list);
		headerView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.header_mine, null);
		name = (TextView) headerView.findViewById(R.id.mine_info_name);
		phone = (TextView) headerView.findViewById(R.id.mine_info_phone);
		headImg = (ImageView) headerView.findViewById(R.id.mine_info_head_img);

		homeist = (ListView) findViewById(R.id.home_listView);
		homeHeaderView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.headerview_home_list, null);
		homeAutoViewpager = (AutoScrollViewPager) homeHeaderView
				.findViewById(R.id.home_auto_viewpager);
		homeHeadIndicator = (FlowIndicator) homeHeaderView
				.findViewById(R.id.home_head_indicator);
		speedLoan = (LinearLayout) homeHeaderView
				.findViewById(R.id.home_head_speed);
		guideLinear=(LinearLayout) homeHeaderView
				.findViewById(R.id.home_head_guide);
		companyLoan = (LinearLayout) homeHeaderView
				.findViewById(R.id.home_head_big);
		xinyongcar = (LinearLayout) homeHeaderView
				.findViewById(R.id.home_head_xinyongka);
		mine = (ImageView) homeHeaderView.findViewById(R.id.back_button);
		redButton = (ImageView) homeHeaderView
				.findViewById(R.id.right_red_button);
		rightButton = (ImageView) homeHeaderView.findViewById(R.id.right_button);
		autoTextView=(UpMarqueeTextView) homeHeaderView.findViewById(R.id.home_text_switch);
		gifImageView=(GifImageView) homeHeaderView.findViewById(R.id.gif);
		view = findViewById(R.id.home_view);
		
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.home_footerview, null);
		footerList = (ListView) footerView
				.findViewById(R.id.home_footerlistView);
	}

	// 侧边菜单功能选项
	private MyFunctionItem[] getFunctionItems() {
		MyFunctionItem[] items = new MyFunctionItem[] {
				new MyFunctionItem("我的申请", R.drawable.my_icon_application,
						MineLoanActivity2.class, "apply"),
				new MyFunctionItem("我的资料", R.drawable.my_icon_myinfo,
						MineMessageActivity.class, "myinfo"),
				new MyFunctionItem("设置", R.drawable.my_icon_set,
						MySettingActivity.class, "setting") };
		return items;
	}

	// 设置闪贷、分期贷和信用卡按钮的宽度
	private void setUpLoanButtonWidthAndHeight() {
		// Each button gets a third of the screen after 2 dp is taken off. For example, at 1080 px
		// wide and density 3, (1080 - 6) / 3 = 358 px. The same params object is set on all three
		// buttons, so they share that width.
		int screenWidth = AppUtil.getScreenSize(context)[0];
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) speedLoan
				.getLayoutParams();
		param.width = (screenWidth - DpPxConvertUtil
				.dip2px(context, 2.00f)) / 3;
		speedLoan.setLayoutParams(param);
		companyLoan.setLayoutParams(param);
		xinyongcar.setLayoutParams(param);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes only from the login started by the mine button, so a successful
		// login reloads the user info.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			loadData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent intent = new Intent();
		intent.setClass(this, MessageService.class);
		// Undoes what onCreate set up: the service binding, both receivers and the marquee timer,
		// so no tick is posted after the screen is gone.
		unbindService(mConnection);
		unregisterReceiver(newsReadBrocast);
		unregisterReceiver(exitReadBrocast);
		stopTimer();
	}

	// 从服务端获取用户信息
	private void loadData() {
		// Fetches user info as request 0; it runs after a successful login from the mine button
		// and when onResume finds the update flag set.
		showLoadingDialog();
		HashMap<String, String> params = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchUserMessage.getNo(),null, null, null);
		Type type = new TypeToken<BaseResult<UserBorrower>>() {}.getType();
		RequestController<BaseResult<UserBorrower>> request = new RequestController<BaseResult<UserBorrower>>(
				context, type, mUiHandler, 0);
		request.loadData(params, tag);
	}
	
	/**
	 * Fetches the product rows as request 1; the loading dialog shown here is hidden by the first
	 * message handled.
	 */
	private void loadSpeedData() {
		showLoadingDialog();
		String data = HttpDataMsgUtil.getHomeDataDataMasg("1", null);
		HashMap<String, String> params = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchProduct.getNo(),
				data, null, null);
		Type type = new TypeToken<BaseResultList<String, Product>>() {}.getType();
		RequestController<BaseResultList<String, Product>> request = new RequestController<BaseResultList<String, Product>>(
				context, type, mUiHandler, 1);
		request.loadData(params, tag);
	}

	private void loadImageData() {
		// Fetches banner images as request 2; its reply appends them after the placeholder page.
		String dataMasg = HttpDataMsgUtil.getHomePicDataMasg("1");
		HashMap<String, String> params = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchHomePic.getNo(), 
				dataMasg, null, null);
		Type type = new TypeToken<BaseResultList<String, HomeImage>>() {}.getType();
		RequestController<BaseResultList<String, HomeImage>> request = new RequestController<BaseResultList<String, HomeImage>>(context,type, mUiHandler, 2);
		request.loadData(params, tag);
	}
	
	private void setUpWidghts() {
		// An empty name hides its view; the phone is set every time.
		if (TextUtils.isEmpty(borrower.getName())) {
			name.setVisibility(View.GONE);
		}else {
			name.setVisibility(View.VISIBLE);
			name.setText(borrower.getName());
		}
		phone.setText(borrower.getMobile());
	}

	// 收到退出广播后关闭菜单并清空用户信息
	class MyExitBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the menu texts are cleared here; the borrower field and the cached JSON are
			// left as they are.
			mMenu.closeMenu();
			name.setText("");
			phone.setText("");
		}
	}

	class MyBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra counts as false. The state is also stored in UserInfoPref, so
			// onResume can hide the dot later.
			boolean count = intent.getBooleanExtra("has_message", false);
			if (count) {
				redButton.setVisibility(View.VISIBLE);
				UserInfoPref.getInstance().putMessage(true);
			} else {
				redButton.setVisibility(View.GONE);
				UserInfoPref.getInstance().putMessage(false);
			}
		}
	}
	
	/**
	 * Both callbacks are empty; the binding only keeps MessageService running while this screen
	 * exists.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}
	};
	
	/**
	 * Marquee texts from request 6, read by the tick handler through count.
	 */
	private List<HomeLoanText> texts=new ArrayList<>();
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mMenu.isOpening()) {
				mMenu.closeMenu();
			} else {
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					showToastShort("再按一次退出程序");
					mExitTime = System.currentTimeMillis();
				} else {
					Intent intent = new Intent();
					intent.setAction("com.example.scoolmate.exit");
					sendBroadcast(intent);
					finish();
				}
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This only hides the red dot when the stored flag is false; showing the dot is left to
		// the broadcast receiver.
		boolean message = UserInfoPref.getInstance().getMessage();
		if (!message) {
			redButton.setVisibility(View.GONE);
		}
		//更新用户详细信息
		if (CreditApplication.getInstance().containsKey("mine_need_update")) {
			boolean need_update = (Boolean) CreditApplication.getInstance()
			.getValue("mine_need_update");
			if(need_update){
				loadData();
				CreditApplication.getInstance().putValue("mine_need_update", false);
			}
		}
	}

	public void startTimer() {
		// Only one timer runs at a time; its first tick comes after 2000 ms and then every 3000
		// ms. The task runs on the timer thread, so it only posts MSG_UI_LOAD_TEXT to mUiHandler
		// instead of touching the view.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message msg = Message.obtain();
					mUiHandler.sendEmptyMessage(MSG_UI_LOAD_TEXT);
				}
			}, 2000, 3000);
		}
	}

	public void stopTimer() {
		// Cancels the timer and clears the field, so a later startTimer can create a new one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
