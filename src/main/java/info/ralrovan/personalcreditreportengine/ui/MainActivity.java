/*
 * Drives the main credit-report screen. On creation it shows a main fragment, keeps a progress bar
 * visible and chains two network requests: verifying the app key yields an auth id, then a start
 * request's response opens either a web fragment or a fragment chosen from the stored report
 * status. A failed request shows an error dialog. Navigation helpers swap fragments in the shared
 * container and skip a replacement when the same class is already showing. On destroy it passes
 * either a back type or a result message to the engine's listener, chosen by flags set through its
 * public setters.
 */
package info.ralrovan.personalcreditreportengine.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.talk.personalcreditreport.PersonalCreditReportRequester;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import info.ralrovan.personalcreditreportengine.PersonalCreditReportEngine;
import info.ralrovan.personalcreditreportengine.PersonalCreditReportListener.BackType;
import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.data.AccessData;
import info.ralrovan.personalcreditreportengine.data.AccessData.ReportStatus;
import info.ralrovan.personalcreditreportengine.net.NetManager;
import info.ralrovan.personalcreditreportengine.net.request.Request;
import info.ralrovan.personalcreditreportengine.net.request.RequestCallback;
import info.ralrovan.personalcreditreportengine.net.request.RequestReportFactory;
import info.ralrovan.personalcreditreportengine.net.response.ResponseCreateReportData;
import info.ralrovan.personalcreditreportengine.ui.fragment.ApplyForCreditInfoFragment;
import info.ralrovan.personalcreditreportengine.ui.fragment.ApplyForCreditInfoResultFragment;
import info.ralrovan.personalcreditreportengine.ui.fragment.AuthenticationCodeFragment;
import info.ralrovan.personalcreditreportengine.ui.fragment.DialogHintFragment;
import info.ralrovan.personalcreditreportengine.ui.fragment.DialogHintFragment.OnConfirmListener;
import info.ralrovan.personalcreditreportengine.ui.fragment.HelpFragment;
import info.ralrovan.personalcreditreportengine.ui.fragment.LoggedStatusNoneCreditInfoFragment;
import info.ralrovan.personalcreditreportengine.ui.fragment.LoggedStatusNoneReportFragment;
import info.ralrovan.personalcreditreportengine.ui.fragment.LoggedStatusReportCreatedFragment;
import info.ralrovan.personalcreditreportengine.ui.fragment.LoggedStatusReportCreatingFragment;
import info.ralrovan.personalcreditreportengine.ui.fragment.LoggedStatusReportOldFragment;
import info.ralrovan.personalcreditreportengine.ui.fragment.LoginFragment;
import info.ralrovan.personalcreditreportengine.ui.fragment.LoginIdNumberFragment;
import info.ralrovan.personalcreditreportengine.ui.fragment.MainFragment;
import info.ralrovan.personalcreditreportengine.ui.fragment.WebEngineFragment;
import info.ralrovan.personalcreditreportengine.utils.Tools;

