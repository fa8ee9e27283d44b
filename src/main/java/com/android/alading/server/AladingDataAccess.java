/*
 * Reads and writes the local city, area, channel, store and order records through the
 * ContentResolver and the CONTENT_URI constants, so each call goes through the provider. Private
 * mappers turn the cursor's current row into model objects. Each list query walks the cursor from
 * the first row to the last, closes it, and returns a list that is empty, not null, when nothing
 * matches. Order methods read the udid and member id from GlobalState, so those must be set before
 * orders are stored or filtered.
 */
package com.android.alading.server;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.android.alading.db.ChannelColumns;
import com.android.alading.db.CityAreaColumns;
import com.android.alading.db.CityColumns;
import com.android.alading.db.DatabaseHelper;
import com.android.alading.db.OrderColumns;
import com.android.alading.db.StoreColumns;
import com.android.alading.model.CodeName;
import com.android.alading.model.CodeNameItem;
import com.android.alading.model.CodeNameValue;
import com.android.alading.model.ExchangeRecord;
import com.android.alading.model.ShopInfo;
import com.android.alading.state.GlobalState;
import com.android.alading.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * All local database access operations
 *
 */
public class AladingDataAccess {
	private String tag = "Alading-PointExchangeDbHelper";
	private DatabaseHelper dbHelper = null;
	private Context context;
	private ContentResolver resolver;

	public AladingDataAccess(Context context) {
		// dbHelper is null at this point, so the shared helper is always fetched here; data calls
		// below use resolver.
		if (dbHelper == null) {
			dbHelper = DatabaseHelper.getInstance(context);
		}
		this.context = context;
		resolver = this.context.getContentResolver();
	}

	/**
	 * Reads the current row without moving the cursor. getColumnIndex returns -1 for a column
	 * missing from the projection, so every query here passes a null projection to get all
	 * columns.
	 */
	private CodeNameItem cityFromCursor(Cursor cursor) {
		CodeNameItem item = new CodeNameItem();
	    item.code = cursor.getString(cursor.getColumnIndex("city_id"));
	    item.name = cursor.getString(cursor.getColumnIndex("city_name"));
	    return item;
	}
	
	/**
	 * value carries the parent city_id; insertCityArea writes it back from the same field.
	 */
	private CodeNameValue cityAreaFromCursor(Cursor cursor) {
		CodeNameValue area = new CodeNameValue();
	    area.code = cursor.getString(cursor.getColumnIndex("area_id"));
	    area.name = cursor.getString(cursor.getColumnIndex("area_name"));
	    
	    area.value = cursor.getString(cursor.getColumnIndex("city_id"));
	    return area;
	}
	
	private CodeName channelFromCursor(Cursor cursor) {
		CodeName channel = new CodeName();
	    channel.code = cursor.getString(cursor.getColumnIndex("channel_id"));
	    channel.name = cursor.getString(cursor.getColumnIndex("channel_name"));
	    return channel;
	}
	
	private ShopInfo storeFromCursor(Cursor cursor)
	{
		ShopInfo store = new ShopInfo();
		store.storeId = cursor.getString(cursor.getColumnIndex("store_id"));
		store.storeName = cursor.getString(cursor.getColumnIndex("store_name"));
		store.address = cursor.getString(cursor.getColumnIndex("store_address"));
		store.telephone = cursor.getString(cursor.getColumnIndex("store_telephone"));
		store.cityId = cursor.getString(cursor.getColumnIndex("city_id"));
		store.areaId = cursor.getString(cursor.getColumnIndex("area_id"));
		store.channelId = cursor.getString(cursor.getColumnIndex("channel_id"));
		return store;
	}
	
	/**
	 * order_price maps to amount and order_create_time to exchangeTime; insertOrder writes the
	 * same pairs back.
	 */
	private ExchangeRecord orderFromCursor(Cursor cursor) {
		ExchangeRecord record = new ExchangeRecord();
		record.code = cursor.getString(cursor.getColumnIndex("order_number"));
		record.barCode = cursor.getString(cursor.getColumnIndex("order_bar_code"));
		record.title = cursor.getString(cursor.getColumnIndex("order_title"));
		record.exchangeTime = cursor.getString(cursor.getColumnIndex("order_create_time"));
		record.outTime = cursor.getString(cursor.getColumnIndex("order_out_time"));
		record.memberId = cursor.getString(cursor.getColumnIndex("order_member_id"));
		record.info = cursor.getString(cursor.getColumnIndex("order_info"));
		record.type = cursor.getString(cursor.getColumnIndex("order_type"));
		record.amount = cursor.getString(cursor.getColumnIndex("order_price"));
		record.status = cursor.getString(cursor.getColumnIndex("order_status"));
		record.udid = cursor.getString(cursor.getColumnIndex("order_udid"));
		return record;
	}
	
