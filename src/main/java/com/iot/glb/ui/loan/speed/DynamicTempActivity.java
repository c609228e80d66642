/*
 * Builds a loan application form at run time from a template fetched from the server, checks what
 * the user enters, and submits it. onCreate binds the views, reads the chosen product from the
 * application-wide store to set the title, and requests that product's template before wiring the
 * next button. When the template arrives, handleUiMessage passes it to buildModuleViews, which
 * adds one row per input or select module of the first group and keeps the module list in a field.
 * On click, each module is paired with the container child at the same index, validated, and put
 * into a map under the module's name. The map is then posted, and a successful reply opens the
 * next screen.
 */
package com.iot.glb.ui.loan.speed;

import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.SelectAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.GroupBean;
import com.iot.glb.bean.Module;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.SelectGroup;
import com.iot.glb.bean.TempletGroup;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.DpPxConvertUtil;
import com.iot.glb.utils.IDCardUtils;
import com.iot.glb.utils.LogUtil;
import com.iot.glb.utils.MyInputFilter;
import com.iot.glb.widght.ChooseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 动态的获取所有的内容
 *
 */
public class DynamicTempActivity extends BaseTitleActivity {

    /**
     * Holds the rows built for the modules, in module order; the next-button handler finds row i
     * by index, so the two must stay aligned.
     */
    LinearLayout itemContainer;
    private Button nextButton;

    /**
     * Modules of the first template group; null until a template loads, which the submit handler
     * treats as a load failure.
     */
    ArrayList<Module> modules;

    SelectAdapter selectAdapter;
    /**
     * Single dialog created on the first select tap and reused by every select row; each tap swaps
     * in that row's adapter and item listener.
     */
    ChooseDialog chooseDialog;

    /**
     * Read from the application store in setUpDatas; its template id drives the template request,
     * its id goes into the submitted params, and it is passed on to the next screen.
     */
    Product product;

    public final int MODE_ONE = 1;
    public final int MODE_TWO = 2;


