/*
 * Runs a loan recommendation form. It loads amount and term options from the server, pre-fills
 * personal fields from a stored profile JSON and, for a logged-in user, from a saved filter record
 * from the server, then checks the form and submits it. Every network call passes mUiHandler and a
 * request number, and handleUiMessage dispatches on msg.arg1 (0 SMS code, 1 options, 2 filter, 3
 * login, 4 submit, 5 voice code). All list pickers share one ChooseDialog and return through
 * onItemClick, with pickerType saying which field is being chosen. When the user is not logged in,
 * submitting first logs in with the SMS code, and only the login success branch sends the prepared
 * filterBean.
 */
package com.iot.glb.ui.loan.speed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.iot.glb.R;
import com.iot.glb.adapter.DateAdapter;
import com.iot.glb.adapter.MoneyAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Country;
import com.iot.glb.bean.DefaultDate;
import com.iot.glb.bean.Dynamic;
import com.iot.glb.bean.FilterBean;
import com.iot.glb.bean.Money;
import com.iot.glb.bean.MoneyResult;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.loan.big.CountryChooseActivity;
import com.iot.glb.ui.loan.suggest.LoanSearchResultActivity;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.IDCardUtils;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.GetMessageButton;
import com.iot.glb.widght.LocationfailDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the click listener only for the location-failure dialog's confirm button, and as the
 * item listener for every ChooseDialog list, so both callbacks serve several sources.
 */
