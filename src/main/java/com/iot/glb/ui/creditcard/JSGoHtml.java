/*
 * JavaScript bridge that applies for a loan product from a web page. goHtmlOnAndroid moves to the
 * handler's thread and sends users without a member token to LoginActivity. Otherwise it needs
 * non-empty productId, company, imageClickId and module, stores the product fields and the module,
 * builds an Apply with fixed loan values and sends it. The handler built in the constructor acts
 * on the reply's response code: "0000" opens the product, "0004" opens it with the reply's url as
 * company, and "0005" shows a dialog of other products. The reply handler reads the fields stored
 * by the latest call, so a second call before the reply overwrites them.
 */
package com.iot.glb.ui.creditcard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.Toast;

import com.iot.glb.R;
import com.iot.glb.adapter.ProductDialogAdapter;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Apply;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.LoanForm;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ProductDialogBean;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.loan.speed.LittleLoanActivity;
import com.iot.glb.ui.loan.speed.LittleLoanJumpActivity;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.widght.LoadingDialog;
import com.iot.glb.widght.ProductNoticeDialog;

import java.util.HashMap;
import java.util.List;

public class JSGoHtml {

    Context context;
    Handler handler;
    LoadingDialog loadingDialog;
    ProductNoticeDialog noticeDialog;

    /**
     * Set by goHtmlOnAndroid and read when the apply reply arrives; together they describe the
     * product being applied for.
     */
    String productId;
    String company;
    String imageClickId;
    String productName;
    String useTime;

    public final int firstCode = 1;

    public final int secondCode = 2;

    public JSGoHtml() {
    }

