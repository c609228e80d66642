/*
 * Runs the daily sign-in screen. setUpDatas requests the user profile with request code 0.
 * handleUiMessage then caches the profile, shows the gold count and fills the seven-day calendar
 * strip through FileUtil.updateWeekLabels. When the profile says the user has already signed in,
 * it marks the screen as signed and disables signLinear. Replies with arg1 1 show the sign-in
 * reward and advance the streak to signDays + 1; replies with arg1 2 add share gold only when
 * shareType is "2". signDays and goldText carry values from one reply to the next, so the profile
 * reply should arrive before a sign-in reply.
 */
package com.iot.glb.ui.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.net.HttpRequestUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

import java.util.HashMap;

public class SignInActivity extends BaseTitleActivity {
	
	private TextView signStatusText;
	private TextView signStreakText;
	private TextView signHintText;
	private LinearLayout signLinear;
	private LinearLayout signCalendarLayout;
	private TextView goldCountText;
	
	/**
	 * Holds the streak length taken from the profile reply. It stays 0 until that reply arrives,
	 * so a sign-in reply that comes earlier shows a streak of 1.
	 */
	private int signDays;
	
	//已排列的签到日期和星期
	private TextView oneWeekText;
	private TextView oneDayText;
	private TextView oneDateText;
	private TextView twoWeekText;
	private TextView twoDayText;
	private TextView twoDateText;
	private TextView threeWeekText;
	private TextView threeDayText;
	private TextView threeDateText;
	private TextView fourWeekText;
	private TextView fourDayText;
	private TextView fourDateText;
	private TextView fiveWeekText;
	private TextView fiveDayText;
	private TextView fiveDateText;
	private TextView sixWeekText;
	private TextView sixDayText;
	private TextView sixDateText;
	
	private TextView sevenWeekText;
	private TextView sevenDayText;
	private TextView sevenDateText;
	
	private LinearLayout signSmileLayout;
	private TextView creditNameText;
	private TextView creditDetailText;
	private ImageView creditImage;
	private LinearLayout readLayout;
	private Button circleShareButton;
	private Button friendShareButton;
	
	public final int typeOne = 1;
	public final int typeTwo = 2;
	
	/**
	 * Share replies are compared with "2"; any other value, null included, skips the gold update.
	 */
	String shareType;
	private final String shareTitle = "示例应用";
	String shareText = "轻松借款,贷款无忧,总有一款适合你";
	String shareUrl = "http://download.example:10080/iotglb-openapi/html/appdown.html";
	
	private TextView[] weekTexts;
	private TextView[] dateTexts;
	private TextView[] dayTexts;
	
