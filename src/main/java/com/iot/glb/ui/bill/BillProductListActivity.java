package com.iot.glb.ui.bill;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResultListNoPage;
import com.iot.glb.bean.BillProduct;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.bill.adapter.MineBillListAdapter;
import com.iot.glb.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加账单: the bill institutions (authorized ones first, as the server lists them), searchable by
 * name, pinyin initials, keywords or id. The first character of an institution's importable says
 * how its bills come in: "1" by account and password (BillAuthorizationActivity), "2" by account
 * and SMS code (BillAuthorizationMessageActivity), "0" only by hand (BillHandAccountActivity).
 * A bill of an institution not in the list is entered by hand. A finished import closes the
 * picker; the bill list refreshes on its "bill_update" event.
 */
public class BillProductListActivity extends BaseTitleActivity {

    private EditText searchInput;
    private ListView productListView;
    private Button otherOrgButton;
    private MineBillListAdapter adapter;
    /**
     * allProducts keeps the full server list so that every keystroke filters from it. products is
     * what the adapter shows and what a tap indexes, so showProducts replaces the two together.
     */
    private List<BillProduct> allProducts = new ArrayList<BillProduct>();
    List<BillProduct> products = new ArrayList<BillProduct>();

    /**
     * These are the what codes of replies posted to mUiHandler. They are final and set to
     * literals, so they can serve as switch labels.
     */
    public final int resultWhat = 1;
    public final int loadFailedWhat = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_product_list);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        searchInput = (EditText) findViewById(R.id.bill_product_search);
        productListView = (ListView) findViewById(R.id.bill_product_list);
        otherOrgButton = (Button) findViewById(R.id.bill_other_org);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("添加账单");
        adapter = new MineBillListAdapter(products, context, R.layout.item_bill_product);
        productListView.setAdapter(adapter);
        showLoadingDialog();
        // The trailing 0 comes back as msg.arg1, which marks this reply as the institution list.
        HttpRequestUtils.loadBillListData(context, mUiHandler, tag, 0);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Every reply closes the dialog, including failures and the page-view reply.
        hideLoadingDialog();
        switch (msg.what) {
            case resultWhat:
                // arg1 0 is the institution list; the page-view record's reply arrives here too.
                if (msg.arg1 != 0) {
                    break;
                }
                BaseResultListNoPage<HashMap<String, String>, BillProduct> result = (BaseResultListNoPage<HashMap<String, String>, BillProduct>) msg.obj;
                if (isSuccessListNoPage(result) && result.getResultList() != null) {
                    // Pinyin is filled in on arrival so that filterProducts can match on initials.
                    allProducts = FileUtil.fillProductPinyin(result.getResultList());
                    // The current search text is applied again, so text typed while the list was
                    // loading is still honoured.
                    showProducts(searchInput.getText().toString());
                }
                break;
            case loadFailedWhat:
                showToastShort("加载失败");
                break;
        }
    }

    private void showProducts(String keyWord) {
        products = FileUtil.filterProducts(allProducts, keyWord);
        adapter.replaceItems(products);
    }

    @Override
    protected void setListenner() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showProducts(s.toString());
            }
        });
        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the filtered list, which is the one the adapter was given.
                BillProduct product = products.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("BILLPRODUCT", product);
                // A null importable counts as empty. Only the first character decides the screen:
                // "0…" is by hand, "2…" is by SMS, and anything else, including "" or "1", is by
                // password.
                String importable = product.getImportable() == null ? "" : product.getImportable();
                if (importable.startsWith("0")) {
                    startActivityNeedResult(BillHandAccountActivity.class, bundle, 0);
                } else if (importable.startsWith("2")) {
                    startActivityNeedResult(BillAuthorizationMessageActivity.class, bundle, 0);
                } else {
                    startActivityNeedResult(BillAuthorizationActivity.class, bundle, 0);
                }
            }
        });
        otherOrgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The flag marks a bill of an institution that is not in the list. There is no
                // BILLPRODUCT in this bundle.
                bundle.putBoolean("biii_other_orgn", true);
                startActivityNeedResult(BillHandAccountActivity.class, bundle, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three import screens and the by-hand screen use request code 0. A RESULT_OK from any
        // of them closes the picker.
        if (resultCode == RESULT_OK && requestCode == 0) {
            context.finish();
        }
    }
}
