/*
 * Callback contract through which a selection reports the chosen position as an int index.
 */
package com.android.alading.ui.common;

public interface IndexCallback {

	public void onSelected(int index);
}
