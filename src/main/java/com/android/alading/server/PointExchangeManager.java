/*
 * Singleton that owns the local database cache, a worker thread and a list of result listeners.
 * startWorker runs run() on a new thread, which prepares a looper, creates the ManagerHandler,
 * loads the menu and function lists from bundled XML, and syncs cities, areas, channels and shops
 * from the SOAP service into the database. After the sync it posts a refresh message through
 * HandlerRegistry. Requests handled by the worker come back through handleResponse, which wraps
 * the reply in a WsResult and passes it to every registered ResultListener. The getters read the
 * database directly on the caller's thread, and menuList stays null until the worker has loaded
 * it.
 */
package com.android.alading.server;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.android.alading.state.GlobalState;
import com.android.alading.model.CodeName;
import com.android.alading.model.CodeNameItem;
import com.android.alading.model.CodeNameValue;
import com.android.alading.model.ExchangeRecord;
import com.android.alading.model.ItemTree;
import com.android.alading.model.ShopInfo;
import com.android.alading.util.Logger;
import com.android.alading.util.SoapServiceClient;
import com.android.alading.util.XmlParseUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class PointExchangeManager implements Runnable {
	final static String STR_TAG = "Alading-" + PointExchangeManager.class.getSimpleName();
	/**
	 * Set once, by the first getInstance call with a non-null context. The constructor depends on
	 * it.
	 */
	private static Context appContext;
	private static PointExchangeManager instance;
	private AladingDataAccess database; // 数据库管理对象
	private ManagerHandler handler; // 工作线程消息处理对象
	/**
	 * Guarded by synchronizing on the list itself. It holds ResultListener objects with no
	 * duplicates.
	 */
	private ArrayList callbacks = new ArrayList(); // 向前台提供的回调函数接口(用于刷新后台数据发生变化)

	// for UI
	public List menuList; // 菜单对象列表
	public List functionList; // 功能对象列表

	private PointExchangeManager() {
		database = new AladingDataAccess(appContext);
	}

	/**
	 * The first call must pass a context. Later calls may pass null because the stored application
	 * context is reused, and any other context they pass is ignored.
	 */
	public static synchronized PointExchangeManager getInstance(Context context) {
		if (appContext == null) {
			if (context == null)
				throw new IllegalArgumentException("context can't be null!");
			appContext = context.getApplicationContext();
		}
		if (instance == null)
			instance = new PointExchangeManager();
		return instance;
	}

	/**
	 * Menus are loaded before the network sync, so the menu lists exist even when the device is
	 * offline.
	 */
	private void initialize() {
		Logger.log(STR_TAG, "PointExchangeManager initializing...");
		// 加载本地菜单和功能项数据
		loadXmlMenus();
		// 从服务端更新数据
		syncServerData();
		Logger.log(STR_TAG, "PointExchangeManager initialize complete.");
	}

	/**
	 * Try-with-resources closes both streams. Any failure is only printed, which leaves menuList
	 * or functionList at its previous value, null at first.
	 */
	private void loadXmlMenus() {
		try (InputStream menuStream = getClass().getClassLoader().getResourceAsStream("assets/xml/Menu.xml");
				InputStream functionStream = getClass().getClassLoader().getResourceAsStream("assets/xml/Function.xml")) {
			menuList = XmlParseUtil.parseMenus(menuStream);
			functionList = XmlParseUtil.parseFunctions(functionStream);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void syncServerData() {
		String[] serverIface = new String[] { "GetCity" };

		String[] params = new String[] {};
		List list;

		// When offline, the method returns before the refresh message, so no listener is told
		// about a refresh.
		if (!GlobalState.connected)
			return;

		try {
			// --------------------------------------------------------------------------
			// 获取城市列表
			// ---调用服务端接口获取城市列表
			list = SoapServiceClient.callService(serverIface, new String[0], new String[0]);
			// Each reply list holds a '|'-separated status string at index 0 and the XML payload
			// at index 1. A table is cleared and refilled only when the status starts with "0000",
			// so a failed call keeps the old cache.
			if (matchesCode(list.get(0), "0000")) {
				List cityList = XmlParseUtil.parseCities(list.get(1).toString());
				Logger.log(STR_TAG, "city list: " + cityList.toString());

				// ---更新完整的城市列表到数据库
				database.deleteAllCities();
				for (Object city : cityList) {
					saveCity((CodeNameItem) city);
				}
			}

			// The one-element array is reused for each interface. From here on, cityName is sent
			// with an empty value.
			serverIface[0] = "GetCityAreas";
			params = new String[] { "cityName" };
			String[] values = new String[] { "" };
			list = SoapServiceClient.callService(serverIface, params, values);
			if (matchesCode(list.get(0), "0000")) {
				List cityAlist = XmlParseUtil.parseCityAreas(list.get(1).toString());
				Logger.log(STR_TAG, "cityAreaList: " + cityAlist.toString());
				database.deleteAllCityAreas();
				for (Object cityArea : cityAlist) {
					saveCityArea((CodeNameValue) cityArea);
				}
			}

			// Channels and shops are requested with the same cityName parameter and empty value.
			serverIface[0] = "GetChannels";
			list = SoapServiceClient.callService(serverIface, params, values);
			if (matchesCode(list.get(0), "0000")) {
				List channelList = XmlParseUtil.parseChannels(list.get(1).toString());
				Logger.log(STR_TAG, "channelList: " + channelList.toString());
				database.deleteAllChannels();
				for (Object ch : channelList) {
					saveChannel((CodeName) ch);
				}
			}

			serverIface[0] = "GetAvailableShops";
			list = SoapServiceClient.callService(serverIface, params, values);
			if (matchesCode(list.get(0), "0000")) {
				List shopList = XmlParseUtil.parseShops(list.get(1).toString());
				Logger.log(STR_TAG, "shopList: " + shopList.toString());
				database.deleteAllStores();
				for (Object shop : shopList) {
					saveShop((ShopInfo) shop);
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 发送刷新数据消息
		Message refreshMsg = new Message();
		refreshMsg.what = 101;
		HandlerRegistry.dispatchMessage(1, refreshMsg);
	}

	void startWorker() {
		// Each call starts a new thread that creates its own handler, so calling it again replaces
		// the handler field.
		Thread t = new Thread(null, this, "PointExchangeManager");
		t.start();
	}

	public void run() {
		// Looper.prepare must come before the ManagerHandler is created so that the handler binds
		// to this thread. Looper.loop then blocks for the life of the thread.
		Looper.prepare();

		handler = new ManagerHandler(this);

		initialize();

		Looper.loop();
	}

	/**
	 * Returns 0 on success, even when the listener was already registered, and -2 for null.
	 */
	public int registerCallback(ResultListener cb) {
		int retCode = 0;
		if (null == cb) {
			Logger.log(STR_TAG, "register fail, the param cb is null.");
			retCode = -2; // 参数为null
		} else {
			synchronized (callbacks) {
				if (!callbacks.contains(cb)) {
					callbacks.add(cb);
				}
			}
		}
		return retCode;
	}

	public void unregisterCallback(ResultListener cb) {
		if (callbacks != null) {
			if (callbacks.contains(cb)) {
				synchronized (callbacks) {
					if (callbacks.contains(cb)) {
						callbacks.remove(cb);
					}
				}
			}
		}
	}

	/**
	 * Listeners run on the calling thread, which is the worker thread when called from
	 * handleResponse, while the list lock is held.
	 */
	public void dispatchResult(int result, Result dispatchObj) {
		synchronized (callbacks) {
			for (Object obj : callbacks) {
				ResultListener callback = (ResultListener) obj;
				if (null != callback) {
					callback.onResult(result, dispatchObj);
				}
			}
		}
	}

	public void deleteOrdersByStatusAndType(int status, String type) {
		database.deleteOrdersByStatusAndType(status, type);
	}

	public void deleteOrdersByStatus(int status) {
		database.deleteOrdersByStatus(status);
	}

	public void addOrderRecord(ExchangeRecord record) {
		// ---存储订单数据
		database.insertOrder(record);
	}

	public List getChannelList() {
		return database.getAllChannels();
	}

	public List getCityList() {
		ArrayList cityList = database.getAllCities();

		Logger.log(STR_TAG, "city list: " + cityList.size());
		return cityList;
	}

	public List getOrdersByStatus(int status, String type) {
		return database.getOrdersByStatus(status, type);
	}

	public List getMenuList() {
		return menuList;
	}

	public List getFunctionList() {
		return functionList;
	}

	public void deleteOrder(String orderNumber) {
		database.deleteOrderByNumber(orderNumber);
	}

	public List getAreaList(String cityId) {
		return database.getAreasByCityId(cityId);
	}

	public List getShopList(String city, String area, String channel) {
		return database.getStoresByCityAreaChannel(city, area, channel);
	}

	public ShopInfo findShop(String storeCode) {
		return database.getStoreById(storeCode);
	}

	/** The main-menu service of a channel name, or null when none matches. */
	public ItemTree findService(String channelName) {
		// An unknown name maps to "", which matches only a menu item whose name is "".
		String code = channelNameToCode(channelName);
		for (Object item : menuList) {
			if (((ItemTree) item).getName().equals(code)) {
				return (ItemTree) item;
			}
		}
		return null;
	}

	/**
	 * "01" and "04" match by prefix, so "0102" gives the first name. The other codes must match
	 * exactly, and an unknown code gives "".
	 */
	public String codeToChannelName(String channel) {
		String channelName = "";

		if (channel.startsWith("01"))
			channelName = "中国电信";
		else if (channel.equals("05"))
			channelName = "车险礼券";
		else if (channel.startsWith("04"))
			channelName = "平安万里通";
		else if (channel.equals("06"))
			channelName = "捷兑通";
		else if (channel.equals("03"))
			channelName = "积享通";
		else if (channel.equals("07"))
			channelName = "浦发礼券";
		else if (channel.equals("02"))
			channelName = "智买道";
		return channelName;
	}

	/**
	 * Maps lower-case key strings to the same display names that codeToChannelName returns, or ""
	 * for an unknown key.
	 */
	public String channelCodeToName(String channel) {
		String temp = "";

		if (channel.equals("chinatelecom"))
			temp = "中国电信";
		else if (channel.equals("smartclub"))
			temp = "智买道";
		else if (channel.equals("pinganwanglitong"))
			temp = "平安万里通";
		else if (channel.equals("pinganchexianliquan"))
			temp = "车险礼券";
		else if (channel.equals("jixiangtong"))
			temp = "积享通";
		else if (channel.equals("pufa"))
			temp = "浦发礼券";
		else if (channel.equals("jieduitong"))
			temp = "捷兑通";
		return temp;
	}

	/**
	 * This is the inverse of codeToChannelName for the exact two-digit codes, with "" for an
	 * unknown name.
	 */
	public String channelNameToCode(String channelName) {
		String channelCode = "";

		if (channelName.equals("中国电信"))
			channelCode = "01";
		else if (channelName.equals("车险礼券"))
			channelCode = "05";
		else if (channelName.equals("平安万里通"))
			channelCode = "04";
		else if (channelName.equals("捷兑通"))
			channelCode = "06";
		else if (channelName.equals("积享通"))
			channelCode = "03";
		else if (channelName.equals("浦发礼券"))
			channelCode = "07";
		else if (channelName.equals("智买道"))
			channelCode = "02";
		return channelCode;
	}

	void saveCity(CodeNameItem city) {
		database.insertCity(city);
	}

	void saveCityArea(CodeNameValue cityArea) {
		database.insertCityArea(cityArea);
	}

	void saveChannel(CodeName channel) {
		database.insertChannel(channel);
	}

	void saveShop(ShopInfo shop) {
		database.insertStore(shop);
	}

	/**
	 * A status of "0000|ok" gives result 0 and "1001|x" gives -1. The listeners receive the full
	 * reply list, not only the status.
	 */
	void handleResponse(List response, String request) {
		Logger.log(STR_TAG, "WS response: " + response);
		String sRet = (String) response.get(0);
		String rspCodes[] = sRet.split("\\|");
		int result = rspCodes[0].equals("0000") ? 0 : -1;

		WsResult dispatchObj = new WsResult();
		dispatchObj.setName(request);
		dispatchObj.setData(response);
		dispatchResult(result, dispatchObj);
	}

	/**
	 * Only the part before the first '|' is compared, so "0000|done" matches "0000".
	 */
	protected boolean matchesCode(Object entity, String code) {
		String s = entity.toString();
		String codes[] = s.split("\\|");
		return codes[0].equals(code);
	}
}
