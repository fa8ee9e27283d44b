package com.android.alading.view;

/**
 * Told when a {@link RefreshableView} is pulled to refresh.
 */
public interface OnRefreshListener {
	void onHeaderRefresh();

	void onFooterRefresh();
}
