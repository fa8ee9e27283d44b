/*
 * Holds the content URI of the city table, which the provider matches as code 0.
 */
package com.android.alading.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class CityColumns implements BaseColumns
{
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.android.alading/table_city");
}
