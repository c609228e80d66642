package com.iot.glb.widght;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.iot.glb.R;

/**
 * Sort menu under the filter button. Its options are the children of R.id.filter_options, in
 * order; tapping one marks it, closes the menu and reports its index. While the menu shows, the
 * screen behind is dimmed (the dismiss listener is expected to undim it).
 */
public class FilterPopWindow extends PopupWindow {
    private final Context context;
    private final ViewGroup options;
    private OnSelectListenner onSelectListenner;

    public FilterPopWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_filter, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        // A background drawable is needed for older platform versions to close the popup on an
        // outside tap or the back key; the transparent colour leaves the layout's own look
        // unchanged.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // Click listeners are bound to the options present at inflation; an option added later
        // gets none and its index is never reported.
        options = (ViewGroup) getContentView().findViewById(R.id.filter_options);
        for (int i = 0; i < options.getChildCount(); i++) {
            final int index = i;
            options.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < options.getChildCount(); j++) {
                        // Every option is updated, so only the tapped one stays selected.
                        options.getChildAt(j).setSelected(j == index);
                    }
                    // The menu is closed before the listener is told, so the listener always sees
                    // it dismissed.
                    dismiss();
                    if (onSelectListenner != null) {
                        onSelectListenner.onSelect(index);
                    }
                }
            });
        }
    }

    public void show(View anchor) {
        // Only an Activity's window can be dimmed; with any other context the menu shows undimmed.
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            // The whole window stays at 0.7 alpha after dismiss until something sets it back to 1.
            params.alpha = 0.7f;
            ((Activity) context).getWindow().setAttributes(params);
        }
        showAsDropDown(anchor);
    }

    public void showPopWindow(View anchor) {
        show(anchor);
    }

    public void setOnSelectListenner(OnSelectListenner listener) {
        this.onSelectListenner = listener;
    }

    public void setOnSelectListener(OnSelectListenner listener) {
        setOnSelectListenner(listener);
    }

    public interface OnSelectListenner {
        void onSelect(int index);
    }
}
