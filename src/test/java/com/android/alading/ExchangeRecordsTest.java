/*
 * Tests the exchange records page. Pulling the list down fetches this device's orders from the
 * service for the chosen tab, and a row opens its receipt. Edit mode deletes an order both locally
 * and on the service, and a partner's page lists only that partner's orders for the member. The
 * receipt's codes decode back to the order, the tabs still switch after the page is recreated, and
 * the order content provider handles single-row URIs. Orders are created first by calling the
 * service's exchange methods with the device's udid, or stored locally through
 * PointExchangeManager or the content resolver. The local database fills after the page shows a
 * reply, so its counts are awaited.
 */
package com.android.alading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.android.alading.db.OrderColumns;
import com.android.alading.model.ExchangeRecord;
import com.android.alading.server.PointExchangeManager;
import com.android.alading.state.GlobalState;
import com.android.alading.ui.common.LoginActivity;
import com.android.alading.ui.common.MainActivity;
import com.android.alading.ui.common.UserDetailInfoActivity;
import com.android.alading.ui.pointexchange.PointResultActivity;
import com.android.alading.ui.pointexchange.QueryExchangeRecodeActivity;
import com.android.alading.ui.pointexchange.QueryPartnerActivity;
import com.android.alading.ui.pointexchange.ShowIntegralReceiptActivity;
import com.android.alading.view.RefreshableView;
import com.google.zxing.oned.Code128Reader;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

public class ExchangeRecordsTest extends AppTestBase {