public class MainActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kc_pcr_activity);

		PersonalCreditReportRequester.getInstance().loadClass(this);

		MainFragment fragment = new MainFragment();
		// Added with no back stack entry, so MainFragment forms the base of the container and
		// later replace calls swap it out.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.kc_pcr_container, fragment);
		ft.commit();

		// The progress bar is shown until a successful report branch hides it.
		progressBar = (ProgressBar) findViewById(R.id.progressbar);  
		progressBar.setVisibility(View.VISIBLE);

		// Starts the chain: requestAuthCode stores the auth id and then calls requestReport, which
		// reads that id back from AccessData.
		requestAuthCode(this);
	}

	/**
	 * Reads the auth id stored by requestAuthCode, blocks touches and sends the start request; the
	 * callback picks the next screen from the response's "type" field.
	 */
	final void requestReport(){
		String appKey=Tools.getAppKey(this);
		String devId=Tools.getDeviceId(this);
		String authId=AccessData.getAuthId(this);		

		// Touches stay blocked from here on. Only the success branches below set
		// touchEnabled back to true. All error branches leave the screen
		// untouchable.
		touchEnabled=false;
		try {
			// Blocks whichever thread calls this method for 1.5 seconds before the request is
			// built; here that is the thread running requestAuthCode's callback.
			Thread.sleep(1500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		Request r=RequestReportFactory.sdkStartMethod(new RequestCallback(){
			@Override
			public void onResponse(Request request, byte[] response) {		
				// An expired request means no usable response arrived, so the body is never
				// parsed.
				if(request.isExpired()){
					showErrorDialog("连接服务器超时");
					return;
				}
				ResponseCreateReportData data=new ResponseCreateReportData();
				data.parse(response);

				if(data.isSuccess()){
					JSONObject json=data.getData();
					// getString throws when "type" is absent, which leaves type null so that the
					// empty check below reports it.
					String type=null;
					try {
						type=json.getString("type");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if(TextUtils.isEmpty(type)){
						showErrorDialog("type is null");
						return;
					}				

					// A "web" type opens the returned URL; any other non-empty type falls back to
					// the screen chosen from the stored report status.
					if(type.equals("web")){
						String url=null;
						try {
							url=json.getString("webUrl");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if(TextUtils.isEmpty(url)){
							showErrorDialog("webUrl is null");
							return;
						}
						WebEngineFragment fragment = WebEngineFragment.newInstance(url);
						FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
						ft.setCustomAnimations(R.anim.kc_pcr_slide_in_right, R.anim.kc_pcr_slide_out_left, R.anim.kc_pcr_slide_in_left, R.anim.kc_pcr_slide_out_right);
						// Added on top of the existing fragment rather than replacing it, and with
						// no back stack entry.
						ft.add(R.id.kc_pcr_container, fragment);
						ft.commit();
						progressBar.setVisibility(View.GONE);
						touchEnabled=true;

					}else{
						showStatusFragment();
						progressBar.setVisibility(View.GONE);
						touchEnabled=true;
					}					
				}else{
					showErrorDialog(data.getErrorMessage());
				}
			}			
		}, appKey, authId, devId);
		NetManager.getInstance().getRequestEngine().addRequest(r);			
	}

	/**
	 * Saves the app key, then verifies it together with the package name and device id. On
	 * success, a non-empty "result" string becomes the auth id and requestReport runs next; an
	 * empty one shows an error.
	 */
	private void requestAuthCode(final Context context){	
		final String packageName=Tools.getPackageName(context);
		final String appKey=Tools.getAppKey(context);
		final String devId=Tools.getDeviceId(context);
		AccessData.setAppKey(context, appKey);

		Request r=RequestReportFactory.doVerifyAppKey(new RequestCallback(){
			@Override
			public void onResponse(Request request, byte[] response) {		
				if(request.isExpired()){
					showErrorDialog("连接服务器超时");
					return;
				}
				ResponseCreateReportData data=new ResponseCreateReportData();
				data.parse(response);

				if(data.isSuccess()){
					JSONObject json=data.getData();
					// optString returns an empty string when "result" is missing, so a missing
					// value takes the error branch instead of throwing.
					String result=json.optString("result");

					if(TextUtils.isEmpty(result)==false){
						AccessData.setAuthId(context, result);
						requestReport();
					}else{
						showErrorDialog("获取授权码失败");
					}
				}else{
					showErrorDialog(data.getErrorMessage()+",获取授权码失败");
				}
			}			
		}, packageName,appKey, devId);
		NetManager.getInstance().getRequestEngine().addRequest(r);	
	}

	private void showErrorDialog(String msg){
		DialogHintFragment dialog=DialogHintFragment.getInstance("", "");
		dialog.setOnConfirmListener(new OnConfirmListener(){
			@Override
			public void onConfirm() {
				finish();						
			}			
		});
		dialog=DialogHintFragment.getInstance("error", "message:"+msg);
		dialog.show(getSupportFragmentManager(), null);
	}

	/**
	 * Reads the "DVC_Automation" online config value off the main thread and stores true only when
	 * it equals "YES", ignoring case; any other value stores false.
	 */
	private class ObtainConfigParams extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			String dvcState=MobclickAgent.getConfigParams(MainActivity.this, "DVC_Automation");
			if(dvcState.equalsIgnoreCase("YES"))
			{
				AccessData.setDvcState(MainActivity.this, true);
			}
			else
			{
				AccessData.setDvcState(MainActivity.this, false);
			}
			return null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Without a token, Back pops one back stack entry if there is one and finishes otherwise,
	 * ignoring systemBackEnabled. With a token, systemBackEnabled chooses between normal back
	 * handling and closing the activity.
	 */
	@Override
	public void onBackPressed() {
		// token为空时单独处理回退栈
		if (isTokenMissing()) {
			if (getBackStackCount()> 0) {
				popFragment();
			}else{
				finish();
			}
		}else{
			if(systemBackEnabled)
			{
				super.onBackPressed();
			}
			else
			{
				finish();
			}
		}
	}

	private boolean systemBackEnabled = true;

	public void setSystemBackEnabled(boolean enabled)
	{
		this.systemBackEnabled = enabled;
	}

	private int getBackStackCount() {
		return getSupportFragmentManager().getBackStackEntryCount();
	}

	/**
	 * Queues count + 1 pops and then the status replacement, and the pops run first because both
	 * go on the same queue. Example: with 2 entries it queues 3 pops, then shows the status
	 * fragment; with 0 entries it does nothing, not even showing the status fragment.
	 */
	public void resetNavigation() {
		int count = getBackStackCount();
		if (count > 0) {
			for (int i = 0; i < count + 1; i++) {
				popFragment();
			}
			showStatusFragment();
		}

	}

	public boolean isTokenMissing() {
		return TextUtils.isEmpty(PersonalCreditReportEngine.getInstance().getToken());
	}

	/**
	 * LOGOUT leads to the main fragment and each logged-in status to its own fragment, none of
	 * them on the back stack; any other status leaves the screen as it is.
	 */
	final void showStatusFragment() {
		ReportStatus status = AccessData.getReportStatus(this);
		if (status.equals(ReportStatus.LOGOUT)) {
			showMainFragment();
		} else {
			switch (status) {
			case LOGGED_NONE_REPORT:
				showNoneReportFragment();
				break;
			case LOGGED_REPORT_CREATED:
				showReportCreatedFragment();
				break;
			case LOGGED_REPORT_CREATING:
				showReportCreatingFragment();
				break;
			case LOGGED_REPORT_OLD:
				showReportOldFragment();
				break;
			case LOGGED_NONE_CREDIT_INFO:
				showNoneCreditInfoFragment();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * When false, onDestroy makes no listener call at all.
	 */
	private boolean reportOnDestroy = true;

	public void setReportOnDestroy(boolean reportOnDestroy) {
		this.reportOnDestroy = reportOnDestroy;
	}

	/**
	 * When true, onDestroy sends resultMessage through onResult and ignores backType.
	 */
	private boolean useResultMessage = false;

	public void setUseResultMessage(boolean isUseIt) {
		this.useResultMessage = isUseIt;
	}

	private String resultMessage;

	public void setResultMessage(String msg) {
		this.resultMessage = msg;
	}

	private String getResultMessage() {
		return this.resultMessage;
	}

	/**
	 * Defaults to cancel, so a screen closed without a type being set reports KC_PCR_CANCEL.
	 */
	private BackType backType = BackType.KC_PCR_CANCEL;

	public void setBackType(BackType backType) {
		this.backType = backType;
	}

	/**
	 * Makes exactly one listener call when reportOnDestroy is set. Each listed back type is passed
	 * on unchanged, and any type not listed is reported as cancel.
	 */
	@Override
	protected void onDestroy() {
		if (reportOnDestroy) {
			if (!useResultMessage) {
				switch (backType) {
				case KC_PCR_REPORT_DATA_EXCEPTION:
					PersonalCreditReportEngine.getInstance().getListener().onBack(BackType.KC_PCR_REPORT_DATA_EXCEPTION);
					break;
				case KC_PCR_NONE_REPORT:
					PersonalCreditReportEngine.getInstance().getListener().onBack(BackType.KC_PCR_NONE_REPORT);
					break;
				case KC_PCR_REPORT_CREATING:
					PersonalCreditReportEngine.getInstance().getListener().onBack(BackType.KC_PCR_REPORT_CREATING);
					break;
				case KC_PCR_NONE_CREDIT_INFO:
					PersonalCreditReportEngine.getInstance().getListener().onBack(BackType.KC_PCR_NONE_CREDIT_INFO);
					break;
				case KC_PCR_CANCEL:
					PersonalCreditReportEngine.getInstance().getListener().onBack(BackType.KC_PCR_CANCEL);
					break;
				default:
					PersonalCreditReportEngine.getInstance().getListener().onBack(BackType.KC_PCR_CANCEL);
					break;
				}
			} else {
				PersonalCreditReportEngine.getInstance().getListener().onResult(getResultMessage());
			}
		}
		super.onDestroy();
	}

	public void showMainFragment() {
		replaceFragment(new MainFragment(), false);
	}	

	/**
	 * Matches by class, not by instance, so a new instance of the type already showing counts as
	 * current; both names are also printed to standard output.
	 */
	public boolean isCurrentFragment(Fragment curr){
		FragmentManager fm = getSupportFragmentManager();
		boolean id = (curr.getClass().getName()==fm.findFragmentById(R.id.kc_pcr_container).getClass().getName());
		System.out.println(fm.findFragmentById(R.id.kc_pcr_container).getClass().getName()+"---->"+curr.getClass().getName());
		return id;
	}
	
	public void showLoginFragment() {
		replaceFragment(new LoginFragment(), true);
	}

	public void showIdNumberLoginFragment() {
		replaceFragment(new LoginIdNumberFragment(), true);
	}

	public void showOriginalLoginFragment() {
		replaceFragment(new LoginFragment(), true);
	}

	public void showReportOldFragment() {
		replaceFragment(LoggedStatusReportOldFragment.newInstance(), false);
	}

	public void showReportCreatingFragment() {
		replaceFragment(LoggedStatusReportCreatingFragment.newInstance(), false);
	}

	public void showReportCreatedFragment() {
		replaceFragment(new LoggedStatusReportCreatedFragment(), false);
	}

	public void showNoneReportFragment() {
		replaceFragment(new LoggedStatusNoneReportFragment(), false);
	}

	public void showNoneCreditInfoFragment() {
		replaceFragment(new LoggedStatusNoneCreditInfoFragment(), false);
	}

	public void showHelpFragment() {
		replaceFragment(new HelpFragment(), true);
	}

	public void showAuthenticationCodeFragment(boolean isBackStack) {
		replaceFragment(new AuthenticationCodeFragment(), isBackStack);
	}

	public void showApplyForCreditInfoFragment() {
		replaceFragment(ApplyForCreditInfoFragment.newInstance(), true);
	}

	public void showApplyForCreditInfoResultFragment(boolean isLoggedStatus) {
		replaceFragment(ApplyForCreditInfoResultFragment.newInstance(), isLoggedStatus);
	}

	/**
	 * Skips the transaction when a fragment of the same class is showing. Otherwise it replaces
	 * the container content, using the full class name both as the tag and as the back stack entry
	 * name, which popFragmentsTo depends on.
	 */
	public void replaceFragment(Fragment fragment, boolean addToBackStack) {
		if(isCurrentFragment(fragment))
			return;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.kc_pcr_slide_in_right, R.anim.kc_pcr_slide_out_left, R.anim.kc_pcr_slide_in_left, R.anim.kc_pcr_slide_out_right);
		ft.replace(R.id.kc_pcr_container, fragment, fragment.getClass().getName());

		if (addToBackStack) {
			ft.addToBackStack(fragment.getClass().getName());
		}
		ft.commit();
	}

	public void popFragment() {
		try {
			getSupportFragmentManager().popBackStack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Queues one pop per current entry, so the stack ends empty; unlike resetNavigation it shows
	 * nothing afterwards.
	 */
	public void popAllFragments() {
		int count = getBackStackCount();
		if (count > 0) {
			for(int i = 0;i<count;i++)
			{
				popFragment();
			}
		}
	}
	/**
	 * Entries are named by full class name in replaceFragment, so this pops back through the most
	 * recent entry for clazz, that entry included; if no entry has that name, nothing is popped.
	 */
	public void popFragmentsTo(Class<? extends Fragment> clazz)
	{
		getSupportFragmentManager().popBackStack(clazz.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public void exit() {
		finish();
	}

	ProgressBar progressBar;  

	/**
	 * Cleared by requestReport and set again only in its success branches; while it is false,
	 * every touch is dropped.
	 */
	boolean touchEnabled=true;

	/**
	 * Returning false without calling super means no view receives the event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(touchEnabled){
			return super.dispatchTouchEvent(ev);
		}else{
			return false;
		}
	}
}
