/*
 * Hosts the find-password flow in one untitled container, adding the id-number fragment only on
 * first creation so that a recreated activity keeps its restored fragments. A flag set from
 * outside decides whether Back goes through the normal back stack or closes the activity outright.
 */
package info.ralrovan.personalcreditreportengine.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.ui.fragment.FindPasswordByIdNumberFragment;

public class FindPasswordActivity extends FragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kc_pcr_activity);
		if (savedInstanceState == null) {
			FragmentsManager.addFragment(this, new FindPasswordByIdNumberFragment());
		}
	}
	
	private boolean backEnabled = true;
	
	public void setBackEnabled(boolean enabled){
		backEnabled = enabled;
	}
	
	@Override
	public void onBackPressed() {
		// When disabled, Back skips any stacked fragments and closes the whole screen at once.
		if(backEnabled)
		{
			super.onBackPressed();
		}
		else
		{
			finish();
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
}