	@Test
	public void pullListsEachTabsOrdersAndARowOpensItsReceipt() {
		MainActivity main = launch();
		// The udid is set during launch. Orders are matched by it, which is why the order made for
		// "another-device" never shows up.
		String udid = GlobalState.deviceInfo.getUdid();
		telecomOrder("", udid);
		call("InsertIntoPrizeRedeemEntry", "smartuserid", "SC1001", "point", "2000", "mobile", "13700000001", "memberid", "", "udid", udid);
		telecomOrder("", "another-device");
		PointExchangeManager manager = PointExchangeManager.getInstance(app);
		// A local order with status 1 appears on the second tab before any pull.
		manager.addOrderRecord(savedOrder("AL0001", "旧券", "1"));

		click(main, R.id.radio_exchange_record);
		QueryExchangeRecodeActivity page = (QueryExchangeRecodeActivity) next(QueryExchangeRecodeActivity.class);
		// The first tab is selected by default. Its list stays empty until a pull, because the
		// orders exist only on the service so far.
		assertEquals(R.id.button_one, ((RadioGroup) page.findViewById(R.id.segment_text)).getCheckedRadioButtonId());
		assertEquals(List.of(), titles(page));
		pull(page);
		// Only two of the three service orders match this udid. titles sorts the list, so the
		// service's order does not matter.
		assertEquals(List.of("中国电信10元代金券", "智买道20元代金券"), titles(page));
		// Status 0 with a null partner counts every partner's orders. Both pulled orders reach the
		// local database only after the reply has been shown.
		waitFor(() -> manager.getOrdersByStatus(0, null).size() == 2);

		// The second tab first shows the local used order. The pull then replaces it with the
		// service's reply and removes it locally as well.
		click(page, R.id.button_two);
		assertEquals(List.of("旧券"), titles(page));
		pull(page); // the stand-in has no used orders: 0002
		assertEquals(List.of(), titles(page));
		assertEquals(0, manager.getOrdersByStatus(1, null).size());

		click(page, R.id.button_one);
		ListView list = (ListView) page.findViewById(R.id.integralOrderList);
		// A row's text starts with the partner name, so the row is found by prefix. Its receipt is
		// opened with "from" set to queryexchange and shows the partner's logo and an amount of
		// 20.
		tapRow(list, rows(list).stream().filter(r -> r.startsWith("智买道")).findFirst().get());
		PointResultActivity receipt = (PointResultActivity) next(PointResultActivity.class);
		assertEquals("queryexchange", receipt.getIntent().getStringExtra("from"));
		ImageView logo = (ImageView) receipt.findViewById(R.id.service_logo);
		assertEquals(R.drawable.zhimaidao_logo_big, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertEquals("礼券金额：20 元", text(receipt, R.id.order_money));
		back(receipt);
		assertTrue(receipt.isFinishing());
	}

	@Test
	public void editModeDeletesAnOrderHereAndOnTheStandInAndBackLeavesEditModeFirst() {
		MainActivity main = launch();
		String udid = GlobalState.deviceInfo.getUdid();
		// Two equal orders are made, so one order is left after the deletion to prove that only
		// the chosen row goes.
		telecomOrder("", udid);
		telecomOrder("", udid);
		click(main, R.id.radio_exchange_record);
		QueryExchangeRecodeActivity page = (QueryExchangeRecodeActivity) next(QueryExchangeRecodeActivity.class);
		pull(page);
		ListView list = (ListView) page.findViewById(R.id.integralOrderList);
		assertEquals(2, rows(list).size());
		PointExchangeManager manager = PointExchangeManager.getInstance(app);
		waitFor(() -> manager.getOrdersByStatus(0, null).size() == 2);

		// Edit mode relabels the button and shows each row's delete button. While editing, tapping
		// a row starts no receipt.
		click(page, R.id.edit);
		assertEquals("完成", ((Button) page.findViewById(R.id.edit)).getText().toString());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.delete_btn).getVisibility());
		list.performItemClick(row, 0, 0); // no receipt while editing
		assertNull(shadowOf(app).getNextStartedActivity());
		// The code is read before deleting, because row 0 holds a different order afterwards.
		String deleted = ((ExchangeRecord) list.getAdapter().getItem(0)).getCode();
		row.findViewById(R.id.delete_btn).performClick();
		// Confirming the dialog removes the order from the list and from the local database,
		// leaving only the other code.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, rows(list).size());
		String kept = ((ExchangeRecord) list.getAdapter().getItem(0)).getCode();
		assertEquals(kept, ((ExchangeRecord) manager.getOrdersByStatus(0, null).get(0)).getCode());
		// The service deletion is awaited by polling the service's status-0 list for this udid;
		// element 1 of the reply holds the orders as text.
		waitFor(() -> !call("GetIntegralOrderbyUdID", "udid", udid, "usestatus", "0").get(1).toString().contains(deleted));
		assertTrue(call("GetIntegralOrderbyUdID", "udid", udid, "usestatus", "0").get(1).toString().contains(kept));

