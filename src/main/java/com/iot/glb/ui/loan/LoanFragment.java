/*
 * Shows a searchable list of loan products with paging, a sort menu and two filter dropdowns
 * (amount and category), then opens the chosen product's page. Every network call goes through
 * HttpRequestUtils with this fragment's handler. Replies come back to handleMessage as
 * listMessageWhat, with arg1 set to the request code passed on the call (0 product page, 1 filter
 * labels, 4 jump record), or as errorMessageWhat. The loading and reloadPending flags make sure
 * only one product request runs at a time. A filter chosen while a page is loading is held until
 * that page's reply arrives. The adapter reads from the shared products list, and a new list
 * replaces it on every reload.
 */
package com.iot.glb.ui.loan;

import android.os.Build;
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
import com.iot.glb.base.BaseTitleFragment;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.BaseResultListNoPage;
import com.iot.glb.bean.FilterLabel;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.loan.big.LoanStep1Activity;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.loan.speed.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.speed.SpeedLoanDetailActivity;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.LogUtil;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.FilterMoneyAndLoanWindow;
import com.iot.glb.widght.FilterPopWindow;
import com.iot.glb.widght.MyRightTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Item clicks from the amount/category dropdown are delivered to this class's own onItemClick,
 * which is registered as the dropdown's listener.
 */
public class LoanFragment extends BaseTitleFragment implements AdapterView.OnItemClickListener {

    ListView listView;
    FilterPopWindow filterPopWindow;
    FilterMoneyAndLoanWindow moneyLoanWindow;
    private View titleBarView;
    private LinearLayout headerView;

    /**
     * What codes for handler messages: 1 carries a reply from one of the requests, and arg1 tells
     * which one; 2 reports a failed request.
     */
    public final int listMessageWhat = 1;
    public final int errorMessageWhat = 2;
    MyRightTextView moneyTextView;
    MyRightTextView categoryTextView;
    View dividerView;
    LoanAdapter loanAdapter;
    /**
     * 每页显示的条数
     */
    protected int pageSize = 10;
    /**
     * Holds every page loaded so far, appended in order; reloadProducts swaps in a fresh list
     * instead of clearing this one.
     */
    List<Product> products = new ArrayList<>();
    /**
     * 当前显示的页数
     */
    ResultList<Product> resultList;
    /**
     * Rebuilt each time a dropdown opens, over whichever label list the tab uses.
     */
    FilterMoneyAdapter filterAdapter;
    private String searchText = "";
    private String searchTag = "";
    /**
     * 0 means the amount dropdown is the one open, 1 means the category dropdown; onItemClick
     * reads this to pick the label list.
     */
    int filterTab;
    /**
     * Filled by collectFilterLabels from the label reply, and only ever appended to.
     */
    List<FilterLabel> amountLabels = new ArrayList<>();
    List<FilterLabel> categoryLabels = new ArrayList<>();
    /**
     * 是否正在请求网络
     */
    boolean loading = false;
    /**
     * 翻页请求进行中时选择了新的筛选，等该请求返回后再重新加载
     */
    boolean reloadPending = false;
    /**
     * Set on a list click and read again when the jump-record reply (arg1 4) arrives.
     */
    Product selectedProduct;
    /**
     * 默认为-1，表示不使用筛选
     */
  int  selectedAmountIndex = -1;
  int  selectedCategoryIndex = -1;

    /**
     * Query key sent with every product request: a sort code from the sort menu, or the tag of the
     * last chosen filter label.
     */
    String searchType = "mr";

