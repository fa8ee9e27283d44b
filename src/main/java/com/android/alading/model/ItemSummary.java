package com.android.alading.model;

/**
 * A list row: the title is shown, the summary holds the activity class name it opens.
 */
public class ItemSummary {
	private String title;
	private String summary;
	private String subtitle;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSummary() {
		return summary;
	}

	@Override
	public String toString() {
		return title;
	}
}