		// The first back press only leaves edit mode and restores the button label and hidden
		// delete buttons. The second press finishes the page.
		back(page);
		assertFalse(page.isFinishing());
		assertEquals("编辑", ((Button) page.findViewById(R.id.edit)).getText().toString());
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.delete_btn).getVisibility());
		back(page);
		assertTrue(page.isFinishing());
	}

	@Test
	public void aPartnersListShowsOnlyThatPartnersOrdersOfTheMember() {
		MainActivity main = launch();
		click(main, R.id.radio_account);
		LoginActivity login = (LoginActivity) next(LoginActivity.class);
		// Logging in sets member id M10001, which the partner's page uses to filter the orders.
		type(login, R.id.v_user, "13800000001");
		type(login, R.id.v_password, "123456");
		click(login, R.id.login);
		UserDetailInfoActivity details = (UserDetailInfoActivity) next(UserDetailInfoActivity.class);
		String udid = GlobalState.deviceInfo.getUdid();
		// Two orders for the partner belong to different members, and a third order belongs to
		// another partner. Only M10001's order for this partner may be listed.
		wanlitongOrder("WL000001", "M10001", udid);
		wanlitongOrder("WL000002", "M10002", udid);
		telecomOrder("M10001", udid);

		tapRow((ListView) details.findViewById(R.id.userDetailInfoMenu), details.getString(R.string.page_user_detail_info_list_query_exchange_record));
		QueryPartnerActivity partners = (QueryPartnerActivity) next(QueryPartnerActivity.class);
		TableLayout partnerList = (TableLayout) partners.findViewById(R.id.partner_list);
		// The loop clicks only the row whose title matches, which starts that partner's records
		// page.
		for (int i = 0; i < partnerList.getChildCount(); i++) {
			View row = partnerList.getChildAt(i);
			if (((TextView) row.findViewById(R.id.textView1)).getText().toString().equals("平安万里通")) {
				row.performClick();
			}
		}
		QueryExchangeRecodeActivity page = (QueryExchangeRecodeActivity) next(QueryExchangeRecodeActivity.class);
		assertEquals("平安万里通", ((TextView) page.findViewById(R.id.service)).getText().toString());
		pull(page);
		assertEquals(List.of("平安万里通30元代金券"), titles(page));
		// The partner name passed as the second argument narrows the local count to that partner.
		waitFor(() -> PointExchangeManager.getInstance(app).getOrdersByStatus(0, "平安万里通").size() == 1);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void receiptShowsTheOrdersTitleNumberDatesBarCodeAndQrCode() {
		launch();
		String info = telecomOrder("", GlobalState.deviceInfo.getUdid());
		// The order info is separated by "|": field 0 is the number, field 1 the creation time,
		// field 2 the expiry, and field 4 the code that both images must carry.
		String[] f = info.split("\\|");
		Intent intent = new Intent(app, ShowIntegralReceiptActivity.class).putExtra("orderInfo", info);
		Activity receipt = Robolectric.buildActivity(ShowIntegralReceiptActivity.class, intent).setup().get();
		assertEquals("礼券金额：10 元", text(receipt, R.id.receiptTitle));
		assertEquals("订单编号：" + f[0], text(receipt, R.id.orderNo));
		assertEquals("生成时间：" + f[1], text(receipt, R.id.printDate));
		assertEquals("有效期至：" + f[2], text(receipt, R.id.expiredDate));
		assertEquals(f[4], decode(receipt, R.id.qr_code, new QRCodeReader()));
		// decode turns the taller-than-wide bar code upright before Code128Reader reads it.
		assertEquals(f[4], decode(receipt, R.id.barcodeTwo, new Code128Reader()));
	}

	@Test
	public void afterTheScreenIsRecreatedEachTabStillSwitches() {
		// There is no launch here, so the page shows only the records stored locally.
		PointExchangeManager manager = PointExchangeManager.getInstance(app);
		manager.addOrderRecord(savedOrder("AL0001", "新券", "0"));
		manager.addOrderRecord(savedOrder("AL0002", "旧券", "1"));
		ActivityController<QueryExchangeRecodeActivity> controller = Robolectric.buildActivity(QueryExchangeRecodeActivity.class).setup();
		// recreate destroys the activity and builds a new one, so the tab listeners must be bound
		// to the new views.
		controller.recreate();
		QueryExchangeRecodeActivity page = controller.get();
		assertEquals(List.of("新券"), titles(page));
		click(page, R.id.button_two);
		assertEquals(List.of("旧券"), titles(page));
		click(page, R.id.button_one);
		assertEquals(List.of("新券"), titles(page));
	}

	@Test
	public void aRowsUriReadsUpdatesAndDeletesThatRowAlone() {
		ContentResolver resolver = app.getContentResolver();
		// Each insert returns a row URI, and querying that URI returns only its own row.
		Uri first = resolver.insert(OrderColumns.CONTENT_URI, status("AL0001", "0"));
		Uri second = resolver.insert(OrderColumns.CONTENT_URI, status("AL0002", "0"));
		assertEquals(List.of("AL0001|0"), orders(first));
		// Updating a row URI changes exactly one row. The full listing that follows shows the
		// first row untouched.
		assertEquals(1, resolver.update(second, status("AL0002", "1"), null, null));
		assertEquals(List.of("AL0001|0", "AL0002|1"), orders(OrderColumns.CONTENT_URI));
		assertEquals(1, resolver.delete(first, null, null));
		assertEquals(List.of("AL0002|1"), orders(OrderColumns.CONTENT_URI));
	}

	private static ContentValues status(String number, String status) {
		ContentValues values = new ContentValues();
		values.put("order_number", number);
		values.put("order_status", status);
		return values;
	}

	/** The number and status of each order that the URI gives. */
	private List<String> orders(Uri uri) {
		List<String> rows = new ArrayList<>();
		// Sorting by order_number keeps the lists comparable, and try-with-resources closes the
		// cursor.
		try (Cursor c = app.getContentResolver().query(uri, new String[] { "order_number", "order_status" }, null, null, "order_number")) {
			while (c.moveToNext()) {
				rows.add(c.getString(0) + "|" + c.getString(1));
			}
		}
		return rows;
	}

	/** Exchanges 1000 telecom points on the stand-in and returns the order info. */
	private static String telecomOrder(String memberId, String udid) {
		List reply = call("ChinaTelecomJFDYQExecuteNew", "mobile", "13900000001", "point", "1000", "productname", "代金券", "memberid", memberId, "udid", udid);
		// The reply's element 0 starts with 0000 on success, and element 1 is the pipe-separated
		// order info.
		assertTrue(reply.toString(), reply.get(0).toString().startsWith("0000"));
		return reply.get(1).toString();
	}

	private static void wanlitongOrder(String code, String memberId, String udid) {
		List reply = call("PinganWanlitongChangecodeOrder", "code", code, "mobile", "13500000001", "memberid", memberId, "udid", udid);
		assertTrue(reply.toString(), reply.get(0).toString().startsWith("0000"));
	}

	private static ExchangeRecord savedOrder(String number, String title, String status) {
		ExchangeRecord record = new ExchangeRecord();
		record.code = number;
		record.title = title;
		record.exchangeTime = "2024-01-01 10:00:00";
		record.outTime = "2024-01-31 10:00:00";
		// The info uses the layout the service returns: number, the two times, title, bar code,
		// then amount.
		record.info = number + "|2024-01-01 10:00:00|2024-01-31 10:00:00|" + title + "|1234567890123|5";
		record.barCode = "1234567890123";
		record.type = "中国电信";
		record.amount = "5";
		// Status "0" rows are listed on the first tab and status "1" rows on the second.
		record.status = status;
		return record;
	}

	/** Pulls the list down from its top and waits for the reply to be shown. */
	private static void pull(QueryExchangeRecodeActivity page) {
		RefreshableView view = (RefreshableView) page.findViewById(R.id.pull_to_refresh);
		long t = SystemClock.uptimeMillis();
		// Down at y 10, then move and up at y 200: a 190-pixel drag starting near the top, with
		// every event at the same time t.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_UP, 200 } };
		for (int[] m : moves) {
			MotionEvent event = MotionEvent.obtain(t, t, m[0], 50, m[1], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		// The release must leave the view in state 4 at once, so a drag that triggers nothing
		// fails here instead of timing out. The wait then ends in state 3.
		assertEquals(4, view.getCurrentState());
		waitFor(() -> view.getCurrentState() == 3);
	}

	/** The titles of the rows shown, sorted. */
	private static List<String> titles(QueryExchangeRecodeActivity page) {
		List<String> titles = new ArrayList<>();
		for (String row : rows((ListView) page.findViewById(R.id.integralOrderList))) {
			// A row's text is the title, two spaces, then the rest, so only the part before the
			// first double space is kept.
			titles.add(row.split("  ")[0]);
		}
		Collections.sort(titles);
		return titles;
	}
}
