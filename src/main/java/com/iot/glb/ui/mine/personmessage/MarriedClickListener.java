package com.iot.glb.ui.mine.personmessage;

import android.view.View;
import android.widget.ArrayAdapter;

import com.iot.glb.R;
import com.iot.glb.widght.PickerDialog;

/**
 * Picker type 1 lists marriedOptions. The dialog is created on the first tap of any picker and
 * then reused.
 */
class MarriedClickListener implements View.OnClickListener {
	final MineMessagePersonActivity activity;

	MarriedClickListener(MineMessagePersonActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// One PickerDialog is shared by every picker; pickerType tells the activity's
		// onItemClick which option array the picked position belongs to.
		activity.pickerType = 1;
		if (activity.pickerDialog == null) {
			activity.pickerDialog = new PickerDialog(activity.context);
		}
		activity.pickerDialog.show();
		// Replacing the adapter on each tap drops whichever option list the dialog showed last.
		activity.adapter = new ArrayAdapter<>(activity.context, R.layout.simple_spinner_item, activity.marriedOptions);
		activity.pickerDialog.setAdapter(activity.adapter);
		activity.pickerDialog.setOnItemClickListener(activity);
	}
}
