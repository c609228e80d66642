/*
 * Shows a paged list of loan products, filtered by a category tab, a loan amount and a term, and
 * opens a detail screen for a tapped product. onCreate requests the allowed amounts and terms.
 * When handleUiMessage receives them with code "0000", it picks the defaults and calls
 * loadProducts for the first page. Each search response comes back to handleUiMessage, where its
 * rows are appended to productList and the adapter is refreshed. Tab clicks and picks in the
 * shared ChooseDialog go through reloadProducts, which resets paging. Amounts are kept in units of
 * 万 and multiplied by 10000 before they are sent.
 */
package com.iot.glb.ui.loan.big;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.R;
import com.iot.glb.adapter.CompanyLoanAdapter;
import com.iot.glb.adapter.DateAdapter;
import com.iot.glb.adapter.MoneyAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.DefaultDate;
import com.iot.glb.bean.Money;
import com.iot.glb.bean.MoneyResult;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpDataMsgUtil;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.net.RequestController;
import com.iot.glb.net.SerCodeAndNo;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.MoneyNoticeDialog;
import com.iot.glb.widght.ResizeLayout;
import com.iot.glb.widght.ResizeLayout.OnResizeListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 大额贷款
 */
public class CompanyLoanActivity extends BaseTitleActivity implements OnItemClickListener{
	/**
	 * Holds the three tabs and the amount and term texts. It is added as the list header, so every
	 * list position is one higher than its product index.
	 */
	private LinearLayout headerView;
	private ResizeLayout resizeLayout;
	ListView listView;
	CompanyLoanAdapter adapter;
	/**
	 * Last page of search results. Null makes the next loadProducts ask for page 1, and a page
	 * whose hasNaxt() is false stops further loads.
	 */
	private ResultList<Product> resultList;
	TextView creditTab;
	TextView mortgageTab;
	TextView startupTab;
	TextView moneyText;
	private TextView monthText;
	ChooseDialog chooseDialog;
	MoneyAdapter moneyAdapter;
	DateAdapter dateAdapter;
	private String[] limitTimes;
	public final int moneyType = 1;
	public final int dateType = 2;
	/**
	 * Rows requested per page, sent with the page number in every search.
	 */
	protected int pageSize = 10;
	/**
	 * Rows gathered across pages and shared with the adapter. reloadProducts swaps in a new list
	 * instead of clearing this one.
	 */
	List<Product> productList = new ArrayList<Product>();
	/**
	 * Raw amounts from the server. moneyOptions holds their display form with the unit added, and
	 * onItemClick uses one dialog position to index both lists.
	 */
	ArrayList<Money> moneyList =  new ArrayList<Money>();
	ArrayList<Money> moneyOptions =  new ArrayList<Money>();
	ArrayList<DefaultDate> dateList =  new ArrayList<DefaultDate>();
	ArrayList<DefaultDate> dateOptions =  new ArrayList<DefaultDate>();
	private int defaultSearchType = 2;
	/**
	 * Set to "1,3" in setUpDatas, then sent with every search and passed on to
	 * ProductDetailActivity.
	 */
	String productIds;
	/**
	 * 0 for credit, 1 for mortgage, 2 for startup. It is sent as the search type string.
	 */
	int selectedTab = 0;
	/**
	 * Amount in 万 as a string, so "2" is sent as "20000". Integer.parseInt is applied to it, so it
	 * must hold a whole number.
	 */
	String loanMoney;
	/**
	 * Term in months as a string. It stays null if the server sends no default term.
	 */
	String loanLimit;
	MoneyNoticeDialog moneyNoticeDialog;
	boolean keyboardShown = true;
	/**
	 * Message what for loaded data. arg1 then tells the replies apart: LOAD_FIRST_PAGE for the
	 * amount and term request from onCreate, 0 for product searches from loadProducts.
	 */
	private final static int MSG_LIST_LOADED = 1;
	private final static int MSG_LOAD_FAILED = 2;
	/**
	 * Which list the open ChooseDialog shows: 0 for terms, 1 for amounts, -1 before any dialog has
	 * opened. onItemClick relies on it to read the picked position.
	 */
	int dialogType = -1;
	/**
	 * Picked positions in the dialogs. -1 means the server default held in loanMoney or loanLimit
	 * is still in use.
	 */
	int selectedMoneyIndex = -1;
	int selectedDateIndex = -1;
	private final static int LOAD_FIRST_PAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_loan);
		setUpViews();
		setUpDatas();
		setListenner();
		showLoadingDialog();
		// The loading dialog is shown first because handleUiMessage hides it on whatever reply
		// arrives.
		HttpRequestUtils.loadLoanMoneyAndTimeData("1", context, mUiHandler, tag, LOAD_FIRST_PAGE);
	}

	@Override
	protected void handleUiMessage(Message msg) {
		// The dialog is hidden for every message. A branch that starts another request shows it
		// again.
		hideLoadingDialog();
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_LIST_LOADED:
		switch(msg.arg1)
		{
		case LOAD_FIRST_PAGE:
			MoneyResult rs = (MoneyResult) msg.obj;
			// Only a "0000" reply with a result fills the lists. Otherwise they stay empty, and
			// the amount and term dialogs later show a toast instead of opening.
			if (rs != null && rs.getResponseCode() != null && rs.getResponseCode().equals("0000") && rs.getResult() != null) {
				moneyList = rs.getResult().getProductmoney();
				moneyOptions = FileUtil.appendMoneyUnit(moneyList, moneyType);
				dateList = rs.getResult().getProductcreditdate();
				dateOptions = FileUtil.appendMonthUnitToDates(dateList);
				if(rs.getResult().getDefaultmoney() != null)
				{
					// The server sends the default amount in units of 万. An empty or missing value
					// falls back to "2", and an empty term falls back to "12" months.
					loanMoney = TextUtils.isEmpty(rs.getResult().getDefaultmoney()) ? "2" : rs.getResult().getDefaultmoney();
					moneyText.setText(loanMoney+"万");
				}
				else
				{
					// With no default amount, loanMoney falls back to "2" but moneyText keeps its
					// layout text.
					loanMoney = "2";
				}
				// With no default term, loanLimit stays null and the first search below sends
				// "12".
				if(rs.getResult().getDefaultcreditdate() != null)
				{
					loanLimit = TextUtils.isEmpty(rs.getResult().getDefaultcreditdate()) ? "12" : rs.getResult().getDefaultcreditdate();
					monthText.setText(loanLimit+"个月");
				}
				showLoadingDialog();
				// For example, a default of "5" is sent as "50000" with the server's term.
				loadProducts(productIds,selectedTab+"","",loanMoney == null ? "20000" : ((Integer.parseInt(loanMoney)*10000)+""), loanLimit == null ? 12+"" : loanLimit);
			}
			break;
		case 0:
			// A product page arrived, so the footer goes back to its load-more state before the
			// rows are checked.
			showLoadingMoreProgressBar(footerView);
			BaseResultList<String, Product> list = (BaseResultList<String, Product>) msg.obj;
			if (isSuccessList(list)) {
				resultList = list.getResultList();
				if (resultList != null && resultList.getRows() != null && resultList.getRows().size() > 0) {
					productList.addAll(resultList.getRows());
					adapter.replaceItems(productList);
					// Removing the footer on the last page also stops the scroll listener, which
					// pages only while a footer is present.
					if (resultList != null && !resultList.hasNaxt() && listView.getFooterViewsCount() != 0) {
						listView.removeFooterView(getFooterView());
					}
				} else {
					// An empty first page after a reload still passes the empty list to the
					// adapter, so rows from the earlier search disappear.
					if (productList.size() == 0)
					{
						listView.removeFooterView(getFooterView());
						adapter.replaceItems(productList);
					}
					else
					{
						if (listView.getFooterViewsCount() != 0) {
							listView.removeFooterView(getFooterView());
						}
					}
				}
			} else {
				showLoadingErrorProgressBar(footerView);
			}
			break;
		default:
			break;
		}
			break;
		case MSG_LOAD_FAILED:
			showToastShort("加载失败");
			// The footer is kept only if rows are already shown; an empty list loses it.
			if (productList.size() != 0) {
				showLoadingMoreProgressBar(footerView);
			} else {
				listView.removeFooterView(getFooterView());
			}
			break;
		}

	}
	@Override
	protected void setUpViews() {
		super.setUpViews();
		// Inflated without a parent because ListView.addHeaderView attaches it later.
		headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.headerview_company_loan, null);
		resizeLayout = (ResizeLayout) findViewById(R.id.company_linear);
		listView = (ListView) findViewById(R.id.company_loan_listView);
		creditTab = (TextView) headerView.findViewById(R.id.company_xinyong);
		mortgageTab = (TextView) headerView.findViewById(R.id.company_diya);
		startupTab = (TextView) headerView.findViewById(R.id.company_chuangye);
		moneyText = (TextView) headerView.findViewById(R.id.company_money);
		monthText = (TextView) headerView.findViewById(R.id.company_month);
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("大额贷款");
		// Footer and header are added before setAdapter, the order older Android versions require.
		listView.addFooterView(getFooterView());
		listView.addHeaderView(headerView);
		adapter = new CompanyLoanAdapter(productList, context,R.layout.item_company_loan);
		listView.setAdapter(adapter);
		// Marks the credit tab to match the starting selectedTab of 0.
		creditTab.setSelected(true);
		limitTimes = getResources().getStringArray(R.array.limit_time);
		productIds = "1,3";
	}

	@Override
	protected void setListenner() {
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (listView.getFooterViewsCount() != 0) {
					// No page is requested while the footer text equals R.string.load. This keeps
					// a repeated scroll event from sending another request while that text shows.
					if (!((TextView) footerView.findViewById(R.id.loading_tips)).getText().toString().equals(getString(R.string.load))) {
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								|| scrollState == OnScrollListener.SCROLL_STATE_FLING) {
							// getCount includes the header and footer, so this holds once the last
							// row or the footer is in view.
							if (view.getLastVisiblePosition() >= view.getCount() - 1) {
								if(!TextUtils.isEmpty(loanMoney))
								{
									loadProducts(productIds,selectedTab+"","",""+Integer.parseInt(loanMoney)*10000, loanLimit);
									showLoadingProgressBar(footerView);
								}
							}
						}
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Position 0 is the header. Product rows start at 1 and map to adapter index
				// position - 1.
				if(position < 1)
				{
					return;
				}
				if ((productList != null && productList.size() + 1 > position)) {
					// No dialog pick yet, so the current loanMoney and loanLimit go to the detail
					// screen unchanged.
					if(selectedMoneyIndex == -1  && selectedDateIndex == -1 && loanMoney != null)
					{
						Product p = (Product) adapter.getItem(position - 1);
						// Products with a templet open ProductDetailActivity with the current
						// search. Others open LittleLoanDetailActivity with the fixed values
						// "2000", "12" and "0".
						if(p != null &&  !TextUtils.isEmpty(p.getTemplet()))
						{
							if (p != null) {
								Bundle bundle = new Bundle();
								bundle.putParcelable("product", p);
								bundle.putString("loan_money", loanMoney);
								bundle.putString("loan_limit", loanLimit);
								bundle.putString("product_id", productIds);
								startActivity(ProductDetailActivity.class, bundle);
							} else {
								showToastShort("产品为空");
							}
						}
						else
						{
							if (p != null) {
								Bundle bundle = new Bundle();
								bundle.putParcelable("product", p);
								bundle.putString("loan_money", "2000");
								bundle.putString("loan_limit", "12");
								bundle.putString("product_id", "0");
								startActivity(LittleLoanDetailActivity.class, bundle);
							} else {
								showToastShort("产品为空");
							}
						}
					}
					else
					{
						if(moneyList == null || moneyList.size() == 0 || moneyList.size() < selectedMoneyIndex)
						{
							showToastShort("金额加载失败");
							return;
						}
						if(dateList == null || dateList.size() == 0 || dateList.size() < selectedDateIndex)
						{
							showToastShort("日期加载失败");
							return;
						}
						// Picked indexes are turned into values, and stored, before the detail
						// screen opens.
						loanMoney = selectedMoneyIndex == -1 ? loanMoney : moneyList.get(selectedMoneyIndex).getMoney()+"";
						loanLimit = selectedDateIndex == -1 ? loanLimit : dateList.get(selectedDateIndex).getCreditdate();
						Product p = (Product) adapter.getItem(position - 1);
						if(p != null &&  !TextUtils.isEmpty(p.getTemplet()))
						{
							if (p != null) {
								Bundle bundle = new Bundle();
								bundle.putParcelable("product", p);
								bundle.putString("loan_money", loanMoney);
								bundle.putString("loan_limit", loanLimit);
								bundle.putString("product_id", productIds);
								startActivity(ProductDetailActivity.class, bundle);
							} else {
								showToastShort("产品为空");
							}
						}
						else
						{
							if (p != null) {
								Bundle bundle = new Bundle();
								bundle.putParcelable("product", p);
								bundle.putString("loan_money", "2000");
								bundle.putString("loan_limit", "12");
								bundle.putString("product_id", "0");
								startActivity(LittleLoanDetailActivity.class, bundle);
							} else {
								showToastShort("产品为空");
							}
						}
					}
				}
			}

		});
		// Each tab click marks its tab, puts back the footer a finished search removed, and
		// reloads only once terms have loaded and loanLimit is set.
		creditTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedTab = 0;
				creditTab.setSelected(true);
				mortgageTab.setSelected(false);
				startupTab.setSelected(false);
				if(listView.getFooterViewsCount() == 0)
				{
					listView.addFooterView(getFooterView());
				}
				if(!(dateList == null || dateList.size() < 1) && loanLimit != null)
					if(!(dateList == null || dateList.size() <= selectedDateIndex)  && !(moneyList == null || moneyList.size() <= selectedMoneyIndex))
					{
						// For example, with no amount picked and loanMoney "2", the amount sent is
						// "20000".
						reloadProducts(selectedDateIndex == -1 ? loanLimit :dateList.get(selectedDateIndex).getCreditdate(),""+(selectedMoneyIndex == -1 ? Integer.parseInt(loanMoney)*10000 : Integer.parseInt(moneyList.get(selectedMoneyIndex).getMoney())*10000));
					}
			}
		});
		mortgageTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedTab = 1;
				creditTab.setSelected(false);
				mortgageTab.setSelected(true);
				startupTab.setSelected(false);
				if(listView.getFooterViewsCount() == 0)
				{
					listView.addFooterView(getFooterView());
				}
				if(!(dateList == null || dateList.size() < 1) && loanLimit != null)
					if(!(dateList == null || dateList.size() <= selectedDateIndex)  && !(moneyList == null || moneyList.size() <= selectedMoneyIndex))
					reloadProducts(selectedDateIndex == -1 ? loanLimit :dateList.get(selectedDateIndex).getCreditdate(),""+(selectedMoneyIndex == -1 ? Integer.parseInt(loanMoney)*10000 : Integer.parseInt(moneyList.get(selectedMoneyIndex).getMoney())*10000));
			}
		});
		startupTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedTab = 2;
				creditTab.setSelected(false);
				mortgageTab.setSelected(false);
				startupTab.setSelected(true);
				if(listView.getFooterViewsCount() == 0)
				{
					listView.addFooterView(getFooterView());
				}
				if(!(dateList == null || dateList.size() < 1) && loanLimit != null)
					if(!(dateList == null || dateList.size() <= selectedDateIndex)  && !(moneyList == null || moneyList.size() <= selectedMoneyIndex))
					reloadProducts(selectedDateIndex == -1 ? loanLimit :dateList.get(selectedDateIndex).getCreditdate(),""+(selectedMoneyIndex == -1 ? Integer.parseInt(loanMoney)*10000 : Integer.parseInt(moneyList.get(selectedMoneyIndex).getMoney())*10000));
			}
		});
		// The ChooseDialog is created once and shared by both texts. dialogType records which list
		// it currently shows, and more than five options switch it to medium height.
		monthText.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				if(dateOptions == null || dateOptions.size() == 0)
				{
					showToastShort("加载失败");
					return;
				}
				dialogType = 0;
				chooseDialog.show();
				dateAdapter = new DateAdapter(dateOptions, context,R.layout.simple_spinner_item);
				if(dateOptions != null && dateOptions.size() > 5)
				{
					chooseDialog.setMediumHeight();
				}
				chooseDialog.setAdapter(dateAdapter);
				chooseDialog.setOnItemClickListener(CompanyLoanActivity.this);
			}
			
		});
		moneyText.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				if(moneyOptions == null || moneyOptions.size() == 0)
				{
					showToastShort("加载失败");
					return;
				}
				dialogType = 1;
				chooseDialog.show();
				moneyAdapter = new MoneyAdapter(moneyOptions, context,R.layout.simple_spinner_item);
				if(moneyOptions != null && moneyOptions.size() > 5)
				{
					chooseDialog.setMediumHeight();
				}
				chooseDialog.setAdapter(moneyAdapter);
				chooseDialog.setOnItemClickListener(CompanyLoanActivity.this);
			}
			
		});
		// When the layout grows back and keyboardShown is false, the typed amount is checked.
		// Below 10000 it becomes 10000; otherwise it is cut to a multiple of 1000, so 12345
		// becomes 12000. Only an exact multiple triggers a reload.
		resizeLayout.setOnResizeListener(new OnResizeListener() {

			@Override
			public void onResize(int w, int h, int oldw, int oldh) {
				if(h >= oldh && !keyboardShown)
				{
					keyboardShown = false;
					String money = moneyText.getText().toString().trim();
					if(!TextUtils.isEmpty(money))
					{
						int m = Integer.parseInt(money);
						if(m < 10000)
						{
							if(moneyNoticeDialog == null)
							{
								moneyNoticeDialog = new MoneyNoticeDialog(context);
							}
							moneyNoticeDialog.show();
							moneyText.setText("10000");
						}
						else
						{
							if(m % 1000 != 0)
							{
								if(moneyNoticeDialog == null)
								{
									moneyNoticeDialog = new MoneyNoticeDialog(context);
								}
								moneyNoticeDialog.show();
								moneyText.setText((m/1000*1000)+"");
							}
							else
							{
								//刷新数据
								showLoadingDialog();
								if(!(dateList == null || dateList.size() <= selectedDateIndex)  && !(moneyList == null || moneyList.size() <= selectedMoneyIndex))
								reloadProducts(dateList.get(selectedDateIndex).getCreditdate(),""+Integer.parseInt(moneyList.get(selectedMoneyIndex).getMoney())*10000);
							}
						}
					}
				}
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog is closed first, so it also closes when the checks below return early.
		chooseDialog.dismiss();
		switch(dialogType)
		{
		case 0:
			if(dateOptions != null && dateOptions.size() > position)
			{
				// The display text comes from the option list, while the stored value comes from
				// the raw list at the same position.
				monthText.setText(dateOptions.get(position).getCreditdate());
			}
			if(dateList == null || dateList.size() < 0 ||  dateList.size() < position || loanLimit == null)
			{
				return;
			}
			else
			{
				loanLimit = dateList.get(position).getCreditdate();
				// The amount reuses loanMoney when no amount was picked, so "2" becomes "20000".
				String money = (selectedMoneyIndex == -1) ? Integer.parseInt(loanMoney) * 10000+"" : Integer.parseInt(moneyList.get(selectedMoneyIndex).getMoney())*10000+"";
				// A term pick reloads only when it differs from the last picked position. The
				// position is stored afterwards.
				if(selectedDateIndex != position)
				{
					if(!(dateList == null || dateList.size() <= position))
						reloadProducts(loanLimit,money);
				}
				selectedDateIndex = position;
			}
			break;
		case 1:
			if(moneyOptions != null && moneyOptions.size() > position)
			{
				moneyText.setText(moneyOptions.get(position).getMoney());
			}
			if(moneyList == null || moneyList.size() < 0 ||  moneyList.size() < position)
			{
				return;
			}
			else
			{
				// An amount pick reloads every time, even when the same position is chosen again.
				loanMoney = moneyList.get(position).getMoney();
				String money = Integer.parseInt(moneyList.get(position).getMoney())*10000+"";
				if(!(dateList == null || dateList.size() <= selectedDateIndex))
				reloadProducts((selectedDateIndex == -1 ? loanLimit : dateList.get(selectedDateIndex).getCreditdate()),money);
				selectedMoneyIndex = position;
			}
			break;
		}
	}
	
	/**
	 * Requests the next page of the search. Once a page has reported no next one, it sends
	 * nothing: it shows a toast, drops the footer and hides the loading dialog.
	 */
	final void loadProducts(String productId, String type, String keyword, String amount, String limit) {
		if (resultList != null && !resultList.hasNaxt()) {
			showToastShort("没有更多数据");
			if (listView.getFooterViewsCount() != 0) {
				listView.removeFooterView(getFooterView());
			}
			hideLoadingDialog();
		} else {
			// Page 1 when no page has loaded yet, otherwise one past the last page, so page 2
			// leads to page 3.
			int pageNumber = 1;
			if (resultList != null)
				pageNumber = resultList.getPageNumber() + 1;
			String msg = HttpDataMsgUtil.getSearchProductDataMasg(productId,
					type, keyword, amount, limit, "");
			HashMap<String, String> params = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchProduct.getNo(), msg,
					pageSize + "", pageNumber + "");
			// A TypeToken keeps the generic BaseResultList type so the reply can be parsed into
			// it.
			Type type1 = new TypeToken<BaseResultList<String, Product>>() {
			}.getType();
			RequestController<BaseResultList<String, Product>> controller = new RequestController<BaseResultList<String, Product>>(
					context, type1, mUiHandler, 0);
			controller.loadData(params, tag);
		}
	}
	
	/**
	 * Starts the search over from page 1. resultList is cleared so loadProducts computes
	 * pageNumber 1. productList becomes a fresh list, so the rows from the next response replace
	 * the old ones instead of being appended to them. The footer that the end of an earlier search
	 * removed is put back, so the new search can page.
	 */
	final void reloadProducts(String limit, String amount) {
		// Runs before loadProducts, which reads resultList to pick the page number.
		resultList = null;
		productList = new ArrayList<Product>();
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(getFooterView());
		}
		loadProducts(productIds,selectedTab+"","",amount, limit);
	}
}