    /**
     * The list header (filter bar) is added before the adapter is set, so list positions are
     * shifted by one relative to products. The method ends by marking the view ready and trying
     * the first load.
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);
        titleText.setText("贷款搜索");
        listView.addHeaderView(headerView);
        listView.addFooterView(getFooterView());
        loanAdapter = new LoanAdapter(activity, products);
        listView.setAdapter(loanAdapter);

        backButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.btn_filter_selector);

        filterPopWindow = new FilterPopWindow(activity);
        moneyLoanWindow = new FilterMoneyAndLoanWindow(activity);

        // On KitKat and later the spacer view's height is set to the system status_bar_height
        // dimension, looked up by name in the android package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.findViewById(android.R.id.content);
            int statusBarHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
            LogUtil.Log.debug(tag, "barheight=" + statusBarHeight);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBarView.getLayoutParams();
            params.height = statusBarHeight;
            titleBarView.setLayoutParams(params);

        }
        viewCreated = true;
        loadDataIfReady();
    }


    /**
     * Dispatches replies by what, then by arg1 request code.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case listMessageWhat:
                switch (msg.arg1) {
                    // Product page reply. If a reload was asked for during this request, this
                    // reply is dropped unread and the new query starts at once.
                    case 0:
                        loading = false;
                        if (reloadPending) {
                            reloadPending = false;
                            reloadProducts();
                            break;
                        }
                        // Set for any non-pending page reply, successful or not, so
                        // loadDataIfReady will not repeat the first load.
                        dataLoaded = true;
                        hideLoading();
                        BaseResultList result = (BaseResultList) msg.obj;
                        if (isSuccess(result)) {
                            resultList = result.getResultList();
                            // A non-empty page is appended. The footer is removed once the server
                            // reports no further page, which also stops the scroll listener from
                            // asking for more.
                            if (resultList != null && resultList.getRows() != null && resultList.getRows().size() > 0) {
                                products.addAll(resultList.getRows());
                                loanAdapter.setProducts(products);
                                if (resultList != null && !resultList.hasNaxt()
                                        && listView.getFooterViewsCount() != 0) {
                                    listView.removeFooterView(getFooterView());
                                }
                            } else {

                                // Empty page: with nothing shown at all, a toast appears and the
                                // empty list is bound so stale rows from before a reload
                                // disappear. Either way the footer goes, ending paging.
                                if (products.size() == 0) {
                                    showToast("产品为空");
                                    loanAdapter.setProducts(products);
                                    listView.removeFooterView(getFooterView());
                                } else {
                                    if (listView.getFooterViewsCount() != 0) {
                                        listView.removeFooterView(getFooterView());
                                    }
                                }
                            }
                        } else {
                            showFooterView(footerView);
                        }
                        break;
                    // Filter labels reply; the labels are only collected, and the dropdown is
                    // built later when a tab is tapped.
                    case 1:
                        BaseResultListNoPage resultLabels = (BaseResultListNoPage) msg.obj;
                        if (isSuccess(resultLabels) && resultLabels != null && resultLabels.getResultList() != null) {
                            collectFilterLabels(resultLabels);
                        }
                        break;
                    // Jump-record reply: the "id" from the result map is stored on the product as
                    // its image click id before the product page is opened. Jumptype "99" goes
                    // straight to the jump page.
                    case 4:
                        hideLoading();
                        BaseResult baseResult = (BaseResult) msg.obj;
                        if (isSuccess(baseResult) && baseResult != null && baseResult.getResult() != null) {
                            String imageClickId = ((HashMap<String, String>) baseResult.getResult()).get("id");
                            if (selectedProduct != null) {
                                selectedProduct.setImageclickid(imageClickId);
                            }
                            if ("99".equals(selectedProduct.getJumptype())) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("product", selectedProduct);
                                startPage(LittleLoanJumpActivity.class, bundle);
                            } else {
                                openProduct(selectedProduct);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            // A failure keeps the loaded rows and shows an error footer, or drops the footer if
            // the list is empty.
            case errorMessageWhat:
                hideLoading();
                showToast("加载失败");
                if (products.size() != 0) {
                    showErrorFooter(footerView);
                } else {
                    listView.removeFooterView(getFooterView());
                }
                // Only a failed product request (arg1 0) clears the loading flag and runs a reload
                // that was held back.
                if (msg.arg1 == 0) {
                    loading = false;
                    if (reloadPending) {
                        reloadPending = false;
                        reloadProducts();
                    }
                }


                break;
            default:
                break;
        }
    }


    /**
     * Wires the paging scroll listener, product clicks, the two filter tabs, the sort menu and the
     * dismiss handling of both popups.
     */
    @Override
    protected void bindListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // A next page is requested only when a footer is still attached, no request is
                // running, the list is idle or flinging, and the last item (the footer) is
                // visible. resultList carries the previous page result into the request.
                if (listView.getFooterViewsCount() != 0
                        && !((TextView) footerView.findViewById(R.id.loading_tips))
                        .getText().equals(R.string.load) && !loading
                        && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    loading = true;
                    showLoadingFooter(footerView);
                    //请求下一下数据

                    HttpRequestUtils.loadSearchProduct(searchType, resultList, listView, pageSize, getFooterView(), activity, handler, tag, 0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        // Position 0 is the header. For example, with 5 products, position 3 maps to products
        // index 2. Position 6 (the footer) fails the size+1 > position test and is ignored.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position,
                                    long arg3) {
                if (position > 0 && products != null && products.size() + 1 > position) {
                    selectedProduct = (Product) loanAdapter.getItem(position - 1);

                    // The label is the page title joined to the product name with "_", and the
                    // 1-based list position is sent as a string.
                    trackClick(pageParams == null ? "" : pageParams.get("url"), pageParams == null ? "" : pageParams.get("title") + "_" +
                            selectedProduct.getName(), "" + position, selectedProduct.getId());
                    //图片点击量统计
                    CreditApplication.getInstance();
                    // The module code is stored globally before the jump-record request; the reply
                    // (request code 4) then opens the product.
                    CreditApplication.putValue("module", StatisticsCode.LoanSearch.getNo());
                    showLoading();
                    HttpRequestUtils.loadJumpJigou("", "1", selectedProduct.getId(),
                            "", "", StatisticsCode.LoanSearch.getNo(), activity, handler, tag, 4);
                }
            }
        });

        // Amount tab: it flashes to 20% opacity for 50 ms and goes back to full, since fillAfter
        // is false. It marks itself selected and opens the shared dropdown with the amount labels,
        // highlighting selectedAmountIndex, which is -1 until a choice is made.
        moneyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //金额按钮
                trackClick(ClickBtNameAndvalue.loan_money_bt.getCode(), pageParams == null ? "" : pageParams.get("title") + "_" + ClickBtNameAndvalue.loan_money_bt.getName());
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
                alphaAnimation.setDuration(50);
                alphaAnimation.setFillAfter(false);
                moneyTextView.startAnimation(alphaAnimation);
                filterTab = 0;
                moneyTextView.setSelected(true);
                categoryTextView.setSelected(false);
                // If the labels have not arrived or were empty, only a toast is shown and no
                // dropdown opens.
                if (amountLabels != null && amountLabels.size() > 0) {
                    moneyLoanWindow.show(dividerView);
                    filterAdapter = new FilterMoneyAdapter(amountLabels, activity, R.layout.item_filter_money_text);
                    filterAdapter.setSelectedPosition(selectedAmountIndex);
                    moneyLoanWindow.setAdapter(filterAdapter);
                    moneyLoanWindow.setOnItemClickListener(LoanFragment.this);
                } else {
                    showToast("下拉选项加载失败");
                }
            }
        });
        // Category tab: the same steps as the amount tab, but over categoryLabels and
        // selectedCategoryIndex, with filterTab set to 1.
        categoryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分类按钮
                trackClick(ClickBtNameAndvalue.loan_type_bt.getCode(),
                        pageParams == null ? "" : pageParams.get("title") + "_" + ClickBtNameAndvalue.loan_type_bt.getName());
                filterTab = 1;
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
                alphaAnimation.setDuration(50);
                alphaAnimation.setFillAfter(false);
                categoryTextView.startAnimation(alphaAnimation);
                moneyTextView.setSelected(false);
                categoryTextView.setSelected(true);

                if (categoryLabels != null && categoryLabels.size() > 0) {
                    moneyLoanWindow.show(dividerView);
                    filterAdapter = new FilterMoneyAdapter(categoryLabels, activity, R.layout.item_filter_money_text);
                    filterAdapter.setSelectedPosition(selectedCategoryIndex);
                    moneyLoanWindow.setAdapter(filterAdapter);
                    moneyLoanWindow.setOnItemClickListener(LoanFragment.this);
                } else {
                    showToast("下拉选项加载失败");
                }


            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计点击按钮的事件
                trackClick(ClickBtNameAndvalue.loan_fillter_bt.getCode(), pageParams == null ? "" : pageParams.get("title") + "_" + ClickBtNameAndvalue.loan_fillter_bt.getName());
                filterPopWindow.show(rightButton);
            }
        });
        // Choosing a sort option resets both tab captions to their defaults, since a sort replaces
        // any filter. It maps menu positions 0–3 to fixed sort codes, for example position 2 to
        // "dklld". Any other position keeps the current searchType, and the list is reloaded
        // either way.
        filterPopWindow.setOnSelectListener(new FilterPopWindow.OnSelectListenner() {
            @Override
            public void onSelect(int position) {
                moneyTextView.setText("贷款金额");
                categoryTextView.setText("贷款分类");
                switch (position) {
                    case 0:
                        searchType = "mr";
                        break;
                    case 1:
                        searchType = "cglg";
                        break;
                    case 2:
                        searchType = "dklld";
                        break;
                    case 3:
                        searchType = "fksdk";
                        break;
                    default:
                        break;
                }
                trackClick(ClickBtNameAndvalue.loan_fillter_itemclick_bt.getCode(),
                        pageParams == null ? "" : pageParams.get("title") + "_" + ClickBtNameAndvalue.loan_fillter_itemclick_bt.getName(), position + "", "");
                reloadProducts();
            }
        });
        // Resets the activity window alpha to 1.0 when the sort menu closes.
        filterPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        // Both tabs are deselected however the dropdown closes, whether by a pick or by an outside
        // tap.
        moneyLoanWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                moneyTextView.setSelected(false);
                categoryTextView.setSelected(false);
            }
        });
    }

    /**
     * Starts the list over for the current searchType. If a request is already running it only
     * sets reloadPending, and handleMessage calls this again when that request ends. A footer
     * removed by an earlier final page is attached again so paging can resume. Clearing resultList
     * means the request gets no earlier page result. The adapter keeps showing the old rows until
     * the next page reply binds the new list.
     */
    final void reloadProducts() {
        if (loading) {
            reloadPending = true;
            return;
        }
        showLoading();
        resultList = null;
        products = new ArrayList<>();
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(getFooterView());
            showFooterView(getFooterView());
        }
        loading = true;
        HttpRequestUtils.loadSearchProduct(searchType, resultList, listView, pageSize, getFooterView(), activity, handler, tag, 0);

    }

    /**
     * Sorts each label into the amount or category list by its searchtype; labels of any other
     * type are skipped. Order follows the server response, and the dropdown positions index these
     * lists directly.
     */
    private void collectFilterLabels(BaseResultListNoPage<HashMap<String, String>, FilterLabel> resultLabels) {
        if (resultLabels != null && resultLabels.getResultList() != null && resultLabels.getResultList().size() > 0) {
            for (FilterLabel labels : resultLabels.getResultList()) {
                if ("amount".equals(labels.getSearchtype())) {
                    amountLabels.add(labels);
                } else if ("category".equals(labels.getSearchtype())) {
                    categoryLabels.add(labels);
                }
            }

        }
    }

    /**
     * Runs only when the fragment is visible, its views are built and no page reply has yet come
     * back. It requests the filter labels and the first product page together, and only the
     * product request sets loading.
     */
    @Override
    protected void loadDataIfReady() {
        if (visibleToUser && viewCreated && !dataLoaded) {
            showLoading();
            HttpRequestUtils.loadFilterLabel("", "", activity, handler, tag, 1);
            loading = true;
            HttpRequestUtils.loadSearchProduct(searchType, resultList, listView, pageSize, getFooterView(), activity, handler, tag, 0);
        }
    }

    public static LoanFragment newInstance() {
        return new LoanFragment();
    }

    private boolean viewCreated = false;

    private boolean dataLoaded;

    /**
     * The page layout is inflated into rootView before the base createView runs. The header is
     * inflated on its own so setupViews can add it to the list, and the filter tabs are found
     * inside the header, not the root.
     */
    @Override
    public View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.activity_little_loan, null);
        titleBarView = rootView.findViewById(R.id.title_barview);
        super.createView(inflater);
        headerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.hearderview_littleloan, null);
        listView = (ListView) rootView.findViewById(R.id.company_loan_listView);
        moneyTextView = (MyRightTextView) headerView.findViewById(R.id.company_money);
        categoryTextView = (MyRightTextView) headerView.findViewById(R.id.company_month);
        dividerView = headerView.findViewById(R.id.v_divider);
        return rootView;
    }



    /**
     * Called for a pick in the amount/category dropdown; filterTab decides which label list the
     * position indexes. The position is checked against that list's size before use.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        moneyTextView.setSelected(false);
        categoryTextView.setSelected(false);

        if (filterTab == 0) {
            if(amountLabels.size()>position){
                trackClick(ClickBtNameAndvalue.loan_money_select_bt.getCode(), pageParams == null ? "" : pageParams.get("title") + "_" + ClickBtNameAndvalue.loan_money_select_bt.getName(), position + "", "");
                // Choosing an amount sets searchType to that label's tag and resets the category
                // caption, so only one filter drives the query at a time. selectedCategoryIndex is
                // left as it was, so the category dropdown still highlights its old pick.
                selectedAmountIndex = position;
                moneyTextView.setText(amountLabels.get(position).getName());
                if (moneyLoanWindow != null) {
                    moneyLoanWindow.dismiss();
                }
                searchType = amountLabels.get(position).getTag();
                categoryTextView.setText("贷款分类");
                reloadProducts();
            }

        } else {
            if(filterTab == 1){
                if (categoryLabels.size() > position) {
                    // Category pick: the same steps, resetting the amount caption instead.
                    selectedCategoryIndex = position;
                    trackClick(ClickBtNameAndvalue.loan_type_select_bt.getCode(),
                            pageParams == null ? "" : pageParams.get("title") + "_" + ClickBtNameAndvalue.loan_type_select_bt.getName(), position + "", "");
                    categoryTextView.setText(categoryLabels.get(position).getName());
                    if (moneyLoanWindow != null) {
                        moneyLoanWindow.dismiss();
                    }
                    searchType = categoryLabels.get(position).getTag();
                    moneyTextView.setText("贷款金额");
                    reloadProducts();
                }
            }
        }
    }

    /**
     * Picks the page for a product from three fields. Jumptype "99" always goes to the jump page.
     * For producttypeid "0", an empty templet opens the little-loan detail with loan_limit "" and
     * a non-empty one opens the speed-loan detail with loan_limit "12". For other types, templet
     * "5" opens the speed-loan detail, any other non-empty templet stores the values in
     * CreditApplication and starts the multi-step flow, and an empty templet opens the little-loan
     * detail.
     */
    private void openProduct(Product product) {
        if ("0".equals(product.getProducttypeid())) {//如果是产品搜索没有blacklist字段
            //小额贷款
            if ("99".equals(product.getJumptype())) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("product", product);
                startPage(LittleLoanJumpActivity.class, bundle);
            } else {
                if (product != null
                        && TextUtils.isEmpty(product.getTemplet())) {
                    if (product != null) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("product", product);
                        bundle.putString("loan_money", "");
                        bundle.putString("loan_limit", "");
                        bundle.putString("product_id", "0");

                        startPage(LittleLoanDetailActivity.class, bundle);
                    } else {
                        showToast("产品为空");
                    }
                } else {
                    if (product != null) {
                        if ("99".equals(product.getJumptype())) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("product", product);
                            startPage(LittleLoanJumpActivity.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("product", product);
                            bundle.putString("loan_money", "");
                            bundle.putString("loan_limit", "12");
                            bundle.putString("product_id", "0");
                            startPage(SpeedLoanDetailActivity.class, bundle);
                        }
                    } else {
                        showToast("产品为空");
                    }
                }

            }
        } else {
            if (product != null
                    && !TextUtils.isEmpty(product.getTemplet())) {
                if (product != null) {
                    if ("99".equals(product.getJumptype())) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("product", product);
                        startPage(LittleLoanJumpActivity.class, bundle);
                    } else {
                        // 贷款模板 5-一页面，其他走多步申请页面
                        if ("5".equals(product.getTemplet())) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("product", product);
                            bundle.putString("loan_money", "");
                            bundle.putString("loan_limit", "12");
                            bundle.putString("product_id", "0");

                            startPage(SpeedLoanDetailActivity.class, bundle);
                        } else {
                            // The multi-step flow gets an empty Bundle, so the values it needs are
                            // put in the application-wide store first.
                            CreditApplication.getInstance();
                            CreditApplication.putValue("loan_money", "2");
                            CreditApplication.putValue("loan_limit", "6");
                            CreditApplication.putValue("product_id", "1");
                            CreditApplication.putValue("templet ", product.getTemplet());
                            CreditApplication.putValue("product", product);
                            startPage(LoanStep1Activity.class, new Bundle());

                        }
                    }

                } else {
                    showToast("产品为空");
                }
            } else {
                if (product != null) {
                    if ("99".equals(product.getJumptype())) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("product", product);
                        startPage(LittleLoanJumpActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("product", product);
                        bundle.putString("loan_money", "");
                        bundle.putString("loan_limit", "");
                        bundle.putString("product_id", "0");
                        startPage(LittleLoanDetailActivity.class, bundle);
                    }
                } else {
                    showToast("产品为空");
                }

            }
        }

    }
}
