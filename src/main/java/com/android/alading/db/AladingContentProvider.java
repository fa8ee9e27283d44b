/*
 * Exposes five SQLite tables through content URIs under the com.android.alading authority. Each
 * call matches the URI to a code and rejects unmatched URIs with IllegalArgumentException. The
 * code modulo 40 is an index into tableNames. For codes of 40 and above, the operation is limited
 * to the SQLite rowid named in the second path segment. The database comes from the DatabaseHelper
 * singleton fetched in onCreate. Delete and update notify observers of the given URI, and a
 * successful insert notifies observers of the new row's URI.
 */
package com.android.alading.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class AladingContentProvider extends ContentProvider {
	/**
	 * Shared by all provider instances and filled once by the static block before any lookup; any
	 * other URI matches as NO_MATCH (-1).
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * Set in onCreate; every operation reads the database through it, so none works before
	 * onCreate has run.
	 */
	private SQLiteOpenHelper dbHelper;
	/**
	 * Gap between a table code and its single-row code. It must exceed the largest table index (4)
	 * so that code % 40 gives the index back, e.g. 43 % 40 = 3 for table_store.
	 */
	private final int singleRowOffset = 40;
	/**
	 * A table's position here is its match code, so reordering or inserting entries changes which
	 * table each URI reaches.
	 */
	private static final String[] tableNames = { 
		"table_city",
		"table_city_area", 
		"table_channel", 
		"table_store", 
		"table_order" 
	};

	// Table URIs match the table index, single-row URIs match the index + 40
	static {
		uriMatcher.addURI("com.android.alading", tableNames[0], 0);
		uriMatcher.addURI("com.android.alading", tableNames[0] + "/#", 40);

		uriMatcher.addURI("com.android.alading", tableNames[1], 1);
		uriMatcher.addURI("com.android.alading", tableNames[1] + "/#", 41);
		
		uriMatcher.addURI("com.android.alading", tableNames[2], 2);
		uriMatcher.addURI("com.android.alading", tableNames[2] + "/#", 42);
		
		uriMatcher.addURI("com.android.alading", tableNames[3], 3);
		uriMatcher.addURI("com.android.alading", tableNames[3] + "/#", 43);
		
		uriMatcher.addURI("com.android.alading", tableNames[4], 4);
		uriMatcher.addURI("com.android.alading", tableNames[4] + "/#", 44);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int delCount = 0;
		int match = uriMatcher.match(uri);
		IllegalArgumentException iae = null;
		// NO_MATCH falls through into default, leaving iae set so the call throws below; any
		// matched code leaves iae null.
		switch (match) {
		case(UriMatcher.NO_MATCH):
			iae = new IllegalArgumentException("Unknown URL");
		default:
			break;
		}
		if (iae != null) {
			throw iae;
		} else {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentResolver resolver = getContext().getContentResolver();
			// A single-row URI narrows the caller's selection to the row id in its path.
			if (match >= singleRowOffset) {
				// concatenateWhere ANDs the two clauses, each in parentheses. The id is a bound
				// argument appended after the caller's own arguments, so it lines up with the
				// trailing placeholder.
				selection = DatabaseUtils.concatenateWhere(selection, "rowid = ?");
				selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getPathSegments().get(1) });
			}
			int index = match % singleRowOffset;
			delCount = db.delete(tableNames[index], selection, selectionArgs);
			// Observers of the URI are notified even when no row was deleted.
			resolver.notifyChange(uri, null);
			return delCount;
		}
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int match = uriMatcher.match(uri);
		long rowID = 0L;
		IllegalArgumentException iae = null;
		switch (match) {
		case(UriMatcher.NO_MATCH):
			iae = new IllegalArgumentException("Unknown URL");
		default:
			break;
		}
		if (iae != null) {
			throw iae;
		} else {
			// A single-row URI also inserts into its table, since only the index is used and the
			// path id is ignored.
			int index = match % singleRowOffset;
			rowID = db.insert(tableNames[index], null, values);
			// SQLiteDatabase.insert returns -1 on failure, so a failed insert returns null and
			// sends no notification. On success the rowid is appended, e.g. row 12 gives
			// .../table_order/12.
			Uri retUri = (rowID > 0) ? ContentUris.withAppendedId(uri, rowID) : null;
			if (null != retUri) {
				getContext().getContentResolver().notifyChange(retUri, null);
			}
			return retUri;
		}
	}

	@Override
	public boolean onCreate() {
		// Same process-wide helper that AladingDataAccess fetches, so both work on one database.
		dbHelper = DatabaseHelper.getInstance(getContext());
		return true;
	}

	/**
	 * For a single-row URI the path id is added as "rowid = <id>" and ANDed with the caller's
	 * selection, which is wrapped in parentheses to keep its OR terms together.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		int match = uriMatcher.match(uri);
		String tableName = null;
		int tableIdx = 0;
		// The table name is looked up only for a matched code, since -1 % 40 is -1, which is no
		// valid index.
		if (UriMatcher.NO_MATCH != match) {
			tableIdx = match % singleRowOffset;
			tableName = tableNames[tableIdx];
		}
		IllegalArgumentException iae = null;
		switch (match) {
		case UriMatcher.NO_MATCH:
			iae = new IllegalArgumentException("Unknown URL");
			break;
		default:
			break;
		}
		if (iae != null) {
			throw iae;
		} else {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			StringBuilder sb = new StringBuilder();
			// Codes 40 and above are single-row URIs, whose second path segment is the row id. For
			// example, table_order/7 gives "rowid = 7", the row id that insert appends.
			if (match >= singleRowOffset) {
				String lastSeg = uri.getPathSegments().get(1);
				sb.append("rowid = ");
				sb.append(lastSeg);
			}
			if (selection != null && selection.length() > 0) {
				if (sb.length() > 0) {
					sb.append(" AND ");
				}
				sb.append('(');
				sb.append(selection);
				sb.append(')');
			}
			// An empty where string means no WHERE clause, so a table URI with no selection
			// returns every row. selectionArgs bind only the caller's placeholders, because the id
			// is written inline.
			Cursor cursor = db.query(tableName, projection, sb.toString(), selectionArgs, null, null, sortOrder, null);
			// Lets the returned cursor observe the notifyChange calls that the write methods make
			// on this URI.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			return cursor;
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int updateCount = 0;
		int match = uriMatcher.match(uri);
		IllegalArgumentException iae = null;
		switch (match) {
		case UriMatcher.NO_MATCH:
			iae = new IllegalArgumentException("Unknown URL");
		default:
			break;
		}

		if (iae != null) {
			throw iae;
		} else {
			// A single-row update narrows the caller's selection to "( selection ) AND rowid =
			// <id>", or to the id alone when there is no selection.
			if (match >= singleRowOffset) {
				StringBuilder sb = new StringBuilder();
				if (selection != null && selection.length() > 0) {
					sb.append("( ");
					sb.append(selection);
					sb.append(" ) AND ");
				}
				String lastSeg = uri.getPathSegments().get(1);
				sb.append("rowid = ");
				sb.append(lastSeg);
				selection = sb.toString();
			}
			ContentResolver resolver = getContext().getContentResolver();
			// The id is written inline, so selectionArgs still match only the caller's
			// placeholders. The notification below is sent whether or not any row changed.
			updateCount = db.update(tableNames[match % singleRowOffset], values, selection, selectionArgs);
			resolver.notifyChange(uri, null);
			return updateCount;
		}
	}

	public AladingContentProvider() {
	}
}
