/*
 * Shows one loan product's details and lets the user set an amount and term before starting an
 * application. onCreate finds the views, reads the product, amount and term passed in the intent,
 * fills preliminary labels and requests the full product. The reply reaches handleUiMessage, which
 * passes it to bindProduct to fill the page and set the amount bounds and term list. Later, amount
 * edits go through a TextWatcher into onAmountChanged, and term picks go to onItemClick; both
 * recompute total interest and monthly payment from selectedInterest. The apply button stores the
 * choice in CreditApplication's loan info and opens the next screen, chosen by the product's
 * templet.
 */
package com.iot.glb.ui.loan.big;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.IntestListAdapter;
import com.iot.glb.base.BaseActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.InterestList;
import com.iot.glb.bean.Product;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.loan.speed.TemplateFiveActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.widght.ChooseDialog;

import java.util.ArrayList;

/**
 * Implements the item click listener so the term dialog can pass the chosen row straight to
 * onItemClick.
 */
public class ProductDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * 期限
     */
    private TextView monthText;
    /**
     * 天数
     */
    private TextView dayText;
    /**
     * 利息
     */
    private TextView totalInterestText;
    /**
     * 元/万元
     */
    private TextView unitText;

    /**
     * Unit label for the interest figure, set together with unitText and money2UnitText to either
     * 元 or 万.
     */
    private TextView lixiUnitText;

    private TextView money2UnitText;
    /**
     * 总金额
     */
    private TextView totalMoneyText;
    /**
     * 每月还款额
     */
    private TextView monthMoneyText;
    /**
     * 产品图片
     */
    private ImageView productImage;
    /**
     * 产品名称
     */
    private TextView productNameText;
    /**
     * 申请人数
     */
    private TextView peopleCountText;
    /**
     * 还款方式
     */
    private TextView payTypeText;
    /**
     * 额度范围
     */
    private TextView scopeText;
    /**
     * 期限范围
     */
    private TextView termScopeText;
    /**
     * 贷款金额
     */
    EditText moneyInput;
    /**
     * 借款期限
     */
    private TextView loanMonthText;
    /**
     * 申请条件
     */
    private TextView conditionText;
    /**
     * 所需材料
     */
    private TextView materialText;
    /**
     * 贷款期限
     */
    private TextView termText;
    /**
     * 月费率
     */
    private TextView feeRateText;

    /**
     * 返回
     */
    private ImageView backButton;

    /**
     * 下拉框内容
     */
    ArrayList<InterestList> interests;
    /**
     * Display copy of interests with rate units added by FileUtil.appendRateUnit; stays null until
     * bindProduct runs, which the term click handler checks.
     */
    ArrayList<InterestList> spinnerItems;
    /**
     * 选择期限
     */
    InterestList selectedInterest;
    /**
     * Rebuilt each time the term dialog opens.
     */
    IntestListAdapter interestAdapter;
    /**
     * Created on the first term click and reused afterwards.
     */
    ChooseDialog chooseDialog;
    /**
     * 申请额度
     */
    private double minAmount, maxAmount;
    /**
     * 下一步按钮
     */
    private Button applyButton;
    private String productId;
    /**
     * Term string from the intent, shown in the labels and used as the starting term of
     * selectedInterest.
     */
    private String loanLimit;
    /**
     * 产品
     */
    Product product;

    /**
     * Amount string from the intent; bindProduct parses it with Double.parseDouble, so it must
     * hold a number once the product loads.
     */
    private String loanMoney;
    /**
     * Message what codes checked in handleUiMessage.
     */
    public final int loadSuccessCode = 1;
    public final int loadFailCode = 2;
    /**
     * The order matters: views must exist before setUpDatas writes to them, and the TextWatcher is
     * added only afterwards, so the initial setText of the amount does not run onAmountChanged
     * while both bounds are still 0.0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        setUpViews();
        setUpDatas();
        setListenner();
    }
    @Override
    protected void handleUiMessage(Message msg) {
        // Hides the dialog opened in setUpDatas for every message, success or failure.
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what) {
            case loadSuccessCode:
                // Only arg1 0 is handled, which matches the last argument passed to
                // loadProductDetail in setUpDatas.
                switch (msg.arg1) {
                    case 0:
                        BaseResult baseResult = (BaseResult) msg.obj;
                        if(isSuccess(baseResult)){
                            // The server result replaces the product taken from the intent, so
                            // submitLoan later uses the loaded data.
                            product = (Product) baseResult.getResult();
                            bindProduct(product);
                        }
                        break;
                }
                break;
            case loadFailCode:
                showToastShort("加载失败");
                break;
        }
    }
    @Override
    protected void setUpDatas() {
        // All four extras are read from the intent without checks; the product is used at once
        // below.
        product = getIntent().getExtras().getParcelable("product");
        loanMoney = getIntent().getExtras().getString("loan_money");
        loanLimit = getIntent().getExtras().getString("loan_limit");
        productId = getIntent().getExtras().getString("product_id");
        monthText.setText(loanLimit);
        totalMoneyText.setText(loanMoney);
        moneyInput.setText(loanMoney);
        // Puts the cursor after the prefilled amount.
        moneyInput.setSelection(moneyInput.getText().toString().length());
        // Rate type "2" means the term is shown in days (天); any other value, including null,
        // shows months (个月).
        if (product.getRatetype() != null && "2".equals(product.getRatetype())) {
            loanMonthText.setText(loanLimit + "天");
        }else{
            loanMonthText.setText(loanLimit + "个月");
        }

        // Target "1" gives 元 units here; anything else gives 万.
        if (product != null && product.getTarget() != null && "1".equals(product.getTarget())) {
            lixiUnitText.setText("元");
            money2UnitText.setText("元");
            unitText.setText("元");
        } else {
            lixiUnitText.setText("万");
            money2UnitText.setText("万");
            unitText.setText("万");
        }
        showLoadingDialog();
        // The reply comes back through mUiHandler to handleUiMessage.
        HttpRequestUtils.loadProductDetail(product.getId(), loanMoney, loanLimit, context,mUiHandler,tag,0);
    }
    @Override
    protected void setListenner() {
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = moneyInput.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    showToastShort("金额不能为空");
                } else {
                    // Until the product reply has been bound, interests and selectedInterest are
                    // null, so applying is refused with the load failure message.
                    if (product == null || selectedInterest == null || interests == null) {
                        showToastShort("加载失败");
                    } else {
                        submitLoan(money);
                    }
                }

            }

        });
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 金额最多保留1位小数
                String money = s.toString();
                // Keeps at most one digit after the point. For "12.34" the point is at 2, 2 + 2 =
                // 4 < 5, so the text becomes "12.3".
                if (money.contains(".")) {
                    int moneyLength = money.indexOf(".");
                    if (moneyLength + 2 < money.length()) {
                        money = money.substring(0, moneyLength + 2);
                        double num = Double.parseDouble(money);
                        // This setText runs the watcher again with "12.3"; that pass takes the
                        // branch below and calls onAmountChanged, so the amount is checked twice.
                        moneyInput.setText(money);
                        moneyInput.setSelection(moneyInput.getText().toString().length());
                        onAmountChanged(num);
                    } else if (!".".equals(money)) {
                        double num = Double.parseDouble(money);
                        onAmountChanged(num);
                    }
                } else {
                    String amountTxt = s.toString();
                    // Empty text is skipped, since Double.parseDouble rejects it. Text such as "-"
                    // would still reach the parse.
                    if (!TextUtils.isEmpty(amountTxt)) {
                        double amount = Double.parseDouble(amountTxt);
                        onAmountChanged(amount);
                    }
                }

            }
        });

        // Closes the screen with no result.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        });

        // Opens the term chooser filled with spinnerItems; the dialog is created before the null
        // check, so it exists even when the list is not loaded.
        loanMonthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                if (spinnerItems == null) {
                    showToastShort("下拉框选项加载失败");
                    return;
                }
                chooseDialog.show();
                interestAdapter = new IntestListAdapter(spinnerItems, context, R.layout.simple_spinner_item);
                chooseDialog.setAdapter(interestAdapter);
                chooseDialog.setOnItemClickListener(ProductDetailActivity.this);
                // Lists with more than five rows get the medium dialog height.
                if (spinnerItems.size() > 5) {
                    chooseDialog.setMediumHeight();
                }
            }
        });
    }
    /**
     * Runs only after the apply button's checks, so product, selectedInterest and interests are
     * not null here.
     */
    private void submitLoan(String money) {
        // Clearing first means the next screen sees only the values stored below, not any left
        // from an earlier application.
        CreditApplication.clearLoanInfo();
        CreditApplication.putLoanInfo("loan_money",money);
        CreditApplication.putLoanInfo("loan_limit", selectedInterest.getCreditdate());
        CreditApplication.putLoanInfo("product_id", "1");
        CreditApplication.putLoanInfo("interestList", interests);
        CreditApplication.putLoanInfo("templet ", product.getTemplet());
        CreditApplication.putLoanInfo("product", product);
        Bundle extra = new Bundle();
        // The next screen receives the interest and monthly payment exactly as displayed, one
        // decimal place.
        extra.putString("total_interest", totalInterestText.getText().toString());
        extra.putString("loan_month_money", monthMoneyText.getText().toString());
        extra.putParcelable("interest", selectedInterest);
        // Templet "5" opens TemplateFiveActivity; any other value, including null, opens
        // LoanStep1Activity.
        if(!"5".equals(product.getTemplet())){
            startActivity(LoanStep1Activity.class,extra);
        }else{
            startActivity(TemplateFiveActivity.class,extra);
        }
    }
    @Override
    protected void setUpViews() {
        monthText = ((TextView) findViewById(R.id.product_detail_month));
        dayText = (TextView) findViewById(R.id.product_detail_day);
        lixiUnitText = (TextView) findViewById(R.id.product_lixi);
        money2UnitText = (TextView) findViewById(R.id.product_money2);
        unitText = (TextView) findViewById(R.id.product_danwei);
        totalInterestText = (TextView) findViewById(R.id.product_detail_lixi);
        totalMoneyText = ((TextView) findViewById(R.id.product_detail_totalMoney));
        monthMoneyText = (TextView) findViewById(R.id.product_detail_monthMoney);
        productImage = (ImageView) findViewById(R.id.product_detail_image);
        productNameText = (TextView) findViewById(R.id.product_detail_name);
        peopleCountText = ((TextView) findViewById(R.id.product_detail_peopleNum));
        payTypeText = (TextView) findViewById(R.id.product_detail_payType);
        scopeText = ((TextView) findViewById(R.id.product_detail_fanwei));
        termScopeText = ((TextView) findViewById(R.id.product_detail_qixianfanwei));
        moneyInput = ((EditText) findViewById(R.id.product_detail_money));// 贷款金额
        loanMonthText = ((TextView) findViewById(R.id.product_detail_daikuan_month));// 借款期限
        conditionText = ((TextView) findViewById(R.id.product_detail_tiaojian));// 申请条件
        materialText = ((TextView) findViewById(R.id.product_detail_cailiao));// 所需材料
        termText = ((TextView) findViewById(R.id.product_detail_qixian));// 贷款期限
        feeRateText = ((TextView) findViewById(R.id.product_detail_shouxufeilv));// 月费率
        backButton = ((ImageView) findViewById(R.id.product_detail_back));// 返回
        applyButton = ((Button) findViewById(R.id.product_detail_shenqing));
    }
    /**
     * The position comes from a dialog built on spinnerItems but is used to index interests, so
     * the two lists must stay the same length and order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // Closes the dialog before updating the labels.
        chooseDialog.dismiss();
        if(product.getRatetype()!= null && "2".equals(product.getRatetype())){
            loanMonthText.setText(interests.get(position).getCreditdate() + "天");
        }else{
            loanMonthText.setText(interests.get(position).getCreditdate() + "个月");
        }

        // Replaces the term built in bindProduct; later amount edits use this entry's term, rate
        // and type.
        selectedInterest = interests.get(position);
        monthText.setText(selectedInterest.getCreditdate() + "");
        String amountTxt = moneyInput.getText().toString();
        // Empty or "." amounts leave the old figures shown. The amount is not checked against the
        // bounds here, since it already passed onAmountChanged.
        if (!TextUtils.isEmpty(amountTxt) && !".".equals(amountTxt)) {
            double amount = 0;
            int creditDate = Integer.parseInt(selectedInterest.getCreditdate());
            // Interest type "1" uses totalFlatInterest; any other type uses the installment
            // formula.
            if ("1".equals(selectedInterest.getType())) {
                amount = FileUtil.totalFlatInterest(Double.parseDouble(amountTxt), (creditDate),
                        selectedInterest.getMonthinterest());
            } else {
                amount = FileUtil.sumDecreasingInterest(Double.parseDouble(amountTxt), (creditDate),
                        selectedInterest.getMonthinterest());
            }
            // Total interest uses the same unit as the entered amount.
            totalInterestText.setText(String.format("%.1f", amount));
            double totalMoney = Double.parseDouble(amountTxt);
            // Principal and interest are both multiplied by 10000 before averaging over the number
            // of periods.
            monthMoneyText.setText(String.format("%.1f", FileUtil.calculateAverage(totalMoney * 10000, amount * 10000,
                    (Integer.parseInt(selectedInterest.getCreditdate())))));
        }
    }
    /**
     * 绑定产品
     */
    private void bindProduct(Product product2) {
        // A null product leaves the page showing only the values from setUpDatas.
        if (product2 != null) {
            productNameText.setText(product2.getName());
            GlideImageUtil.loadImage(context, product2.getImagepath(), productImage);
            peopleCountText.setText(product2.getJoincount());

            // Here target "2" gives 万 and anything else gives 元.
            if (product2.getTarget() != null && "2".equals(product2.getTarget())) {
                scopeText.setText(product2.getCreditminamount() + "-" + product2.getCreditmaxamount() + "万");
            } else {
                scopeText.setText(product2.getCreditminamount() + "-" + product2.getCreditmaxamount() + "元");
            }
            // These bounds are 0.0 until this point, so onAmountChanged replaces any earlier entry
            // with "0.0".
            minAmount = product2.getCreditminamount();
            maxAmount = product2.getCreditmaxamount();
            interests = product2.getInterest();
            termScopeText.setText(FileUtil.buildCreditDateRange(interests, product2));
            // Filling spinnerItems enables the term chooser.
            spinnerItems = FileUtil.appendRateUnit(interests, product2);
            totalMoneyText.setText(loanMoney + "");
            conditionText.setText(product2.getApply());
            materialText.setText(product2.getProof());
            dayText.setText(product2.getCreditdate() + "");
            // The server total is divided by 10000 and shown with one decimal, so "35000" becomes
            // "3.5".
            totalInterestText.setText(String.format("%.1f",
                    (Double.parseDouble(product2.getTotalinterest()) / 10000)));// 总利息
            monthMoneyText.setText(product2.getMonthmoney());
            // Repayment type "2" shows 全额 (full amount); any other value shows 分期 (installments).
            if (product2 != null && "2".equals(product2.getRepaymenttype())) {
                payTypeText.setText("全额");
            } else {
                payTypeText.setText("分期");
            }
            selectedInterest = new InterestList();
            selectedInterest.setCreditdate(loanLimit);
            selectedInterest.setType(product2.getInteresttype());
            // A product-level monthly rate wins. Without one, the first listed term supplies both
            // the rate and the term, replacing the intent's loan limit.
            if (!TextUtils.isEmpty(product2.getMonthinterest())) {
                selectedInterest.setMonthinterest(Double.parseDouble(product2.getMonthinterest()));
                feeRateText.setText(product2.getMonthinterest());

            } else {
                // With no rate and no terms, selectedInterest keeps only the intent's term and the
                // product's type.
                if (interests != null && interests.size() > 0) {
                    selectedInterest.setMonthinterest(interests.get(0).getMonthinterest());
                    selectedInterest.setCreditdate(interests.get(0).getCreditdate());
                    feeRateText.setText(interests.get(0).getMonthinterest() + "");
                    monthText.setText(interests.get(0).getCreditdate());
                    if(product2.getRatetype() != null && "2".equals(product2.getRatetype())){
                        loanMonthText.setText(interests.get(0).getCreditdate() + "天");
                    }else{
                        loanMonthText.setText(interests.get(0).getCreditdate() + "个月");
                    }

                    String amountTxt = moneyInput.getText().toString();
                    if (!TextUtils.isEmpty(amountTxt) && !".".equals(amountTxt)) {
                        double amount = 0;
                        int creditDate = Integer.parseInt(selectedInterest.getCreditdate());
                        if ("1".equals(selectedInterest.getType())) {
                            amount = FileUtil.totalFlatInterest(Double.parseDouble(amountTxt), (creditDate),
                                    selectedInterest.getMonthinterest());
                        } else {
                            amount = FileUtil.sumDecreasingInterest(Double.parseDouble(amountTxt), (creditDate),
                                    selectedInterest.getMonthinterest());
                        }
                        totalInterestText.setText(String.format("%.1f", amount));
                        double totalMoney = Double.parseDouble(amountTxt);
                        monthMoneyText.setText(String.format("%.1f", FileUtil.calculateAverage(totalMoney * 10000, amount * 10000,
                                (Integer.parseInt(selectedInterest.getCreditdate())))));
                    }
                }
            }
            // Runs last, so it clamps the intent amount to the new bounds and overwrites the
            // figures computed just above. A clamp calls setText, which runs the watcher and
            // onAmountChanged again.
            onAmountChanged(Double.parseDouble(loanMoney));
            // termText shows the intent's loan limit even when the first listed term replaced it
            // above.
            if (interests != null && interests.size() > 0) {
                termText.setText(loanLimit);
            }

        }
    }

    /**
     * Limits the amount to [minAmount, maxAmount], then recomputes from the field's text rather
     * than the argument, so a clamped value is used. With bounds 1 and 20, an entry of 25 becomes
     * "20.0" and the figures use 20.0.
     */
    private void onAmountChanged(double amount) {
        // The clamp's setText runs the watcher again; the clamped value is in range, so that
        // nested call does not clamp again and the nesting stops.
        if (amount < minAmount) {
            moneyInput.setText(minAmount + "");
            moneyInput.setSelection(moneyInput.getText().toString().length());
        } else if (amount > maxAmount) {
            moneyInput.setText(maxAmount + "");
            moneyInput.setSelection(moneyInput.getText().toString().length());
        }
        // Before bindProduct sets selectedInterest, only the clamp runs.
        if (selectedInterest != null) {
            double amountCount = 0;
            if ("1".equals(selectedInterest.getType())) {
                // Type "1" uses totalFlatInterest; any other type uses sumDecreasingInterest,
                // matching onItemClick.
                amountCount = FileUtil.totalFlatInterest(Double.parseDouble(moneyInput.getText().toString()),
                        Integer.parseInt(selectedInterest.getCreditdate()), selectedInterest.getMonthinterest());
            } else {
                amountCount = FileUtil.sumDecreasingInterest(Double.parseDouble(moneyInput.getText().toString()),
                        Integer.parseInt(selectedInterest.getCreditdate()), selectedInterest.getMonthinterest());
            }
            totalInterestText.setText(String.format("%.1f", amountCount));
            // Monthly payment: amount and interest times 10000, averaged over the term, one
            // decimal.
            monthMoneyText.setText(String.format("%.1f",
                    FileUtil.calculateAverage(Double.parseDouble(moneyInput.getText().toString()) * 10000, amountCount * 10000,
                            Integer.parseInt(selectedInterest.getCreditdate()))));
            // Shown with Double's default text, so 20 appears as "20.0".
            double totalMoney = Double.parseDouble(moneyInput.getText().toString());
            totalMoneyText.setText(totalMoney + "");
        }
    }

}
