/*
 * Shows a form for the user's occupation-related profile and sends edits to the server.
 * newInstance stores a UserBorrower under "usermessage"; setUpData loads the option arrays and,
 * when that key is present, setUpWidght fills the views and turns each stored label back into an
 * array index. Because setUpWidght writes into the views, setUpView has to have run before
 * setUpData. Every choice field opens the one shared ChooseDialog after setting clickPosition, and
 * onItemClick uses that code to record the picked index and text. The submit button sends the
 * indices as strings, and handleUiMessage reports the outcome.
 */
package com.iot.glb.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.base.BaseFragment;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.widght.ChooseDialog;

import java.util.HashMap;

/**
 * 修改个人身份信息
 */
public class MineMessageWorkFragment extends BaseFragment implements OnItemClickListener{

	/**
	 * Compared against msg.what in handleUiMessage: success is handled further by msg.arg1, and
	 * failure only shows a toast.
	 */
	public final int MSG_UI_LOAD_SUCCESS = 0x01;
	public final int MSG_UI_LOAD_FAILE = 0x02;

	private TextView mineMessageShenfen;
	private LinearLayout shangbanLinear1;
	private LinearLayout shangbanLinear2;
	private LinearLayout shangbanLinear3;
	private LinearLayout shangbanLinear4;
	private TextView loanSouruxingshi;
	private EditText loanYuesouru;
	private LinearLayout qiyeLinear1;
	private LinearLayout qiyeLinear2;
	private LinearLayout qiyeLinear4;
	private TextView loanCompanyType;
	private TextView loanWorkTime;
	private TextView loanJingyingTime;
	private TextView loanZhizhaoTime;
	private EditText loanLiushuiTime;
	private TextView loanPlace;
	private TextView mineMessageGongjijing;
	private TextView mineMessageShebao;
	
	/**
	 * Option lists that fill the choice dialogs; each xxxPosition field below is an index into one
	 * of these arrays, so an array and its position must stay paired.
	 */
	private String[] shouruxingshi;
	private String[] dangqianWorkTime;
	private String[] gongjijing;
	private String[] shebao;
	private String[] zhiye;
	private String[] nianxian;
	private String[] zhizaoTime;
	private String[] zuchePlace;
	private String[] companyType;
	
	private Button mineMessageNext;
	
	private ChooseDialog chooseDialog;
	
	private ArrayAdapter adapter;
	private UserBorrower userBorrower;
	
	private LinearLayout qiyeLinear3;

	private TextView loanSchoolTime;

	private String[] schoolTime;

	private LinearLayout schoolLinear3;

	private TextView loanEducation;

	private String[] education;

	private LinearLayout schoolLinear2;

	private EditText loanSchool;

	private LinearLayout schoolLinear1;

	private LinearLayout messageLinear;
	
	/**
	 * Tells onItemClick which field opened the dialog: 0 income form, 1 work time, 2 gongjijing, 3
	 * shebao, 4 occupation, 5 nianxian, 6 zhizao, 7 place, 8 company type, 9 education, 10 school
	 * time.
	 */
	private int clickPosition = -1;//判断单击了哪个item

	/**
	 * Each xxxPosition starts at -1 until the user picks an entry or setUpWidght assigns the
	 * lookup result; the submit handler sends it unchanged as a string.
	 */
	private int souruPosition = -1;//记住收入所在位置

	private int workPosition = -1;

	private int gongjijingPosition = -1;

	private int shebaoPosition = -1;

	private int zhiyePosition = -1;

	private int nianxianPosition = -1;

	private int zhizaoPosition = -1;

	private int zuchePosition = -1;

	private int companyPosition = -1;

	private int educationPosition = -1;

