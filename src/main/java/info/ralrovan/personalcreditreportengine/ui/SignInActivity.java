package info.ralrovan.personalcreditreportengine.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.ui.fragment.SignInFirstFragment;

/**
 * Hosts the registration at the credit-reference centre: name and ID number, then the password,
 * then the phone and its code.
 */
public class SignInActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kc_pcr_activity);
		// Only on a fresh start. After recreation the fragment manager restores the current step,
		// and adding again would stack a second first step.
		if (savedInstanceState == null) {
			FragmentsManager.addFragment(this, new SignInFirstFragment());
		}
	}

	/**
	 * Back from a step returns to the step before; the first step closes the activity.
	 */
	public void goBack() {
		// An empty back stack means the first step is showing.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			FragmentsManager.popFragment(this);
		} else {
			finish();
		}
	}
}
