/*
 * Lists the user's browse history page by page and turns a tap on a product into a loan flow.
 * Requests go through HttpRequestUtils and results come back to handleUiMessage, where msg.what 1
 * carries a result, 2 a failure, and msg.arg1 picks the kind: 0 a page of products, 1 a map with
 * an id, 2 a list with a response code; those same numbers are the last argument of
 * loadBrowseData, loadJumpJigou and loadApply. products collects every page and backs the adapter,
 * resultList holds the last page and is passed back for the next request, and selectedProduct, set
 * on a tap, is read by the steps that follow.
 */
package com.iot.glb.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.BrowseAdapter;
import com.iot.glb.adapter.ProductDialogAdapter;
import com.iot.glb.base.BaseListActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Apply;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.LoanForm;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ProductDialogBean;
import com.iot.glb.bean.ResultList;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.loan.big.LoanStep1Activity;
import com.iot.glb.ui.loan.speed.LittleLoanActivity;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.loan.speed.LittleLoanJumpActivity;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.ProductNoticeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrowseActivity extends BaseListActivity {

    public final int loadType = 1;
    public final int loadMoreType = 2;
    /**
     * Number of rows asked for in each page request.
     */
    protected int pageSize = 10;
    /**
     * Last page returned by the server; handed to loadBrowseData for the next request and checked
     * with hasNaxt to decide whether the footer stays.
     */
    private ResultList<Product> resultList;
    private TextView emptyTextView;
    private LinearLayout emptyView;
    /**
     * Product the user last tapped; the jump, template, apply and link steps all read it, so it
     * must be set before their responses arrive.
     */
    Product selectedProduct;
    /**
     * All rows loaded so far, in order; the adapter is built on this same list and is refreshed
     * with it after each page.
     */
    List<Product> products = new ArrayList<Product>();
    ProductNoticeDialog noticeDialog;
    /**
     * Guards loadMore so only one page request runs at a time; it is cleared when a page result or
     * a page failure arrives.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_my_browse);
        setUpViews();
        setUpDatas();
        setListenner();
        showLoadingDialog();
        // resultList is still null for this first request, and loading starts without setting
        // isLoading.
        HttpRequestUtils.loadBrowseData(resultList, listView, pageSize, getFooterView(), context, mUiHandler, tag, 0);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        // Every message, success or failure, closes the loading dialog first, before the base
        // class sees it.
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 1:
                switch (msg.arg1) {
                    case 0:
                        isLoading = false;
                        // Resets the footer back to its load-more state before deciding whether it
                        // stays.
                        showLoadingMoreProgressBar(loadingFooter);
                        BaseResultList<Product, Product> baseResultList = (BaseResultList<Product, Product>) msg.obj;
                        if (isSuccessList(baseResultList)) {
                            resultList = baseResultList.getResultList();
                            // An empty page means either no history at all, which swaps the list
                            // for the empty view, or the end of the data, which removes the
                            // footer.
                            if (resultList.getRows() == null || resultList.getRows().size() <= 0) {
                                if (products.size() == 0) {
                                    listView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    if (listView.getFooterViewsCount() != 0) {
                                        listView.removeFooterView(getFooterView());
                                    }

                                }
                                // Returning here skips the append and the hasNaxt check below.
                                return;
                            }
                            products.addAll(resultList.getRows());
                            adapter.replaceItems(products);
                            // When the server reports no next page the footer is removed, so no
                            // further loadMore is triggered.
                            if (resultList != null && !resultList.hasNaxt()) {
                                if (listView.getFooterViewsCount() != 0) {
                                    listView.removeFooterView(getFooterView());
                                }
                            }
                        } else {
                            // A failed page response shows the error footer and keeps the rows
                            // already loaded.
                            showLoadingErrorProgressBar(loadingFooter);
                        }
                        break;
                    case 1: {
                        BaseResult<HashMap<String, String>> baseResult = (BaseResult<HashMap<String, String>>) msg.obj;
                        if (isSuccess(baseResult)) {
                            if (baseResult != null && baseResult.getResult() != null) {
                                // Id from the jump response is stored on the tapped product before
                                // the loan flow starts.
                                String id = ((HashMap<String, String>) baseResult.getResult()).get("id");
                                if (selectedProduct != null) {
                                    selectedProduct.setImageclickid(id);

                                }
                                // tryStartLoanStep returns false when it opened nothing, and the
                                // product then goes through applyForLoan.
                                if (!tryStartLoanStep()) {
                                    applyForLoan();
                                }
                            }
                        }
                    }
                    break;
                    case 2: {
                        BaseResultList<HashMap<String, String>, ProductDialogBean> list = (BaseResultList<HashMap<String, String>, ProductDialogBean>) msg.obj;
                        if (isSuccessList(list)) {
                            openProductLink(list);
                        } else {
                            // Code "0004" with a url: the url replaces the product's company field
                            // and the user is sent there, in a browser when androidtarget is "1",
                            // otherwise through LittleLoanJumpActivity.
                            if (list != null && list.getResponseCode() != null && list.getResponseCode().equals("0004")) {
                                HashMap<String, String> product = list.getResult();
                                if (product != null && product.containsKey("url") && product.get("url") != null) {
                                    Bundle bundle = new Bundle();
                                    if (product != null && product.containsKey("id")) {
                                        bundle.putString("id", product.get("id"));
                                    }

                                    selectedProduct.setCompany(product.get("url"));
                                    bundle.putParcelable("product", selectedProduct);
                                    if ("1".equals(selectedProduct.getAndroidtarget())) {
                                        Uri uri = Uri.parse(selectedProduct.getCompany());
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        // Exceptions here, such as no app able to open the uri,
                                        // are printed and swallowed, so the tap simply does
                                        // nothing.
                                        try {
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Intent intent = new Intent(context, LittleLoanJumpActivity.class);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            } else if (list != null && list.getResponseCode() != null && list.getResponseCode().equals("0005")) {
                                if (list.getResultList() != null && list.getResultList().getRows() != null) {
                                    showProductDialog(list);
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;


            case 2:
                showToastShort("加载失败");
                // With rows already shown the footer goes back to load-more so the user can retry;
                // with none it is removed.
                if (products.size() != 0) {
                    showLoadingMoreProgressBar(loadingFooter);
                } else {
                    listView.removeFooterView(getFooterView());
                }
                // Only a failed page request (arg1 0) releases the loadMore guard.
                if (msg.arg1 == 0) {
                    isLoading = false;
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("浏览记录");
        super.setUpDatas();
        // Adapter shares the products list, so later appends plus replaceItems show the new rows.
        adapter = new BrowseAdapter(products, context, R.layout.item_browse);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListenner() {
        listView.setOnItemClickListener(new ProductClickListener(this));
    }

    @Override
    protected void loadMore() {
        if (!isLoading) {
            isLoading = true;
            HttpRequestUtils.loadBrowseData(resultList, listView, pageSize, getFooterView(), context, mUiHandler, tag, 0);
            showLoadingProgressBar(loadingFooter);
        }
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        listView = (ListView) findViewById(R.id.my_news_listView);
        emptyView = (LinearLayout) findViewById(R.id.news_empty);
        emptyTextView = ((TextView) findViewById(R.id.news_empty_text));
        emptyTextView.setText("浏览记录为空");
    }


    private void applyForLoan() {
        // Jump type "99" skips the apply request and opens LittleLoanJumpActivity with the
        // product.
        if ("99".equals(selectedProduct.getJumptype())) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("product", selectedProduct);
            startActivity(LittleLoanJumpActivity.class, bundle);
        } else {
            UserBorrower borrower = new UserBorrower();
            borrower.setMobile(UserInfoPref.getInstance().getUserName());
            LoanForm form = new LoanForm();
            // Fixed request values are used here: amount "3000", term "12", with the user's stored
            // name as mobile and the browse module code.
            form.setLoanamount("3000");
            form.setLoanlong("12");
            form.setProducttypeId(selectedProduct.getProducttypeid());
            form.setProductId(selectedProduct.getId());
            form.setModule(StatisticsCode.Browse.getNo());
            Apply apply = new Apply();
            apply.setLoanForm(form);
            apply.setUserBorrower(borrower);
            showLoadingDialog();
            // The response comes back as msg.arg1 2 and is handled by openProductLink or the
            // "0004"/"0005" branches.
            HttpRequestUtils.loadApply(apply, context, mUiHandler, tag, 2);
        }
    }

    private void showProductDialog(BaseResultList<HashMap<String, String>, ProductDialogBean> list) {
        List<ProductDialogBean> beans = list.getResultList().getRows();
        // Created once and reused; each call shows it, then replaces its button listener, adapter
        // and item listener.
        if (noticeDialog == null) {
            noticeDialog = new ProductNoticeDialog(context);
        }
        noticeDialog.show();
        noticeDialog.setButtonClickListener(new MoreLoansClickListener(this));
        // A new adapter is built on each call, and the item listener is given that same adapter so
        // clicks read the rows being shown.
        final ProductDialogAdapter adapter = new ProductDialogAdapter(beans, context, R.layout.item_product_dialog);

        noticeDialog.setAdapter(adapter);
        noticeDialog.setOnItemClickListener(new DialogProductClickListener(this, adapter));
    }

    /**
     * Opens the tapped product: the server id, if present, goes into the bundle; androidtarget "1"
     * opens the company field as a uri in another app, anything else goes to
     * LittleLoanJumpActivity.
     */
    private void openProductLink(BaseResultList<HashMap<String, String>, ProductDialogBean> list) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("product", selectedProduct);
        HashMap<String, String> product = list.getResult();
        if (product != null && product.containsKey("id")) {
            bundle.putString("id", product.get("id"));
        }
        if ("1".equals(selectedProduct.getAndroidtarget())) {
            Uri uri = Uri.parse(selectedProduct.getCompany());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(context, LittleLoanJumpActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Returns true when it started a screen and false when the caller should fall back to
     * applyForLoan.
     */
    private boolean tryStartLoanStep() {
        // Product type id "0" always falls back to the apply request.
        if ("0".equals(selectedProduct.getProducttypeid())) {
            return false;
        }
        // Without a template the product goes to LittleLoanDetailActivity with empty money and
        // limit and product_id "0".
        if (selectedProduct == null || TextUtils.isEmpty(selectedProduct.getTemplet())) {
            if (selectedProduct != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("product", selectedProduct);
                bundle.putString("loan_money", "");
                bundle.putString("loan_limit", "");
                bundle.putString("product_id", "0");
                startActivity(LittleLoanDetailActivity.class, bundle);
                return true;
            } else {
                showToastShort("产品为空");
            }
            return false;
        }
        // Shared params are cleared before the template flow, then filled with product_id "1", the
        // product and its template; the bundle carries loan_money "2", loan_limit "12" and the
        // product's type id.
        CreditApplication.clearParams();
        Bundle bundle = new Bundle();
        bundle.putParcelable("product", selectedProduct);
        bundle.putString("loan_money", "2");
        bundle.putString("loan_limit", "12");
        bundle.putString("product_id", selectedProduct.getProducttypeid());
        CreditApplication.putParam("product_id", "1");
        CreditApplication.putParam("product", selectedProduct);
        CreditApplication.putParam("templet ", selectedProduct.getTemplet());
        startActivity(LoanStep1Activity.class, bundle);
        return true;
    }

    static class ProductClickListener implements AdapterView.OnItemClickListener {
        final BrowseActivity activity;

        ProductClickListener(BrowseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // Ignores taps past the end of the loaded rows, such as on the footer view.
            if (activity.products == null || activity.products.size() <= position) {
                return;
            }
            if (activity.products != null) {
                activity.selectedProduct = (Product) activity.adapter.getItem(position);
            }
            // Resets the shared params and records the browse module code before the jump request.
            CreditApplication.clearParams();
            CreditApplication.putParam("module", StatisticsCode.Browse.getNo());
            activity.showLoadingDialog();
            // Title sent with the statistic is the page title joined to the product name with "_",
            // for example Title_ProductName, and position is sent as text.
            activity.loadStatic(activity.pageUrl.get("url"), activity.pageUrl == null ? "" : activity.pageUrl.get("title") + "_" + activity.selectedProduct.getName(), position + "", activity.selectedProduct.getId());
            // Its response arrives as msg.arg1 1, which stores the returned id and starts the loan
            // flow.
            HttpRequestUtils.loadJumpJigou("", "1", activity.selectedProduct.getId(), "", "", StatisticsCode.Browse.getNo(), activity.context, activity.mUiHandler, activity.tag, 1);


        }
    }

    static class MoreLoansClickListener implements View.OnClickListener {
        final BrowseActivity activity;

        MoreLoansClickListener(BrowseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Dialog's button opens LittleLoanActivity without closing the dialog.
            Intent intent1 = new Intent(activity.context, LittleLoanActivity.class);
            activity.startActivity(intent1);
        }
    }

    static class DialogProductClickListener implements AdapterView.OnItemClickListener {
        final BrowseActivity activity;
        final ProductDialogAdapter adapter;

        DialogProductClickListener(BrowseActivity activity, ProductDialogAdapter adapter) {
            this.activity = activity;
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog closes before the chosen product's screen opens.
            if (activity.noticeDialog != null) {
                activity.noticeDialog.dismiss();
            }
            ProductDialogBean mProduct = (ProductDialogBean) adapter.getItem(position);
            // Only name, company, id, tips and phone are copied from the dialog row into the
            // Product passed on.
            Product product = new Product();
            product.setName(mProduct.getName());
            product.setCompany(mProduct.getCompany());
            product.setId(mProduct.getId());
            product.setTips(mProduct.getTips());
            product.setPhone(mProduct.getPhone());
            Bundle bundle = new Bundle();
            bundle.putParcelable("product", product);
            Intent intent = new Intent(activity.context, LittleLoanJumpActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
