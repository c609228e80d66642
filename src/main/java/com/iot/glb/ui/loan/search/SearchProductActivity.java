package com.iot.glb.ui.loan.search;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.LoanNewAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Product;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.loan.big.LoanStep1Activity;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.loan.speed.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.speed.SpeedLoanDetailActivity;
import com.iot.glb.utils.StatisticsCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Searches the products by a word of their name, from the home search box. A tapped row is
 * reported like a row of the loan tab, then opens the screen its type and templet call for.
 */
public class SearchProductActivity extends BaseTitleActivity {

    /**
     * These are the what codes of replies on mUiHandler. They are final literals so they can be
     * switch labels. The request's own tag returns in arg1: 0 for a search and 1 for a click
     * record.
     */
    public final int MSG_REQUEST = 1;
    public final int MSG_FAILURE = 2;

    private EditText searchInput;
    private Button searchButton;
    private TextView emptyView;
    private ListView listView;
    private LoanNewAdapter adapter;
    /**
     * This is the list the adapter shows and the one a tap indexes. Each successful search
     * replaces it.
     */
    List<Product> products = new ArrayList<Product>();
    /**
     * The tapped product is kept here until its click reply arrives. A second tap before that
     * reply replaces it, so the reply opens the latest tap.
     */
    Product product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        searchInput = (EditText) findViewById(R.id.search_input);
        searchButton = (Button) findViewById(R.id.search_button);
        emptyView = (TextView) findViewById(R.id.search_empty);
        listView = (ListView) findViewById(R.id.search_listview);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("贷款搜索");
        adapter = new LoanNewAdapter(context, products);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListenner() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position past the list opens nothing.
                if (products.size() > position) {
                    product = products.get(position);
                    // The label joins the page title and the product name with "_", so title "T"
                    // and product "P" give "T_P". The position is sent as text, for example 3
                    // becomes "3". Without pageUrl, both url and label are "".
                    loadStatic(pageUrl != null ? pageUrl.get("url") : "", pageUrl == null ? "" : pageUrl.get("title") + "_" + product.getName(), position + "", product.getId());
                    CreditApplication.putValue("module", StatisticsCode.LoanSearch.getNo());
                    showLoadingDialog();
                    // The product opens once the click is recorded and its id has come back.
                    HttpRequestUtils.loadJumpJigou("", "1", product.getId(), "", "", StatisticsCode.LoanSearch.getNo(), context, mUiHandler, tag, 1);
                }
            }
        });
    }

    private void search() {
        // The keyword is trimmed, so input that is only spaces gets the toast and sends no
        // request.
        String keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToastShort("请输入产品名称");
            return;
        }
        showLoadingDialog();
        // The trailing 0 returns as arg1 0 and selects the list branch below.
        HttpRequestUtils.loadMohuSearchProduct(keyword, context, mUiHandler, tag, 0);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Every reply closes the dialog, including failures.
        hideLoadingDialog();
        switch (msg.what) {
            case MSG_REQUEST:
                switch (msg.arg1) {
                    case 0:
                        BaseResultList<HashMap<String, String>, Product> rs = (BaseResultList<HashMap<String, String>, Product>) msg.obj;
                        if (isSuccessList(rs)) {
                            // A null result or null rows count as no match, which shows the empty
                            // view. A failed search leaves the previous list and the empty view as
                            // they were.
                            products = rs.getResultList() == null || rs.getResultList().getRows() == null
                                    ? new ArrayList<Product>() : rs.getResultList().getRows();
                            adapter.setProducts(products);
                            emptyView.setVisibility(products.size() == 0 ? View.VISIBLE : View.GONE);
                        }
                        break;
                    case 1:
                        BaseResult bp = (BaseResult) msg.obj;
                        if (isSuccess(bp) && bp.getResult() != null) {
                            // The id is set before openProduct because the product goes into the
                            // bundle there and carries imageclickid to the next screen.
                            product.setImageclickid(((HashMap<String, String>) bp.getResult()).get("id"));
                            openProduct(product);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case MSG_FAILURE:
                showToastShort("加载失败");
                break;
            default:
                break;
        }
    }

    /**
     * The routing of LoanFragment.openProduct: jump type "99" opens the lender's page; no templet
     * opens the small-loan detail; type "0" or templet "5" opens the speed-loan detail with a 12
     * month term; any other templet starts the multi-step application from application values.
     */
    private void openProduct(Product product) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("product", product);
        // The checks run in order. Jump type "99" wins over any templet. A missing templet is
        // checked before type "0", so a type "0" product without a templet opens the small-loan
        // detail.
        if ("99".equals(product.getJumptype())) {
            startActivity(LittleLoanJumpActivity.class, bundle);
        } else if (TextUtils.isEmpty(product.getTemplet())) {
            bundle.putString("loan_money", "");
            bundle.putString("loan_limit", "");
            bundle.putString("product_id", "0");
            startActivity(LittleLoanDetailActivity.class, bundle);
        } else if ("0".equals(product.getProducttypeid()) || "5".equals(product.getTemplet())) {
            bundle.putString("loan_money", "");
            bundle.putString("loan_limit", "12");
            bundle.putString("product_id", "0");
            startActivity(SpeedLoanDetailActivity.class, bundle);
        } else {
            // This path passes its values through CreditApplication, and the Bundle it hands over
            // is empty.
            CreditApplication.putValue("loan_money", "2");
            CreditApplication.putValue("loan_limit", "6");
            CreditApplication.putValue("product_id", "1");
            CreditApplication.putValue("templet ", product.getTemplet());
            CreditApplication.putValue("product", product);
            startActivity(LoanStep1Activity.class, new Bundle());
        }
    }
}