	private int schoolTimePosition = -1;

	
	@Override
	protected void setUpData(Bundle savedInstanceState) {
		// The arrays must be loaded before setUpWidght runs, because it searches them to recover
		// each stored value's index.
		shouruxingshi = this.getResources().getStringArray(R.array.souru_type);
		dangqianWorkTime = this.getResources().getStringArray(R.array.work_time);
		// Gongjijing and shebao share one array, so both dialogs show the same options and their
		// indices mean the same entries.
		gongjijing = this.getResources().getStringArray(R.array.base_spinner_boolean);
		shebao = this.getResources().getStringArray(R.array.base_spinner_boolean);
		zhiye = this.getResources().getStringArray(R.array.job_type3);
		nianxian = this.getResources().getStringArray(R.array.yinye_nianxian);
		zhizaoTime = this.getResources().getStringArray(R.array.yinye_time);
		zuchePlace = this.getResources().getStringArray(R.array.yinye_place);
		companyType = this.getResources().getStringArray(R.array.company_type);
		education = this.getResources().getStringArray(R.array.wenhua_status);
		schoolTime = this.getResources().getStringArray(R.array.school_time);
		
		Bundle bundle = getArguments();
		// Views are filled only when the "usermessage" key exists; newInstance always puts it
		// there, even when the borrower passed in is null.
		if(bundle.containsKey("usermessage")){
			userBorrower = (UserBorrower) bundle.getSerializable("usermessage");
			setUpWidght(userBorrower);
		}
	}

	
	/**
	 * Wraps the borrower as a Serializable argument so setUpData can read it back under the same
	 * key.
	 */
	public static MineMessageWorkFragment newInstance(UserBorrower userBorrower){
		MineMessageWorkFragment fragment = new MineMessageWorkFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("usermessage", userBorrower);
		fragment.setArguments(bundle);
		return fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleUiMessage(Message msg) {
		// Runs before the switch so the loading dialog is closed for success, failure and unknown
		// messages alike.
		hideLoadingDialog();
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_LOAD_SUCCESS:
			switch (msg.arg1) {
			case 0:
				// The unchecked cast assumes the sender put a BaseResult of string map into
				// msg.obj for arg1 0; other arg1 values are ignored.
				BaseResult<HashMap<String, String>> baseResult = (BaseResult<HashMap<String, String>>) msg.obj;
				boolean isSuccess = isSuccess(baseResult);
				if (isSuccess) {
					showToastShort("修改成功");
					// Stores a flag in the application object only when isSuccess accepts the
					// result, so a rejected edit leaves it unset.
					CreditApplication.getInstance().putValue("mine_need_update",true);
				}
				break;

			default:
				break;
			}
			break;
		case MSG_UI_LOAD_FAILE:
			showToastShort("加载失败");
			break;
		default:
			break;
		}
	}

	@Override
	public View setUpView(LayoutInflater inflater) {
		// Inflated without a parent; the returned view is also kept in the inherited view field
		// that the lookups below read from.
		view = inflater.inflate(R.layout.activity_mine_messge_work, null);
		mineMessageShenfen = (TextView) view.findViewById(R.id.mine_message_shenfen);
		shangbanLinear1 = (LinearLayout) view.findViewById(R.id.shangban_linear1);
		loanSouruxingshi = (TextView) view.findViewById(R.id.loan_souruxingshi);
		shangbanLinear2 = (LinearLayout) view.findViewById(R.id.shangban_linear2);
		loanYuesouru = (EditText) view.findViewById(R.id.loan_yuesouru);
		shangbanLinear4 = (LinearLayout) view.findViewById(R.id.shangban_linear4);
		loanCompanyType = (TextView) view.findViewById(R.id.loan_companyType);
		shangbanLinear3 = (LinearLayout) view.findViewById(R.id.shangban_linear3);
		loanWorkTime = (TextView) view.findViewById(R.id.loan_workTime);
		qiyeLinear1 = (LinearLayout) view.findViewById(R.id.qiye_linear1);
		loanJingyingTime = (TextView) view.findViewById(R.id.loan_jingyingTime);
		qiyeLinear2 = (LinearLayout) view.findViewById(R.id.qiye_linear2);
		loanZhizhaoTime = (TextView) view.findViewById(R.id.loan_zhizhaoTime);
		qiyeLinear3 = (LinearLayout) view.findViewById(R.id.qiye_linear3);
		loanLiushuiTime = (EditText) view.findViewById(R.id.loan_liushuiTime);
		qiyeLinear4 = (LinearLayout) view.findViewById(R.id.qiye_linear4);
		loanPlace = (TextView) view.findViewById(R.id.loan_place);
		mineMessageGongjijing = (TextView) view.findViewById(R.id.mine_message_gongjijing);
		mineMessageShebao = (TextView) view.findViewById(R.id.mine_message_shebao);
		mineMessageNext = (Button) view.findViewById(R.id.mine_message_next);
		schoolLinear1 = (LinearLayout) view.findViewById(R.id.school_linear1);
		loanSchool = (EditText) view.findViewById(R.id.loan_school);
		schoolLinear2 = (LinearLayout) view.findViewById(R.id.school_linear2);
		loanEducation = (TextView) view.findViewById(R.id.loan_education);
		schoolLinear3 = (LinearLayout) view.findViewById(R.id.school_linear3);
		loanSchoolTime = (TextView) view.findViewById(R.id.loan_schoolTime);
		return view;
	}