    private String templateJson = "{\"groupid\":\"1\",\"groupname\":\"测试1\",\"id\":1,\"name\":\"测试\",\"templetid\":\"12\"," +
            "\"tgroup\":[{\"createtime\":1465955747000,\"id\":1,\"module\":[{\"createtime\":1465956951000,\"defaultprompt\":\"手机号\",\"errorprompt\"" +
            ":\"请输入正确的手机号\",\"id\":1,\"isnull\":\"1\",\"maxlength\":\"11\",\"minlength\":\"11\",\"moduleselectgroup\":\"1\",\"name\":\"mobile" +
            "\",\"remark\":\"手机号\",\"type\":\"input\",\"valicationrule\":\"valicationmobile\",\"version\":0},{\"createtime\":1465956951000,\"defaultp" +
            "rompt\":\"身份证\",\"errorprompt\":\"请输入正确的身份证号\",\"id\":2,\"isnull\":\"1\",\"maxlength\":\"18\",\"minlength\":\"18\",\"moduleselectgro" +
            "up\":\"1\",\"name\":\"idcard\",\"remark\":\"身份证\",\"type\":\"input\",\"valicationrule\":\"valicationidcard\",\"version\":0},{\"createtime" +
            "\":1465956027000,\"defaultprompt\":\"请选择\",\"id\":3,\"isnull\":\"1\",\"moduleselectgroup\":\"1\",\"mv\":[{\"id\":1,\"name\":\"上班族\",\"selectgroup\"" +
            ":\"1\",\"value\":\"0\",\"version\":0},{\"id\":2,\"name\":\"企业主\",\"selectgroup\":\"1\",\"value\":\"1\",\"version\":0},{\"id\":3,\"name\":\"学生\",\"" +
            "selectgroup\":\"1\",\"value\":\"2\",\"version\":0},{\"id\":4,\"name\":\"自由职业\",\"selectgroup\":\"1\",\"value\":\"3\",\"version\":0}],\"name\":\"occup" +
            "ation\",\"remark\":\"职业\",\"type\":\"select\",\"version\":0}],\"moduleid\":\"1\",\"name\":\"模板1\",\"sorting\":10,\"templetgroup\":\"1\",\"version\":0}," +
            "{\"createtime\":1465955765000,\"id\":2,\"module\":[],\"moduleid\":\"2\",\"name\":\"模板2\",\"sorting\":9,\"templetgroup\":\"1\",\"version\":0}],\"version\":0}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_dynamic_template);
        // setUpViews runs first since the listener step attaches to nextButton, which it looks up.
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        itemContainer = (LinearLayout) findViewById(R.id.loan_linear);
        nextButton = (Button) findViewById(R.id.loan_next);

    }

    @Override
    protected void setUpDatas() {
        // Assumes a Product was stored under "product" earlier; a null here would fail on
        // getTempletid below.
        product = (Product) CreditApplication.getInstance().get("product");
        setUpTitle();

        showLoadingDialog();
        // The reply comes back through mUiHandler to handleUiMessage, which hides the loading
        // dialog.
        HttpRequestUtils.loadDynamicModleParamsData(product.getTempletid(), context, mUiHandler, tag, 0);
    }


    @Override
    protected void setListenner() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty module list means the template never loaded or had no fields, so
                // nothing is sent.
                if (modules == null || modules.size() == 0) {
                    showToastShort("加载失败");
                    return;
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("loanlong", (String) CreditApplication.getInstance().get("loan_limit"));
                params.put("loanamount", (String) CreditApplication.getInstance().get("loan_money"));
                // Product type is always sent as "0"; loan term and amount come from values stored
                // earlier under loan_limit and loan_money.
                params.put("producttypeId", "0");
                params.put("productId", product.getId());

                for (int i = 0; i < modules.size(); i++) {
                    final Module module = modules.get(i);
                    // Relies on row i being the view built for module i, which buildModuleViews
                    // keeps by adding rows in list order.
                    LinearLayout linearLayout = (LinearLayout) itemContainer.getChildAt(i);
                    if ("input".equals(module.getType())) {
                        EditText editText = (EditText) linearLayout.findViewById(R.id.loan_input);
                        // The empty check applies only when isnull is "1"; the length check below
                        // still runs, so with minlength 11 an optional field left blank fails as
                        // too short, while minlength 0 lets it pass.
                        if ("1".equals(module.getIsnull()) && TextUtils.isEmpty(editText.getText().toString())) {
                            showToastShort(module.getDefaultprompt() + "不能为空");
                            return;
                        }

                        if (editText.getText().toString().length() < module.getMinlength()) {
                            showToastShort(module.getDefaultprompt() + "输入长度不够");
                            return;
                        }

                        // Only the field named idcard gets a format check; every other input is
                        // stored as typed under its module name.
                        if ("idcard".equals(module.getName())) {
                            if (!IDCardUtils.isValidIdCard(editText.getText().toString())) {
                                showToastShort(module.getDefaultprompt() + "格式不对");
                                return;
                            } else {
                                params.put(module.getName(), editText.getText().toString());
                            }
                        } else {
                            params.put(module.getName(), editText.getText().toString());
                        }
                    } else {
                        final TextView textView = (TextView) linearLayout.findViewById(R.id.loan_select);
                        // Select fields are required regardless of isnull; their text is only
                        // filled by picking an option in the dialog.
                        if (TextUtils.isEmpty(textView.getText().toString())) {
                            showToastShort(module.getDefaultprompt() + "不能为空");
                            return;
                        }

                        // The tag is the chosen SelectGroup, set together with the text, so the
                        // submitted value is its value rather than the shown name.
                        SelectGroup group = (SelectGroup) textView.getTag();
                        if (group != null) {
                            params.put(module.getName(), group.getValue());
                        }
                    }
                }
                showLoadingDialog();
                HttpRequestUtils.loadApply3(params, context, mUiHandler, tag, 1);
                LogUtil.Log.info(DynamicTempActivity.this.tag, params.toString());
            }
        });
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Every message hides the loading dialog, whichever request it answers.
        hideLoadingDialog();
        switch (msg.what) {
            case 1:
                // arg1 tells the requests apart: 0 is handled as the template load and 1 as the
                // application submit.
                switch (msg.arg1) {
                    case 0:
                        BaseResult result = (BaseResult) msg.obj;
                        if (isSuccess(result)) {
                            buildModuleViews((TempletGroup)result.getResult());
                        }
                        break;

                    case 1:
                        BaseResultList result1 = (BaseResultList) msg.obj;
                        boolean isSuccess = isSuccessList(result1);
                        // The personal data reload is requested whether or not the submit
                        // succeeded.
                        HttpRequestUtils.loadPersonData(context, mUiHandler, tag, 3);
                        if (isSuccess) {
                            // Sets mine_need_update to true, then forwards the product and the
                            // stored id, or an empty string when no id is stored.
                            CreditApplication.getInstance().put("mine_need_update", true);
                            String id = "";
                            if (CreditApplication.getInstance().containsKey("id")) {
                                id = (String) CreditApplication.getInstance().get("id");
                            }
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("product", product);
                            bundle.putString("id", id);
                            startActivity(LittleLoanJumpActivity.class, bundle);
                        }
                        break;
                }
                break;
            // what 2 is shown as a load failure, whichever request caused it.
            case 2:
                showToastShort("加载失败");
                break;
        }
    }

    /**
     * Adds a row to itemContainer for each module of the first template group, in list order; a
     * null template, an empty group list or an empty module list adds nothing.
     */
    private void buildModuleViews(TempletGroup result) {
        if (result != null) {
            ArrayList<GroupBean> tgroups = result.getTgroup();

            if (tgroups != null && tgroups.size() != 0) {
                // Only the first group is used; any later groups are ignored.
                modules = tgroups.get(0).getModule();

                if (modules != null && modules.size() != 0) {

                    LayoutInflater inflater = LayoutInflater.from(context);
                    // Every row gets a 50dp height and a 1dp top margin, converted to pixels for
                    // this device.
                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DpPxConvertUtil.dip2px(context, 50f));

                    params.setMargins(0, DpPxConvertUtil.dip2px(context, 1f), 0, 0);

                    for (int i = 0; i < modules.size(); i++) {
                        final Module module = modules.get(i);
                        if ("input".equals(module.getType())) {
                            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.item_linear_input, null);
                            TextView title = (TextView) linearLayout.findViewById(R.id.loan_title);
                            EditText editText = (EditText) linearLayout.findViewById(R.id.loan_input);

                            // datatype "1" gives a numeric keyboard; any other value gives plain
                            // text.
                            if ("1".equals(module.getDatatype())) {
                                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                            }

                            if ("idcard".equals(module.getName())) {
                                // The id card field is set back to text input so X can be typed,
                                // limited by the filter built with the characters 0123456789Xx,
                                // and capped at maxlength.
                                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                                editText.setFilters(new InputFilter[]{new MyInputFilter("0123456789Xx"), new InputFilter.LengthFilter(module.getMaxlength())});
                            } else {
                                // A maxlength of 0 means no length cap is set.
                                if (module.getMaxlength() != 0) {
                                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(module.getMaxlength())});
                                }
                            }

                            title.setText(module.getDefaultprompt());
                            // The hint shows errorprompt while the title shows defaultprompt.
                            editText.setHint(module.getErrorprompt());
                            linearLayout.setTag(module);
                            itemContainer.addView(linearLayout, params);
                        } else if ("select".equals(module.getType())) {
                            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.item_linear_select, null);
                            TextView title = (TextView) linearLayout.findViewById(R.id.loan_title);
                            final TextView select = (TextView) linearLayout.findViewById(R.id.loan_select);
                            title.setText(module.getDefaultprompt());
                            linearLayout.setTag(module);
                            select.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (chooseDialog == null) {
                                        chooseDialog = new ChooseDialog(context);
                                    }
                                    // The dialog is shown before the options are checked; a module
                                    // without options returns without setting an adapter or
                                    // listener.
                                    chooseDialog.show();
                                    final ArrayList<SelectGroup> mv = module.getMv();
                                    if (mv == null || mv.size() == 0) {
                                        return;
                                    }

                                    selectAdapter = new SelectAdapter(mv, context, R.layout.simple_spinner_item);
                                    chooseDialog.setAdapter(selectAdapter);
                                    // Replaces any listener from an earlier row, so a pick goes to
                                    // this row's mv and text view.
                                    chooseDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            if (chooseDialog != null) {
                                                chooseDialog.dismiss();
                                            }

                                            SelectGroup group = mv.get(position);
                                            select.setText(group.getName());
                                            // Storing the SelectGroup as the tag lets the submit
                                            // handler send its value.
                                            select.setTag(group);
                                        }
                                    });
                                }
                            });
                            itemContainer.addView(linearLayout, params);
                        }
                    }
                }
            }


        }
    }

    private void setUpTitle() {
        // A product_id of "0", or an empty or missing value, gives the "极速贷款" title, "1" gives
        // "大额贷款", and any other value leaves the title unchanged; the isEmpty check also keeps a
        // null id out of the switch.
        String id = (String) CreditApplication.getInstance().get("product_id");
        if (!TextUtils.isEmpty(id)) {
            switch (id) {
                case "0":
                    mTitle.setText("极速贷款");
                    break;

                case "1":
                    mTitle.setText("大额贷款");
                    break;
            }
        } else {
            mTitle.setText("极速贷款");
        }
    }
}
