/*
 * Shows loan products that match a loan amount, a term and one of two selectable options, loaded
 * ten at a time. onCreate builds the filter header, reads product_id from the intent and asks for
 * the first page. loadProduct sends the search, and handleUiMessage appends each returned page.
 * The shared fields resultList (the last page received) and result (all rows shown so far) decide
 * the next page number and when paging stops. Changing any filter goes through refreshData, which
 * resets both fields before loading again.
 */
package com.iot.glb.ui.loan.speed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.R;
import com.iot.glb.adapter.CompanyLoanAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpDataMsgUtil;
import com.iot.glb.net.RequestController;
import com.iot.glb.net.SerCodeAndNo;
import com.iot.glb.ui.loan.big.ProductDetailActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.ImageLoaderUtil;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.MoneyNoticeDialog;
import com.iot.glb.widght.ResizeLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CostLoanActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {


    /**
     * Compared against msg.what in handleUiMessage to tell a finished load from a failed one.
     */
    public final int MSG_UI_LOAD_SUCCESS = 1;
    public final int MSG_UI_LOAD_FAILE = 2;

    private ListView homeListView;
    private CompanyLoanAdapter mAdapter;
    private View footerView;
    private LinearLayout headerView;
    private ResizeLayout linear;

    //搜索控件
    private TextView costShangBan;
    private TextView costLost;
    private EditText companyMoney;
    private TextView companyMonth;  //期限
    private ChooseDialog chooseDialog;
    private MoneyNoticeDialog dialog;


    //产品ID

    private String productID;
    //分页
    private ResultList<Product> resultList;
    /**
     * Sent as the page size with every search request.
     */
    protected int pageSize = 10;
    /**
     * Labels for the term dialog, read from R.array.limit_time; limitPosition indexes into them.
     */
    private String[] limitData;
    /**
     * Every row received since the last reset, in page order; refreshData swaps in a new empty
     * list.
     */
    private List<Product> result = new ArrayList<Product>();
    /**
     * Index of the chosen term in limitData, starting at 2; FileUtil.getMonthsForTermIndex turns
     * it into the month count sent to the server.
     */
    private int limitPosition = 2;
    /**
     * 1 while costShangBan is selected and 2 while costLost is; sent as the fitpeople search
     * parameter.
     */
    private int danbaoPosition = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_loan);
        setUpViews();
        setUpDatas();
        setListenner();

        //初始化数据
        showLoadingDialog();
        // resultList is still null here, so loadProduct requests page 1 with the untrimmed amount
        // text.
        loadProduct(productID, "", danbaoPosition + "", companyMoney.getText().toString(), FileUtil.getMonthsForTermIndex(limitPosition) + "");

    }

    @SuppressWarnings({"unchecked"})
    @Override
    protected void handleUiMessage(Message msg) {
        // The loading dialog is hidden for every message before the type is checked, so both
        // success and failure close it.
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_UI_LOAD_SUCCESS:
                switch (msg.arg1) {
                    case 0:
                        showLoadingMoreProgressBar(footerView);
                        BaseResultList<String, Product> results = (BaseResultList<String, Product>) msg.obj;
                        boolean isSuccess = isSuccessList(results);
                        if (isSuccess) {
                            resultList = results.getResultList();
                            // Rows are appended and the full accumulated list is handed to the
                            // adapter; after a second page of 10 rows the adapter holds 20.
                            if (resultList != null && resultList.getRows() != null && resultList.getRows().size() > 0) {
                                result.addAll(resultList.getRows());
                                mAdapter.replaceItems(result);
                                // Removing the footer once the server reports no next page also
                                // stops paging, since the scroll listener only loads while a
                                // footer is attached.
                                if (resultList != null && !resultList.hasNaxt() && homeListView.getFooterViewsCount() != 0) {
                                    homeListView.removeFooterView(getFooterView());
                                }
                            } else {
                                // An empty first page still clears the adapter; an empty later
                                // page only drops the footer and keeps the rows already shown.
                                if (result.size() == 0) {
                                    mAdapter.replaceItems(result);
                                } else {
                                    if (homeListView.getFooterViewsCount() != 0) {
                                        homeListView.removeFooterView(getFooterView());
                                    }
                                }

                            }
                        }
                        break;

                }
                break;

            case MSG_UI_LOAD_FAILE:
                showToastShort("加载失败");
                // With rows on screen the footer gets the load-more state; with nothing loaded it
                // gets the error state.
                if (result.size() != 0) {
                    showLoadingMoreProgressBar(footerView);
                } else {
                    showLoadingErrorProgressBar(footerView);
                }
                break;
        }
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // The filter controls live in this header, so they scroll with the list instead of staying
        // fixed.
        headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.headerview_cost_loan, null);
        linear = (ResizeLayout) findViewById(R.id.company_linear);
        homeListView = (ListView) findViewById(R.id.company_loan_listView);
        costShangBan = (TextView) headerView.findViewById(R.id.company_shangban);
        costLost = (TextView) headerView.findViewById(R.id.company_wuguding);
        companyMoney = (EditText) headerView.findViewById(R.id.company_money);
        companyMonth = (TextView) headerView.findViewById(R.id.company_month);

    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("消费贷款");
        // The header takes list position 0, so each product sits one position above its adapter
        // index.
        homeListView.addHeaderView(headerView);
        mAdapter = new CompanyLoanAdapter(null, context, R.layout.item_company_loan);
        homeListView.setAdapter(mAdapter);
        costShangBan.setSelected(true);
        limitData = getResources().getStringArray(R.array.limit_time);
        // The starting intent must carry extras; getExtras() returning null would throw here.
        productID = getIntent().getExtras().getString("product_id");
    }

    @Override
    protected void setListenner() {

        homeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging is considered only while a footer is attached and its loading_tips text
                // is not the R.string.load string.
                if (homeListView.getFooterViewsCount() != 0
                        && !((TextView) footerView.findViewById(R.id.loading_tips)).getText().toString().equals(getString(R.string.load))) {
                    switch (scrollState) {
                        // IDLE has no break and falls through, so it runs the same end-of-list
                        // check as FLING.
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            // getCount includes the header and any footer, so this is true once
                            // the last list entry is visible.
                            if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                               String moneyString =  companyMoney.getText().toString().trim();
                                // No request is sent while the amount field is empty.
                                if(!TextUtils.isEmpty(moneyString)){
                                    loadProduct(productID, "", danbaoPosition + "", moneyString, FileUtil.getMonthsForTermIndex(limitPosition) + "");
                                    showLoadingProgressBar(footerView);
                                }
                            }
                            break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        homeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The header (position 0) and the footer after the last product open nothing.
                if (i < 1 || i > mAdapter.getCount()) {
                    return;
                }
                String moneyString = companyMoney.getText().toString().trim();
                if(TextUtils.isEmpty(moneyString)){
                    showToastShort("贷款金额不能为空");
                }else{
                    // Subtracting one undoes the header offset; list position 1 is adapter item 0.
                    Product p = (Product) mAdapter.getItem(i-1);
                    if (p != null) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("product", p);
                        bundle.putString("loan_money",moneyString);
                        // The term is passed as months, not as the dialog index.
                        bundle.putString("loan_limit",""+FileUtil.getMonthsForTermIndex(limitPosition));
                        bundle.putString("product_id",productID);
                        startActivity(ProductDetailActivity.class, bundle);
                    }
                }
            }
        });

        //上班中点击事件
        costShangBan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selects the first option and reloads from page 1 when an amount is present; the
                // untrimmed text is used here.
                danbaoPosition = 1;
                costShangBan.setSelected(true);
                costLost.setSelected(false);
                if (homeListView.getFooterViewsCount() == 0) {
                    homeListView.addFooterView(getFooterView());
                }
                String  moneyString = companyMoney.getText().toString();
                if(!TextUtils.isEmpty(moneyString)){
                    refreshData(limitPosition,moneyString);
                }

            }
        });

        //无固定点击事件
        costLost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the first option's handler with option value 2.
                danbaoPosition = 2;
                costShangBan.setSelected(false);
                costLost.setSelected(true);
                if (homeListView.getFooterViewsCount() == 0) {
                    homeListView.addFooterView(getFooterView());
                }
                String  moneyString = companyMoney.getText().toString();
                if(!TextUtils.isEmpty(moneyString)){
                    refreshData(limitPosition,moneyString);
                }
            }
        });
        //点击弹出期限
        companyMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built once and reused; its adapter and listener are set again on
                // every show, and term picks reach this activity's onItemClick.
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                chooseDialog.show();
                ArrayAdapter adapter = new ArrayAdapter(context, R.layout.simple_spinner_item,limitData);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(CostLoanActivity.this);

            }
        });


        linear.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                // A shrinking height is taken as the keyboard opening; any other change is treated
                // as the keyboard closing and triggers amount validation.
                if (h < oldh) {
                    //键盘弹出来
                } else {
                    //键盘收起
                    String moneyString = companyMoney.getText().toString().trim();
                    if(!TextUtils.isEmpty(moneyString)){
                        int m = Integer.parseInt(moneyString);
                        // Amounts below 10000 become 10000, and other amounts are rounded down to
                        // a whole thousand, e.g. 23456 becomes 23000 through 23456/1000*1000.
                        if(m < 10000){
                            if (dialog == null) {
                                dialog = new MoneyNoticeDialog(context);
                            }
                            dialog.show();
                            companyMoney.setText("10000");
                            // Moves the cursor to the end of the corrected text.
                            companyMoney.setSelection(companyMoney.getText().toString().length());
                        }else if(m%1000 != 0){
                            if (dialog == null) {
                                dialog = new MoneyNoticeDialog(context);
                            }
                            dialog.show();
                            // Correcting the text only shows the notice; no reload happens until a
                            // later resize finds a valid amount.
                            companyMoney.setText(m/1000*1000+"");
                            companyMoney.setSelection(companyMoney.getText().toString().length());
                        }else{
                            // Only a valid amount (at least 10000 and a multiple of 1000) reloads
                            // the list here.
                            showLoadingDialog();
                            refreshData(limitPosition,moneyString);
                        }
                    }
                }
            }
        });
    }

    //产品推荐列表
    private void refreshData(int limitPosition,String moneyString) {
        // Clearing resultList makes loadProduct request page 1. Replacing the list drops the rows
        // from the previous search, and the footer that its end removed is put back.
        resultList = null;
        result = new ArrayList<Product>();
        if (homeListView.getFooterViewsCount() == 0) {
            homeListView.addFooterView(getFooterView());
        }
        // Uses the limitPosition argument, which onItemClick sets to the new index before the
        // field itself is updated.
        loadProduct(productID, "", danbaoPosition + "", moneyString, FileUtil.getMonthsForTermIndex(limitPosition) + "");

    }

    private void loadProduct(String producttypeid, String category, String fitpeople, String money, String creditdate) {
        // Once the last page has been received, no request is sent; the user is told there is no
        // more data and the footer and dialog are removed.
        if (resultList != null && !resultList.hasNaxt()) {
            showToastShort("没有更多数据");
            if (homeListView.getFooterViewsCount() != 0) {
                homeListView.removeFooterView(getFooterView());
            }
            hideLoadingDialog();
        } else {
            int pageNumber;
            if (resultList != null) {
                // Continues from the last page received; after page 2 this asks for page 3.
                pageNumber = resultList.getPageNumber() + 1;
            } else {
                pageNumber = 1;
            }
            String dataMsg = HttpDataMsgUtil.getSearchProductDataMasg(producttypeid, null, fitpeople, money, creditdate, "");
            HashMap<String, String> params = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchProduct.getNo(),
                    dataMsg, pageSize + "", pageNumber + "");
            // The anonymous TypeToken subclass keeps the generic type of BaseResultList, so Gson
            // can parse the reply into Product rows.
            Type type = new TypeToken<BaseResultList<String, Product>>() {
            }.getType();
            RequestController<BaseResultList<String, Product>> request = new RequestController<BaseResultList<String, Product>>(
                    context, type, mUiHandler, 0);
            request.loadData(params, this.tag);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Handles term picks from the dialog; the position is an index into limitData.
        chooseDialog.dismiss();
        companyMonth.setText(limitData[i]);
        String moneyString = companyMoney.getText().toString().trim();
        if(TextUtils.isEmpty(moneyString)){
            // With no amount, the choice is only stored and the next valid amount will use it.
            limitPosition = i;
        }else{
            // Reloads only when the term actually changed, so picking the same entry sends no
            // request.
            if(limitPosition != i){
               refreshData(i,moneyString);
            }
            limitPosition = i;
        }

    }


    /**
     * Inflates a single footer on first use and returns that same view afterwards, so add and
     * remove calls always act on one instance.
     */
    public View getFooterView() {
        if (footerView == null) {
            LayoutInflater flater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            footerView = flater.inflate(R.layout.layout_footer_loading, null);
            return footerView;
        } else {
            return footerView;
        }
    }


}
