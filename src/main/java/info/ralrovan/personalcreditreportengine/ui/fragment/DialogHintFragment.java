/*
 * Shows one shared hint dialog with a title, a message and an OK button. getInstance keeps a
 * single static instance until that instance is destroyed. A static shown flag makes show do
 * nothing while the dialog is up, so a second hint requested in the meantime is dropped and the
 * first keeps its text. onDestroy clears both statics and then calls the confirm listener, so the
 * listener fires whenever the dialog is destroyed, whether through OK or otherwise.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.ralrovan.personalcreditreportengine.PersonalCreditReportEngine;
import info.ralrovan.personalcreditreportengine.R;

public class DialogHintFragment extends DialogFragment {

    /**
     * Cached instance reused by getInstance; reset to null in onDestroy so the next call builds a
     * fresh dialog.
     */
    private static DialogHintFragment instance = null;

    private static final String titleKey = DialogHintFragment.class.getName() + ".KEY_TITLE";
    private static final String contentKey = DialogHintFragment.class.getName() + ".KEY_CONTENT";

    private TextView titleView, contentView;
    private RelativeLayout okLayout;
    private TextView okTextView;
    private String title, content;

    /**
     * Static; set only after super.show succeeds and cleared in onDestroy.
     */
    private static boolean shown = false;

    private OnConfirmListener confirmListener;

    public static DialogHintFragment getInstance(String title,String content) {
        if (instance == null) {
            instance = new DialogHintFragment();
            shown = false;
        }

        // Arguments are replaced only while nothing is shown; e.g. getInstance("A","x").show(...)
        // followed by getInstance("B","y") returns the same visible dialog still showing "A" and
        // "x", and its show call does nothing.
        if (!shown) {
            Bundle args = new Bundle();
            args.putString(titleKey,title);
            args.putString(contentKey,content);
            instance.setArguments(args);
        }

        return instance;
    }

    public DialogHintFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(titleKey);
            content = getArguments().getString(contentKey);
        }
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
        View view = inflater.inflate(R.layout.kc_pcr_fragment_dialog_hint, container, false);
        titleView = (TextView) view.findViewById(R.id.kc_pcr_title);
        contentView = (TextView) view.findViewById(R.id.kc_pcr_content);
        okLayout = (RelativeLayout) view.findViewById(R.id.kc_pcr_ok);
        okTextView = (TextView) view.findViewById(R.id.kc_pcr_text_ok);
        String btnColor = PersonalCreditReportEngine.getInstance().getThemeColor();
        if (!TextUtils.isEmpty(btnColor)) {
            okTextView.setTextColor(Color.parseColor(btnColor));
        }
        // Taps outside the dialog do not close it.
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        titleView.setText(title);
        contentView.setText(content);
        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // A null manager or an exception from super.show leaves shown false, so a later show call
        // can try again.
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
        super.onDestroy();
        instance = null;
        shown = false;
        // The listener runs after the statics are reset, so it may call getInstance and show a new
        // hint.
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    /**
     * Returns this so the listener can be set in a chain between getInstance and show.
     */
    public DialogHintFragment setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
        return this;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
