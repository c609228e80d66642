package info.ralrovan.personalcreditreportengine.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.ralrovan.personalcreditreportengine.R;

/**
 * Title bar of the engine's screens: a back button, the title given as android:text in the layout,
 * and a help button that shows once a listener is set.
 */
public class Header extends LinearLayout {
    private final TextView leftView, rightView;

    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.kc_pcr_header, this, true);
        leftView = (TextView) findViewById(R.id.kc_pcr_header_left);
        rightView = (TextView) findViewById(R.id.kc_pcr_header_right);
        // Reads android:text from the layout. With no text given, getText returns null and the
        // title stays empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.kc_pcr_header_title)).setText(a.getText(0));
        // A TypedArray must be recycled once read.
        a.recycle();
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        // The help button is made visible only here, so a screen without a listener shows no
        // button.
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(listener);
    }
}
