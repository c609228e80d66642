package com.iot.glb.ui.activity.stockeguess;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.iot.glb.bean.MyGuessBean;

class MineItemClickListener implements AdapterView.OnItemClickListener {
    final MineGuessActivity activity;

    MineItemClickListener(MineGuessActivity activity) {
        this.activity = activity;
    }

    /**
     * A guess row opens its detail with the bets placed on it; the footer opens nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter view, not from a list index, so header offsets are
        // accounted for. Any row that isn't a MyGuessBean is ignored.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof MyGuessBean) {
            Bundle bundle = new Bundle();
            // The guess travels as a Serializable under "guess_bean".
            bundle.putSerializable("guess_bean", (MyGuessBean) item);
            activity.startActivity(MineGuessDetailActivity.class, bundle);
        }
    }
}
