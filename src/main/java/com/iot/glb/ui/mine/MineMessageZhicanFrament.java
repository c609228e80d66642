/*
 * Edits the asset and credit part of a borrower profile: five TextViews each open one shared
 * ChooseDialog listing a string-array resource, and the chosen index is kept per field. On
 * creation, the UserBorrower passed in through newInstance is mapped back to option indexes and
 * shown texts. Tapping next sends a fresh UserBorrower holding only the filled fields through
 * HttpRequestUtils.loadModifyPersonMessage. A successful reply with arg1 0 raises an
 * application-wide update flag and merges those fields into the JSON profile cached in
 * UserInfoPref.
 */
package com.iot.glb.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.R;
import com.iot.glb.base.BaseFragment;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpDataMsgUtil;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.net.RequestController;
import com.iot.glb.net.SerCodeAndNo;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.widght.ChooseDialog;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MineMessageZhicanFrament extends BaseFragment implements AdapterView.OnItemClickListener {

	private String [] xinyongka;	//有信用卡
	
	private String [] car;
	
	private String [] carNo;
	
	private String [] carUser;
	
	private String [] carTime;
	
	private String [] house;
	
	private String [] daikuanRecord;
	
	private String [] xinyongjilu;
	
	private TextView loanHasXinyogka;
	
	private TextView loanHouseType;
	
	private TextView loanCar;
	
	private TextView loanHasLoanRecord;
	
	private TextView loanXingyong;
	
	private Button loanNext;
	
	private UserBorrower userBorrower;
	
	public final int MSG_UI_LOAD_SUCCESS = 1;
	
	public final int MSG_UI_LOAD_FAILE = 2;
	
	private ArrayAdapter adapter;
	
	private ChooseDialog chooseDialog;
	
	/**
	 * Code of the field that last opened the dialog: 1 credit card, 2 house, 4 car, 5 loan record,
	 * 6 credit record; onItemClick switches on it to pick the option array and the TextView to
	 * fill.
	 */
	private int clickPosition;
	
	/**
	 * Each of these position fields holds the chosen index in its option array, or -1 while
	 * nothing is chosen or the stored value matched no option.
	 */
	private int xinyongkaPosition = -1;

	private int housePosition = -1 ;
	
	private int carNoPosition = -1;
	
	private int carUsePosition =-1;
	
	private int cartTimePosition = -1 ;
	
	private int carPosition = -1;
	
	private int daikuanPosition = -1;
	
	private int xingyongjiluPosition = -1;
	@Override
	protected void setUpData(Bundle savedInstanceState) {
		// The credit-card and loan-record fields share one option array, so equal indexes show the
		// same option text in both.
		xinyongka = getResources().getStringArray(R.array.base_spinner_boolean);
		carNo = getResources().getStringArray(R.array.car_no);
		carUser = getResources().getStringArray(R.array.car_use);
		carTime = getResources().getStringArray(R.array.car_time);
		car = getResources().getStringArray(R.array.car);
		house = getResources().getStringArray(R.array.house);
		daikuanRecord = getResources().getStringArray(R.array.base_spinner_boolean);
		xinyongjilu = getResources().getStringArray(R.array.xingyong);
		// setUpWidght writes into the TextViews, so this step relies on setUpView having already
		// inflated them.
		Bundle bundle = getArguments();
		if(bundle.containsKey("usermessage")){
			userBorrower = (UserBorrower) bundle.getSerializable("usermessage");
			setUpWidght(userBorrower);
		}
	}

	@Override
	protected View setUpView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.activity_mine_messge_zhican,null);
		loanHasXinyogka = (TextView) view.findViewById(R.id.loan_hasXinyogka);
		loanHouseType = (TextView) view.findViewById(R.id.loan_house_type);
		loanCar = (TextView) view.findViewById(R.id.loan_car);
		loanHasLoanRecord = (TextView) view.findViewById(R.id.loan_hasLoanRecord);
		loanXingyong = (TextView) view.findViewById(R.id.loan_xingyong);
		loanNext = (Button) view.findViewById(R.id.mine_message_next);
		return view;
	}
	
	/**
	 * Stores the profile under the "usermessage" key, which is the key setUpData checks before
	 * reading it back.
	 */
	public static MineMessageZhicanFrament newInstance(UserBorrower userBorrower){
		MineMessageZhicanFrament fragment = new MineMessageZhicanFrament();
		Bundle bundle = new Bundle();
		bundle.putSerializable("usermessage", userBorrower);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	protected void handleUiMessage(Message msg) {
		// The loading dialog is hidden before the switch, so it closes on success and failure
		// alike.
		hideLoadingDialog();
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_LOAD_SUCCESS:
			switch (msg.arg1) {
			case 0:
				@SuppressWarnings("unchecked")
				BaseResult<HashMap<String, String>> result = (BaseResult<HashMap<String, String>>) msg.obj;
				boolean isSuccess = isSuccess(result);
				if (isSuccess) {
					showToastShort("修改成功");
					CreditApplication.getInstance().putValue("mine_need_update", true);
					// When the cached JSON yields no object, the sent fields alone become the
					// cached profile.
					UserBorrower cached = GsonUtils.getInstance().getGson().fromJson(UserInfoPref.getInstance().getPersonMessage(), UserBorrower.class);
					if (cached == null) {
						cached = userBorrower;
					} else {
						// Only the fields set in the next-button handler are non-null, so the
						// merge overwrites just those and keeps the rest of the cached profile.
						mergeAssets(cached, userBorrower);
					}
					UserInfoPref.getInstance().putPersonMessage(GsonUtils.getInstance().getGson().toJson(cached));
				}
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
	protected void setListenner() {
		loanNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fresh UserBorrower replaces the one passed in, so only the five fields below
				// are sent; the success handler merges them into the cached profile.
				userBorrower = new UserBorrower();
				// A field whose TextView is empty stays null here, so mergeAssets leaves its
				// cached value untouched.
				if (!TextUtils.isEmpty(loanHasXinyogka.getText().toString())) {
					// The saved value is the index into the option array, not the text shown;
					// setUpWidght maps a stored index back to its option text.
					userBorrower.setHavacreditcard(""+xinyongkaPosition);
				}
				if (!TextUtils.isEmpty(loanHouseType.getText().toString())) {
					userBorrower.setHavahouse(""+housePosition);
				}
				if (!TextUtils.isEmpty(loanCar.getText().toString())) {
					userBorrower.setHavacar(""+carPosition);
				}
				if (!TextUtils.isEmpty(loanHasLoanRecord.getText().toString())) {
					userBorrower.setSuccessloan(""+daikuanPosition);
				}
				if (!TextUtils.isEmpty(loanXingyong.getText().toString())) {
					userBorrower.setCreditsituation(""+xingyongjiluPosition);
				}
				HttpRequestUtils.loadModifyPersonMessage(userBorrower, context, mUiHandler, tag);
			}
		});
		
		loanHasXinyogka.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is created on first use and then reused for all five fields; only the
				// adapter is rebuilt on each tap, because each field has its own option array.
				if(chooseDialog==null){
					chooseDialog = new ChooseDialog(context);
				}
				// This is set before the user can pick, so onItemClick knows which field the
				// picked row belongs to.
				clickPosition = 1;
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, xinyongka);
				chooseDialog.setChooseAdapter(adapter);
				chooseDialog.setOnItemClick(MineMessageZhicanFrament.this);
			}
		});
		
		loanHouseType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog==null){
					chooseDialog = new ChooseDialog(context);
				}
				clickPosition = 2;
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, house);
				chooseDialog.setChooseAdapter(adapter);
				chooseDialog.setOnItemClick(MineMessageZhicanFrament.this);
			}
		});
		
		loanCar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog==null){
					chooseDialog = new ChooseDialog(context);
				}
				clickPosition = 4;
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, car);
				chooseDialog.setChooseAdapter(adapter);
				chooseDialog.setOnItemClick(MineMessageZhicanFrament.this);
			}
		});
		
		loanHasLoanRecord.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog==null){
					chooseDialog = new ChooseDialog(context);
				}
				clickPosition = 5;
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, daikuanRecord);
				chooseDialog.setChooseAdapter(adapter);
				chooseDialog.setOnItemClick(MineMessageZhicanFrament.this);
			}
		});
		
		loanXingyong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog==null){
					chooseDialog = new ChooseDialog(context);
				}
				clickPosition = 6;
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, xinyongjilu);
				chooseDialog.setChooseAdapter(adapter);
				chooseDialog.setOnItemClick(MineMessageZhicanFrament.this);
			}
		});
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the array the adapter was last built from, and clickPosition
		// selects that same array, so the lookup stays in range.
		chooseDialog.dismiss();
		switch (clickPosition) {
		case 1: //信用卡
			xinyongkaPosition = position;
			loanHasXinyogka.setText(xinyongka[position]);
			break;
		
		case 2://房屋
			housePosition = position;
			loanHouseType.setText(house[position]);
			break;
			
		case 4://车
			carPosition = position;
			loanCar.setText(car[position]);
			break;
			
		case 5://借贷记录
			daikuanPosition = position;
			loanHasLoanRecord.setText(daikuanRecord[position]);
			break;
		case 6://信用记录
			xingyongjiluPosition = position;
			loanXingyong.setText(xinyongjilu[position]);
			break;
		default:
			break;
		}
	}

	/**
	 * Each field first resolves its stored value to an index. If no index is found, the raw stored
	 * text is shown and the index stays negative.
	 */
	private void setUpWidght(UserBorrower userBorrower){
		xinyongkaPosition = toPosition(xinyongka, userBorrower.getHavacreditcard());
		loanHasXinyogka.setText(xinyongkaPosition >= 0 ? xinyongka[xinyongkaPosition] : userBorrower.getHavacreditcard());
		housePosition = toPosition(house, userBorrower.getHavahouse());
		loanHouseType.setText(housePosition >= 0 ? house[housePosition] : userBorrower.getHavahouse());
		carPosition = toPosition(car, userBorrower.getHavacar());
		loanCar.setText(carPosition >= 0 ? car[carPosition] : userBorrower.getHavacar());
		daikuanPosition = toPosition(daikuanRecord, userBorrower.getSuccessloan());
		loanHasLoanRecord.setText(daikuanPosition >= 0 ? daikuanRecord[daikuanPosition] : userBorrower.getSuccessloan());
		xingyongjiluPosition = toPosition(xinyongjilu, userBorrower.getCreditsituation());
		loanXingyong.setText(xingyongjiluPosition >= 0 ? xinyongjilu[xingyongjiluPosition] : userBorrower.getCreditsituation());
	}

	/**
	 * Copies only non-null fields, so a null in source never clears a value already in target.
	 */
	private void mergeAssets(UserBorrower target, UserBorrower source) {
		if (source.getHavacreditcard() != null) target.setHavacreditcard(source.getHavacreditcard());
		if (source.getHavahouse() != null) target.setHavahouse(source.getHavahouse());
		if (source.getHavacar() != null) target.setHavacar(source.getHavacar());
		if (source.getSuccessloan() != null) target.setSuccessloan(source.getSuccessloan());
		if (source.getCreditsituation() != null) target.setCreditsituation(source.getCreditsituation());
	}

	private int toPosition(String[] options, String value){
		// A match on option text wins. The numeric fallback below runs only when this lookup
		// returns a negative result.
		int position = FileUtil.getSpinnerPosition(options, value);
		// The digit pattern allows at most nine digits, so parseInt cannot overflow, and it
		// rejects a sign, so the index is never negative. For example, "2" with three options
		// gives 2, while "5" stays negative.
		if (position < 0 && value != null && value.matches("\\d{1,9}")) {
			int index = Integer.parseInt(value);
			if (index < options.length) {
				position = index;
			}
		}
		return position;
	}
	
	private void loadData(UserBorrower userBorrower){
		showLoadingDialog();
		String dataMag = HttpDataMsgUtil.getUserMessageModifyDataMasg(userBorrower);
		RequestParams params = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.ModifyUserMessage.getNo(), dataMag, null, null, null);
		Type type = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<BaseResult<HashMap<String, String>>> request = new RequestController<BaseResult<HashMap<String, String>>>(context,type,mUiHandler,0);
		request.loadData(HttpRequest.HttpMethod.POST, "", params, tag);
	}
	
}
