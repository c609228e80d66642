// Stand-in for the pickerview library's TimePickerView: a date picker shown in a dialog whose confirm
// button reports the chosen day.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public enum Type {
        YEAR_MONTH_DAY
    }

    private final Dialog dialog;
    private final DatePicker datePicker;
    private OnTimeSelectListener timeSelectListener;

    /**
     * The type is ignored and the picker always shows year, month and day, unlike the library,
     * which picks its wheels by type.
     */
    public TimePickerView(Context context, Type type) {
        dialog = new Dialog(context);
        datePicker = new DatePicker(context);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (timeSelectListener != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    timeSelectListener.onTimeSelect(calendar.getTime());
                }
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(confirm);
        dialog.setContentView(layout);
    }

    public void show() {
        dialog.show();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
