/*
 * Edits the personal part of the borrower profile: name, a read-only phone, ID number, city,
 * marital status and education. newInstance stores the UserBorrower in the arguments, and initData
 * fills the form from it. Marital status and education are picked in one shared ChooseDialog, and
 * dialogType tells onItemClick which field the pick belongs to. City comes back from
 * CountryChooseActivity through onActivityResult. Save checks field lengths, builds a new
 * UserBorrower from the non-empty fields, logs a click and sends the change. The reply arrives in
 * onMessage through the handler.
 */
package com.iot.glb.ui.mine.personmessage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.base.BaseFragment;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.Country;
import com.iot.glb.bean.UserBehavior;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.loan.big.CountryChooseActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.widght.ChooseDialog;

/**
 * 个人资料填写第一步
 */
public class MineMessagePersonFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    EditText nameEdit, phoneEdit, idEdit;
    TextView cityView, marriedView, educationView;
    ChooseDialog dialog;
    private Country country;
    UserBorrower borrower;
    ArrayAdapter adapter;
    private Button saveButton;
    /**
     * Used as the switch labels in onItemClick; dialogType must be set to one of them before the
     * dialog opens.
     */
    public final int marriedType = 1, educationType = 2;
    int dialogType = -1;//1婚姻状态，2文化程度
    String[] marriedOptions = null;
    String[] educationOptions = null;
    /**
     * Positions sent on save; they start at -1 and are set by onItemClick or fillForm.
     */
    int marriedIndex = -1;
    int educationIndex = -1;
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loaded before fillForm runs, because fillForm looks the loaded values up in these
        // arrays.
        marriedOptions = getResources().getStringArray(R.array.married_status);
        educationOptions = getResources().getStringArray(R.array.wenhua_status);
        Bundle bundle = getArguments();
        // When the fragment comes from newInstance the key is always present, even if its value is
        // null; fillForm skips a null borrower.
        if(bundle.containsKey("usermessage")){
            borrower =  (UserBorrower) bundle.getSerializable("usermessage");
            fillForm(borrower);
        }
        // The phone cannot be edited, so save sends back whatever mobile was loaded.
        phoneEdit.setEnabled(false);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_mine_messge_person, null);
        nameEdit = (EditText) rootView.findViewById(R.id.mine_message_name);
        phoneEdit = (EditText) rootView.findViewById(R.id.mine_message_phone);
        idEdit = (EditText) rootView.findViewById(R.id.mine_message_id);
        cityView = (TextView) rootView.findViewById(R.id.mine_message_city);
        marriedView = (TextView) rootView.findViewById(R.id.mine_message_married);
        educationView = (TextView) rootView.findViewById(R.id.mine_message_wenhua);
        saveButton  = (Button) rootView.findViewById(R.id.mine_message_save);
        return rootView;
    }

    public static MineMessagePersonFragment newInstance(UserBorrower borrower){
        MineMessagePersonFragment fragment = new MineMessagePersonFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("usermessage", borrower);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onMessage(Message msg) {
        // Only save shows the loading indicator, so it is cleared before any reply is handled.
        hideLoading();
        super.onMessage(msg);
        switch (msg.what){
            case 1:
                // A what of 1 with arg1 0 is the modify reply, and checkResult decides whether it
                // counts as success; a what of 2 only shows a failure toast.
                switch(msg.arg1){
                    case 0:
                        if(checkResult((BaseResult) msg.obj)){
                            showShortToast("修改成功");
                            CreditApplication.getInstance().putValue("mine_need_update",true);
                        }
                        break;
                }
                break;
            case 2:
                showShortToast("加载失败");
                break;
        }

    }

    @Override
    protected void setUpListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEdit.getText().toString();
                String phone = phoneEdit.getText().toString();
                String id = idEdit.getText().toString();
                // Empty fields pass. Only non-empty ones are length-checked: name at least 2
                // characters, phone exactly 11, ID exactly 18, so a 17-character ID is rejected.
                if(!TextUtils.isEmpty(name) && name.length() < 2){
                    showShortToast("姓名长度不能小于2位");
                    return;
                }else if(!TextUtils.isEmpty(phone) && phone.length() != 11){
                    showShortToast("手机号不正确");
                    return;
                }else if(!TextUtils.isEmpty(id) && id.length() != 18){
                    showShortToast("身份证号不正确");
                    return;
                }
                // A fresh object replaces the loaded one, so only fields that are non-empty on
                // this page are set and sent.
                borrower = new UserBorrower();
                if(!TextUtils.isEmpty(nameEdit.getText().toString())){
                    borrower.setName(nameEdit.getText().toString());
                }
                if(!TextUtils.isEmpty(phoneEdit.getText().toString())){
                    borrower.setMobile(phoneEdit.getText().toString());
                }
                if(!TextUtils.isEmpty(idEdit.getText().toString())){
                    borrower.setIdcard(idEdit.getText().toString());
                }
                if(!TextUtils.isEmpty(cityView.getText().toString())){
                    // The citycode sent is the displayed text, which is a country name after a
                    // pick or the loaded citycode.
                    borrower.setCitycode(cityView.getText().toString());
                }
                if(!TextUtils.isEmpty(marriedView.getText().toString())){
                    // Sent as the option's position in decimal, so picking the second option sends
                    // "1".
                    borrower.setIsmarry("" + marriedIndex);
                }
                if(!TextUtils.isEmpty(educationView.getText().toString())){
                    borrower.setEducation(""+educationIndex);
                }
                UserBehavior userBehavior = CreditApplication.getInstance().getUserBehavior();
                userBehavior.setEtype("click");
                userBehavior.setUrl("person_save_bt");
                userBehavior.setTitle("个人信息_保存");
                userBehavior.setReferrer(CreditApplication.getInstance().getReferrer());
                // Sent with a null handler, so no reply reaches onMessage.
                HttpRequestUtils.loadUserBehavor(userBehavior,activity,null,className,888888);
                showLoading();
                HttpRequestUtils.loadModifyPersonMessage(borrower,activity,handler,className);
            }
        });
        marriedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogType = 1;
                // One dialog is created lazily and reused for both fields; dialogType, set just
                // before, selects the array that onItemClick reads.
                if(dialog == null){
                    dialog = new ChooseDialog(activity);
                }
                dialog.show();
                // A new adapter is set on each open, so the list always matches the field that was
                // tapped.
                adapter = new ArrayAdapter<String>(activity,R.layout.simple_spinner_item,marriedOptions);
                dialog.setAdapter(adapter);
                dialog.setOnItemClickListener(MineMessagePersonFragment.this);
            }
        });
        educationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogType = 2;
                if(dialog == null){
                    dialog = new ChooseDialog(activity);
                }
                dialog.show();
                ArrayAdapter adapter = new ArrayAdapter<String>(activity,R.layout.simple_spinner_item,educationOptions);
                dialog.setAdapter(adapter);
                dialog.setOnItemClickListener(MineMessagePersonFragment.this);
            }
        });
        cityView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity,CountryChooseActivity.class);
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent,1);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the array whose adapter is on the dialog, which dialogType
        // identifies.
        dialog.dismiss();
        switch(dialogType){
            case marriedType:
                marriedView.setText(marriedOptions[i]);
                marriedIndex = i;
                break;
            case educationType:
                educationView.setText(educationOptions[i]);
                educationIndex = i;
                break;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null country leaves the city text unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            country = (Country) data.getSerializableExtra("country");
            if(country != null){
                cityView.setText(country.getName());
            }
        }

    }

    private void fillForm(UserBorrower borrower){
        if(borrower != null){
            nameEdit.setText(borrower.getName());
            phoneEdit.setText(borrower.getMobile());
            idEdit.setText(borrower.getIdcard());
            // Moves the cursor to the end of the loaded ID.
            idEdit.setSelection(idEdit.getText().length());
            cityView.setText(borrower.getCitycode());
            marriedView.setText(borrower.getIsmarry());
            // The loaded text is matched against the options array so that the index sent on save
            // agrees with what is shown.
            marriedIndex = FileUtil.indexOfString(marriedOptions,borrower.getIsmarry());
            educationView.setText(borrower.getEducation());
            educationIndex = FileUtil.indexOfString(educationOptions,borrower.getEducation());
        }
    }
}
