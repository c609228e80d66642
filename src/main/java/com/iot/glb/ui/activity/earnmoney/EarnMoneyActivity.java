/*
 * Shows the task center as a ListView with an inflated header and footer of action buttons.
 * setUpDatas builds an empty JobListAdapter and requests the job list with request code 0. The
 * reply comes back through mUiHandler into handleUiMessage, which fills the adapter or shows a
 * failure toast. The adapter gets this activity as its click listener, so a tapped job reaches
 * onClick, which opens GameJumpActivity with that JobBean. onCreate must bind the views before
 * setting data and listeners, because both of those steps use the header and footer buttons.
 */
package com.iot.glb.ui.activity.earnmoney;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.JobListAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.JobBean;
import com.iot.glb.utils.ImageLoaderManager;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.activity.GameJumpActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

public class EarnMoneyActivity extends BaseTitleActivity implements View.OnClickListener{
	
	private TextView moneyNumText;
	private TextView moneyDayText;
	private Button everySignButton;
	private Button everyShareButton;
	private Button inviteButton;
	private Button everyGuessButton;
	private ListView jobListView;
	private Button zhimaButton;
	
	
	private Button daikuanButton;
	private Button creditCardButton;
	private Button personMessageButton;
	private Button creditButton;
	
	private JobListAdapter jobListAdapter;
	public final int typeOne = 1;
	public final int typeTwo = 2;
	
	private final String defaultTitle = "示例应用";
	String shareContent;
	private String shareTitle;
	private int pageIndex;
	String shareText = "轻松借款,贷款无忧,总有一款适合你";
	String shareUrl = "http://download.example:10080/iotglb-openapi/html/appdown.html";
	private ShareAction shareAction;
	private com.umeng.socialize.media.UMImage shareImage;
	
	@Override
	protected void handleUiMessage(Message msg){
		super.handleUiMessage(msg);
		// The loading dialog opened in setUpDatas closes for every message, before the switch, so
		// a failure reply also closes it.
		hideLoadingDialog();
		switch (msg.what){
		case 1:
			// arg1 is the request code passed to HttpRequestUtils; 0 is the job list request made
			// in setUpDatas.
			switch (msg.arg1){
			case 0://首页列表工作
				BaseResultList result = (BaseResultList) msg.obj;
				// The rows replace the adapter data only when the result succeeds and neither the
				// result list nor its rows are null. Otherwise the list keeps the null data it was
				// built with.
				if (isSuccessList(result) && result.getResultList() != null && result.getResultList().getRows() != null){
					jobListAdapter.updateData(result.getResultList().getRows());
				}
				
				break;
			
			}
			break;
		
		case 2:
			showToastShort("加载失败");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_listview);
		setUpViews();
		setUpDatas();
		setListenner();
		
	}
	

	
	@Override
	protected void setUpDatas(){
		mTitle.setText("任务中心");
		rightText.setText("金币明细");
		rightText.setVisibility(View.VISIBLE);
		// The adapter starts with no rows and gets this activity as its OnClickListener, which is
		// how item taps reach onClick.
		jobListAdapter = new JobListAdapter(null, context, R.layout.item_job_list,
				ImageLoaderManager.getInstance().with(context), this);
		jobListView.setAdapter(jobListAdapter);
		shareAction = new ShareAction(context);
		showLoadingDialog();
		// The 0 passed here comes back as msg.arg1 and selects the job list branch in
		// handleUiMessage.
		HttpRequestUtils.loadJobListParamsData(context, mUiHandler, tag, 0);
	}
	
	@Override
	protected void setListenner(){
		rightText.setOnClickListener(new GoldDetailClickListener(this));
		zhimaButton.setOnClickListener(new ZhimaClickListener(this));
		creditButton.setOnClickListener(new CreditClickListener(this));
		everyGuessButton.setOnClickListener(new GuessClickListener(this));
		everyGuessButton.setOnClickListener(new GuessSecondClickListener(this));
		everyShareButton.setOnClickListener(new ShareClickListener(this));
		inviteButton.setOnClickListener(new InviteClickListener(this));
	}
	


	@Override
	public void onClick(View v){
		// A view without a JobBean under the R.id.job_bean tag returns null and is ignored, so
		// this listener can safely be shared by any view.
		JobBean jobBean = (JobBean) v.getTag(R.id.job_bean);
		if (jobBean != null){
			Bundle bundle = new Bundle();
			// GameJumpActivity.setUpDatas reads back this same "jobbean" key.
			bundle.putSerializable("jobbean",jobBean);
			startActivity(GameJumpActivity.class, bundle);
		}
		
	}
	
	@Override
	protected void setUpViews(){
		super.setUpViews();
		jobListView = (ListView) findViewById(R.id.my_base_listview);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Both layouts are inflated with no parent and are attached to the list below as header
		// and footer.
		LinearLayout headerView = (LinearLayout) inflater.inflate(R.layout.headerview_job, null);
		LinearLayout footerView = (LinearLayout) inflater.inflate(R.layout.footerview_job, null);
		moneyNumText = (TextView) headerView.findViewById(R.id.money_num);
		moneyDayText = (TextView) headerView.findViewById(R.id.money_day);
		everySignButton = (Button) headerView.findViewById(R.id.every_sign);
		everyShareButton = (Button) headerView.findViewById(R.id.every_share);
		inviteButton = (Button) headerView.findViewById(R.id.main_yaoqing);
		everyGuessButton = (Button) headerView.findViewById(R.id.every_guess);
		
		daikuanButton = (Button) footerView.findViewById(R.id.main_daikuan);
		creditCardButton = (Button) footerView.findViewById(R.id.main_creditcard);
		personMessageButton = (Button) footerView.findViewById(R.id.main_personmessage);
		zhimaButton = (Button) footerView.findViewById(R.id.main_zhima);
		creditButton = (Button) footerView.findViewById(R.id.main_xinyong);
		// onCreate runs setUpViews before setUpDatas, so the header and footer are added before
		// the adapter is set.
		jobListView.addFooterView(footerView);
		jobListView.addHeaderView(headerView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to the share library, so it receives results from the screens
		// it launched.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	

	
	UMShareListener shareListener = new EarnShareListener(this);
	
}
