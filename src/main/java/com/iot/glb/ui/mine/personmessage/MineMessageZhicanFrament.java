/*
 * Edits a borrower's asset answers (credit card, house, car, loan record and credit situation)
 * through single-choice dialogs and saves them to the server. newInstance stores the borrower in
 * the arguments. initData then loads the option arrays and fills the text views from that
 * borrower. Each field click opens the shared ChooseDialog with that field's array, and
 * selectedField records which field the dialog is serving. onItemClick writes both the chosen text
 * and its list position, and the save button sends the positions, not the texts, in a fresh
 * UserBorrower. A reply that passes checkResult is merged into the borrower JSON kept in
 * UserInfoPref.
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
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.base.BaseFragment;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.UserBehavior;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.widght.ChooseDialog;

public class MineMessageZhicanFrament extends BaseFragment implements AdapterView.OnItemClickListener {


    /**
     * Holds the borrower from the arguments until a save click replaces it with a new object
     * holding only the chosen asset indexes. onMessage reads that replacement when the reply
     * arrives.
     */
    UserBorrower userBorrower;
    TextView creditCardView;

    TextView houseTypeView;
    TextView carView;
    TextView loanRecordView;
    TextView creditSituationView;
    private Button nextButton;

    /**
     * The option arrays are loaded in initData. Each index field holds a position in the array
     * that onItemClick pairs with it, so a stored index only means something against that array's
     * order.
     */
    String[] booleanOptions;
    String[] houseOptions;
    private String[] carNoOptions;
    private String[] carUseOptions;
    private String[] carTimeOptions;
    String[] carOptions;
    /**
     * Filled from the same array resource as booleanOptions, so both fields offer identical
     * choices.
     */
    String[] loanRecordOptions;
    String[] creditOptions;

    /**
     * Created on the first field click and reused after that. Each click gives it a new adapter
     * and sets this fragment as its item listener again.
     */
    ChooseDialog chooseDialog;
    ArrayAdapter spinnerAdapter;

    // which field the choose dialog is currently editing
    int selectedField;

    /**
     * RequestController sends what 1 for a parsed reply and what 2 for a failure, and the modify
     * request below always comes back with arg1 0. onMessage reads what == 1 as a modify
     * result and what == 2 as a load failure.
     */
    public final int modeOne = 1;
    public final int modeTwo = 2;

    /**
     * -1 means nothing chosen yet. onItemClick overwrites it with the list position, and
     * bindBorrower sets it from FileUtil.indexOfString on the stored text.
     */
    int creditCardIndex = -1;
    int houseTypeIndex = -1;
    private int carNoIndex = -1;
    private int carUseIndex = -1;
    private int carTimeIndex = -1;
    int carIndex = -1;
    int loanRecordIndex = -1;
    int creditSituationIndex = -1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        booleanOptions = getResources().getStringArray(R.array.base_spinner_boolean);
        carNoOptions = getResources().getStringArray(R.array.car_no);
        carUseOptions = getResources().getStringArray(R.array.car_use);
        carTimeOptions = getResources().getStringArray(R.array.car_time);
        carOptions = getResources().getStringArray(R.array.car);
        houseOptions = getResources().getStringArray(R.array.house);
        loanRecordOptions = getResources().getStringArray(R.array.base_spinner_boolean);
        creditOptions = getResources().getStringArray(R.array.xingyong);

        // getArguments is dereferenced without a null check, so the fragment must be built through
        // newInstance or otherwise be given arguments.
        Bundle bundle = getArguments();
        if (bundle.containsKey("usermessage")) {
            userBorrower = (UserBorrower) bundle.getSerializable("usermessage");
            // bindBorrower writes to the views, so createView must have run before initData. The
            // arrays above must also be loaded first, because bindBorrower searches them.
            bindBorrower(userBorrower);
        }

    }

    @Override
    protected View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.activity_mine_messge_zhican, null);
        creditCardView = rootView.findViewById(R.id.loan_hasXinyogka);
        houseTypeView = rootView.findViewById(R.id.loan_house_type);
        carView = rootView.findViewById(R.id.loan_car);
        loanRecordView = rootView.findViewById(R.id.loan_hasLoanRecord);
        creditSituationView = rootView.findViewById(R.id.loan_xingyong);
        nextButton = rootView.findViewById(R.id.mine_message_next);
        return rootView;
    }

    /**
     * Stores the borrower under the same "usermessage" key that initData checks for.
     */
    public static MineMessageZhicanFrament newInstance(UserBorrower userBorrower) {
        MineMessageZhicanFrament fragment = new MineMessageZhicanFrament();
        Bundle bundle = new Bundle();
        bundle.putSerializable("usermessage", userBorrower);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void onMessage(Message msg) {
        // Hidden before dispatching, so every reply ends the spinner that the save click started.
        hideLoading();
        super.onMessage(msg);
        switch (msg.what) {
            case 1://资产信息修改的返回结果
                switch (msg.arg1) {
                    case 0:
                        // Only a result that passes checkResult counts as a save. A failing one
                        // gets no toast here and leaves the cached borrower as it was.
                        if (checkResult((BaseResult) msg.obj)) {
                            showShortToast("修改成功");
                            // Sets a flag in application data telling the mine screen that it
                            // needs updating.
                            CreditApplication.getInstance().putData("mine_need_update", true);
                            // Merges the asset fields rebuilt by the save click, holding index
                            // strings rather than display texts, into the cached borrower.
                            UserBorrower cached = GsonUtils.getInstance().getGson().fromJson(UserInfoPref.getInstance().getPersonMessage(), UserBorrower.class);
                            // Gson returns null for a null stored string. In that case the saved
                            // borrower, which holds only the asset indexes, becomes the whole
                            // cached record.
                            if (cached == null) {
                                cached = userBorrower;
                            } else {
                                mergeAssets(cached, userBorrower);
                            }
                            UserInfoPref.getInstance().setPersonMessage(GsonUtils.getInstance().getGson().toJson(cached));
                        }
                        break;


                }
                break;
            // Reached for what == 2 whatever arg1 holds.
            case 2:
                showShortToast("加载失败");
                break;
        }

    }

    @Override
    protected void setUpListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh object is sent, so the request carries only asset fields. A field whose
                // view text is empty stays null, and mergeAssets later keeps the cached value for
                // it.
                userBorrower = new UserBorrower();
                if (!TextUtils.isEmpty(creditCardView.getText().toString())) {
                    // The index is sent, not the display text. For example, picking the second
                    // entry sends "1".
                    userBorrower.setHavacreditcard(creditCardIndex + "");
                }

                if (!TextUtils.isEmpty(houseTypeView.getText().toString())) {
                    userBorrower.setHavahouse(houseTypeIndex + "");
                }
                if (!TextUtils.isEmpty(carView.getText().toString())) {
                    userBorrower.setHavacar(carIndex + "");
                }
                if (!TextUtils.isEmpty(loanRecordView.getText().toString())) {
                    userBorrower.setSuccessloan(loanRecordIndex + "");

                }
                if (!TextUtils.isEmpty(creditSituationView.getText().toString())) {
                    userBorrower.setCreditsituation(creditSituationIndex + "");
                }

                // The click is logged as a behavior event with no handler. It is separate from the
                // save request, whose reply onMessage handles.
                UserBehavior userBehavior = CreditApplication.getInstance().getUserBehavior();
                userBehavior.setEtype("click");
                userBehavior.setUrl("zichan_save_bt");
                userBehavior.setTitle("资产信息_保存");
                userBehavior.setReferrer(CreditApplication.getInstance().getReferrer());
                HttpRequestUtils.loadUserBehavor(userBehavior, activity, null, className, 888888);
                // The spinner starts before the request and is cleared by hideLoading in
                // onMessage.
                showLoading();
                HttpRequestUtils.loadModifyPersonMessage(userBorrower, activity, handler, className);
            }
        });

        creditCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single dialog is created lazily and shared by all five fields.
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(activity);
                }
                // The codes 1, 2, 4, 5 and 6 used by these listeners must match the cases in
                // onItemClick. Each code picks the array that pos indexes there.
                selectedField = 1;
                chooseDialog.show();
                spinnerAdapter = new ArrayAdapter(activity, R.layout.simple_spinner_item,
                        booleanOptions);
                chooseDialog.setAdapter(spinnerAdapter);
                chooseDialog.setOnItemClickListener(MineMessageZhicanFrament.this);
            }
        });

        houseTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(activity);
                }
                selectedField = 2;
                chooseDialog.show();
                spinnerAdapter = new ArrayAdapter(activity, R.layout.simple_spinner_item,
                        houseOptions);
                chooseDialog.setAdapter(spinnerAdapter);
                chooseDialog.setOnItemClickListener(MineMessageZhicanFrament.this);
            }
        });

        carView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(activity);
                }
                selectedField = 4;
                chooseDialog.show();
                spinnerAdapter = new ArrayAdapter(activity, R.layout.simple_spinner_item,
                        carOptions);
                chooseDialog.setAdapter(spinnerAdapter);
                chooseDialog.setOnItemClickListener(MineMessageZhicanFrament.this);
            }
        });

        loanRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(activity);
                }
                selectedField = 5;
                chooseDialog.show();
                // Reads through loanRecordOptions so that case 5 in onItemClick indexes the same
                // array the dialog shows.
                spinnerAdapter = new ArrayAdapter(activity, R.layout.simple_spinner_item,
                        loanRecordOptions);
                chooseDialog.setAdapter(spinnerAdapter);
                chooseDialog.setOnItemClickListener(MineMessageZhicanFrament.this);
            }
        });

        creditSituationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(activity);
                }
                selectedField = 6;
                chooseDialog.show();
                spinnerAdapter = new ArrayAdapter(activity, R.layout.simple_spinner_item,
                        creditOptions);
                chooseDialog.setAdapter(spinnerAdapter);
                chooseDialog.setOnItemClickListener(MineMessageZhicanFrament.this);
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The dialog is dismissed first. pos indexes the array set for selectedField, so a
        // selectedField with no case only closes the dialog.
        chooseDialog.dismiss();
        switch (selectedField) {

            case 1:
                creditCardIndex = pos;
                // Example: with selectedField 1 and pos 0, creditCardIndex becomes 0 and the view
                // shows booleanOptions[0].
                creditCardView.setText(booleanOptions[pos]);
                break;
            case 2:
                houseTypeIndex = pos;
                houseTypeView.setText(houseOptions[pos]);
                break;
            case 4:
                carIndex = pos;
                carView.setText(carOptions[pos]);
                break;
            case 5:
                loanRecordIndex = pos;
                loanRecordView.setText(loanRecordOptions[pos]);
                break;
            case 6:
                creditSituationIndex = pos;
                creditSituationView.setText(creditOptions[pos]);
                break;

        }
    }

    /**
     * Shows the stored texts as they are. Each index is derived by searching the matching option
     * array for that text, so a text the array lacks leaves whatever FileUtil.indexOfString gives
     * for a miss.
     */
    private void bindBorrower(UserBorrower userBorrower) {
        if (userBorrower != null) {
            creditCardView.setText(userBorrower.getHavacreditcard());
            creditCardIndex = FileUtil.indexOfString(booleanOptions, userBorrower.getHavacreditcard());
            houseTypeView.setText(userBorrower.getHavahouse());
            houseTypeIndex = FileUtil.indexOfString(houseOptions, userBorrower.getHavahouse());
            carView.setText(userBorrower.getHavacar());
            carIndex = FileUtil.indexOfString(carOptions, userBorrower.getHavacar());
            loanRecordView.setText(userBorrower.getSuccessloan());
            loanRecordIndex = FileUtil.indexOfString(loanRecordOptions, userBorrower.getSuccessloan());
            creditSituationView.setText(userBorrower.getCreditsituation());

            creditSituationIndex = FileUtil.indexOfString(creditOptions, userBorrower.getCreditsituation());

        }
    }

    /**
     * Copies only non-null asset fields from source, so a field the user left empty keeps its
     * cached value. The target's non-asset fields are never touched.
     */
    private void mergeAssets(UserBorrower target, UserBorrower source) {
        if (source.getHavacreditcard() != null) target.setHavacreditcard(source.getHavacreditcard());
        if (source.getHavahouse() != null) target.setHavahouse(source.getHavahouse());
        if (source.getHavacar() != null) target.setHavacar(source.getHavacar());
        if (source.getSuccessloan() != null) target.setSuccessloan(source.getSuccessloan());
        if (source.getCreditsituation() != null) target.setCreditsituation(source.getCreditsituation());
    }
}