	/**
	 * Replaces any stored order with the same number: the old row is deleted before the insert, so
	 * a repeated code leaves one row. Before the write, udid and memberId are overwritten from
	 * GlobalState. Returns the new rowid, or -1 when the provider returned null or SQLException
	 * was thrown.
	 */
	public int insertOrder(ExchangeRecord record) {
		Cursor cursor = resolver.query(OrderColumns.CONTENT_URI,
						null, "order_number=?", new String[] { String.valueOf(record.getCode()) }, null);
		// order_number is the primary key, so at most one row matches, and deleteOrderByNumber
		// removes it by that key.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			String orderNumber = cursor.getString(cursor.getColumnIndex("order_number"));
			deleteOrderByNumber(orderNumber);
			Logger.warn(tag, "order: " + record.getCode() + " already exists, delete it");
		}
		if (cursor != null) {
			cursor.close();
		}
		record.udid = GlobalState.deviceInfo.getUdid();
		record.memberId = GlobalState.deviceInfo.getMemberId();
		int id = -1;
		Uri uri = null;
		try {
			ContentValues values = new ContentValues();
			values.put("order_number", record.getCode());
			values.put("order_bar_code", record.barCode);
			values.put("order_create_time", record.getExchangeTime());
			values.put("order_info", record.getRawData());
			values.put("order_member_id", record.memberId);
			values.put("order_out_time", record.outTime);
			values.put("order_price", record.getAmount());
			values.put("order_status", record.status);
			values.put("order_title", record.getTitle());
			values.put("order_type", record.type);
			values.put("order_udid", record.udid);

			uri = resolver.insert(OrderColumns.CONTENT_URI, values);
			// ContentUris.parseId reads the last path segment, e.g. .../table_order/12 gives 12.
			id = (uri != null) ? (int)ContentUris.parseId(uri) : -1;
		} catch (SQLException sqle) {

		}
		return id;
	}
	
	/**
	 * Load all areas of the given city from local database.
	 * 
	 * @param cityId, the city id
	 * @return a list format as ArrayList<code><CodeNameValue></code>, could be 
	 * empty list, but can not be null.  
	 */
	public ArrayList getAreasByCityId(String cityId) {
		ArrayList<CodeNameValue> list = new ArrayList<CodeNameValue>();
		Cursor cursor = resolver.query(
				CityAreaColumns.CONTENT_URI, null, "city_id = ?", new String[] { String.valueOf(cityId) }, null);
		// The count check keeps moveToFirst off an empty cursor; the do-while then visits each row
		// once.
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			CodeNameValue area;
			do {
				area = cityAreaFromCursor(cursor);
				// A null cityId is bound as the text "null" and its rows are not added, so a null
				// id always yields an empty list.
				if (cityId != null) {
					list.add(area);
				}
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}
	
	/**
	 * Load all stores which match the given city, area and channel from local database
	 * 
	 * @param cityId, city id
	 * @param areaId, area id
	 * @param channelId, channel id
	 * @return a list format as ArrayList<code><ShopInfo></code>, could be
	 * empty list, but can not be null.
	 */
	public ArrayList getStoresByCityAreaChannel(String cityId, String areaId, String channelId) {
		ArrayList<ShopInfo> list = new ArrayList<ShopInfo>();
		// All three ids must match; String.valueOf binds a null id as the text "null".
		String selection = "city_id = ? and area_id=? and channel_id=?";
		String[] selectionArgs = new String[] {
				String.valueOf(cityId), String.valueOf(areaId), String.valueOf(channelId) };
		Cursor cursor = resolver.query(StoreColumns.CONTENT_URI, null, selection, selectionArgs, null);
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			ShopInfo shop;
			do {
				shop = storeFromCursor(cursor);
				// Rows are kept only for a non-null cityId, so a null cityId gives an empty list.
				if (cityId != null) {
					list.add(shop);
				}
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}
	
	public void deleteAllCities() {
		// With no selection the provider deletes every row of table_city and notifies observers.
		resolver.delete(CityColumns.CONTENT_URI, null, null);
	}
	
	public void deleteOrdersByStatus(int status) {
		// Limited to this device's udid, so orders stored under another udid remain.
		String where = "order_status = ? and order_udid = ?";
		String[] whereArgs = new String[] {
				String.valueOf(status), String.valueOf(GlobalState.deviceInfo.getUdid()) };
		Logger.info(tag, "deleteOrderByStatus where: " + where);
		resolver.delete(OrderColumns.CONTENT_URI, where, whereArgs);
	}
	
	public void deleteOrdersByStatusAndType(int status, String type) {
		// This variant limits by member id instead of udid.
		String where = "order_status = ? and order_type = ? and order_member_id = ?";
		String[] whereArgs = new String[] {
				String.valueOf(status), String.valueOf(type),
				String.valueOf(GlobalState.deviceInfo.getMemberId()) };
		Logger.info(tag, "deleteOrderByStatusAndType where: " + where);
		resolver.delete(OrderColumns.CONTENT_URI, where, whereArgs);
	}
	
	/**
	 * A channel_id already stored breaks the primary key. The provider's insert then returns null,
	 * the old row stays, and the caller is not told.
	 */
	public void insertChannel(CodeName channel) {
		try {
			ContentValues values = new ContentValues();
			values.put("channel_id", channel.code);
			values.put("channel_name", channel.name);

			resolver.insert(ChannelColumns.CONTENT_URI, values);
		} catch (SQLException sqle) {
			
		}
	}
	
	/**
	 * A duplicate area_id behaves as in insertChannel: the old row stays.
	 */
	public void insertCityArea(CodeNameValue area) {
		try {
			ContentValues values = new ContentValues();
			values.put("area_id", area.code);
			values.put("city_id", area.value);
			values.put("area_name", area.name);

			resolver.insert(CityAreaColumns.CONTENT_URI, values);
		} catch (SQLException sqle) {
			
		}
	}
	
	/**
	 * A duplicate city_id behaves as in insertChannel: the old row stays.
	 */
	public void insertCity(CodeNameItem city) {
		try {
			ContentValues values = new ContentValues();
			values.put("city_id", city.code);
			values.put("city_name", city.name);

			resolver.insert(CityColumns.CONTENT_URI, values);
		} catch (SQLException sqle) {
			
		}
	}
	
	/**
	 * A duplicate store_id behaves as in insertChannel: the old row stays.
	 */
	public void insertStore(ShopInfo store) {
		try {
			ContentValues values = new ContentValues();
			values.put("store_id", store.storeId);
			values.put("store_name", store.storeName);
			values.put("city_id", store.cityId);
			values.put("area_id", store.areaId);
			values.put("channel_id", store.channelId);
			values.put("store_address", store.address);
			values.put("store_telephone", store.telephone);

			resolver.insert(StoreColumns.CONTENT_URI, values);
		} catch (SQLException sqle) {

		}
	}
	
	/**
	 * Returns a blank ShopInfo, never null, when no store matches. store_id is the primary key, so
	 * at most one row is read.
	 */
	public ShopInfo getStoreById(String storeId) {
		ShopInfo shop = new ShopInfo();
		String selection = "store_id = ?";
		Cursor cursor = resolver.query(StoreColumns.CONTENT_URI, null, selection,
				new String[] { String.valueOf(storeId) }, null);
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			shop = storeFromCursor(cursor);
		}
		if (cursor != null) {
			cursor.close();
		}
		return shop;
	}
	
	/**
	 * With no type, all orders of the status are returned for every udid and member. A type also
	 * limits them to that type and this member id. order_create_time is VARCHAR, so DESC orders
	 * the values as text.
	 */
	public List getOrdersByStatus(int status, String type) {
		List<ExchangeRecord> list = new ArrayList<ExchangeRecord>();
		String selection = "order_status = ?";
		String[] selectionArgs = new String[] { String.valueOf(status) };
		if (type != null && !type.equals("")) {
			selection += " and " + "order_type"
					+ " = ? and "
					+ "order_member_id" + " = ?";
			selectionArgs = new String[] { String.valueOf(status), type,
					String.valueOf(GlobalState.deviceInfo.getMemberId()) };
		}
		Logger.info(tag, "getOrdersByStatus where: " + selection);
		Cursor cursor = resolver.query(
				OrderColumns.CONTENT_URI, null, selection, selectionArgs, "order_create_time" + " DESC");
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			do {
				ExchangeRecord record = orderFromCursor(cursor);
				if (record != null) {
					list.add(record);
				}
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}
	
	public void deleteAllCityAreas() {
		resolver.delete(CityAreaColumns.CONTENT_URI, null, null);
	}
	
	public void deleteAllChannels() {
		resolver.delete(ChannelColumns.CONTENT_URI, null, null);
	}
	
	/**
	 * Deletes each row with this number; a null id is bound as the text "null".
	 */
	public void deleteOrderByNumber(String orderId) {
		resolver.delete(OrderColumns.CONTENT_URI, "order_number=?", new String[] { String.valueOf(orderId) });
	}
	
	public void deleteAllStores() {		
		resolver.delete(StoreColumns.CONTENT_URI, null, null);
	}
	
	/**
	 * No sort order is passed, so the rows come back in the order SQLite returns them.
	 */
	public ArrayList getAllCities() {
		ArrayList<CodeNameItem> list = new ArrayList<CodeNameItem>();
		Cursor cursor = resolver.query(CityColumns.CONTENT_URI, null, null, null, null);
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			do {
				CodeNameItem city = cityFromCursor(cursor);
				if (city != null) {
					list.add(city);
				}
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}
	
	/**
	 * Same walk as getAllCities, over table_channel.
	 */
	public ArrayList getAllChannels() {
		ArrayList<CodeName> list = new ArrayList<CodeName>();
		Cursor cursor = resolver.query(ChannelColumns.CONTENT_URI, null, null, null, null);
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			do {
				CodeName channel = channelFromCursor(cursor);
				if (channel != null) {
					list.add(channel);
				}
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}
}
