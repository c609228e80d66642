package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.LoanList;

/**
 * Two ways to reach the lender's WeChat account. The confirm button (R.id.dialog_confirm_weixin)
 * carries the loan as its tag and only closes the dialog until a listener is set; cancel closes
 * it. Call the setters after show().
 */
public class WeixinDialog extends Dialog {
    private TextView firstMethodView;
    private TextView secondMethodView;
    private View confirmButton;

    public WeixinDialog(Context context) {
        // The layout's views exist only after onCreate. That first runs inside show(), so before
        // then the fields below are null and the setters would throw.
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_weixin);
        firstMethodView = (TextView) findViewById(R.id.dialog_method_first);
        secondMethodView = (TextView) findViewById(R.id.dialog_method_second);
        confirmButton = findViewById(R.id.dialog_confirm_weixin);
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // Until setOnConfirmListener replaces it, confirm only dismisses. A replacement listener
        // must dismiss the dialog itself if it should close.
        confirmButton.setOnClickListener(dismissListener);
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(dismissListener);
    }

    public void setFirstMethodText(String text) {
        firstMethodView.setText(text);
    }

    public void setSecondMethodText(String text) {
        secondMethodView.setText(text);
    }

    public void setLoanList(LoanList loan) {
        // The loan rides on the button's tag, so the confirm listener can read it from the clicked
        // view.
        confirmButton.setTag(loan);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        // Same as setOnConfirmListener.
        setOnConfirmListener(listener);
    }
}