    public JSGoHtml(Context context) {
        this.context = context;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dismissed first, so the dialog closes whatever the reply is.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                boolean success = false;
                switch (msg.what) {
                    case 1:
                        // Every what 1 message is read as a list reply; its response code picks
                        // one of the three branches below.
                        BaseResultList<HashMap<String, String>, ProductDialogBean> baseResultList = (BaseResultList<HashMap<String, String>, ProductDialogBean>) msg.obj;
                        if (baseResultList != null && baseResultList.getResponseCode() != null && baseResultList.getResponseCode().equals("0000")) {
                            success = true;
                        }
                        if (success) {
                            // Built from the values the page passed, so company here is the page's
                            // own value.
                            final Product product = new Product();
                            product.setId(productId);
                            product.setCompany(company);
                            product.setName(productName);
                            // useTime comes from JavaScript without any check, so an empty or
                            // non-numeric value is caught here and usetime is left unset.
                            try {
                                product.setUsetime(Integer.parseInt(useTime));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            Bundle bundle = new Bundle();
                            // imageClickId is copied only when productId is non-empty;
                            // goHtmlOnAndroid already requires both to be non-empty.
                            if (!TextUtils.isEmpty(productId)) {
                                product.setImageclickid(imageClickId);
                            }
                            bundle.putParcelable("product", product);
                            // The reply's "id" travels as a separate "id" extra beside the
                            // product.
                            HashMap<String, String> map = baseResultList.getResult();
                            if (map != null && map.containsKey("id")) {
                                bundle.putString("id", map.get("id"));
                            }
                            // When androidtarget is "1", company is parsed as a URI and opened
                            // with ACTION_VIEW; otherwise the product goes to
                            // LittleLoanJumpActivity.
                            if ("1".equals(product.getAndroidtarget())) {
                                Uri uri = Uri.parse(product.getCompany());
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                // A failed start, such as having no app for the URI, is logged and
                                // nothing is opened.
                                try {
                                    context.startActivity(it);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Intent intent = new Intent(context, LittleLoanJumpActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        } else {
                            // Code "0004" is handled only when the reply has a non-null "url";
                            // otherwise nothing opens.
                            if (baseResultList != null && baseResultList.getResponseCode() != null && baseResultList.getResponseCode().equals("0004")) {
                                HashMap<String, String> map = baseResultList.getResult();
                                final Product product = new Product();
                                // map is checked for null before it is read, as the "0004"
                                // reply may have no result map.
                                if (map != null && map.containsKey("url") && map.get("url") != null) {
                                    Bundle bundle = new Bundle();
                                    if (!TextUtils.isEmpty(productId)) {
                                        product.setImageclickid(imageClickId);
                                    }
                                    product.setId(productId);
                                    // The reply's url replaces the page's company, so a browser
                                    // launch goes to this url.
                                    product.setCompany(map.get("url"));
                                    product.setName(productName);
                                    try {
                                        product.setUsetime(Integer.parseInt(useTime));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    if (map != null && map.containsKey("id")) {
                                        bundle.putString("id", map.get("id"));
                                    }
                                    bundle.putParcelable("product", product);
                                    if ("1".equals(product.getAndroidtarget())) {
                                        Uri uri = Uri.parse(product.getCompany());
                                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                        try {
                                            context.startActivity(it);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {

                                        Intent intent = new Intent(context, LittleLoanJumpActivity.class);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                    }
                                }
                            } else if (baseResultList != null && baseResultList.getResponseCode() != null && baseResultList.getResponseCode().equals("0005")) {
                                if (baseResultList.getResultList() != null && baseResultList.getResultList().getRows() != null) {
                                    List<ProductDialogBean> list = baseResultList.getResultList().getRows();
                                    // One dialog is created and reused for later "0005" replies,
                                    // and its listeners and adapter are replaced each time.
                                    if (noticeDialog == null) {
                                        noticeDialog = new ProductNoticeDialog(context);
                                    }
                                    noticeDialog.show();
                                    // The dialog's button opens LittleLoanActivity without passing
                                    // a product.
                                    noticeDialog.setOnButtonClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, LittleLoanActivity.class);
                                            context.startActivity(intent);
                                        }
                                    });
                                    final ProductDialogAdapter adapter = new ProductDialogAdapter(list, context, R.layout.item_product_dialog);
                                    noticeDialog.setAdapter(adapter);
                                    noticeDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            if (noticeDialog != null) {
                                                noticeDialog.dismiss();
                                            }
                                            // Position goes straight to the adapter, so the list
                                            // has no header row; usetime still comes from the last
                                            // JavaScript call.
                                            ProductDialogBean bean = (ProductDialogBean) adapter.getItem(position);
                                            Product product = new Product();
                                            product.setName(bean.getName());
                                            product.setCompany(bean.getCompany());
                                            product.setId(bean.getId());
                                            try {
                                                product.setUsetime(Integer.parseInt(useTime));
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                            product.setTips(bean.getTips());
                                            product.setPhone(bean.getPhone());
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("product", product);
                                            Intent intent = new Intent(context, LittleLoanJumpActivity.class);
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }
                        break;
                    case 2:
                        // Message what 2 means the request failed; only a toast is shown.
                        Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };

    }

    @JavascriptInterface
    public void goHtmlOnAndroid(String productId, String company,
                                String imageClickId, String module, String productName, String useTime) {
        final String productIdStr = productId;
        final String companyStr = company;
        final String imageClickIdStr = imageClickId;
        final String moduleStr = module;
        final String productNameStr = productName;
        final String useTimeStr = useTime;
        // JavaScript interface methods run on a WebView background thread, so the work is posted
        // to the handler's thread, where the fields, dialogs and replies are used.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Without a member token the user is sent to login with login_from "3", and
                // nothing is stored or sent.
                if (TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("login_from", "3");
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    // productName and useTime may be empty; an empty useTime then fails to parse,
                    // and usetime stays unset.
                    if (!TextUtils.isEmpty(productIdStr)
                            && !TextUtils.isEmpty(companyStr)
                            && !TextUtils.isEmpty(imageClickIdStr)
                            && !TextUtils.isEmpty(moduleStr)) {
                        JSGoHtml.this.productId = productIdStr;
                        JSGoHtml.this.company = companyStr;
                        JSGoHtml.this.imageClickId = imageClickIdStr;
                        JSGoHtml.this.productName = productNameStr;
                        JSGoHtml.this.useTime = useTimeStr;
                        // The module is stored application-wide under "module" as well as in the
                        // loan form.
                        CreditApplication.getInstance();
                        CreditApplication.putValue("module",
                                moduleStr);
                        UserBorrower userBorrower = new UserBorrower();
                        userBorrower.setMobile(UserInfoPref
                                .getPreferences().getUserName());
                        // Only the product id and the module come from the page; the amount, term
                        // and product type are fixed.
                        LoanForm loanForm = new LoanForm();
                        // 默认
                        loanForm.setLoanamount("3000");
                        loanForm.setLoanlong("12");
                        loanForm.setProducttypeId("0");
                        loanForm.setProductId(productIdStr);
                        loanForm.setModule(moduleStr);
                        // 组合申请参数
                        Apply apply = new Apply();
                        apply.setLoanForm(loanForm);
                        apply.setUserBorrower(userBorrower);
                        // A failure to show the dialog is logged, and the request is still sent.
                        try {
                            if (loadingDialog == null) {
                                loadingDialog = new LoadingDialog(context);
                            }
                            loadingDialog.show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The handler acts on msg.what only and does not check this request code.
                        HttpRequestUtils.loadApply(
                                apply, context,
                                handler, "JSGoHtml", 1);
                    }
                }
            }
        });

    }
}
