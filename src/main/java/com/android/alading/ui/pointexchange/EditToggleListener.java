/*
 * Toggles the record list between browse and edit mode, keeping the adapter's edit flag and the
 * button label in step with the activity's editMode flag.
 */
package com.android.alading.ui.pointexchange;

import android.view.View;

import com.android.alading.R;
import com.android.alading.util.Logger;

class EditToggleListener implements View.OnClickListener{
	final QueryExchangeRecodeActivity activity;

	EditToggleListener(QueryExchangeRecodeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Logger.debug(activity.tag, "edit on click");
		if(!activity.editMode){
			activity.recordAdapter.setEditMode(true);
			activity.recordAdapter.notifyDataSetChanged();
			activity.editButton.setText(R.string.general_complete);
		}else{
			activity.recordAdapter.setEditMode(false);
			activity.recordAdapter.notifyDataSetChanged();
			activity.editButton.setText(R.string.edit);
		}
		// The flag is flipped after the adapter update, so both branches read the old value;
		// entering edit mode shows the complete label.
		activity.editMode = !activity.editMode;

	}

}
