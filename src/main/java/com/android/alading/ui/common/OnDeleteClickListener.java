package com.android.alading.ui.common;

/**
 * Told when the delete button of the row at position is tapped.
 */
public interface OnDeleteClickListener {
	void onDeleteClick(int position);
}
