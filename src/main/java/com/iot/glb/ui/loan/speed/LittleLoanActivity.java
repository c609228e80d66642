/*
 * Shows a searchable loan product list whose header holds amount and category filters, with a sort
 * menu behind the title's right button. setUpViews, setUpDatas and setListenner run in that order
 * from onCreate, and setUpDatas fires two requests: one for filter labels and one for the first
 * page of products. Every request reports back through handleUiMessage, where msg.arg1 echoes the
 * request code (0 page, 1 labels, 4 jump). Sorting and filtering all write one shared selectedTag
 * and then call reloadProducts. Tapping a product first asks the server for a click id, and only
 * its reply opens the product screen.
 */
package com.iot.glb.ui.loan.speed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.FilterMoneyAdapter;
import com.iot.glb.adapter.LoanAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.BaseResultListNoPage;
import com.iot.glb.bean.FilterLabel;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.loan.LoanFragment;
import com.iot.glb.ui.loan.big.LoanStep1Activity;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.FilterMoneyAndLoanWindow;
import com.iot.glb.widght.FilterPopWindow;
import com.iot.glb.widght.MyRightTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 小额贷款
 */
public class LittleLoanActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Inflated in setUpViews and added as the list header, so list position 0 is this view and
	 * product positions start at 1.
	 */
	private LinearLayout headerView;
	ListView listView;
	/** 贷款金额 **/
	MyRightTextView amountView;
	/** 贷款分类 **/
	MyRightTextView categoryView;
	/**当前分页结果*/
	ResultList<Product> resultList;
	/**适配器*/
	LoanAdapter loanAdapter;
	/**当前点击的产品*/
	Product selectedProduct;
	/**过滤条件*/
	FilterPopWindow filterPopWindow;
	/**分隔线,筛选窗口的弹出位置*/
	View dividerView;
	/** 当前筛选类型 0:金额 1:分类 **/
	int filterType;
	/**借款金额、借款时长筛选*/
	FilterMoneyAndLoanWindow filterWindow;
	/**过滤条件*/
	FilterMoneyAdapter filterAdapter;

	/**
	 * Neither mode constant is read anywhere in this class.
	 */
	public final int modeOne = 1;
	public final int modeTwo = 2;
	//每次显示条数
	protected int pageSize = 10;
	/**
	 * Everything loaded so far across pages; the adapter is handed this list again after each page
	 * arrives.
	 */
	List<Product> products = new ArrayList<>();
	private String keyword = "";
	private String extraKey = "";
	/**加载过滤条件分类*/
	List<FilterLabel> moneyLabels = new ArrayList<>();
	/**
	 * Filled by loadFilterLabels from labels whose search type is "category"; moneyLabels gets
	 * those of type "amount".
	 */
	List<FilterLabel> typeLabels = new ArrayList<>();
	/**是否正在加载更多*/
	boolean loadingMore = false;
	/** 选中的index**/
	int selectedMoneyIndex = -1;
	/**
	 * Both indexes stay -1 until the user picks an entry; they are passed to the filter adapter so
	 * the chosen row is marked the next time the window opens.
	 */
	int selectedTypeIndex = -1;
	/**
	 * Tag sent with every product request. Sort choices ("mr" is the default sort) and filter
	 * labels all overwrite it, so only the latest choice applies.
	 */
	String selectedTag = "mr";
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_little_loan);
		// The views must exist before setUpDatas attaches the header and adapter. setUpDatas
		// creates both popup windows before setListenner registers listeners on them.
		setUpViews();
		setUpDatas();
		setListenner();
	}


	@Override
	protected void setUpDatas() {
		mTitle.setText("贷款搜索");
		// Header and footer are added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);
		listView.addFooterView(getFooterView());
		loanAdapter = new LoanAdapter(context,products);
		listView.setAdapter(loanAdapter);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.btn_filter_selector);
		filterPopWindow = new FilterPopWindow(context);
		filterWindow = new FilterMoneyAndLoanWindow(context);
		// Dismissed when the page-0 reply arrives (success or failure). The label reply does not
		// touch it.
		showLoadingDialog();
		//加载过滤条件分类
		HttpRequestUtils.loadFilterLabel("","",context,mUiHandler,tag,1);
		//加载产品列表
		HttpRequestUtils.loadSearchProduct(selectedTag,resultList,listView,pageSize,getFooterView(),context,mUiHandler,tag,0);
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		// what 1 means the request succeeded and 2 means it failed; arg1 tells which request it
		// was.
		switch (msg.what) {
		case 1://数据加载成功
			switch (msg.arg1) {
			case 0:
				// Clearing the flag lets the scroll listener ask for the next page.
				loadingMore = false;
				//隐藏打开的进度条
				hideLoadingDialog();
				BaseResultList<Product, Product> baseResultList = (BaseResultList<Product, Product>) msg.obj;
				if (isSuccessList(baseResultList)) {
					//重新赋值
					resultList = baseResultList.getResultList();

					//将数据添加并刷新显示
					if (resultList != null && resultList.getRows() != null && resultList.getRows().size() > 0 ){
						// Pages are appended. For example, with pageSize 10, two replies leave 20
						// products in the list.
						products.addAll(resultList.getRows());
						loanAdapter.setProducts(products);
						// Dropping the footer on the last page also stops paging, because the
						// scroll listener only loads while a footer is attached.
						if (resultList != null && !resultList.hasNaxt()) {//说明没有下一页了
							if (listView.getFooterViewsCount() != 0) {
								listView.removeFooterView(getFooterView());  
							}
						}
					}else{//说明没有加载到数据
						// An empty first page shows a toast and an empty list. An empty later page
						// just removes the footer.
						if (products.size() == 0) {
							showToastShort("产品为空");

							loanAdapter.setProducts(products);
							listView.removeFooterView(getFooterView());
						}else{
							if (listView.getFooterViewsCount() != 0) {
								listView.removeFooterView(getFooterView());  
							}
						}

					}

				} else {
					//显示加载失败
					showLoadingErrorProgressBar(footerView);
				}
				break;
			case 1:
				BaseResultListNoPage<HashMap<String, String>, FilterLabel> filterLabel = (BaseResultListNoPage<HashMap<String, String>, FilterLabel>)msg.obj;
				if (isSuccessListNoPage(filterLabel) && filterLabel!=null && filterLabel.getResultList()!=null) {
					loadFilterLabels(filterLabel);
				}
				break;
			// Reply to loadJumpJigou from a product tap. The returned "id" is stored on
			// selectedProduct as its click id before the product opens.
			case 4://跳转接口返回
				hideLoadingDialog();//隐藏阴影框
				BaseResult baseResult3 = (BaseResult) msg.obj;
				if (isSuccess(baseResult3)) {
					if (baseResult3 != null && baseResult3.getResult() != null) {
						HashMap<String, String> result =  (HashMap<String, String> ) baseResult3.getResult(); //得到返回值
						String clickid = result.get("id");
						if (selectedProduct != null) {//获取操作的产品
							selectedProduct.setImageclickid(clickid);
						}
						// Jump type "99" goes straight to LittleLoanJumpActivity. Any other type
						// goes through openProduct's routing.
						if (("99").equals(selectedProduct.getJumptype())) {
							Bundle bundle = new Bundle();
							bundle.putParcelable("product",selectedProduct);
							this.startActivity(LittleLoanJumpActivity.class,bundle);
						}else{
							openProduct(selectedProduct);
							
						}
					} 
				} 
				break;
			}
			break;
		case 2://数据加载失败
			//隐藏加载dialog
			hideLoadingDialog();
			showToastShort("加载失败");
			// With products already shown, the footer is switched to its load-more state. With
			// none, the footer is removed.
			if (products.size() != 0) {
				showLoadingMoreProgressBar(footerView);
			}else{//没有产品的话不加载自定义控件
				listView.removeFooterView(getFooterView());  
			}
			// Only a failed page request clears the paging flag. A failed label or jump request
			// leaves it as it is.
			if (msg.arg1 == 0) {
				loadingMore = false;
			}
			break;
		}
	}

	/**
	 *监听类的信息
	 */
	@Override
	protected void setListenner() {
		//为listview 设置监听器
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动到最后一条再加载
				if (listView.getFooterViewsCount() != 0) {
					//判断文本是不是等于load
					if(!((TextView) footerView.findViewById(R.id.loading_tips)).getText().equals(R.string.load)) {
						// The loadingMore guard keeps one page request in flight at a time. The
						// next page loads only when scrolling idles or flings with the last row,
						// normally the footer, visible.
						if (!loadingMore && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)) {
							if (view.getLastVisiblePosition() >= view.getCount() - 1) {
								//加载下一页
								loadingMore = true;
								showLoadingProgressBar(footerView);
								HttpRequestUtils.loadSearchProduct(selectedTag,resultList,listView,pageSize,getFooterView(),context,mUiHandler,tag,0);
							}
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		//点击某项数据
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//减去头部视图
				if (position > 0 && products !=null && products.size() + 1 > position){
					selectedProduct = (Product) loanAdapter.getItem(position-1);
					//监听记录点击操作
					loadStatic(pageUrl.get("url"), pageUrl == null ? "" : pageUrl.get("title") + "_" + selectedProduct.getName(), position+ "", selectedProduct.getId());
					//添加添加模块字段
					CreditApplication.clearData();
					// Records the search module in the shared CreditApplication store, cleared
					// first so no earlier values remain.
					CreditApplication.putData("module",StatisticsCode.LoanSearch.getNo());
					//获取到了产品，这里去请求跳转接口
					showLoadingDialog();
					// The reply arrives as arg1 4, which opens selectedProduct from
					// handleUiMessage.
					HttpRequestUtils.loadJumpJigou("","1",selectedProduct.getId(),"","", StatisticsCode.LoanSearch.getNo(),context,mUiHandler,tag,4);
				}
			}
		});

		//金额
		amountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击统计
				loadStatic(ClickBtNameAndvalue.loan_money_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.loan_money_bt.getName());
				//点击动画
				AlphaAnimation animation = new AlphaAnimation(1.0f, 0.2f);
				animation.setDuration(50);
				animation.setFillAfter(false);
				amountView.startAnimation(animation);

				// filterType tells the shared onItemClick which label list the tapped position
				// indexes into.
				filterType = 0;
				amountView.setSelected(true);
				categoryView.setSelected(false);

				if (moneyLabels != null && moneyLabels.size() > 0) {
					filterWindow.showPopWindow(dividerView);
					// A new adapter is built on each open, so the window always shows the current
					// label list and saved selection.
					filterAdapter = new FilterMoneyAdapter(moneyLabels, context, R.layout.item_filter_money_text);
					filterAdapter.setSelectedPosition(selectedMoneyIndex);
					filterWindow.setAdapter(filterAdapter);
					// The activity itself receives the filter picks, through onItemClick.
					filterWindow.setOnItemClickListener(LittleLoanActivity.this);
				} else {
					showToastShort("下拉选项加载失败");
				}

			}
		});

		//分类
		categoryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击统计
				loadStatic(ClickBtNameAndvalue.loan_type_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.loan_type_bt.getName());
				// Same flow as the amount button, but over the category labels and
				// selectedTypeIndex.
				filterType = 1;
				AlphaAnimation animation = new AlphaAnimation(1.0f, 0.2f);
				animation.setDuration(50);
				animation.setFillAfter(false);
				categoryView.startAnimation(animation);
				amountView.setSelected(false);
				categoryView.setSelected(true);

				if (typeLabels != null && typeLabels.size() > 0) {
					filterWindow.showPopWindow(dividerView);
					filterAdapter = new FilterMoneyAdapter(typeLabels, context, R.layout.item_filter_money_text);
					filterAdapter.setSelectedPosition(selectedTypeIndex);
					filterWindow.setAdapter(filterAdapter);
					filterWindow.setOnItemClickListener(LittleLoanActivity.this);
				} else {
					showToastShort("下拉选项加载失败");
				}
			}
		});

		//将筛选视图出现
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击统计
				loadStatic(ClickBtNameAndvalue.loan_fillter_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.loan_fillter_bt.getName());
				filterPopWindow.showPopWindow(rightButton);
			}
		});

		//popwindow选择监听
		filterPopWindow.setOnSelectListenner(new FilterPopWindow.OnSelectListenner() {
			@Override
			public void onSelect(int index) {//下标

				// A sort choice replaces any filter tag, so both header buttons go back to their
				// default captions.
				amountView.setText("贷款金额");
				categoryView.setText("贷款分类");

				// Indexes 0 to 3 map to sort tags. Any other index keeps the previous tag but
				// still reloads.
				switch (index) {
				case 0://默认
					selectedTag = "mr";
					break;
				case 1:
					selectedTag = "cglg";
					break;
				case 2:
					selectedTag = "dklld";
					break;
				case 3:
					selectedTag = "fksdk";
					break;
				}
				loadStatic(ClickBtNameAndvalue.loan_fillter_itemclick_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.loan_fillter_itemclick_bt.getName(), index + "", "");
				reloadProducts();//重新加载产品
			}
		});

		// Puts the activity window back to full opacity once the sort menu closes.
		filterPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() { //PopupWindow dismiss后改变背景透明度
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});

		// Neither header button stays highlighted after the filter window closes.
		filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				amountView.setSelected(false);
				categoryView.setSelected(false);
			}
		});
	};

	/**
	 * 重新加载产品列表
	 */
	final void reloadProducts() {
		//重新加载
		showLoadingDialog();
		// The page state is cleared before the request. The adapter keeps showing the old rows
		// until the page-0 reply passes it the new list.
		resultList = null;//重新赋值空
		products = new ArrayList<Product>();
		// A footer removed by an earlier last page is attached again, so paging can resume for the
		// new tag.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(getFooterView());
			showLoadingErrorProgressBar(getFooterView());
		}
		HttpRequestUtils.loadSearchProduct(selectedTag,resultList,listView,pageSize,getFooterView(),context,mUiHandler,tag,0);

	}


	/**
	 * 将过滤条件分为金额和分类
	 */
	private void loadFilterLabels(BaseResultListNoPage<HashMap<String, String>, FilterLabel> filterLabel) {
		// Labels with any other search type are ignored. Labels are appended, so the lists grow
		// with each label reply.
		if (filterLabel != null && filterLabel.getResultList() != null && filterLabel.getResultList().size() > 0) {
			for (FilterLabel filterLabel1 : filterLabel.getResultList()) {
				if ("amount".equals(filterLabel1.getSearchtype())) {
					moneyLabels.add(filterLabel1);
				} else if ("category".equals(filterLabel1.getSearchtype())) {
					typeLabels.add(filterLabel1);
				}
			}
		}
	}

	/**
	 * Returns a new LoanFragment and touches no activity state.
	 */
	public static LoanFragment createFragment() {
		return new LoanFragment();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		//配置原始界面的布局
		headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hearderview_littleloan,null);
		listView = (ListView) findViewById(R.id.company_loan_listView);
		amountView = (MyRightTextView) headerView.findViewById(R.id.company_money);
		categoryView = (MyRightTextView) headerView.findViewById(R.id.company_month);
		dividerView = headerView.findViewById(R.id.v_divider);
	}
	//条件筛选时候进行回调
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		amountView.setSelected(false);
		categoryView.setSelected(false);

		// Picking an amount resets the category caption, and the reverse, because only the latest
		// label's tag is sent.
		if (filterType == 0) {
			// Bounds check against the list for the current filterType, so a stale position cannot
			// index past its end.
			if (moneyLabels.size() > position) {
				selectedMoneyIndex = position;
				loadStatic(ClickBtNameAndvalue.loan_money_select_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.loan_money_select_bt.getName(), position + "", "");
				amountView.setText(moneyLabels.get(position).getName());
				if (filterWindow != null) {
					filterWindow.dismiss();
				}
				selectedTag = moneyLabels.get(position).getTag();
				categoryView.setText("贷款分类");
				reloadProducts();
			}
		}else if(filterType == 1) {
			if (typeLabels.size() > position) {
				selectedTypeIndex = position;
				loadStatic(ClickBtNameAndvalue.loan_type_select_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.loan_type_select_bt.getName(), position + "", "");
				categoryView.setText(typeLabels.get(position).getName());
				if (filterWindow != null) {
					filterWindow.dismiss();
				}
				selectedTag = typeLabels.get(position).getTag();
				amountView.setText("贷款金额");
				reloadProducts();
			}
		}
	}

	/**
	 * 打开产品
	 */
	private void openProduct(Product product) {
		// Routing depends on product type "0", on whether a templet is set, and on jump type "99"
		// (which always opens LittleLoanJumpActivity).
		if("0".equals(product.getProducttypeid())){
			if (("99").equals(product.getJumptype())) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("product",product);
				this.startActivity(LittleLoanJumpActivity.class,bundle);
			}else if(product != null && TextUtils.isEmpty(product.getTemplet())){
				if (product != null) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("product", product);
					bundle.putString("loan_money","");//借多少钱
					bundle.putString("loan_limit", "");//借款期限
					bundle.putString("product_id","0");//产品id等
					this.startActivity(LittleLoanDetailActivity.class,bundle);
				}else {
					showToastShort("产品为空");
				}
			}else if(product != null){
				if(("99").equals(product.getJumptype())){
					Bundle bundle = new Bundle();
					bundle.putParcelable("product",product);
					this.startActivity(LittleLoanJumpActivity.class,bundle);
				}else{
					Bundle bundle = new Bundle();
					bundle.putParcelable("product",product);
					bundle.putString("loan_money","");//借多少钱
					bundle.putString("loan_limit", "12");
					bundle.putString("product_id","0");//产品id等
					this.startActivity(SpeedLoanDetailActivity.class,bundle);
				}
			}else{
				showToastShort("产品为空");
			}
		}else{
			// For other types, templet "5" opens SpeedLoanDetailActivity. Any other non-empty
			// templet goes through LoanStep1Activity, and an empty one opens
			// LittleLoanDetailActivity.
			if(product != null &&  !TextUtils.isEmpty(product.getTemplet())){
				if(product != null){
					if(("99").equals(product.getJumptype())){
						Bundle bundle = new Bundle();
						bundle.putParcelable("product",product);
						this.startActivity(LittleLoanJumpActivity.class,bundle);
					}else if("5".equals(product.getTemplet())){
						Bundle bundle = new Bundle();
						bundle.putParcelable("product", product);
						bundle.putString("loan_money","");//借多少钱
						bundle.putString("loan_limit", "12");
						bundle.putString("product_id","0");//产品id等
						this.startActivity(SpeedLoanDetailActivity.class,bundle);
					}else{
						// LoanStep1Activity takes its inputs from the shared CreditApplication
						// store, not from the bundle, so the store is cleared and refilled first.
						CreditApplication.clearData();
						CreditApplication.putData("loan_money", "2");
						CreditApplication.putData("loan_limit", "6");
						CreditApplication.putData("product_id", "1");
						CreditApplication.putData("templet ", product.getTemplet());
						CreditApplication.putData("product", product);
						this.startActivity(LoanStep1Activity.class,new Bundle());
					}
				}else{
					showToastShort("产品为空");
				}
			}else if(product != null){
				if(("99").equals(product.getJumptype())){
					Bundle bundle = new Bundle();
					bundle.putParcelable("product",product);
					this.startActivity(LittleLoanJumpActivity.class,bundle);
				}else{
					Bundle bundle = new Bundle();
					bundle.putParcelable("product", product);
					bundle.putString("loan_money","");//借多少钱
					bundle.putString("loan_limit", "");//借款期限
					bundle.putString("product_id","0");//产品id等
					this.startActivity(LittleLoanDetailActivity.class,bundle);
				}
			}else{
				showToastShort("产品为空");
			}
		}
	}
}
