/*
 * The app's two load states; GlobalState.appStatus starts at NO_STATE.
 */
package com.android.alading.state;

public enum AppStatus {
	NO_STATE, LOADING_COMPLETE
}