public class LoanHomeSuggestActivity extends BaseTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Created lazily on the first location failure and reused after that.
     */
    private LocationfailDialog locationFailDialog;//定位失败提示
    MoneyAdapter moneyAdapter; //金额适配器
    DateAdapter dateAdapter;//期限适配器
    /**
     * Built by submitLoan and kept in a field so the login success branch can send the same object
     * once the token is stored.
     */
    private FilterBean filterBean;
    private boolean flagUnused;
    /**
     * Set to true only after a filter response succeeds; until then onResume asks for the filter
     * data again whenever a token exists.
     */
    private boolean filterLoaded;// 信息是否加载
    /**
     * Voice-code button. Its countdown and the SMS button's countdown each disable the other
     * button until they finish.
     */
    GetMessageButton cannotReceiveButton;
    private LinearLayout voiceLinear;
    private TextView loanMoneyView;// 选择金额
    private TextView loanTimeView;// 期限
    EditText realNameEdit;// 姓名
    EditText idCardEdit;// 身份证
    TextView jobView;// 职业
    TextView cityView;// 城市
    TextView creditCardView;// 是否有信用卡
    TextView phoneTimeView;// 手机联系时长
    LinearLayout phoneLinear;//未登录显示
    private LinearLayout timeLinear;//期限
    EditText phoneEdit;// 输入手机号
    private LinearLayout messageLinear;
    ScrollView scrollView;
    EditText codeEdit;// 验证码
    GetMessageButton getMessageButton;//获取验证码
    private Button nextButton;//去贷款
    ChooseDialog chooseDialog;//选择弹框
    /**
     * jobTypes3 is used only to turn stored job text back into an index. The job dialog shows
     * jobTypes5, or jobTypes6 for students.
     */
    String[] jobTypes3;//职业类型
    String[] jobTypes5;//职业类型
    String[] jobTypes6;//职业类型（学生）
    String[] booleanOptions2;//选项（是 ，否）
    private String[] booleanOptions;//选项（是 ，否）
    String[] phoneTimeOptions;// 通话时长
    ArrayAdapter adapter;// 类型适配器
    /**
     * Request code for CountryChooseActivity; onActivityResult reacts only to this code.
     */
    public final int firstCode = 1;//城市选择标志
    public final int secondCode = 2;
    /**
     * These indices are sent as strings in FilterBean, and each stays 0 until a picker or a stored
     * value changes it.
     */
    private int jobIndex = 0;// 职业类型所在位置
    private int creditCardIndex = 0;//是否有信用卡所在位置
    private int phoneTimeIndex = 0;//通话时长所在位置
    /**
     * Each field's click handler sets this before the dialog opens, and onItemClick switches on
     * it. The initial -1 matches no case.
     */
    int pickerType = -1;/* 选择类型 0 代表期限 ;1 代表金额 ；2 代表职业类型 ；3 代表是否有信用卡
                            ；4 代表手机通话时长*/
    private ArrayList<Money> productMoneys = new ArrayList<Money>();//产品金额
    /**
     * The display list built from productMoneys with a unit appended. Positions line up, so one
     * dialog position indexes both lists.
     */
    ArrayList<Money> moneyOptions = new ArrayList<Money>();//金额选项
    private ArrayList<DefaultDate> productDates = new ArrayList<DefaultDate>();//产品期限
    /**
     * The term display list built from productDates with a month unit appended, with positions
     * matching productDates.
     */
    ArrayList<DefaultDate> dateOptions = new ArrayList<DefaultDate>();//期限选者
    /**
     * 默认贷款期限
     */
    private String defaultTerm = "";
    /**
     * 默认贷款金额
     */
    private String defaultMoney = "";
    /**
     * 选择的金额索引
     */
    private int moneyIndex = -1;
    /**
     * 选择的期限索引
     */
    private int dateIndex = -1;
    /**
     * The layout must be set before setUpViews looks up views. setUpDatas loads the option arrays
     * before setListenner wires the pickers that use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_loan_home);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    /**
     * Hides the loading dialog first for every message. msg.what 1 means the request succeeded and
     * arg1 carries the request number given at the call; msg.what 2 means failure.
     */
    @Override
    protected void handleUiMessage(Message msg) {
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 1:// 请求服务器成功
                switch (msg.arg1) {
                    case 0:// 获取验证码 （借款人使用，未登录状态）
                        BaseResult<HashMap<String, String>> result = (BaseResult<HashMap<String, String>>) msg.obj;
                        if (isSuccess(result)) {
                            showToastShort("验证码已经发送到" + phoneEdit.getText().toString() + ",请注意查收!");
                        }
                        break;
                    case 1:// 获取配置信息（借款金额 + 借款期限，无需登录),还有具体的金额条数和期限
                        MoneyResult moneyResult = (MoneyResult) msg.obj;
                        // Checks response code "0000" directly instead of calling isSuccess. If
                        // this fails, the option lists stay empty and the amount and term pickers
                        // show a failure toast instead of opening.
                        if (moneyResult != null && moneyResult.getResponseCode() != null && moneyResult.getResponseCode().equals("0000") && null != moneyResult.getResult()) {
                            productMoneys = moneyResult.getResult().getProductmoney();// 产品金额
                            moneyOptions = FileUtil.appendMoneyUnit(productMoneys, 2); // 生成金额选项
                            productDates = moneyResult.getResult().getProductcreditdate();// 产品期限
                            dateOptions = FileUtil.appendMonthUnitToDates(productDates);//生成期限选项
                            if (moneyResult.getResult().getDefaultmoney() != null) {// 显示默认金额
                                // A null default leaves the field as it is, and an empty one falls
                                // back to "3000". For example, "" gives 3000 and "5000" gives
                                // 5000.
                                defaultMoney = TextUtils.isEmpty(moneyResult.getResult().getDefaultmoney()) ? "3000" : moneyResult.getResult().getDefaultmoney();
                                loanMoneyView.setText(defaultMoney);
                            }
                            if (moneyResult.getResult().getDefaultcreditdate() != null) {
                                // An empty default term falls back to "12". The view shows "12个月",
                                // while defaultTerm keeps the bare "12" for submission.
                                defaultTerm = TextUtils.isEmpty(moneyResult.getResult().getDefaultcreditdate()) ? "12" : moneyResult.getResult().getDefaultcreditdate();
                                loanTimeView.setText(defaultTerm+"个月");
                            }
                        }
                        break;
                    case 2:// 获取过滤信息 （借款人使用,需登录)
                        BaseResult<FilterBean> filterBeanBaseResult = (BaseResult<FilterBean>) msg.obj;
                        if (isSuccess(filterBeanBaseResult)) {
                            // Marks the filter as loaded so onResume stops asking for it again.
                            filterLoaded = true;
                            fillFromFilter(filterBeanBaseResult.getResult());//便利填充
                        }
                        break;
                    case 3:// 登录
                        BaseResult<HashMap<String, String>> resultLogin = (BaseResult<HashMap<String, String>>) msg.obj;
                        if (isSuccess(resultLogin)) {
                            // If the success result has no "token" key, nothing more happens: the
                            // loading dialog is already hidden and no loan is submitted.
                            if (resultLogin.getResult().containsKey("token")) {
                                String token = resultLogin.getResult().get("token");
                                // 保存 token 和用户信息
                                UserInfoPref.getPreferences().setMemberToken
                                        (token).setUserName(phoneEdit.getText().toString()).setIdCard(idCardEdit.getText().toString());
                                //绑定用户手机号
                                MobclickAgent.onProfileSignIn(phoneEdit.getText().toString());
                                CreditApplication.getInstance().putValue("mine_need_update",true);
                                //绑定推送所需的别名和标签
                                Set<String> tags = new LinkedHashSet<String>();
                                tags.add(phoneEdit.getText().toString());
                                tags.add(token);
                                // Uses the typed phone number as the push alias.
                                JPushInterface.setAliasAndTags(context.getApplicationContext(), phoneEdit.getText().toString(), null, null);
                                // The loading dialog was hidden at the top of handleUiMessage, so
                                // it is shown again for the chained submit request.
                                showLoadingDialog();
                                // Sends the filterBean prepared by submitLoan. The login step
                                // exists only so this request can run after a token is stored.
                                HttpRequestUtils.loadFilterProductParamsData(filterBean, context, mUiHandler, tag, 4);//提交便利贷款
                            }
                        }
                        break;
                    case 4://提交过滤贷款
                        BaseResultList<HashMap<String, String>, Product> resultResultBaseResult= (BaseResultList<HashMap<String, String>, Product>) msg.obj;
                        // A success with no rows, or null rows, shows a "no products found" toast
                        // instead of navigating.
                        if (isSuccessList(resultResultBaseResult)) {
                                CreditApplication.getInstance().putValue("module", StatisticsCode.FilterLoan.getNo());
                               ResultList resultList = resultResultBaseResult.getResultList();
                               if(resultList != null && resultList.getRows() != null&&resultList.getRows().size()>0){
                                   Bundle bundle = new Bundle();
                                   // The result list travels as JSON under "product". The amount
                                   // and term sent are the raw values from the last pick, the
                                   // server default, or the saved filter, whichever set them last.
                                   bundle.putString("product", GsonUtils.getInstance().getGson().toJson(resultList));
                                   bundle.putString("category", "6");
                                   bundle.putString("loan_money", defaultMoney);
                                   bundle.putString("loan_limit", defaultTerm);
                                   startActivity(LoanSearchResultActivity.class, bundle);
                               }else{
                                   showToastShort("没有查询到产品");
                               }
                        }
                        break;
                    case 5://语音验证码
                        BaseResult<HashMap<String, String>> resultVoice = (BaseResult<HashMap<String, String>>) msg.obj;
                        if (isSuccess(resultVoice)) {
                            showToastShort("系统将拨打您的电话,播报语音验证码");
                        }
                        break;
                }
                break;
            case 2:// 请求服务器失败
                // Every failed request ends here with the same toast, whatever its request number.
                showToastShort("加载失败");
                break;
            default:
                break;
        }

    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("贷款推荐");
        loadOptionsAndUserInfo();//便利携带的信息
        back.setVisibility(View.VISIBLE);
        showLoadingDialog();
        HttpRequestUtils.loadLoanMoneyAndTimeData("2", context, mUiHandler, tag, 1);// 获取配置信息（借款金额 + 借款期限，无需登录),还有具体的金额条数和期限
        // An empty stored token is the sign of a logged-out user throughout this screen.
        if (!TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())) {
            HttpRequestUtils.loadFilterShowParamsData(context, mUiHandler, tag, 2);// 获取过滤信息 （借款人使用,需登录)
        }
        // 城市定位填充
        if (CreditApplication.getInstance().hasValue("BAI_DU_LOCATION")) {
            BDLocation location = (BDLocation) CreditApplication.getInstance().getValue("BAI_DU_LOCATION");
            if (location == null) {
                if (locationFailDialog == null)
                    locationFailDialog = new LocationfailDialog(context);
                locationFailDialog.show();
                locationFailDialog.setOnConfirmClickListener(this);
            } else {
                // Otherwise the city field is pre-filled with the located city.
                cityView.setText(location.getCity());
            }
        } else {
            if (locationFailDialog == null)
                locationFailDialog = new LocationfailDialog(context);
            locationFailDialog.show();
            locationFailDialog.setOnConfirmClickListener(this);
        }
        // 动态版
       if( CreditApplication.getInstance().hasValue("dynamic")){
           //加载动态标题
           Dynamic dynamic = (Dynamic) CreditApplication.getValue("dynamic");
           // An optional app-wide "dynamic" object can replace the screen title and the submit
           // button text, each only when its key is present.
           if(dynamic!= null && dynamic.getRecommends() != null){
               HashMap<String, String> map = dynamic.getRecommends();
               if(map != null){
                   if(map.containsKey("title")){
                       mTitle.setText(map.get("title"));
                   }
                   if(map.containsKey("button")){
                       nextButton.setText(map.get("button"));
                   }
               }

           }

       }
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        loanMoneyView = (TextView) findViewById(R.id.loan_money);
        loanTimeView = (TextView) findViewById(R.id.loan_time);
        realNameEdit = (EditText) findViewById(R.id.loan_realname);
        idCardEdit = (EditText) findViewById(R.id.loan_idcard);
        jobView = (TextView) findViewById(R.id.loan_zhiye);
        cityView = (TextView) findViewById(R.id.loan_city);
        scrollView = (ScrollView) findViewById(R.id.loan_scrollview);
        timeLinear = (LinearLayout) findViewById(R.id.timeLinear);
        creditCardView = (TextView) findViewById(R.id.loan_creditcard);
        phoneTimeView = (TextView) findViewById(R.id.loan_phoneTime);
        phoneLinear = (LinearLayout) findViewById(R.id.phone_linear);
        phoneEdit = (EditText) findViewById(R.id.loan_phone);
        messageLinear = (LinearLayout) findViewById(R.id.message_linear);
        codeEdit = (EditText) findViewById(R.id.loan_code);
        getMessageButton = (GetMessageButton) findViewById(R.id.loan_getMessage);
        nextButton = (Button) findViewById(R.id.loan_next);
        voiceLinear = (LinearLayout) findViewById(R.id.voice_liear);
        cannotReceiveButton = (GetMessageButton) findViewById(R.id.cannot_recieve);
    }

    @Override
    protected void setListenner() {
        //  城市选择
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CountryChooseActivity.class);
                // The chosen country comes back through onActivityResult under request code
                // firstCode.
                startActivityForResult(intent, firstCode);
            }
        });
        // 职业选择对话框
        jobView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One dialog is created lazily and shared by all pickers. Each picker sets
                // pickerType and replaces the dialog's adapter and item listener every time it
                // opens.
                if (chooseDialog == null)
                    chooseDialog = new ChooseDialog(context);
                pickerType = 2;//设置为选择职业类型后，返回选择项对应的值
                chooseDialog.show();// 弹出职业选择对话框
                // Shows the student job list only when the app-wide "student" value exists and is
                // true; otherwise it shows jobTypes5.
                if (CreditApplication.getInstance().hasValue("student") && (boolean) (Boolean) CreditApplication.getInstance().getValue("student")) {
                    adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, jobTypes6);
                } else {
                    adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, jobTypes5);
                }
                chooseDialog.setAdapter(adapter);// 设置职业选择适配器
                chooseDialog.setOnItemClickListener(LoanHomeSuggestActivity.this);
                if (jobTypes3.length < 6) {
                    chooseDialog.setWrapHeight();
                }
            }
        });
        //信用卡选择对话框
        creditCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null)
                    chooseDialog = new ChooseDialog(context);
                pickerType = 3;//设置为信用卡选择后，返回选择项对应的值
                chooseDialog.show();
                adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, booleanOptions2);
                chooseDialog.setAdapter(adapter);// 设置信用卡适配器
                chooseDialog.setOnItemClickListener(LoanHomeSuggestActivity.this);
                // Lists with fewer than six entries get a wrap-content dialog height; longer lists
                // keep the dialog's default height.
                if (booleanOptions2.length < 6) {
                    chooseDialog.setWrapHeight();
                }
            }
        });

        phoneTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null)
                    chooseDialog = new ChooseDialog(context);
                pickerType = 4;
                chooseDialog.show();
                adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, phoneTimeOptions);
                chooseDialog.setAdapter(adapter);// 设置手机使用时长适配器
                chooseDialog.setOnItemClickListener(LoanHomeSuggestActivity.this);
                if (phoneTimeOptions.length < 6) {
                    chooseDialog.setWrapHeight();
                }
            }
        });
        //金额选择对话框（显示产品能够提供的金额数）
        loanMoneyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null)
                    chooseDialog = new ChooseDialog(context);
                pickerType = 1;
                // moneyOptions stays empty until the options request succeeds, so the dialog never
                // opens with an empty list. pickerType has already been set by then.
                if (moneyOptions == null || moneyOptions.size() == 0) {
                    showToastShort("加载失败");
                    return;
                }
                chooseDialog.show();// 弹出金额选择对话框
                moneyAdapter = new MoneyAdapter(moneyOptions, context, R.layout.simple_spinner_item);
                // More than five options switch the dialog to a medium, half-screen height.
                if (moneyOptions != null && moneyOptions.size() > 5)
                    chooseDialog.setMediumHeight();// 设置对话框半透明 ，半屏高
                // Logs a click event with the button code, labelled "page title_button name", or
                // with an empty label when pageUrl is null.
                loadStatic(ClickBtNameAndvalue.money_select_bt.getCode(),(pageUrl==null?"":pageUrl.get("title")
                        +"_"+ClickBtNameAndvalue.money_select_bt.getName()));

                chooseDialog.setAdapter(moneyAdapter);// 设置金额适配器
                chooseDialog.setOnItemClickListener(LoanHomeSuggestActivity.this);
            }
        });
        //期限选择对话框（显示产品能够提供的期限数）
        timeLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null)
                    chooseDialog = new ChooseDialog(context);
                pickerType = 0;
                // Same guard as the amount picker: without loaded term options the picker shows a
                // toast and returns.
                if (dateOptions == null || dateOptions.size() == 0) {
                    showToastShort("加载失败");
                    return;
                }
                chooseDialog.show();
                dateAdapter = new DateAdapter(dateOptions, context, R.layout.simple_spinner_item);
                if (dateOptions != null && dateOptions.size() > 5)
                    chooseDialog.setMediumHeight();// 设置对话框半透明 ，半屏高
                loadStatic(ClickBtNameAndvalue.date_select_bt.getCode(),(pageUrl==null?"":pageUrl.get("title")
                        +"_"+ClickBtNameAndvalue.date_select_bt.getName()));
                chooseDialog.setAdapter(dateAdapter);// 设置期限适配器
                chooseDialog.setOnItemClickListener(LoanHomeSuggestActivity.this);
            }
        });
        //获取验证码
        getMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed and only its length is checked. The countdown starts before
                // the request, and the voice button stays disabled until the countdown finishes.
                String p = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(p)) {
                    showToastShort("手机号不能为空");// 手机号不能为空
                } else if (p.length() != 11) {
                    showToastShort("手机号应为11位");// 手机长度11位
                } else {
                    getMessageButton.startCountDown();
                    cannotReceiveButton.setEnabled(false);
                    loadStatic(ClickBtNameAndvalue.suggest_get_message_bt.getCode(),(pageUrl==null?"":pageUrl.get("title")
                            +"_"+ClickBtNameAndvalue.suggest_get_message_bt.getName()));
                    // Request number 0 sends the reply to the arg1 0 branch, which confirms the
                    // code was sent.
                    HttpRequestUtils.loadGetMessage(p,"4","",context,mUiHandler,tag,0);
                }
            }
        });

        //去贷款进行借款
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The anchored pattern accepts only CJK unified ideographs and dots, so two
                // Chinese characters pass and a name containing a digit or Latin letter fails. The
                // empty case is rejected earlier by the isEmpty check.
                String regex = "^[\u4E00-\u9FA5.]*$";//正则表达式
                Pattern pattern = Pattern.compile(regex);//正则表达式
                String realname = realNameEdit.getText().toString().trim();// 真实姓名
                String idCard = idCardEdit.getText().toString().trim();// 身份证号
                String job = jobView.getText().toString().trim();// 职业类型
                String cityName = cityView.getText().toString().trim();// 城市
                String creditCard = creditCardView.getText().toString().trim();//是否有信用卡
                String phoneTime = phoneTimeView.getText().toString().trim();// 手机使用时长
                String userPhone = phoneEdit.getText().toString().trim();// 手机号码
                String verifyCode = codeEdit.getText().toString().trim();// 验证码
                Matcher matcher = pattern.matcher(realname);

                // Checks run in order and the first failure shows its toast and stops. The phone
                // and code checks apply only while phoneLinear is visible, that is, while the user
                // is logged out.
                if (TextUtils.isEmpty(realname)) {
                    showToastShort("姓名不能为空");// 姓名不能为空
                } else if (realname.length() < 2) {
                    showToastShort("姓名长度不能小于2");// 姓名长度大于1；
                } else if (!matcher.find()) {
                    showToastShort("请输入正确的中文姓名");//请输入正确的中文姓名
                } else if (TextUtils.isEmpty(idCard)) {
                    showToastShort("身份证不能为空");// 身份证号不能为空
                } else if (idCard.length() != 18) {
                    showToastShort("身份证长度为18");// 身份证长度18
                } else if (!IDCardUtils.isValidIdCard(idCard)) {
                    showToastShort("身份证无效,不是合法的身份证号码");// 验证身份证号码是否有效
                } else if (TextUtils.isEmpty(job)) {
                    showToastShort("请选择职业身份");// 请选择职业身份
                } else if (TextUtils.isEmpty(cityName)) {
                    showToastShort("请选择城市");// 城市
                } else if (TextUtils.isEmpty(creditCard)) {
                    showToastShort("请选择是否有信用卡");// 信用卡
                } else if (TextUtils.isEmpty(phoneTime)) {
                    showToastShort("请选择手机使用时长");// 手机使用时长
                } else if (phoneLinear.getVisibility() == View.VISIBLE && TextUtils.isEmpty(userPhone)) {
                    showToastShort("请输入手机号");// 手机号码
                } else if (phoneLinear.getVisibility() == View.VISIBLE && userPhone.length() != 11) {
                    showToastShort("手机号长度应为11位");// 手机号码长度应为11位
                } else if (phoneLinear.getVisibility() == View.VISIBLE && TextUtils.isEmpty(verifyCode)) {
                    showToastShort("请输入验证码");// 验证码
                } else {
                    loadStatic(ClickBtNameAndvalue.go_loan_bt.getCode(),(pageUrl==null?"":pageUrl.get("title")
                            +"_"+ClickBtNameAndvalue.go_loan_bt.getName()));
                    // Job, credit card and phone-time values reach submitLoan through the index
                    // fields, not as arguments.
                    submitLoan(realname, idCard, cityName, userPhone, verifyCode);
                }
            }
        });

        cannotReceiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToastShort("手机号不能为空");
                    return;
                } else if (phone.length() != 11) {
                    showToastShort("手机号应为11位");
                    return;
                }
                showLoadingDialog();
                // Starting the voice countdown disables the SMS button. Each button's finish
                // listener below enables the other again, so the two code channels take turns.
                cannotReceiveButton.startCountDown();
                getMessageButton.setEnabled(false);
                // Request number 5 sends the reply to the voice-code toast branch.
                HttpRequestUtils.loadVoiceSend(phone, "1", context, mUiHandler, tag, 5);
            }
        });

        getMessageButton.setOnCountDownFinishListener(new GetMessageButton.onCountDownFinishListener() {
            @Override
            public void onCountDownFinish() {
                cannotReceiveButton.setEnabled(true);
            }
        });
        cannotReceiveButton.setOnCountDownFinishListener(new GetMessageButton.onCountDownFinishListener() {
            @Override
            public void onCountDownFinish() {
                getMessageButton.setEnabled(true);
            }
        });
    }

    /**
     * 加载选着的用户信息
     */
    private void loadOptionsAndUserInfo() {
        // 加载选项
        jobTypes3 = getResources().getStringArray(R.array.job_type3);//职业类型
        // The option arrays must load before the stored profile is parsed, because the index
        // lookups below search them.
        jobTypes5 = getResources().getStringArray(R.array.job_type5);//职业类型
        jobTypes6 = getResources().getStringArray(R.array.job_type6);//职业类型（学生）
        booleanOptions2 = getResources().getStringArray(R.array.base_spinner_boolean2);//选项（是 ，否）
        booleanOptions = getResources().getStringArray(R.array.base_spinner_boolean);//选项（是 ，否）
        phoneTimeOptions = getResources().getStringArray(R.array.phone_time);//手机使用时长
        // 姓名 ，身份证  ，  职业和信用卡
        String personJson = UserInfoPref.getPreferences().getPersonMessage();
        // The profile JSON comes from preferences. When it is empty the form fields stay blank.
        if (!TextUtils.isEmpty(personJson)) {
            UserBorrower personBean = GsonUtils.getInstance().getGson().fromJson(personJson, UserBorrower.class);
            realNameEdit.setText(personBean.getName());
            idCardEdit.setText(personBean.getIdcard());
            jobView.setText(personBean.getUsertype());//转换
            // The stored job text is looked up in jobTypes3. A -1 result clears the visible job so
            // the user must pick it again and validation blocks the submit.
            jobIndex = FileUtil.indexOfString(jobTypes3, personBean.getUsertype());//变成ｉｎｔ数字
            if (jobIndex == -1) {
                jobView.setText("");
            }
            creditCardView.setText(personBean.getHavacreditcard());//转换
            // The credit-card index comes from booleanOptions, and the view keeps the stored text
            // whatever the lookup returns.
            creditCardIndex = FileUtil.indexOfString(booleanOptions, personBean.getHavacreditcard());//变成整数
        }
    }

    /**
     * Only the location-failure dialog's confirm button is handled. It closes the dialog and opens
     * the system location settings; the city field is not refreshed here on return.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_confirm_btn:
                if (locationFailDialog != null)
                    locationFailDialog.dismiss();
                Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);//打开系统设置中的定位设置界面
                startActivity(gpsIntent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the city chooser is used, and a null country leaves the city
        // field unchanged.
        if (requestCode == firstCode && resultCode == Activity.RESULT_OK) {
            Country country = (Country) data.getSerializableExtra("country");
            if (country != null)
                cityView.setText(country.getName());
        }
    }

    /**
     * 对弹出框的选择进行判断，并将结果填入
     *
     * @param parent   the AdapterView
     * @param view     the view
     * @param position the position
     * @param id       the id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closes the shared dialog before acting on the pick, whichever picker opened it.
        chooseDialog.dismiss();
        switch (pickerType) {
            case 0://  期限选择
                // The view shows the option text with its unit, while defaultTerm takes the raw
                // productDates value at the same position. That raw value is what gets submitted
                // and passed on to the result screen.
                if (dateOptions != null && dateOptions.size() > position)
                    loanTimeView.setText(dateOptions.get(position).getCreditdate());
                if(productDates != null && productDates.size() >= 0 && productDates.size() >= position){
                    defaultTerm = productDates.get(position).getCreditdate();
                    dateIndex = position;
                }
                break;
            case 1://金额选择
                // Shows and stores the raw productMoneys amount at the chosen position, and
                // records that position in moneyIndex.
                if (moneyOptions != null && moneyOptions.size() > position)
                    loanMoneyView.setText(productMoneys.get(position).getMoney());
                if(productMoneys != null && productMoneys.size() >= 0 && productMoneys.size() >= position){
                    defaultMoney = productMoneys.get(position).getMoney();
                    moneyIndex = position;
                }
                break;
            case 2://职业类型选择
                if (CreditApplication.getInstance().hasValue("student")
                        && (boolean) (Boolean) CreditApplication.getInstance().getValue("student")) {
                    jobView.setText(jobTypes6[position]);
                    // In the student list, position 1 maps to job index 2 and other positions keep
                    // their own number. For example, position 0 gives 0 and position 1 gives 2.
                    if (position == 1) {
                        jobIndex = 2;
                    } else {
                        jobIndex = position;
                    }
                } else {
                    jobView.setText(jobTypes5[position]);
                    // In the regular list, position 1 maps to job index 4; other positions are
                    // used as they are.
                    if (position == 1) {
                        jobIndex = 4;
                    } else {
                        jobIndex = position;
                    }
                }
                break;
            case 3://信用卡情况选择
                creditCardView.setText(booleanOptions2[position]);
                // Position 0 of booleanOptions2 gives index 1 (has a card), and any other position
                // gives 0.
                if (position == 0) {
                    creditCardIndex = 1;//有信用卡
                } else {
                    creditCardIndex = 0;//无
                }
                // The scroll is posted to the handler so it runs after the current click has been
                // handled, which brings the end of the form into view.
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);// 末端显示
                    }
                });
                break;
            case 4://手机通话时长选择
                phoneTimeIndex = position;
                phoneTimeView.setText(phoneTimeOptions[position]);
                // For a logged-out user, choosing a phone time reveals the phone, code and voice
                // rows. Their visibility is what makes submitLoan log in first.
                if (TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())) {
                    phoneLinear.setVisibility(View.VISIBLE);
                    messageLinear.setVisibility(View.VISIBLE);
                    voiceLinear.setVisibility(View.VISIBLE);
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);// 末端显示
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 判断登录失效（判断手机号栏是否显示）
        if (!TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())) {
            phoneLinear.setVisibility(View.GONE);
            messageLinear.setVisibility(View.GONE);
            voiceLinear.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(phoneTimeView.getText().toString())) {
                phoneLinear.setVisibility(View.VISIBLE);
                messageLinear.setVisibility(View.VISIBLE);
                voiceLinear.setVisibility(View.VISIBLE);
            }
        }
        if (!filterLoaded && !TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())) {
            HttpRequestUtils.loadFilterShowParamsData(context, mUiHandler, tag, 2);// 获取过滤信息 （借款人使用,需登录)
        }
    }

    /**
     * 加载过滤信息，提交便利
     *
     * @param name  姓名
     * @param id_no 身份证
     * @param city  城市
     */
    final void submitLoan(String name, String id_no, String city, String phone, String verifyCode) {
        // A fresh FilterBean is built on each submit. Indices are sent as strings, and amount and
        // term as their raw values.
        filterBean = new FilterBean();//存姓名/身份证号/职业/城市/有无信用卡/通话时长/申请金额/申请期限
        filterBean.setName(name);
        filterBean.setIdcard(id_no);
        filterBean.setUsertype("" + jobIndex);
        filterBean.setCity(city);
        filterBean.setHavacreditcard("" + creditCardIndex);
        filterBean.setMobilelong("" + phoneTimeIndex);
        filterBean.setLoanamount(defaultMoney);
        filterBean.setLoanlong(defaultTerm);
        filterBean.setMobilelong("" + phoneTimeIndex);
        UserInfoPref.getPreferences().setFilterLoan(false);
        // 手机号栏显示表示未登录，先登录再提交；否则直接提交
        if (phoneLinear.getVisibility() == View.VISIBLE) {
            showLoadingDialog();
            HttpRequestUtils.loadLogin(phone, verifyCode, context, mUiHandler, tag, 3);
        } else {
            showLoadingDialog();
            HttpRequestUtils.loadFilterProductParamsData(filterBean, context, mUiHandler, tag, 4);
        }
    }

    /**
     * 填充之前的信息
     */
    private void fillFromFilter(FilterBean filterBean) {
        // A null record changes nothing. Job, credit-card and phone-time text are mapped back to
        // indices through the same arrays as the stored profile. Amount and term replace the
        // defaults only when non-empty.
        if (filterBean != null) {
            realNameEdit.setText(filterBean.getName());//姓名
            // Moves the cursor to the end of the filled text.
            realNameEdit.setSelection(realNameEdit.getText().toString().length());
            idCardEdit.setText(filterBean.getIdcard());//身份证
            idCardEdit.setSelection(idCardEdit.getText().toString().length());
            jobView.setText(filterBean.getUsertype());//职业
            jobIndex = FileUtil.indexOfString(jobTypes3, filterBean.getUsertype());
            if (jobIndex == -1) {
                jobView.setText("");
            }
            creditCardView.setText(filterBean.getHavacreditcard());//信用卡
            creditCardIndex = FileUtil.indexOfString(booleanOptions, filterBean.getHavacreditcard());
            cityView.setText(filterBean.getCity());//城市
            if(!TextUtils.isEmpty(filterBean.getLoanamount())){
                loanMoneyView.setText(filterBean.getLoanamount());//申请金额
                defaultMoney  =filterBean.getLoanamount();
            }
            if(!TextUtils.isEmpty(filterBean.getLoanlong())){
                defaultTerm = filterBean.getLoanlong();
                // The term is stored bare for submission and shown with the month suffix, matching
                // the handling of the server default.
                loanTimeView.setText(filterBean.getLoanlong()+"个月");//申请期限
            }
            phoneTimeView.setText(filterBean.getMobilelong());//手机通话时长
            // The phone-time index is looked up in phoneTimeOptions. The view keeps the saved text
            // whatever that lookup returns.
            phoneTimeIndex = FileUtil.indexOfString(phoneTimeOptions, filterBean.getMobilelong());
        }
    }

}
