/*
 * Shows a frameless progress dialog that taps outside cannot close. It keeps no instance cache,
 * but its static shown flag is shared by every instance. Once one instance is shown, show on any
 * other does nothing until some instance is destroyed and clears the flag.
 */
package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import info.ralrovan.personalcreditreportengine.R;

public class DialogProgressFragment extends DialogFragment {

    /**
     * E.g. new DialogProgressFragment().show(fm, null) called twice in a row: the first call sets
     * shown and the second is ignored, so the two callers hold different objects and only the
     * first is on screen.
     */
    private static boolean shown = false;

    public DialogProgressFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.kc_pcr_dialog_progress);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kc_pcr_fragment_dialog_progress, container, false);
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Exceptions from super.show are swallowed and leave shown false.
        if (!shown) {
            if (fragmentManager != null) {
                try {
                    super.show(fragmentManager, tag);
                    shown = true;
                } catch (Exception e) {

                }
            }
        }

    }

    /**
     * A dialog that was never shown, or is already gone, has no fragment manager to dismiss it with.
     */
    @Override
    public void dismiss() {
        if (isAdded()) {
            super.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset on destroy so the next progress dialog can be shown.
        shown = false;
    }
}
