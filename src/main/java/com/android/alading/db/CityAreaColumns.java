/*
 * Holds the content URI of the city area table, which the provider matches as code 1.
 */
package com.android.alading.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class CityAreaColumns implements BaseColumns
{
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.android.alading/table_city_area");
}
