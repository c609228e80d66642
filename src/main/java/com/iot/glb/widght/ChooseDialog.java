/*
 * Bottom-anchored dialog with one full-width list for picking an option. The static show helper
 * first shows the dialog, which runs onCreate and finds the ListView. It then fills the list with
 * a SelectAdapter, picks the list height from the item count, and wires clicks so the dialog
 * closes before the caller's listener runs.
 */
package com.iot.glb.widght;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.iot.glb.R;
import com.iot.glb.bean.Option;
import com.iot.glb.ui.bill.adapter.SelectAdapter;
import com.iot.glb.utils.DpPxConvertUtil;

import java.util.List;

public class ChooseDialog  extends  Dialog{
    private Context context;
    private ListView listView;

    public ChooseDialog(Context context){
        super(context, R.style.loadDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose);
        listView = (ListView) findViewById(R.id.choose_list);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_style);
        // Stretches the list to the full screen width in pixels; the cast expects FrameLayout
        // layout params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) listView.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        listView.setLayoutParams(params);
    }

    public void setAdapter(BaseAdapter adapter ){
        listView.setAdapter(adapter);

    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        listView.setOnItemClickListener(listener);
    }


    /**
     * Caps the list at 300 dp converted to pixels, so long lists scroll inside the dialog.
     */
    public void setMediumHeight(){
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) listView.getLayoutParams();
        params.height = DpPxConvertUtil.dip2px(context, 300.0F);
        listView.setLayoutParams(params);
    }

    public void setWrapHeight(){
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) listView.getLayoutParams();
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        listView.setLayoutParams(params);
    }

    public static void show(Activity activity, List<Option> multiPurpose, final AdapterView.OnItemClickListener listener){
        final ChooseDialog dialog = new ChooseDialog(activity);
        // show() must come first: onCreate runs on the first show and assigns listView, which the
        // height and adapter calls below use.
        dialog.show();
        SelectAdapter adapter = new SelectAdapter(multiPurpose, activity, R.layout.simple_spinner_item);
        // More than 7 options gets the fixed 300 dp height, while 7 or fewer wraps to content; for
        // example, 5 options show without scrolling.
        if (multiPurpose.size() > 7){
            dialog.setMediumHeight();
        }else{
            dialog.setWrapHeight();
        }
        dialog.setAdapter(adapter);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before forwarding the unchanged parent, view, position and id;
                // listener must not be null.
                dialog.dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
    }
}
