package com.iot.glb.ui.mine.personmessage;

import android.view.View;
import android.widget.ArrayAdapter;

import com.iot.glb.R;
import com.iot.glb.widght.PickerDialog;

/**
 * Picker type 3 lists souruTypes in the shared dialog.
 */
class IncomePatternClickListener implements View.OnClickListener {
	final MineMessagePersonActivity activity;

	IncomePatternClickListener(MineMessagePersonActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.pickerType = 3;
		if (activity.pickerDialog == null) {
			activity.pickerDialog = new PickerDialog(activity.context);
		}
		activity.pickerDialog.show();
		// The adapter is rebuilt each time, since the shared dialog may hold another picker's
		// options.
		activity.adapter = new ArrayAdapter<>(activity.context, R.layout.simple_spinner_item, activity.souruTypes);
		activity.pickerDialog.setAdapter(activity.adapter);
		activity.pickerDialog.setOnItemClickListener(activity);
	}
}
