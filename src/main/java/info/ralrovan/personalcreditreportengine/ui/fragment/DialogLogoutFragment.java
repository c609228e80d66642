/*
 * Asks the user to confirm logging out, with OK and cancel buttons. OK runs the confirm listener
 * and then dismisses; cancel only dismisses, so the listener fires only on OK, unlike the hint
 * dialog, which fires it on destroy. Like the other dialogs here, it keeps one static instance and
 * a static shown flag so repeated show calls do not stack copies, and onDestroy resets both.
 */
package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.ralrovan.personalcreditreportengine.PersonalCreditReportEngine;
import info.ralrovan.personalcreditreportengine.R;

/**
 * 退出登录提示弹出框
 */
public class DialogLogoutFragment extends DialogFragment {

    /**
     * Cached instance; cleared in onDestroy so getInstance after dismissal builds a new one.
     */
    private static DialogLogoutFragment instance = null;

    private TextView okText,cancelText;

    /**
     * Static guard shared by all instances; set once super.show succeeds.
     */
    private static boolean shown = false;

    OnConfirmListener confirmListener;

    /**
     * Takes no arguments; if no listener is set on the returned instance, OK only dismisses.
     */
    public static DialogLogoutFragment getInstance() {
        if (instance == null) {
            instance = new DialogLogoutFragment();
            shown = false;
        }

        return instance;
    }

    public DialogLogoutFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.kc_pcr_dialog);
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
        View view = inflater.inflate(R.layout.kc_pcr_fragment_dialog_logout, container, false);
        cancelText=(TextView)view.findViewById(R.id.kc_pcr_text_cancel);
        okText = (TextView) view.findViewById(R.id.kc_pcr_text_ok);
        String btnColor = PersonalCreditReportEngine.getInstance().getThemeColor();
        if (!TextUtils.isEmpty(btnColor)) {
            okText.setTextColor(Color.parseColor(btnColor));
        }
        // Taps outside the dialog do not close it.
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, while the dialog is still attached.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dismiss();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // A null manager or a failed super.show leaves shown false, which allows a retry.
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

    @Override
    public void onDestroy() {
        // Does not call the listener, so a dialog closed by cancel or destroyed without OK
        // triggers nothing.
        super.onDestroy();
        instance = null;
        shown = false;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