	@Override
	protected void setListenner() {
		
		mineMessageNext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fresh object replaces the loaded one, so any field whose view is empty is
				// never set and is left at whatever UserBorrower defaults to. Choice fields send
				// their index, not their text: picking the third income entry sends "2". Row
				// visibility is not checked, so text left in hidden rows is still sent.
				userBorrower = new UserBorrower();
				if(!TextUtils.isEmpty(mineMessageShenfen.getText().toString()))
					userBorrower.setUsertype(zhiyePosition+"");
				if(!TextUtils.isEmpty(loanSouruxingshi.getText().toString()))
					userBorrower.setIncomepatton(souruPosition+"");
				if(!TextUtils.isEmpty(loanYuesouru.getText().toString()))
					userBorrower.setIncome(loanYuesouru.getText().toString());
				if(!TextUtils.isEmpty(loanCompanyType.getText().toString()))
					userBorrower.setCompanytype(companyPosition+"");
				if(!TextUtils.isEmpty(loanWorkTime.getText().toString()))
					userBorrower.setCurrentlong(workPosition+"");
				if(!TextUtils.isEmpty(loanJingyingTime.getText().toString()))
					userBorrower.setBusinesslong(nianxianPosition+"");
				if(!TextUtils.isEmpty(loanZhizhaoTime.getText().toString()))
					userBorrower.setLicenselong(zhizaoPosition+"");
				if(!TextUtils.isEmpty(loanLiushuiTime.getText().toString()))
					userBorrower.setEnterjour(loanLiushuiTime.getText().toString());
				if(!TextUtils.isEmpty(loanPlace.getText().toString()))
					userBorrower.setRegistaddress(zuchePosition+"");
				if(!TextUtils.isEmpty(mineMessageGongjijing.getText().toString()))
					userBorrower.setHavareserfund(gongjijingPosition+"");
				if(!TextUtils.isEmpty(mineMessageShebao.getText().toString()))
					userBorrower.setHavaresersecur(shebaoPosition+"");
				if(!TextUtils.isEmpty(loanSchool.getText().toString()))
					userBorrower.setSchool(loanSchool.getText().toString());
				if(!TextUtils.isEmpty(loanEducation.getText().toString()))
					userBorrower.setEducation(educationPosition+"");
				if(!TextUtils.isEmpty(loanSchoolTime.getText().toString()))
					userBorrower.setAdmissiontime(schoolTimePosition+"");
				
				// mUiHandler is passed along so the reply can come back as a message for
				// handleUiMessage to switch on.
				HttpRequestUtils.loadModifyPersonMessage(userBorrower, context, mUiHandler, tag);
			}
		});
		
		// Every selector repeats one pattern: lazily create the single shared dialog, set
		// clickPosition, show it, and swap in a new adapter built from the array that onItemClick
		// will index for the same code.
		loanSouruxingshi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// One ChooseDialog serves all eleven selectors; it is created on the first click
				// and reused, so only clickPosition and the adapter tell the choices apart.
				if(chooseDialog==null)
					chooseDialog = new ChooseDialog(context);
				// Must be set before a choice can arrive, or onItemClick would write the pick into
				// the previously opened field.
				clickPosition = 0;
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context,
						R.layout.simple_spinner_item,shouruxingshi);
				chooseDialog.setChooseAdapter(adapter);
				chooseDialog.setOnItemClick(MineMessageWorkFragment.this);

			}
		});
		
		loanWorkTime.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog==null)
					chooseDialog = new ChooseDialog(context);
				clickPosition = 1;
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context,
						R.layout.simple_spinner_item,dangqianWorkTime);
				chooseDialog.setChooseAdapter(adapter);
				chooseDialog.setOnItemClick(MineMessageWorkFragment.this);
			}
		});
		
		mineMessageGongjijing.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog==null)
					chooseDialog = new ChooseDialog(context);
				clickPosition = 2;
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context,
						R.layout.simple_spinner_item,gongjijing);
				chooseDialog.setChooseAdapter(adapter);
				chooseDialog.setOnItemClick(MineMessageWorkFragment.this);
			}
		});
		
		mineMessageShebao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog==null)
					chooseDialog = new ChooseDialog(context);
				clickPosition = 3;
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context,
					R.layout.simple_spinner_item,shebao);
				chooseDialog.setChooseAdapter(adapter);
				chooseDialog.setOnItemClick(MineMessageWorkFragment.this);
			}
		});
		
		// Occupation choice; besides storing the text, its result decides which of the three row
		// groups is visible.
		mineMessageShenfen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog==null)
					chooseDialog = new ChooseDialog(context);
				clickPosition = 4;
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context,
						R.layout.simple_spinner_item,zhiye);
				chooseDialog.setChooseAdapter(adapter);
				chooseDialog.setOnItemClick(MineMessageWorkFragment.this);
			}
		});
		
		loanJingyingTime.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog==null)
					chooseDialog = new ChooseDialog(context);
				clickPosition = 5;
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context,
						R.layout.simple_spinner_item,nianxian);
				chooseDialog.setChooseAdapter(adapter);
				chooseDialog.setOnItemClick(MineMessageWorkFragment.this);
			}
		});
		
		loanZhizhaoTime.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog==null)
					chooseDialog = new ChooseDialog(context);
				clickPosition = 6;
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context,
						R.layout.simple_spinner_item,zhizaoTime);
				chooseDialog.setChooseAdapter(adapter);
				chooseDialog.setOnItemClick(MineMessageWorkFragment.this);
			}
		});
		
		loanPlace.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog==null)
					chooseDialog = new ChooseDialog(context);
				clickPosition = 7;
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context,
						R.layout.simple_spinner_item,zuchePlace);
				chooseDialog.setChooseAdapter(adapter);
				chooseDialog.setOnItemClick(MineMessageWorkFragment.this);
			}
		});
		
		loanCompanyType.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog==null)
					chooseDialog = new ChooseDialog(context);
				clickPosition = 8;
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context,
						R.layout.simple_spinner_item,companyType);
				chooseDialog.setChooseAdapter(adapter);
				chooseDialog.setOnItemClick(MineMessageWorkFragment.this);
			}
		});
		
		loanEducation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog==null)
					chooseDialog = new ChooseDialog(context);
				clickPosition = 9;
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context,
						R.layout.simple_spinner_item,education);
				chooseDialog.setChooseAdapter(adapter);
				chooseDialog.setOnItemClick(MineMessageWorkFragment.this);
			}
		});
		
		loanSchoolTime.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog==null)
					chooseDialog = new ChooseDialog(context);
				// Same pattern as the other selectors, except this one also calls setMaxHeight on
				// the shared dialog.
				clickPosition =10;
				
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context,
						R.layout.simple_spinner_item,schoolTime);
				chooseDialog.setChooseAdapter(adapter);
				// Only the school time list calls setMaxHeight, and nothing here undoes it, so
				// later dialogs from the same shared instance keep whatever it changed.
				chooseDialog.setMaxHeight();
				chooseDialog.setOnItemClick(MineMessageWorkFragment.this);
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		chooseDialog.dismiss();
		switch(clickPosition){
		case 0:
			souruPosition = position;
			loanSouruxingshi.setText(shouruxingshi[position]);
			break;
		case 1:
			workPosition = position;
			loanWorkTime.setText(dangqianWorkTime[position]);
			break;
		case 2:
			gongjijingPosition = position;
			mineMessageGongjijing.setText(gongjijing[position]);
			break;
		case 3:
			shebaoPosition = position;
			mineMessageShebao.setText(shebao[position]);
			break;
		case 4:
			zhiyePosition = position;
			mineMessageShenfen.setText(zhiye[position]);
			// Occupation indices 0 and 3 show the four shangban rows, 1 and 2 the four qiye rows,
			// and 4 the three school rows; any other index changes the text but leaves visibility
			// as it was. setUpWidght picks the same groups by matching label text, so reordering
			// job_type3 changes this branch but not that one.
			if(position == 0 || position ==3){
				shangbanLinear1.setVisibility(View.VISIBLE);
				shangbanLinear2.setVisibility(View.VISIBLE);
				shangbanLinear3.setVisibility(View.VISIBLE);
				shangbanLinear4.setVisibility(View.VISIBLE);
				qiyeLinear1.setVisibility(View.GONE);
				qiyeLinear2.setVisibility(View.GONE);
				qiyeLinear3.setVisibility(View.GONE);
				qiyeLinear4.setVisibility(View.GONE);
				schoolLinear1.setVisibility(View.GONE);
				schoolLinear2.setVisibility(View.GONE);
				schoolLinear3.setVisibility(View.GONE);
				
			}else if(position == 1 || position ==2){
				shangbanLinear1.setVisibility(View.GONE);
				shangbanLinear2.setVisibility(View.GONE);
				shangbanLinear3.setVisibility(View.GONE);
				shangbanLinear4.setVisibility(View.GONE);
				qiyeLinear1.setVisibility(View.VISIBLE);
				qiyeLinear2.setVisibility(View.VISIBLE);
				qiyeLinear3.setVisibility(View.VISIBLE);
				qiyeLinear4.setVisibility(View.VISIBLE);
				schoolLinear1.setVisibility(View.GONE);
				schoolLinear2.setVisibility(View.GONE);
				schoolLinear3.setVisibility(View.GONE);
			}else if(position == 4){
				shangbanLinear1.setVisibility(View.GONE);
				shangbanLinear2.setVisibility(View.GONE);
				shangbanLinear3.setVisibility(View.GONE);
				shangbanLinear4.setVisibility(View.GONE);
				qiyeLinear1.setVisibility(View.GONE);
				qiyeLinear2.setVisibility(View.GONE);
				qiyeLinear3.setVisibility(View.GONE);
				qiyeLinear4.setVisibility(View.GONE);
				schoolLinear1.setVisibility(View.VISIBLE);
				schoolLinear2.setVisibility(View.VISIBLE);
				schoolLinear3.setVisibility(View.VISIBLE);
			}
			break;
		case 5:
			nianxianPosition = position;
			loanJingyingTime.setText(nianxian[position]);
			break;
		case 6:
			zhizaoPosition = position;
			loanZhizhaoTime.setText(zhizaoTime[position]);
			break;
		case 7:
			zuchePosition = position;
			loanPlace.setText(zuchePlace[position]);
			break;
		case 8:
			companyPosition = position;
			loanCompanyType.setText(companyType[position]);
			break;
		case 9:
			educationPosition = position;
			loanEducation.setText(education[position]);
			break;
		case 10:
			schoolTimePosition = position;
			loanSchoolTime.setText(schoolTime[position]);
			break;
		}
		
	}
	
	
	
	/**
	 * Restores a saved borrower: each choice field gets the stored label as its text, and
	 * FileUtil.getSpinnerPosition looks that label up in the matching array so that submitting
	 * without changes sends an index again. Occupation text chooses the row group.
	 */
	private void setUpWidght(UserBorrower userBorrower){
		zhiyePosition = FileUtil.getSpinnerPosition(zhiye, userBorrower.getUsertype());
		mineMessageShenfen.setText(userBorrower.getUsertype());
		// Labels are trimmed before comparison, and a null or unmatched occupation leaves every
		// row group at its layout default.
		if(userBorrower.getUsertype()!=null&&(userBorrower.getUsertype().trim().equals("上班族") || userBorrower.getUsertype().trim().equals("自由职业"))){
			shangbanLinear1.setVisibility(View.VISIBLE);
			shangbanLinear2.setVisibility(View.VISIBLE);
			shangbanLinear3.setVisibility(View.VISIBLE);
			shangbanLinear4.setVisibility(View.VISIBLE);
			qiyeLinear1.setVisibility(View.GONE);
			qiyeLinear2.setVisibility(View.GONE);
			qiyeLinear3.setVisibility(View.GONE);
			qiyeLinear4.setVisibility(View.GONE);
			schoolLinear1.setVisibility(View.GONE);
			schoolLinear2.setVisibility(View.GONE);
			schoolLinear3.setVisibility(View.GONE);
			
		}else if(userBorrower.getUsertype()!=null&&(userBorrower.getUsertype().trim().equals("个体户") || userBorrower.getUsertype().trim().equals("企业主"))){
			shangbanLinear1.setVisibility(View.GONE);
			shangbanLinear2.setVisibility(View.GONE);
			shangbanLinear3.setVisibility(View.GONE);
			shangbanLinear4.setVisibility(View.GONE);
			qiyeLinear1.setVisibility(View.VISIBLE);
			qiyeLinear2.setVisibility(View.VISIBLE);
			qiyeLinear3.setVisibility(View.VISIBLE);
			qiyeLinear4.setVisibility(View.VISIBLE);
			schoolLinear1.setVisibility(View.GONE);
			schoolLinear2.setVisibility(View.GONE);
			schoolLinear3.setVisibility(View.GONE);
		}else if(userBorrower.getUsertype()!=null&&userBorrower.getUsertype().trim().equals("学生")){
			shangbanLinear1.setVisibility(View.GONE);
			shangbanLinear2.setVisibility(View.GONE);
			shangbanLinear3.setVisibility(View.GONE);
			shangbanLinear4.setVisibility(View.GONE);
			qiyeLinear1.setVisibility(View.GONE);
			qiyeLinear2.setVisibility(View.GONE);
			qiyeLinear3.setVisibility(View.GONE);
			qiyeLinear4.setVisibility(View.GONE);
			schoolLinear1.setVisibility(View.VISIBLE);
			schoolLinear2.setVisibility(View.VISIBLE);
			schoolLinear3.setVisibility(View.VISIBLE);
		}
		loanSouruxingshi.setText(userBorrower.getIncomepatton());
		souruPosition = FileUtil.getSpinnerPosition(shouruxingshi, userBorrower.getIncomepatton());
		loanYuesouru.setText(userBorrower.getIncome());
		loanCompanyType.setText(userBorrower.getCompanytype());
		companyPosition = FileUtil.getSpinnerPosition(companyType, userBorrower.getCompanytype());
		loanWorkTime.setText(userBorrower.getCurrentlong());
		workPosition = FileUtil.getSpinnerPosition(dangqianWorkTime, userBorrower.getCurrentlong());
		loanJingyingTime.setText(userBorrower.getBusinesslong());
		nianxianPosition = FileUtil.getSpinnerPosition(nianxian, userBorrower.getBusinesslong());
		loanZhizhaoTime.setText(userBorrower.getLicenselong());
		zhizaoPosition = FileUtil.getSpinnerPosition(zhizaoTime, userBorrower.getLicenselong());
		// Flow time and school are free text, so they get no index lookup; the submit handler
		// sends their text directly.
		loanLiushuiTime.setText(userBorrower.getEnterjour());
		loanPlace.setText(userBorrower.getRegistaddress());
		zuchePosition = FileUtil.getSpinnerPosition(zuchePlace, userBorrower.getRegistaddress());
		mineMessageGongjijing.setText(userBorrower.getHavareserfund());
		gongjijingPosition = FileUtil.getSpinnerPosition(gongjijing, userBorrower.getHavareserfund());
		mineMessageShebao.setText(userBorrower.getHavaresersecur());
		shebaoPosition = FileUtil.getSpinnerPosition(shebao, userBorrower.getHavaresersecur());
		loanSchool.setText(userBorrower.getSchool());
		loanEducation.setText(userBorrower.getEducation());
		educationPosition = FileUtil.getSpinnerPosition(education, userBorrower.getEducation());
		loanSchoolTime.setText(userBorrower.getAdmissiontime());
		// School time is the last field; its index also comes from the same lookup, so an
		// unchanged field submits whatever getSpinnerPosition returned.
		schoolTimePosition = FileUtil.getSpinnerPosition(schoolTime, userBorrower.getAdmissiontime());
	}

}
