/*
 * Creates and opens the alading.db SQLite file at schema version 1 and builds the five tables the
 * provider serves. Each table is keyed on a VARCHAR column, so the provider's single-row URIs
 * address SQLite's implicit rowid, not these keys. getInstance hands out one shared helper built
 * from the application context.
 */
package com.android.alading.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "alading.db";
	private static final int DATABASE_VERSION = 1;
	private static DatabaseHelper instance = null;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized so that concurrent first calls cannot build two helpers. Only the application
	 * context is kept, so the static field never holds the caller's own context.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	private void createCityTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists table_city(city_id VARCHAR PRIMARY KEY  NOT NULL,city_name VARCHAR)");
	}

	private void createCityAreaTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists table_city_area(area_id VARCHAR PRIMARY KEY  NOT NULL,city_id VARCHAR, area_name VARCHAR)");
	}

	private void createChannelTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists table_channel(channel_id VARCHAR PRIMARY KEY  NOT NULL,channel_name VARCHAR)");
	}

	private void createStoreTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists table_store(store_id VARCHAR PRIMARY KEY  NOT NULL,store_name VARCHAR,store_address VARCHAR,store_telephone VARCHAR,city_id VARCHAR,area_id VARCHAR,channel_id VARCHAR)");
	}

	private void createOrderTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists table_order(order_number VARCHAR PRIMARY KEY  NOT NULL,order_title VARCHAR,order_type VARCHAR,order_create_time VARCHAR,order_out_time VARCHAR,order_price VARCHAR,order_bar_code VARCHAR, order_info VARCHAR, order_status VARCHAR, order_udid VARCHAR, order_member_id VARCHAR)");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createCityTable(db);
		createCityAreaTable(db);
		createChannelTable(db);
		createStoreTable(db);
		createOrderTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
