/*
 * Static helpers that run fragment transactions on the container view of any FragmentActivity,
 * each using the same four slide animations for enter, exit, pop-enter and pop-exit. Adding and
 * replacing commit at once. Only replacements can be recorded on the back stack, under the
 * fragment's simple class name, which is the name popFragmentByName must be given.
 */
package info.ralrovan.personalcreditreportengine.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import info.ralrovan.personalcreditreportengine.R;

public class FragmentsManager {

	public static void addFragment(FragmentActivity activity, Fragment fragment) {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.kc_pcr_slide_in_right, R.anim.kc_pcr_slide_out_left, R.anim.kc_pcr_slide_in_left, R.anim.kc_pcr_slide_out_right);
		ft.add(R.id.kc_pcr_container, fragment);
		ft.commit();
	}

	public static void replaceFragment(FragmentActivity activity, Fragment fragment, boolean addToBackStack) {

		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.kc_pcr_slide_in_right, R.anim.kc_pcr_slide_out_left, R.anim.kc_pcr_slide_in_left, R.anim.kc_pcr_slide_out_right);
		ft.replace(R.id.kc_pcr_container, fragment);

		if (addToBackStack) {
			ft.addToBackStack(fragment.getClass().getSimpleName());
		}
		ft.commit();

	}
	
	public static void popFragment(FragmentActivity activity){
		// Any exception from the pop is printed and otherwise ignored, so callers get no signal of
		// failure.
		try {
			activity.getSupportFragmentManager().popBackStack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void popFragmentByName(FragmentActivity activity, String name)
	{
		try {
			// Flag 0 pops the entries above the named one and keeps that entry itself; a name with
			// no entry pops nothing.
			activity.getSupportFragmentManager().popBackStack(name, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
