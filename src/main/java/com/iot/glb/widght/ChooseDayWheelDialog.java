/*
 * Bottom-anchored dialog holding one spinner wheel plus a title, a cancel button and a confirm
 * button. Its views are looked up in onCreate, which Dialog runs on first show. Because of that,
 * the setters that touch the views (adapter, texts, current item) work only after the dialog has
 * been created. Both buttons dismiss first and then report to the ConfirmClickListener: cancel
 * calls onConfirm, and confirm passes the wheel so the caller can read its current item.
 */
package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.adapters.WheelViewAdapter;

import com.iot.glb.R;

public class ChooseDayWheelDialog extends  Dialog{
    ConfirmClickListener confirmListener;
    AbstractWheel dayWheel;
    private OnWheelChangedListener wheelListener;
    private TextView titleView;
    private TextView confirmBtn;
    private TextView cancelBtn;
    private Context context;
    private LinearLayout wheelLayout;

    public ChooseDayWheelDialog(Context context){
        // Uses the loadDialog style; the context is kept so onCreate can read the screen width.
        super(context, R.style.loadDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_city_picker);
        confirmBtn = (TextView) findViewById(R.id.dialog_confirm_btn);
        cancelBtn = (TextView) findViewById(R.id.dialog_cancel_btn);
        titleView = (TextView) findViewById(R.id.dialog_title);
        dayWheel = (AbstractWheel) findViewById(R.id.day_wheel);
        wheelLayout = (LinearLayout) findViewById(R.id.weeldialog_linear);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_style);
        // Stretches the wheel container to the full screen width in pixels; the cast expects its
        // layout params to be FrameLayout ones.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) wheelLayout.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        wheelLayout.setLayoutParams(params);
        // Three rows of the wheel are visible at once.
        dayWheel.setVisibleItems(3);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Cancel also calls the listener, through onConfirm without the wheel, so callers
                // tell the buttons apart by which method fires.
                if (confirmListener != null)
                confirmListener.onConfirm();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The wheel is still readable after dismiss, so onConfirmWithWheel can take its
                // getCurrentItem.
                if (confirmListener != null)
                    confirmListener.onConfirmWithWheel(dayWheel);
            }
        });
    }

    public void setWheelAdapter(WheelViewAdapter adapter){
        dayWheel.setViewAdapter(adapter);
    }

    public void setTitleText(String titleText){
        titleView.setText(titleText);
    }
    /**
     * Writes into the custom title view instead of the window title.
     */
    @Override
    public void setTitle(int resId){
        titleView.setText(resId);
    }

    public void setCancelText(String cancelText){
        cancelBtn.setText(cancelText);
    }
    public void setCancelTextRes(int resId){
        cancelBtn.setText(resId);
    }
    public void setConfirmText(String cancelText){
        confirmBtn.setText(cancelText);
    }
    public void setConfirmTextRes(int resId){
        confirmBtn.setText(resId);
    }

    /**
     * Returns the wheel's item index, whose meaning depends on the adapter given to
     * setWheelAdapter.
     */
    public int getCurrentDay(){
       return dayWheel.getCurrentItem();
    }


    public void setCurrentDay(final int day){
        dayWheel.setCurrentItem(day);
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener){
        this.wheelListener = listener;
    }
    public void setConfirmClickListener(ConfirmClickListener listener){
        this.confirmListener = listener;
    }

    public  interface  ConfirmClickListener{
        void onConfirm();
        void onConfirmWithWheel(AbstractWheel dayWheel);
    }

    /**
     * Back dismisses the dialog and returns false without calling the listener; other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){//按返回键

            dismiss();
        }else
            flag = super.onKeyDown(keyCode, event);

        return flag;
    }
}
