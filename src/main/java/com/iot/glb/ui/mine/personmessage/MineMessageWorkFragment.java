/*
 * Shows a borrower's work details as a form of tap-to-pick fields and free-text boxes, lets the
 * user edit them, and submits the result through HttpRequestUtils. newInstance packs a
 * UserBorrower into the arguments. initData then loads the option arrays, and fillForm copies the
 * record into the views and records which option each stored value matches. Tapping a pick field
 * stores a code in pendingChoice and opens the one shared ChooseDialog; onItemClick reads that
 * code to decide which label and index field the tapped row updates. The save button builds a
 * fresh UserBorrower from the non-empty fields, and the reply is handled in onMessage.
 */
package com.iot.glb.ui.mine.personmessage;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.base.BaseFragment;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.UserBehavior;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.widght.ChooseDialog;

/**
 * Implements AdapterView.OnItemClickListener itself so every pick dialog can route row taps to the
 * single onItemClick method, which relies on pendingChoice to know which field is being edited.
 */
public class MineMessageWorkFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    //用户工作信息

    TextView jobTypeText;
    /**
     * Each pick label is paired with an option array and an index field; for example, workTimeText
     * shows workTimes[workTimeIndex] once a row is tapped.
     */
    TextView incomePatternText;
    TextView workTimeText;
    TextView businessTimeText;
    TextView licenseTimeText;
    TextView registerPlaceText;
    TextView companyTypeText;
    TextView fundText;
    TextView securityText;
    TextView educationText;
    TextView admissionTimeText;

    /**
     * Free-text inputs: their text is sent as typed rather than as an option index.
     */
    EditText incomeEdit;
    EditText monthlyFlowEdit;
    EditText schoolEdit;

    /**
     * Save button. Its listener in setUpListeners builds and submits the modified record.
     */
    private Button nextButton;

    /**
     * Row groups that are switched together: onItemClick and fillForm show one of the employed,
     * company or student groups and hide the other two.
     */
    private LinearLayout employedLayout1, employedLayout2, employedLayout3, employedLayout4,
            companyLayout1, companyLayout2, companyLayout3, companyLayout4,
            studentLayout1, studentLayout2, studentLayout3, spareLayout;


    /**
     * Option lists loaded once in initData from string-array resources. onItemClick indexes
     * straight into them with the tapped position, so each must be the same array the dialog was
     * showing.
     */
    String[] incomeTypes;
    String[] educationLevels;
    String[] workTimes;
    String[] jobTypes;
    String[] studentJobTypes;
    String[] businessYears;
    String[] registerPlaces;
    String[] licenseYears;
    String[] companyTypes;
    String[] fundOptions;
    String[] securityOptions;
    String[] admissionTimes;
    /**
     * Replaced by a new ArrayAdapter over the relevant option array every time a pick field opens
     * the dialog.
     */
    ArrayAdapter adapter;
    /**
     * Created lazily by whichever pick field is tapped first, then reused by all of them. Its
     * adapter and item listener are therefore reset on every open.
     */
    ChooseDialog chooseDialog;
    /**
     * Values of msg.what that onMessage switches on; the save request is handed this fragment's
     * handler.
     */
    public final int MSG_SAVE_RESULT = 1;
    public final int MSG_LOAD_FAILED = 2;

    /**
     * Holds the record passed in through the arguments. Each press of the save button replaces it
     * with a new object, so after a save it no longer holds the loaded values.
     */
    UserBorrower borrower;

    /**
     * Hides the loading indicator before anything else, so it is cleared for every message, not
     * only the two codes handled here. For MSG_SAVE_RESULT, only arg1 equal to 0 is read as a
     * reply carrying a BaseResult in obj. If checkResult accepts that result, the
     * "mine_need_update" flag is set to true in the application's shared store. Any other arg1 or
     * unknown code is ignored once the base class has seen it.
     */
    @Override
    protected void onMessage(Message msg) {
        hideLoading();
        super.onMessage(msg);
        switch (msg.what) {
            case MSG_SAVE_RESULT:
                switch (msg.arg1) {
                    case 0:
                        BaseResult result = (BaseResult) msg.obj;
                        if (checkResult(result)) {
                            showShortToast("修改成功");
                            CreditApplication.getInstance().putValue("mine_need_update", true);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case MSG_LOAD_FAILED:
                showShortToast("加载失败");
                break;
            default:
                break;
        }
    }

    /**
     * Loads the option arrays before fillForm runs, because fillForm looks up each stored value in
     * these arrays to recover its index. It assumes getArguments() is not null, as newInstance
     * ensures. It also assumes the views from createView already exist, since fillForm writes into
     * them. fundOptions and securityOptions are loaded from the same resource array.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        incomeTypes = getResources().getStringArray(R.array.souru_type);
        workTimes = getResources().getStringArray(R.array.work_time);
        fundOptions = getResources().getStringArray(R.array.base_spinner_boolean);
        securityOptions = getResources().getStringArray(R.array.base_spinner_boolean);
        jobTypes = getResources().getStringArray(R.array.job_type3);
        studentJobTypes = getResources().getStringArray(R.array.job_type);
        businessYears = getResources().getStringArray(R.array.yinye_nianxian);
        licenseYears = getResources().getStringArray(R.array.yinye_time);
        registerPlaces = getResources().getStringArray(R.array.yinye_place);
        companyTypes = getResources().getStringArray(R.array.company_type);
        educationLevels = getResources().getStringArray(R.array.wenhua_status);
        admissionTimes = getResources().getStringArray(R.array.school_time);

        // The form is filled only when the bundle holds "usermessage". Otherwise the fields keep
        // the layout's defaults and every index stays -1.
        Bundle arguments = getArguments();
        if (arguments.containsKey("usermessage")) {
            borrower = (UserBorrower) arguments.getSerializable("usermessage");
            fillForm(borrower);
        }
    }

    /**
     * Factory that stores the borrower under "usermessage", the key initData reads back. A null
     * borrower still sets the key, so initData finds it and passes null to fillForm, which then
     * does nothing.
     */
    public static MineMessageWorkFragment newInstance(UserBorrower borrower) {
        MineMessageWorkFragment fragment = new MineMessageWorkFragment();
        Bundle args = new Bundle();
        args.putSerializable("usermessage", borrower);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the layout with a null parent and caches every view that the listeners, onItemClick
     * and fillForm touch. These lookups must happen before setUpListeners or fillForm use the
     * fields.
     */
    @Override
    public View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.activity_mine_messge_work, null);
        jobTypeText = (TextView) rootView.findViewById(R.id.mine_message_shenfen);
        employedLayout1 = (LinearLayout) rootView.findViewById(R.id.shangban_linear1);
        incomePatternText = (TextView) rootView.findViewById(R.id.loan_souruxingshi);
        employedLayout2 = (LinearLayout) rootView.findViewById(R.id.shangban_linear2);
        incomeEdit = (EditText) rootView.findViewById(R.id.loan_yuesouru);
        employedLayout4 = (LinearLayout) rootView.findViewById(R.id.shangban_linear4);
        companyTypeText = (TextView) rootView.findViewById(R.id.loan_companyType);
        employedLayout3 = (LinearLayout) rootView.findViewById(R.id.shangban_linear3);
        workTimeText = (TextView) rootView.findViewById(R.id.loan_workTime);
        companyLayout1 = (LinearLayout) rootView.findViewById(R.id.qiye_linear1);
        businessTimeText = (TextView) rootView.findViewById(R.id.loan_jingyingTime);
        companyLayout2 = (LinearLayout) rootView.findViewById(R.id.qiye_linear2);
        licenseTimeText = (TextView) rootView.findViewById(R.id.loan_zhizhaoTime);
        companyLayout3 = (LinearLayout) rootView.findViewById(R.id.qiye_linear3);
        monthlyFlowEdit = (EditText) rootView.findViewById(R.id.loan_liushuiTime);
        companyLayout4 = (LinearLayout) rootView.findViewById(R.id.qiye_linear4);
        registerPlaceText = (TextView) rootView.findViewById(R.id.loan_place);
        fundText = (TextView) rootView.findViewById(R.id.mine_message_gongjijing);
        securityText = (TextView) rootView.findViewById(R.id.mine_message_shebao);
        nextButton = (Button) rootView.findViewById(R.id.mine_message_next);

        studentLayout1 = (LinearLayout) rootView.findViewById(R.id.school_linear1);
        schoolEdit = (EditText) rootView.findViewById(R.id.loan_school);
        studentLayout2 = (LinearLayout) rootView.findViewById(R.id.school_linear2);
        educationText = (TextView) rootView.findViewById(R.id.loan_education);
        studentLayout3 = (LinearLayout) rootView.findViewById(R.id.school_linear3);
        admissionTimeText = (TextView) rootView.findViewById(R.id.loan_schoolTime);

        return rootView;
    }

    /**
     * Wires the save button and eleven pick fields. Each pick listener follows the same steps:
     * create the dialog if needed, set pendingChoice to its own code from 0 to 10, show the
     * dialog, then install a fresh adapter and this fragment as item listener.
     */
    @Override
    protected void setUpListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new object is built instead of editing the loaded one, so any field left empty
                // is simply left unset on what is sent.
                borrower = new UserBorrower();
                // Pick fields send the stored index as text, not the label. For example, choosing
                // the third job type gives jobIndex 2, so usertype becomes "2".
                if (!TextUtils.isEmpty(jobTypeText.getText().toString())) {
                    borrower.setUsertype(jobIndex + "");
                }
                if (!TextUtils.isEmpty(incomePatternText.getText().toString())) {
                    borrower.setIncomepatton(incomeIndex + "");
                }

                // Free-text values are copied verbatim; nothing here checks that income is
                // numeric.
                if (!TextUtils.isEmpty(incomeEdit.getText().toString())) {
                    borrower.setIncome(incomeEdit.getText().toString());
                }

                if (!TextUtils.isEmpty(companyTypeText.getText().toString())) {
                    borrower.setCompanytype(companyIndex + "");
                }

                if (!TextUtils.isEmpty(workTimeText.getText().toString())) {
                    borrower.setCurrentlong(workTimeIndex + "");
                }

                if (!TextUtils.isEmpty(businessTimeText.getText().toString())) {
                    borrower.setBusinesslong(businessIndex + "");
                }

                if (!TextUtils.isEmpty(licenseTimeText.getText().toString())) {
                    borrower.setLicenselong(licenseIndex + "");
                }

                if (!TextUtils.isEmpty(monthlyFlowEdit.getText().toString())) {
                    borrower.setEnterjour(monthlyFlowEdit.getText().toString());
                }

                if (!TextUtils.isEmpty(registerPlaceText.getText().toString())) {
                    borrower.setRegistaddress(placeIndex + "");
                }

                if (!TextUtils.isEmpty(fundText.getText().toString())) {
                    borrower.setHavareserfund(fundIndex + "");
                }

                if (!TextUtils.isEmpty(securityText.getText().toString())) {
                    borrower.setHavaresersecur(securityIndex + "");
                }

                if (!TextUtils.isEmpty(schoolEdit.getText().toString())) {
                    borrower.setSchool(schoolEdit.getText().toString());
                }

                if (!TextUtils.isEmpty(educationText.getText().toString())) {
                    borrower.setEducation(educationIndex + "");
                }

                if (!TextUtils.isEmpty(admissionTimeText.getText().toString())) {
                    borrower.setAdmissiontime(admissionIndex + "");
                }
                // Logs a click event on the application's shared UserBehavior object before the
                // save request. Unlike the save request, it is passed a null handler.
                UserBehavior b = CreditApplication.getInstance().getUserBehavior();
                b.setEtype("click");
                b.setUrl("work_save_bt");
                b.setTitle("工作信息_保存");
                b.setReferrer(CreditApplication.getInstance().getReferrer());
                HttpRequestUtils.loadUserBehavor(b, activity, null, className, 888888);
                // The loading indicator shown here is hidden by onMessage when the handler
                // receives a message.
                showLoading();
                HttpRequestUtils.loadModifyPersonMessage(borrower, activity, handler, className);
            }
        });
        incomePatternText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(activity);
                }
                // Code 0 tells onItemClick to write into incomeIndex and incomePatternText.
                pendingChoice = 0;
                // The dialog is shown before its adapter is set. Because the adapter and listener
                // are swapped on the shared dialog, the last field opened owns the next row tap.
                chooseDialog.show();
                adapter = new ArrayAdapter(activity, R.layout.simple_spinner_item, incomeTypes);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(MineMessageWorkFragment.this);
            }
        });
        workTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(activity);
                }
                // Code 1 routes the tapped row to workTimeIndex and workTimeText.
                pendingChoice = 1;
                chooseDialog.show();
                adapter = new ArrayAdapter(activity, R.layout.simple_spinner_item, workTimes);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(MineMessageWorkFragment.this);
            }
        });
        fundText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(activity);
                }
                // Code 2 routes the tapped row to fundIndex and fundText.
                pendingChoice = 2;
                chooseDialog.show();
                adapter = new ArrayAdapter(activity, R.layout.simple_spinner_item, fundOptions);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(MineMessageWorkFragment.this);
            }
        });
        securityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(activity);
                }
                // Code 3 routes the tapped row to securityIndex and securityText.
                pendingChoice = 3;
                chooseDialog.show();
                adapter = new ArrayAdapter(activity, R.layout.simple_spinner_item, securityOptions);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(MineMessageWorkFragment.this);
            }
        });
        jobTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(activity);
                }
                // Code 4 is the job type. For this code, onItemClick also switches which row group
                // is visible.
                pendingChoice = 4;
                chooseDialog.show();
                // Users flagged as "student" in the application store get studentJobTypes instead
                // of jobTypes. The return skips the jobTypes setup below, and a missing key falls
                // through to it.
                if (CreditApplication.getInstance().containsKey("student")) {
                    if ((Boolean) CreditApplication.getInstance().getValue("student")) {
                        adapter = new ArrayAdapter(activity, R.layout.simple_spinner_item, studentJobTypes);
                        chooseDialog.setAdapter(adapter);
                        chooseDialog.setOnItemClickListener(MineMessageWorkFragment.this);
                        return;
                    }
                }
                adapter = new ArrayAdapter(activity, R.layout.simple_spinner_item, jobTypes);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(MineMessageWorkFragment.this);
            }
        });
        businessTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(activity);
                }
                // Code 5 routes the tapped row to businessIndex and businessTimeText.
                pendingChoice = 5;
                chooseDialog.show();
                adapter = new ArrayAdapter(activity, R.layout.simple_spinner_item, businessYears);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(MineMessageWorkFragment.this);
            }
        });
        licenseTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(activity);
                }
                // Code 6 routes the tapped row to licenseIndex and licenseTimeText.
                pendingChoice = 6;
                chooseDialog.show();
                adapter = new ArrayAdapter(activity, R.layout.simple_spinner_item, licenseYears);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(MineMessageWorkFragment.this);
            }
        });
        registerPlaceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(activity);
                }
                // Code 7 routes the tapped row to placeIndex and registerPlaceText.
                pendingChoice = 7;
                chooseDialog.show();
                adapter = new ArrayAdapter(activity, R.layout.simple_spinner_item, registerPlaces);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(MineMessageWorkFragment.this);
            }
        });
        companyTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(activity);
                }
                // Code 8 routes the tapped row to companyIndex and companyTypeText.
                pendingChoice = 8;
                chooseDialog.show();
                adapter = new ArrayAdapter(activity, R.layout.simple_spinner_item, companyTypes);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(MineMessageWorkFragment.this);
            }
        });
        educationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(activity);
                }
                // Code 9 routes the tapped row to educationIndex and educationText.
                pendingChoice = 9;
                chooseDialog.show();
                adapter = new ArrayAdapter(activity, R.layout.simple_spinner_item, educationLevels);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(MineMessageWorkFragment.this);
            }
        });

        admissionTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(activity);
                }
                // Code 10 routes the tapped row to admissionIndex and admissionTimeText.
                pendingChoice = 10;
                chooseDialog.show();
                adapter = new ArrayAdapter(activity, R.layout.simple_spinner_item, admissionTimes);
                chooseDialog.setAdapter(adapter);
                // Only the admission-time list calls setMediumHeight on the shared dialog.
                chooseDialog.setMediumHeight();
                chooseDialog.setOnItemClickListener(MineMessageWorkFragment.this);
            }
        });
    }

    /**
     * Code of the pick field whose dialog was opened last, from 0 to 10. It starts at -1, which
     * onItemClick's default case ignores.
     */
    int pendingChoice = -1;
    /**
     * Position chosen in each option array, kept so the save button can send indexes rather than
     * labels. Each starts at -1 until a row is tapped or fillForm looks the value up.
     */
    int incomeIndex = -1, workTimeIndex = -1, fundIndex = -1, securityIndex = -1, jobIndex = -1,
            businessIndex = -1, licenseIndex = -1, placeIndex = -1, companyIndex = -1, educationIndex = -1,
            admissionIndex = -1;

    /**
     * Closes the dialog, then uses pendingChoice to decide which index field and label receive the
     * tapped position. The position indexes the array the dialog was showing. For example,
     * pendingChoice 1 and position 2 set workTimeIndex to 2 and show workTimes[2].
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        chooseDialog.dismiss();
        switch (pendingChoice) {
            case 0:
                incomeIndex = position;
                incomePatternText.setText(incomeTypes[position]);
                break;
            case 1:
                workTimeIndex = position;
                workTimeText.setText(workTimes[position]);
                break;
            case 2:
                fundIndex = position;
                fundText.setText(fundOptions[position]);
                break;
            case 3:
                securityIndex = position;
                securityText.setText(securityOptions[position]);
                break;
            // Besides setting the label, the job-type choice decides which row group is visible.
            // Positions 0 and 3 show the employed rows, 1 and 2 the company rows, and 4 the
            // student rows; any other position leaves visibility as it was.
            case 4:
                jobIndex = position;
                jobTypeText.setText(jobTypes[position]);
                if (position == 0 || position == 3) {
                    employedLayout1.setVisibility(View.VISIBLE);
                    employedLayout2.setVisibility(View.VISIBLE);
                    employedLayout3.setVisibility(View.VISIBLE);
                    employedLayout4.setVisibility(View.VISIBLE);
                    companyLayout1.setVisibility(View.GONE);
                    companyLayout2.setVisibility(View.GONE);
                    companyLayout3.setVisibility(View.GONE);
                    companyLayout4.setVisibility(View.GONE);
                    studentLayout1.setVisibility(View.GONE);
                    studentLayout2.setVisibility(View.GONE);
                    studentLayout3.setVisibility(View.GONE);
                } else if (position == 1 || position == 2) {
                    employedLayout1.setVisibility(View.GONE);
                    employedLayout2.setVisibility(View.GONE);
                    employedLayout3.setVisibility(View.GONE);
                    employedLayout4.setVisibility(View.GONE);
                    companyLayout1.setVisibility(View.VISIBLE);
                    companyLayout2.setVisibility(View.VISIBLE);
                    companyLayout3.setVisibility(View.VISIBLE);
                    companyLayout4.setVisibility(View.VISIBLE);
                    studentLayout1.setVisibility(View.GONE);
                    studentLayout2.setVisibility(View.GONE);
                    studentLayout3.setVisibility(View.GONE);
                } else if (position == 4) {
                    employedLayout1.setVisibility(View.GONE);
                    employedLayout2.setVisibility(View.GONE);
                    employedLayout3.setVisibility(View.GONE);
                    employedLayout4.setVisibility(View.GONE);
                    companyLayout1.setVisibility(View.GONE);
                    companyLayout2.setVisibility(View.GONE);
                    companyLayout3.setVisibility(View.GONE);
                    companyLayout4.setVisibility(View.GONE);
                    studentLayout1.setVisibility(View.VISIBLE);
                    studentLayout2.setVisibility(View.VISIBLE);
                    studentLayout3.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                businessIndex = position;
                businessTimeText.setText(businessYears[position]);
                break;
            case 6:
                licenseIndex = position;
                licenseTimeText.setText(licenseYears[position]);
                break;
            case 7:
                placeIndex = position;
                registerPlaceText.setText(registerPlaces[position]);
                break;
            case 8:
                companyIndex = position;
                companyTypeText.setText(companyTypes[position]);
                break;
            case 9:
                educationIndex = position;
                educationText.setText(educationLevels[position]);
                break;
            case 10:
                admissionIndex = position;
                admissionTimeText.setText(admissionTimes[position]);
                break;
            default:
                break;
        }
    }

    /**
     * Copies a loaded record into the views and recovers each pick field's index by looking up its
     * label in the matching option array with FileUtil.indexOfString. A null record leaves the
     * form untouched. The row group is chosen by comparing the trimmed job-type label with fixed
     * labels, so a null or unrecognised label keeps the layout's default visibility.
     */
    private void fillForm(UserBorrower borrower) {
        if (borrower != null) {
            // The job-type index is looked up in jobTypes, the same array onItemClick reads for
            // code 4.
            jobIndex = FileUtil.indexOfString(jobTypes, borrower.getUsertype());
            jobTypeText.setText(borrower.getUsertype());
            if (borrower.getUsertype() != null && (borrower.getUsertype().trim().equals("上班族") ||
                    borrower.getUsertype().trim().equals("自由职业"))) {//上班族和自由职业
                employedLayout1.setVisibility(View.VISIBLE);
                employedLayout2.setVisibility(View.VISIBLE);
                employedLayout3.setVisibility(View.VISIBLE);
                employedLayout4.setVisibility(View.VISIBLE);
                companyLayout1.setVisibility(View.GONE);
                companyLayout2.setVisibility(View.GONE);
                companyLayout3.setVisibility(View.GONE);
                companyLayout4.setVisibility(View.GONE);
                studentLayout1.setVisibility(View.GONE);
                studentLayout2.setVisibility(View.GONE);
                studentLayout3.setVisibility(View.GONE);
            } else if (borrower.getUsertype() != null && (borrower.getUsertype().trim().equals("个体户") ||
                    borrower.getUsertype().trim().equals("企业主"))) {//个体户、企业主
                employedLayout1.setVisibility(View.GONE);
                employedLayout2.setVisibility(View.GONE);
                employedLayout3.setVisibility(View.GONE);
                employedLayout4.setVisibility(View.GONE);
                companyLayout1.setVisibility(View.VISIBLE);
                companyLayout2.setVisibility(View.VISIBLE);
                companyLayout3.setVisibility(View.VISIBLE);
                companyLayout4.setVisibility(View.VISIBLE);
                studentLayout1.setVisibility(View.GONE);
                studentLayout2.setVisibility(View.GONE);
                studentLayout3.setVisibility(View.GONE);
            } else if (borrower.getUsertype() != null && borrower.getUsertype().trim().equals("学生")) {//学生
                employedLayout1.setVisibility(View.GONE);
                employedLayout2.setVisibility(View.GONE);
                employedLayout3.setVisibility(View.GONE);
                employedLayout4.setVisibility(View.GONE);
                companyLayout1.setVisibility(View.GONE);
                companyLayout2.setVisibility(View.GONE);
                companyLayout3.setVisibility(View.GONE);
                companyLayout4.setVisibility(View.GONE);
                studentLayout1.setVisibility(View.VISIBLE);
                studentLayout2.setVisibility(View.VISIBLE);
                studentLayout3.setVisibility(View.VISIBLE);
            }
            //上班
            incomePatternText.setText(borrower.getIncomepatton());
            // Each pick field below follows the same pattern: set the stored label on the view,
            // then record its position in the matching array so a later save sends an index.
            incomeIndex = FileUtil.indexOfString(incomeTypes, borrower.getIncomepatton());
            incomeEdit.setText(borrower.getIncome());
            //公司
            companyTypeText.setText(borrower.getCompanytype());
            companyIndex = FileUtil.indexOfString(companyTypes, borrower.getCompanytype());
            workTimeText.setText(borrower.getCurrentlong());
            workTimeIndex = FileUtil.indexOfString(workTimes, borrower.getCurrentlong());
            businessTimeText.setText(borrower.getBusinesslong());
            businessIndex = FileUtil.indexOfString(businessYears, borrower.getBusinesslong());
            licenseTimeText.setText(borrower.getLicenselong());
            licenseIndex = FileUtil.indexOfString(licenseYears, borrower.getLicenselong());
            // monthlyFlowEdit, like incomeEdit and schoolEdit, is free text, so no index is looked
            // up for it.
            monthlyFlowEdit.setText(borrower.getEnterjour());
            registerPlaceText.setText(borrower.getRegistaddress());
            placeIndex = FileUtil.indexOfString(registerPlaces, borrower.getRegistaddress());
            //公积金、社保
            fundText.setText(borrower.getHavareserfund());
            // fundOptions and securityOptions come from one resource array, so the same label
            // yields the same index in both fields.
            fundIndex = FileUtil.indexOfString(fundOptions, borrower.getHavareserfund());
            securityText.setText(borrower.getHavaresersecur());
            securityIndex = FileUtil.indexOfString(securityOptions, borrower.getHavaresersecur());
            //学生
            schoolEdit.setText(borrower.getSchool());
            educationText.setText(borrower.getEducation());
            // Student fields are filled whatever the job type, even when their rows are hidden, so
            // their values are still sent on save if non-empty.
            educationIndex = FileUtil.indexOfString(educationLevels, borrower.getEducation());
            admissionTimeText.setText(borrower.getAdmissiontime());
            admissionIndex = FileUtil.indexOfString(admissionTimes, borrower.getAdmissiontime());
        }
    }


}