	@Override
	protected void handleUiMessage(Message msg){
		super.handleUiMessage(msg);
		// The dialog closes on every message, before dispatch, so a failure reply closes it too.
		hideLoadingDialog();
		switch (msg.what){
		case 1:
			switch (msg.arg1){
			case 0:
				BaseResult baseResult0 = (BaseResult) msg.obj;
				if (isSuccess(baseResult0) && baseResult0.getResult() != null){
					UserBorrower userBorrower = (UserBorrower) baseResult0.getResult();
					if (userBorrower != null){
						// The whole profile is saved as Gson JSON in UserInfoPref, not only the
						// fields shown here.
						UserInfoPref.getPreferences().setPersonMessage(GsonUtils.getInstance().getGson().toJson(userBorrower));
						// goldText keeps the latest gold value as a string. The profile reply sets
						// it here, and the allgold value of sign-in and share replies replaces it
						// later.
						goldText = userBorrower.getGold();
						goldCountText.setText(userBorrower.getGold() + "个");
						// The literal sits on the left of equals, so a null issign counts as not
						// signed. The server streak count is passed in as the number of signed
						// days to mark.
						FileUtil.updateWeekLabels("1".equals(userBorrower.getIssign()), userBorrower.getSigntime(),
								dateTexts, dayTexts, weekTexts);
								// Storing the streak here lets a later sign-in reply show one day
								// more. For example, signtime 3 gives "连签4天" after signing.
								signDays = userBorrower.getSigntime();
						// When issign is not "1", the status texts keep their layout defaults and
						// signLinear stays enabled for tapping.
						if ("1".equals(userBorrower.getIssign())){//已签到
							signStatusText.setText("已签到");
							signStreakText.setText("连签" + signDays + "天");
							signStreakText.setVisibility(View.VISIBLE);
							signLinear.setEnabled(false);
						}
					}
				}
				
				break;
			case 1:
				BaseResult baseResult1 = (BaseResult) msg.obj;
				if (isSuccess(baseResult1) && baseResult1.getResult() != null){
					// The result is cast to a String map without checking its type. Each key is
					// then tested for both presence and a non-null value, so a missing key leaves
					// that part of the screen unchanged.
					HashMap<String, String> hashMap = (HashMap<String, String>) baseResult1.getResult();
					if (hashMap.containsKey("allgold") && hashMap.get("allgold") != null){
						goldCountText.setText(hashMap.get("allgold") + "个");
						goldText = hashMap.get("allgold");
					}
					if (hashMap.containsKey("addgold") && hashMap.get("addgold") != null){
						showToastShort("签到成功,增加金币:" + hashMap.get("addgold") + "个");
					}
					// Any successful reply with a non-null result marks the screen as signed, even
					// if the map has neither gold key.
					signStatusText.setText("已签到");
					// The streak shown is computed locally, without changing signDays. For
					// example, a stored signDays of 5 displays 6 days and marks 6 cells in the
					// strip.
					signStreakText.setText("连签" + (signDays + 1) + "天");
					signStreakText.setVisibility(View.VISIBLE);
					FileUtil.updateWeekLabels(true, signDays + 1, dateTexts, dayTexts, weekTexts);
					// After signing, signLinear no longer reacts to taps until the profile is
					// loaded again.
					signLinear.setEnabled(false);
					
				}
				break;
			case 2://分享
				BaseResult baseResult2 = (BaseResult) msg.obj;
				if (isSuccess(baseResult2) && baseResult2.getResult() != null){
					// Share replies change the gold display only for share type "2". Other types
					// succeed with no change on screen.
					if ("2".equals(shareType)){
						HashMap<String, String> hashMap = (HashMap<String, String>) baseResult2.getResult();
						if (hashMap.containsKey("allgold") && hashMap.get("allgold") != null){
							goldCountText.setText(hashMap.get("allgold") + "个");
							goldText = hashMap.get("allgold");
						}
						if (hashMap.containsKey("addgold") && hashMap.get("addgold") != null){
							showToastShort("分享成功,增加金币:" + hashMap.get("addgold") + "个");
						}
					}
					
				}
				
				break;
			
			}
			break;
		
		// what 2 shows one general failure toast, whatever the request code was.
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
		setContentView(R.layout.activity_sign_in);
		setUpViews();
		setUpDatas();
		setListenner();
		
	}
	
	@Override
	protected void setUpDatas(){
		mTitle.setText("签到");
		showLoadingDialog();
		// Request code 0 returns as msg.arg1 and selects the profile branch in handleUiMessage.
		HttpRequestUtils.loadPersonData(context, mUiHandler, tag, 0);
	}
	
	@Override
	protected void setListenner(){
		// Each listener gets this activity, so it can reach its fields and handler.
		signSmileLayout.setOnClickListener(new SignClickListener(this));
		readLayout.setOnClickListener(new ReadClickListener(this));
		signLinear.setOnClickListener(new SignLayoutClickListener(this));
		circleShareButton.setOnClickListener(new CircleShareClickListener(this));
		friendShareButton.setOnClickListener(new FriendShareClickListener(this));
			
	}
	
	@Override
	protected void setUpViews(){
		super.setUpViews();
		
		signLinear = (LinearLayout) findViewById(R.id.sigin_linear);
		signStatusText = (TextView) findViewById(R.id.sigin_text1);
		signStreakText = (TextView) findViewById(R.id.sigin_text2);
		signHintText = (TextView) findViewById(R.id.wewe);
		signCalendarLayout = (LinearLayout) findViewById(R.id.sign_linear);
		goldCountText = (TextView) findViewById(R.id.sigin_cioins);
		inviteText = (TextView) findViewById(R.id.sigin_yao);
		
		signSmileLayout = (LinearLayout) findViewById(R.id.sign_smile);
		creditNameText = (TextView) findViewById(R.id.credit_item_name);
		creditDetailText = (TextView) findViewById(R.id.credit_item_detail);
		creditImage = (ImageView) findViewById(R.id.credit_item_image);
		
		readLayout = (LinearLayout) findViewById(R.id.sign_read);
		
		circleShareButton = (Button) findViewById(R.id.share_quanzi);
		friendShareButton = (Button) findViewById(R.id.share_friend);
		
		// The calendar cells are looked up inside signCalendarLayout, so the IDs only need to be
		// unique within that layout.
		oneWeekText = (TextView) signCalendarLayout.findViewById(R.id.one_xingqi);
		oneDayText = (TextView) signCalendarLayout.findViewById(R.id.one_day);
		oneDateText = (TextView) signCalendarLayout.findViewById(R.id.one_riqi);
		
		twoWeekText = (TextView) signCalendarLayout.findViewById(R.id.two_xingqi);
		twoDayText = (TextView) signCalendarLayout.findViewById(R.id.two_day);
		twoDateText = (TextView) signCalendarLayout.findViewById(R.id.two_riqi);
		
		threeWeekText = (TextView) signCalendarLayout.findViewById(R.id.three_xingqi);
		threeDayText = (TextView) signCalendarLayout.findViewById(R.id.three_day);
		threeDateText = (TextView) signCalendarLayout.findViewById(R.id.three_riqi);
		
		fourWeekText = (TextView) signCalendarLayout.findViewById(R.id.four_xingqi);
		fourDayText = (TextView) signCalendarLayout.findViewById(R.id.four_day);
		fourDateText = (TextView) signCalendarLayout.findViewById(R.id.four_riqi);
		
		fiveWeekText = (TextView) signCalendarLayout.findViewById(R.id.five_xingqi);
		fiveDayText = (TextView) signCalendarLayout.findViewById(R.id.five_day);
		fiveDateText = (TextView) signCalendarLayout.findViewById(R.id.five_riqi);
		
		sixWeekText = (TextView) signCalendarLayout.findViewById(R.id.six_xingqi);
		sixDayText = (TextView) signCalendarLayout.findViewById(R.id.six_day);
		sixDateText = (TextView) signCalendarLayout.findViewById(R.id.six_riqi);
		
		sevenWeekText = (TextView) findViewById(R.id.seven_xingqi);
		sevenDayText = (TextView) signCalendarLayout.findViewById(R.id.seven_day);
		sevenDateText = (TextView) signCalendarLayout.findViewById(R.id.seven_riqi);
		
		// The three arrays are parallel, index 0 to 6 for the seven calendar cells, in the order
		// FileUtil.updateWeekLabels receives them.
		weekTexts = new TextView[]{oneWeekText, twoWeekText, threeWeekText, fourWeekText, fiveWeekText, sixWeekText,
				sevenWeekText};
		dayTexts = new TextView[]{oneDayText, twoDayText, threeDayText, fourDayText, fiveDayText, sixDayText,
				sevenDayText};
		dateTexts = new TextView[]{oneDateText, twoDateText, threeDateText, fourDateText, fiveDateText, sixDateText,
				sevenDateText};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to the share library, so it receives results from the share
		// screens it opened.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	private TextView inviteText;
	
	/**
	 * 表述:分享.
	 */
	UMShareListener shareListener = new SignShareListener(this);
	/**
	 * A string copy of the current gold count, kept in step with goldCountText by each reply that
	 * updates it.
	 */
	private String goldText;
	
}
