/*
 * Shows a list of loan products handed over from a search as a JSON extra, and opens a detail
 * screen for the product the user taps. onCreate runs setUpViews, setUpDatas and setListenner in
 * that order: the views are found first, then the extras are parsed into products and the adapter,
 * then listeners are attached. Tapping an item stores it in the product field and sends a jump
 * request. When the reply reaches handleUiMessage, the returned id is written onto that product
 * and jumpToDetail picks the target screen from its type, jump type and template. Later list pages
 * arriving through handleUiMessage are appended to the same products list.
 */
package com.iot.glb.ui.loan.suggest;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.R;
import com.iot.glb.adapter.LoanNewAdapter;
import com.iot.glb.base.BaseListActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.loan.big.LoanStep1Activity;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.loan.speed.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.speed.SpeedLoanDetailActivity;
import com.iot.glb.utils.DpPxConvertUtil;
import com.iot.glb.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoanSearchResultActivity extends BaseListActivity {

    /**
     * Latest page wrapper, first from the "product" extra and then from each successful list
     * reply; its hasNaxt result decides whether the footer stays.
     */
    private ResultList<Product> resultList;
    private LoanNewAdapter adapter2;
    private LinearLayout container;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_listview);

        setUpViews();
        setUpDatas();
        setListenner();
    }

    /**
     * what codes for handleUiMessage. MSG_REQUEST is also reused as an inner arg1 case label, so
     * the list reply and the jump reply share what 1 and differ only by arg1.
     */
    public final int MSG_REQUEST = 1;
    public final int MSG_FAILURE = 2;

    @Override
    protected void handleUiMessage(Message msg) {
        // The dialog is hidden before any branch, so every reply, including failures and unknown
        // codes, closes a loading dialog opened by an item click.
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_REQUEST:
                // Under what MSG_REQUEST, arg1 0 is a page of products and arg1 MSG_REQUEST (1) is
                // the jump reply for a tapped item.
                switch (msg.arg1) {
                    case 0:
                        // The footer is reset to its loading state before the result is checked,
                        // so a failed reply below overwrites it with the error state.
                        showLoadingMoreProgressBar(loadingFooter);
                        BaseResultList rs = (BaseResultList) msg.obj;
                        if (isSuccessList(rs)) {
                            resultList = rs.getResultList();
                            // Rows are appended, not replaced, so products grows page by page and
                            // the adapter always gets the whole list. Example: 10 rows already
                            // shown plus a reply of 10 gives 20, and if hasNaxt is false the
                            // footer is dropped because there is nothing more to load.
                            if (resultList != null && resultList.getRows() != null && resultList.getRows().size() > 0) {
                                products.addAll(resultList.getRows());
                                adapter2.setProducts(products);
                                if (resultList != null && !resultList.hasNaxt() && listView.getFooterViewsCount() != 0) {
                                    listView.removeFooterView(getFooterView());
                                }
                            } else {
                                // An empty page with nothing shown yet still passes the empty list
                                // to the adapter so it redraws empty, and the footer goes; when
                                // earlier rows exist, only the footer is removed, and only if one
                                // is attached.
                                if (products.size() == 0) {
                                    adapter2.setProducts(products);
                                    listView.removeFooterView(getFooterView());
                                } else {//加载更多结果为零
                                    if (listView.getFooterViewsCount() != 0) {
                                        listView.removeFooterView(getFooterView());
                                    }
                                }
                            }
                        } else {
                            showLoadingErrorProgressBar(loadingFooter);
                        }
                        break;
                    case MSG_REQUEST://获得产品详情
                        // The reply result is read as a map whose "id" entry is stored as the
                        // tapped product's image click id before routing; if the reply is not a
                        // success or has no result, no jump happens.
                        BaseResult bp = (BaseResult) msg.obj;
                        if (isSuccess(bp)) {
                            if (bp != null && bp.getResult() != null) {
                                HashMap data = (HashMap) bp.getResult();
                                String templet = (String) data.get("id");
                                if (product != null) {
                                    product.setImageclickid(templet);
                                }
                                jumpToDetail();
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case MSG_FAILURE:
                showToastShort("加载失败");
                // With rows already listed, the footer goes back to its loading state; with
                // nothing listed, the footer is removed.
                if (products.size() != 0) {
                    showLoadingMoreProgressBar(loadingFooter);
                } else {
                    listView.removeFooterView(getFooterView());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        listView = (ListView) findViewById(R.id.my_base_listview);
        container = (LinearLayout) findViewById(R.id.base_linear);
    }

    protected int pageSize = 10;

    @Override
    protected void loadMore() {
        super.loadMore();
    }

    /**
     * Backing list for adapter2. setUpDatas replaces this initial empty list with the rows parsed
     * from the extra, and list replies append to whichever list it then holds.
     */
    List<Product> products = new ArrayList<Product>();
    private String fitPeople = "";
    String category = "";
    /**
     * Loan amount and term from the extras, forwarded to LittleLoanDetailActivity; a null or empty
     * value is sent there as an empty string.
     */
    private String loanMoney = "";
    private String loanLimit = "";


    @Override
    protected void setUpDatas() {
        super.setUpDatas();
        // Grey background, no dividers, and 5dp top and bottom list margins; the margins are set
        // on the existing layout params, which the cast requires to be LinearLayout params.
        container.setBackgroundColor(Color.parseColor("#efeeec"));
        listView.setDividerHeight(0);
        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        llParams.setMargins(0, DpPxConvertUtil.dip2px(context, 5), 0, DpPxConvertUtil.dip2px(context, 5));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String rs = bundle.getString("product");
            // An anonymous TypeToken keeps the generic type ResultList<Product>, which a plain
            // class literal would lose, so Gson can build Product rows.
            Type type = new TypeToken<ResultList<Product>>() {
            }.getType();
            resultList = GsonUtils.getInstance().getGson().fromJson(rs, type);
            fitPeople = bundle.getString("fitpeople");
            category = bundle.getString("category");
            loanMoney = bundle.getString("loan_money");
            loanLimit = bundle.getString("loan_limit");

            // title is read before setTitleForCategory runs because that method falls back to it
            // when category is empty.
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
            setTitleForCategory(category);


            // Without the extra's list no adapter is created; the footer is removed right away
            // when the first page already reports no next page.
            if (resultList != null) {
                products = resultList.getRows();
                adapter2 = new LoanNewAdapter(context, products);
                listView.setAdapter(adapter2);
                if (resultList != null && !resultList.hasNaxt() && listView.getFooterViewsCount() != 0) {
                    listView.removeFooterView(getFooterView());
                }
            }
        }
    }

    /**
     * Item last tapped in the list. It is set on click and read later, when the jump reply
     * arrives, by handleUiMessage and jumpToDetail; a second tap before the reply replaces it.
     */
    Product product;


    @Override
    protected void setListenner() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The bounds check skips taps whose position lies beyond the product list.
                if (products != null && products.size() > position) {
                    String iddes = "";
                    // The optional "module" value from the shared application map goes into the
                    // jump request; without it an empty string is sent.
                    if (CreditApplication.getInstance().containsKey("module")) {
                        iddes = (String) CreditApplication.getInstance().get("module");
                    }
                    product = products.get(position);
                    showLoadingDialog();
                    // With pageUrl present, loadStatic gets its url and a label made of its title,
                    // an underscore and the product name; with pageUrl null both are empty.
                    // Position and product id are passed as strings.
                    loadStatic(pageUrl != null ? pageUrl.get("url") : "", pageUrl == null ? "" : pageUrl.get("title") + "_" + product.getName(), position + "", product.getId());
                    // MSG_REQUEST is the request code, so the reply comes back with arg1
                    // MSG_REQUEST; the detail screen opens only once it arrives.
                    HttpRequestUtils.loadJumpJigou("", "1", product.getId(), "", "", iddes, context, mUiHandler, tag, MSG_REQUEST);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category "99" opens LoanSuggestNewActivity before closing; any other category
                // just closes this screen.
                if ("99".equals(category)) {
                    startActivitywithnoBundle(LoanSuggestNewActivity.class);
                    context.finish();
                } else {
                    context.finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The same category "99" routing as the back button runs after the base back handling.
        super.onBackPressed();
        if ("99".equals(category)) {
            startActivitywithnoBundle(LoanSuggestNewActivity.class);
            context.finish();
        } else {
            context.finish();
        }
    }

    /**
     * Empty override: this screen adds no footer through this hook.
     */
    @Override
    protected void addFooter(ListView mView) {
    }

    private void setTitleForCategory(String category) {
        // The emptiness check also keeps a null category away from the string switch, which would
        // throw a NullPointerException on it. Example: "xpzq" gets the new-products title, an
        // unknown code such as "7" gets the default title, and an empty category uses the "title"
        // extra if it is non-empty, else the default.
        if (!TextUtils.isEmpty(category)) {
            switch (category) {
                case "0":
                    mTitle.setText("快速微额贷");
                    break;
                case "1":
                    mTitle.setText("热门极速贷");
                    break;
                case "2":
                    mTitle.setText("信用卡贷款");
                    break;
                case "3":
                    mTitle.setText("大学生贷款");
                    break;
                case "4":
                    mTitle.setText("车贷创业贷");
                    break;
                case "5":
                    mTitle.setText("贷款搜索平台");
                    break;
                case "6":
                    mTitle.setText("为您推荐");
                    break;
                case "xpzq":
                    mTitle.setText("新品专区");
                    break;
                default:
                    mTitle.setText("贷款推荐");
                    break;
            }
        } else {
            if (!TextUtils.isEmpty(title)) {
                mTitle.setText(title);
            } else {
                mTitle.setText("贷款推荐");
            }
        }
    }

    private void jumpToDetail() {
        // Routes on product type first. For type "0": jump type "99" opens the link screen; no
        // template opens the little-loan detail with the caller's amount and term; any template
        // opens the speed detail with amount "" and term "12". Example: type "0", jumptype "1",
        // templet "5" leads to SpeedLoanDetailActivity.
        if ("0".equals(product.getProducttypeid())) {
            if ("99".equals(product.getJumptype())) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("product", product);
                startActivity(LittleLoanJumpActivity.class, bundle);
            } else if (product != null && TextUtils.isEmpty(product.getTemplet())) {//没有模板 进入微额详情贷
                if (product != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product", product);
                    bundle.putString("loan_money", TextUtils.isEmpty(loanMoney) ? "" : loanMoney);
                    bundle.putString("loan_limit", TextUtils.isEmpty(loanLimit) ? "" : loanLimit);
                    bundle.putString("product_id", "0");
                    startActivity(LittleLoanDetailActivity.class, bundle);
                } else {
                    showToastShort("产品为空");
                }
            } else if (product != null) {
                if ("99".equals(product.getJumptype())) {//链接跳转
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product", product);
                    startActivity(LittleLoanJumpActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product", product);
                    bundle.putString("loan_money", "");
                    bundle.putString("loan_limit", "12");
                    bundle.putString("product_id", "0");
                    startActivity(SpeedLoanDetailActivity.class, bundle);
                }
            } else {
                showToastShort("产品为空");
            }
        } else {
            // Any other type with a template: jump type "99" opens the link screen and template
            // "5" opens the speed detail. Other templates put fixed amount, term and product id
            // codes plus the template and the product into the shared application map, and
            // LoanStep1Activity is started with an empty bundle, so it receives them only through
            // that map.
            if (product != null && !TextUtils.isEmpty(product.getTemplet())) {//有模板 进入快速贷模板页面
                if (product != null) {
                    if ("99".equals(product.getJumptype())) {//链接跳转
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("product", product);
                        startActivity(LittleLoanJumpActivity.class, bundle);
                    } else if ("5".equals(product.getTemplet())) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("product", product);
                        bundle.putString("loan_money", "");
                        bundle.putString("loan_limit", "12");
                        bundle.putString("product_id", "0");
                        startActivity(SpeedLoanDetailActivity.class, bundle);
                    } else {
                        CreditApplication.getInstance().put("loan_money", "2");
                        CreditApplication.getInstance().put("loan_limit", "6");
                        CreditApplication.getInstance().put("product_id", "1");
                        CreditApplication.getInstance().put("templet ", product.getTemplet());
                        CreditApplication.getInstance().put("product", product);
                        startActivity(LoanStep1Activity.class, new Bundle());
                    }
                } else {
                    showToastShort("产品为空");
                }
            } else {
                // Any other type without a template: the link screen for jump type "99", otherwise
                // the little-loan detail with the caller's amount and term.
                if (product != null) {
                    if ("99".equals(product.getJumptype())) {//链接跳转
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("product", product);
                        startActivity(LittleLoanJumpActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("product", product);
                        bundle.putString("loan_money", TextUtils.isEmpty(loanMoney) ? "" : loanMoney);
                        bundle.putString("loan_limit", TextUtils.isEmpty(loanLimit) ? "" : loanLimit);
                        bundle.putString("product_id", "0");
                        startActivity(LittleLoanDetailActivity.class, bundle);
                    }
                } else {
                    showToastShort("产品为空");
                }
            }
        }
    }
}
