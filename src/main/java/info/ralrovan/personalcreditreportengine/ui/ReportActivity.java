/*
 * Shows a credit report passed in the launch intent as the "display_report" string, together with
 * an "onlyShowReport" flag. Public helpers push record-list fragments onto the back stack. Back on
 * the base screen either returns to MainActivity when there is no token or marks the activity to
 * notify the engine's listener. When marked, onDestroy sends a data-exception or no-credit-info
 * back type, or a result drawn from report data held statically in ReportFragment.
 */
package info.ralrovan.personalcreditreportengine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Window;

import info.ralrovan.personalcreditreportengine.PersonalCreditReportEngine;
import info.ralrovan.personalcreditreportengine.PersonalCreditReportListener.BackType;
import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.ui.fragment.RecordsCreditCardFragment;
import info.ralrovan.personalcreditreportengine.ui.fragment.RecordsLoanFragment;
import info.ralrovan.personalcreditreportengine.ui.fragment.RecordsPublicFragment;
import info.ralrovan.personalcreditreportengine.ui.fragment.RecordsQueryFragment;
import info.ralrovan.personalcreditreportengine.ui.fragment.ReportFragment;
import info.ralrovan.personalcreditreportengine.ui.fragment.WebEngineFragment;

public class ReportActivity extends FragmentActivity {

	/**
	 * Stays false unless onBackPressed or an outside call sets it, so a destroy for any other
	 * reason reports nothing.
	 */
	private boolean notifyOnDestroy = false;

	private boolean onlyShowReport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kc_pcr_activity);		
		String display_report = getIntent().getStringExtra("display_report"); //徵信报告的数据
		onlyShowReport = getIntent().getBooleanExtra("onlyShowReport",false);

		// Only on first creation; after recreation the fragment manager restores the report
		// fragment by itself.
		if (savedInstanceState == null) {
			ReportFragment fragment = ReportFragment.newInstance(display_report,onlyShowReport);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.kc_pcr_slide_in_right, R.anim.kc_pcr_slide_out_left, R.anim.kc_pcr_slide_in_left, R.anim.kc_pcr_slide_out_right);
			ft.add(R.id.kc_pcr_container, fragment);
			ft.commit();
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

	public void setNotifyOnDestroy(boolean notifyOnDestroy) {
		this.notifyOnDestroy = notifyOnDestroy;
	}

	@Override
	public void onBackPressed() {
		// With stacked fragments, Back just pops one. On the base screen with no token, the
		// listener is kept silent and MainActivity is started before this closes; with a token,
		// the close is reported in onDestroy.
		if (isBackStackEmpty()) {
			if (isTokenMissing()) {
				setNotifyOnDestroy(false);
				Intent intentToMainActivity = new Intent(this,
						MainActivity.class);
				startActivity(intentToMainActivity);
				super.onBackPressed();
			} else {
				setNotifyOnDestroy(true);
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Checks in order: the static data-exception flag, then empty report data, then
		// onlyShowReport, which sends an empty result instead of the report text. Example: report
		// data present and onlyShowReport true gives onResult("").
		if (notifyOnDestroy) {
			if(ReportFragment.reportDataException){
				PersonalCreditReportEngine.getInstance().getListener().onBack(BackType.KC_PCR_REPORT_DATA_EXCEPTION);				
			}else{
				if(TextUtils.isEmpty(ReportFragment.getReportData())){
					PersonalCreditReportEngine.getInstance().getListener().onBack(BackType.KC_PCR_NONE_CREDIT_INFO);
				}else{
					if(onlyShowReport){
						PersonalCreditReportEngine.getInstance().getListener().onResult("");
					}else{
						PersonalCreditReportEngine.getInstance().getListener().onResult(ReportFragment.getReportData());
					}
				}
			}
			
		}
		super.onDestroy();
	}
	
	public boolean isCurrentFragment(Fragment curr){
		return (curr.getClass().getName()==getSupportFragmentManager().findFragmentById(R.id.kc_pcr_container).getClass().getName());
	}
	
	/**
	 * Applies the same rule as MainActivity.replaceFragment: a fragment of the class already
	 * showing is skipped, and entries are named by full class name.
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

	public void showWebInitReport() {
		replaceFragment(new WebEngineFragment(), true);
	}

	public void showCreditCardRecords(String json) {
		replaceFragment(RecordsCreditCardFragment.newInstance(json), true);
	}

	public void showLoanRecords(String json) {
		replaceFragment(RecordsLoanFragment.newInstance(json), true);

	}

	public void showPublicRecords(String json) {
		replaceFragment(RecordsPublicFragment.newInstance(json), true);
	}

	public void showQueryRecords(String json) {
		replaceFragment(RecordsQueryFragment.newInstance(json), true);
	}

	private boolean isBackStackEmpty() {
		return getSupportFragmentManager().getBackStackEntryCount() <= 0;
	}

	private boolean isTokenMissing() {
		return TextUtils.isEmpty(PersonalCreditReportEngine.getInstance().getToken());
	}

	/**
	 * Unlike MainActivity.popFragment, this does not catch exceptions thrown by popBackStack.
	 */
	public void popFragment() {
		getSupportFragmentManager().popBackStack();
	}

	public void close() {
		finish();
	}
}
