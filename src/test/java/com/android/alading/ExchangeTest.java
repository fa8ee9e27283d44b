/*
 * Drives each partner's point exchange through the UI under Robolectric: a test taps a main-menu
 * row through row, sometimes a service-list entry through child, passes the mobile check in verify
 * or a partner login in giftPage, then fills the exchange page and confirms through exchange.
 * receipt checks the PointResultActivity that opens, from its orderInfo extra, its decoded barcode
 * and QR code, and the order row it polls for. Native graphics mode makes view drawing produce
 * real pixels, which that decoding needs. Refusal tests match each toast through says and check
 * that no page starts.
 */
package com.android.alading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.CheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.android.alading.db.OrderColumns;
import com.android.alading.ui.common.MainActivity;
import com.android.alading.ui.pointexchange.ActivateCodeActivity;
import com.android.alading.ui.pointexchange.AladingAgreementActivity;
import com.android.alading.ui.pointexchange.CardSelectActivity;
import com.android.alading.ui.pointexchange.ChinaTelecomPointServiceActivity;
import com.android.alading.ui.pointexchange.CheckCodeActivity;
import com.android.alading.ui.pointexchange.PointExchangeActivity;
import com.android.alading.ui.pointexchange.PointExchangeServiceActivity;
import com.android.alading.ui.pointexchange.PointResultActivity;
import com.android.alading.ui.pointexchange.QuickExchangeActivity;
import com.android.alading.ui.pointexchange.SpdBanckActivity;
import com.android.alading.ui.pointexchange.VehicleInsuranceActivity;
import com.android.alading.ui.pointexchange.VehicleInsurancePointExchangeActivity;
import com.google.zxing.MultiFormatReader;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The seven partners' exchange flows, from the main screen to the receipt. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExchangeTest extends AppTestBase {

	/** Taps the main menu row at index (menu order) and opens the page it starts. */
	private Activity row(int index, Class<? extends Activity> page) {
		// Each call launches a fresh main screen; index is the row's position in the seven-partner
		// menu, 0 to 6.
		MainActivity main = launch();
		((TableLayout) main.findViewById(R.id.mylist)).getChildAt(index).performClick();
		return next(page);
	}

	/** Taps the child row of a partner's service list. */
	private Activity child(Activity list, int position, Class<? extends Activity> page) {
		ListView view = (ListView) list.findViewById(R.id.chinaTelecomPointService);
		// performItemClick needs the row's view, so the adapter builds one for the position, which
		// is also passed as the item id.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		return next(page);
	}

	/** The view shows the string resource formatted with value. */
	private void shows(Activity activity, int id, int format, String value) {
		assertEquals(app.getString(format, value), text(activity, id));
	}

	/** On CheckCodeActivity: asks for a code for mobile, types it and verifies. */
	private void verify(Activity page, String mobile) {
		// The code must be requested before it is read: lastCode(mobile) gives the code issued for
		// that number, and the toast check confirms the request went out.
		type(page, R.id.phoneNumber, mobile);
		click(page, R.id.getValidateCode);
		toast("验证码已发送");
		type(page, R.id.validateCode, standIn.lastCode(mobile));
		click(page, R.id.OK);
	}

	/** Clicks the view and expects the toast with the string resource's text. */
	private void says(Activity page, int id, String message) {
		// Clears earlier toasts so toastText reports only one raised by this click, and a click
		// that raises none fails.
		ShadowToast.reset();
		click(page, id);
		assertEquals(message, toastText());
	}

	private void says(Activity page, int id, int message, Object... args) {
		// Formats the message resource with args first, e.g. the upper-limit message with 100.
		says(page, id, app.getString(message, args));
	}

	/** Ticks the agreement, types the amount and confirms (the dialog's NEGATIVE button). */
	private static void exchange(Activity page, int moneyId, String money) {
		((CheckBox) page.findViewById(R.id.read_and_agree)).setChecked(true);
		type(page, moneyId, money);
		click(page, R.id.exchange);
		press(AlertDialog.BUTTON_NEGATIVE);
	}

	/** Checks the receipt the app opened: its texts, codes, logo and the saved record. */
	private void receipt(String amount, int logo) throws Exception {
		Activity page = next(PointResultActivity.class);
		// The fields are joined by |, escaped because split takes a regex in which a bare | would
		// split between every character. Index 0 is the order number, 1 the print date, 2 the
		// expiry date, 4 the code, 5 the amount.
		String[] order = page.getIntent().getStringExtra("orderInfo").split("\\|");
		assertEquals(amount, order[5]);
		shows(page, R.id.order_money, R.string.receiptTitle, amount);
		shows(page, R.id.order_number, R.string.orderNo, order[0]);
		shows(page, R.id.order_craete, R.string.printDate, order[1]);
		shows(page, R.id.order_expire, R.string.expiredDate, order[2]);
		// The barcode view must carry the same code as field 4.
		assertEquals(order[4], decode(page, R.id.barcodeTwo, new MultiFormatReader()));
		// Draws the whole layout around qr_code_logo, children included, so the QR code must still
		// decode with the logo drawn over it as the page shows it.
		assertEquals(order[4], decode(drawn((View) page.findViewById(R.id.qr_code_logo).getParent()), new MultiFormatReader()));
		// Compares the drawable's source resource, so each partner's receipt shows its own big
		// logo.
		assertEquals(logo, shadowOf(((ImageView) page.findViewById(R.id.service_logo)).getDrawable()).getCreatedFromResId());
		// waitFor retries the query, since the lambda returns null until the order number's row
		// exists.
		String[] saved = waitFor(() -> {
			try (Cursor c = app.getContentResolver().query(OrderColumns.CONTENT_URI,
					new String[] { "order_bar_code", "order_status", "order_price" }, "order_number=?", new String[] { order[0] }, null)) {
				return c.moveToFirst() ? new String[] { c.getString(0), c.getString(1), c.getString(2) } : null;
			}
		});
		assertEquals(order[4], saved[0]);
		assertEquals("0", saved[1]);
		assertEquals(amount, saved[2]);
	}

	/** The view as the page draws it, children included. */
	private static Bitmap drawn(View view) {
		// A fresh bitmap is transparent; filling it white gives the code's background a light
		// colour before the view draws on it.
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.WHITE);
		view.draw(new Canvas(b));
		return b;
	}

	@Test
	public void telecomPointsExchangeForAVoucher() throws Exception {
		Activity check = child(row(0, ChinaTelecomPointServiceActivity.class), 0, CheckCodeActivity.class);
		verify(check, "13900000001");
		Activity page = next(PointExchangeActivity.class);
		shows(page, R.id.cardPoint, R.string.cardPointChinaTelecom, "8000");
		shows(page, R.id.FamilyCoupon, R.string.FamilyCoupon, "80");
		type(page, R.id.editMoney, "20");
		// 20 yuan at 100 points a yuan costs 2000 points, leaving 8000 − 2000 = 6000; the page
		// computes both as the amount is typed.
		assertEquals("2000", text(page, R.id.editPoint));
		assertEquals("6000", text(page, R.id.editLeftPoint));
		exchange(page, R.id.editMoney, "20");
		receipt("20", R.drawable.telecom_logo_big);
		// The service's balance for the number drops by the same 2000, matching the page's left
		// figure.
		assertEquals("6000", call("GetChinaTelcomUserPointNew", "mobile", "13900000001").get(1));
	}

	@Test
	public void telecomPagesRefuseBadInputAndARefusedExchange() {
		Activity check = child(row(0, ChinaTelecomPointServiceActivity.class), 0, CheckCodeActivity.class);
		// Ten digits are refused before any code is sent.
		type(check, R.id.phoneNumber, "1390000000");
		says(check, R.id.getValidateCode, R.string.page_validate_alert_input_valid_mobile);
		type(check, R.id.phoneNumber, "13900000002");
		// A code typed without one having been requested is refused.
		type(check, R.id.validateCode, "123456");
		says(check, R.id.OK, R.string.page_validate_alert_input_valid_auth_code);
		verify(check, "13900000002");
		Activity page = next(PointExchangeActivity.class);
		// With the agreement unticked the exchange is refused before the empty amount is looked
		// at.
		says(page, R.id.exchange, R.string.page_exchange_point_agree_alading_tip);
		((CheckBox) page.findViewById(R.id.read_and_agree)).setChecked(true);
		says(page, R.id.exchange, R.string.page_exchange_point_alert_money_amount);
		type(page, R.id.editMoney, "22");
		says(page, R.id.exchange, R.string.p_exchange_point_money_times_five);
		type(page, R.id.editMoney, "105");
		// 105 is a multiple of five but above the single limit of 100.
		says(page, R.id.exchange, R.string.p_exchange_point_single_upper_limit, 100);
		type(page, R.id.editMoney, "5");
		says(page, R.id.exchange, R.string.p_exchange_point_single_lower_limit, 10);
		type(page, R.id.editMoney, "205");
		// 205 is also above 100, yet the insufficient-fund message comes, so the balance check
		// wins here.
		says(page, R.id.exchange, R.string.p_exchange_point_insufficient_fund);
		// Points spent elsewhere meanwhile: the service refuses, no receipt opens.
		call("ChinaTelecomJFDYQExecuteNew", "mobile", "13900000002", "point", "19000");
		exchange(page, R.id.editMoney, "20");
		toast("积分不足");
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void telecomActivationCodeBecomesAVoucher() throws Exception {
		Activity activate = child(row(0, ChinaTelecomPointServiceActivity.class), 1, ActivateCodeActivity.class);
		type(activate, R.id.inputActivateCode, "TC000001");
		click(activate, R.id.getActivateCode);
		Activity check = next(CheckCodeActivity.class);
		assertEquals("TC000001", check.getIntent().getStringExtra("ActivateCode"));
		verify(check, "13900000001");
		receipt("50", R.drawable.telecom_logo_big);
		assertEquals("0006|激活码已使用", call("ChinaTelecomCheckChangeCode", "code", "TC000001").get(0));
	}

	@Test
	public void activationCodeMustBeEightLong() {
		Activity activate = child(row(0, ChinaTelecomPointServiceActivity.class), 1, ActivateCodeActivity.class);
		type(activate, R.id.inputActivateCode, "TC00001");
		says(activate, R.id.getActivateCode, R.string.page_telecom_alert_enter_activate_code);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void smartClubPointsExchangeForAVoucher() throws Exception {
		Activity check = row(1, CheckCodeActivity.class);
		verify(check, "13700000001");
		Activity page = next(PointExchangeActivity.class);
		shows(page, R.id.cardPoint, R.string.cardPointForZhiMaiDao, "3000");
		exchange(page, R.id.editMoney, "10");
		receipt("10", R.drawable.zhimaidao_logo_big);
		// 3000 − 10 × 100 = 2000 points left on the service.
		assertEquals("2000", call("GetSmartClubPointByUserId", "smartuserid", "SC1001").get(1));
	}

	@Test
	public void jixiangtongCardPointsExchangeForAVoucher() throws Exception {
		Activity check = row(2, CheckCodeActivity.class);
		verify(check, "13600000001");
		Activity select = next(CardSelectActivity.class);
		LinearLayout cards = (LinearLayout) select.findViewById(R.id.linearLayout1);
		assertEquals(2, cards.getChildCount());
		String[][] shown = { { "积享通金卡", "4000", "积分" }, { "积享通银卡", "300", "积分" } };
		for (int i = 0; i < 2; i++) {
			View card = cards.getChildAt(i);
			assertEquals(shown[i][0], ((TextView) card.findViewById(R.id.cardName)).getText().toString());
			assertEquals(shown[i][1], ((TextView) card.findViewById(R.id.cardAmount)).getText().toString());
			assertEquals(shown[i][2], ((TextView) card.findViewById(R.id.cardUint)).getText().toString());
			ImageView image = (ImageView) card.findViewById(R.id.cardImage);
			// Card images load after the rows; waitFor polls until each ImageView has a drawable.
			waitFor(() -> image.getDrawable() != null);
		}
		// An image host that takes the connection but never answers gives no image, in time.
		try (ServerSocket silent = new ServerSocket(0)) {
			String url = "http://localhost:" + silent.getLocalPort() + "/card.png";
			// Port 0 lets the system choose a free port. The socket never accepts, so the
			// connection gets no reply; downloadBitmap, run off the main thread, must return null
			// within 20 seconds or get throws TimeoutException.
			assertNull(CompletableFuture.supplyAsync(() -> ((CardSelectActivity) select).downloadBitmap(url)).get(20, TimeUnit.SECONDS));
		}
		cards.getChildAt(0).performClick();
		Activity page = next(PointExchangeActivity.class);
		shows(page, R.id.cardPoint, R.string.cardPointJiXiangTong, "4000");
		exchange(page, R.id.editMoney, "20");
		receipt("20", R.drawable.jixiangtong_logo_big);
		String session = (String) call("GetTerminalSessionId").get(1);
		String list = (String) call("GetCardList", "terminalSessionId", session, "mobileNo", "13600000001").get(1);
		// The first card falls from 4000 to 2000 after 20 yuan at 100 points a yuan; the second
		// keeps 300. The list text is the failure message.
		assertTrue(list, list.contains("points=\"2000\"") && list.contains("points=\"300\""));
	}

	@Test
	public void wanlitongPointsExchangeForAVoucher() throws Exception {
		Activity check = child(row(3, PointExchangeServiceActivity.class), 0, CheckCodeActivity.class);
		verify(check, "13500000001");
		Activity page = next(PointExchangeActivity.class);
		shows(page, R.id.cardPoint, R.string.cardPointForWanlitong, "5000");
		assertEquals(app.getString(R.string.page_exchange_point_warm_tip_wanLiTong), text(page, R.id.warm_tip));
		// This partner's page shows its own warm tip and, unticked, its own agreement tip.
		says(page, R.id.exchange, R.string.page_exchange_point_agree_pingan_miles_tip);
		// The agreement link opens the partner's agreement page; the exchange below still uses the
		// earlier page object.
		page.findViewById(R.id.textView_agreement).performClick();
		Activity agreement = next(AladingAgreementActivity.class);
		assertEquals(app.getString(R.string.page_agreement_title_wanLiTong), text(agreement, R.id.service));
		exchange(page, R.id.editMoney, "20");
		receipt("20", R.drawable.pingan_logo_big);
	}

	@Test
	public void wanlitongActivationCodeBecomesAVoucher() throws Exception {
		Activity activate = child(row(3, PointExchangeServiceActivity.class), 1, ActivateCodeActivity.class);
		type(activate, R.id.inputActivateCode, "WL000001");
		click(activate, R.id.getActivateCode);
		// This code skips the mobile check: the receipt follows the tap directly, worth 30.
		receipt("30", R.drawable.pingan_logo_big);
		assertEquals("0006|激活码已使用", call("PinganWanlitongCheckChangeCode", "code", "WL000001").get(0));
	}

	/** Logs in on the partner's page and checks the exchange page it opens. */
	private Activity giftPage(Activity login, String mobile, String code, int tip, int available, String points) {
		// v_password takes the partner code; tip and available are string resource ids.
		type(login, R.id.v_phone, mobile);
		type(login, R.id.v_password, code);
		click(login, R.id.login);
		Activity page = next(VehicleInsurancePointExchangeActivity.class);
		assertEquals(app.getString(tip), text(page, R.id.warm_tip));
		shows(page, R.id.cardPoint, available, points);
		return page;
	}

	private void giftExchange(Activity page, String money, String left) {
		type(page, R.id.editVehicleInsuranceMoney, money);
		assertEquals(left, text(page, R.id.editLeftVehicleInsurancePoint));
		exchange(page, R.id.editVehicleInsuranceMoney, money);
	}

	@Test
	public void vehicleInsurancePointsExchangeForAVoucher() throws Exception {
		Activity page = giftPage(row(4, VehicleInsuranceActivity.class), "13400000001", "1234",
				R.string.page_vehicle_insurance_warm_tip_exchange_point,
				R.string.page_vehicle_insurance_available_point, "40");
		// 40 points at one point a yuan: 20 yuan leaves 20.
		giftExchange(page, "20", "20");
		receipt("20", R.drawable.pingan_logo_big);
	}

	@Test
	public void jieduitongPointsExchangeForAVoucher() throws Exception {
		Activity page = giftPage(row(5, QuickExchangeActivity.class), "13300000001", "123456",
				R.string.page_quickexchange_exchange_warmtip,
				R.string.quick_exchange_available_point, "100");
		giftExchange(page, "50", "50");
		receipt("50", R.drawable.jieduitong_logo_big);
	}

	@Test
	public void spdGiftCardExchangesForAVoucher() throws Exception {
		Activity page = giftPage(row(6, SpdBanckActivity.class), "13300000001", "PF000001",
				R.string.page_spd_exchange_warmtip,
				R.string.spd_available_point, "100");
		// 100 − 30 = 70, which the account check below also reports.
		giftExchange(page, "30", "70");
		receipt("30", R.drawable.spdbank_logo_big);
		assertEquals("70", call("PuFaJFAccountCheck ", "mobile", "13300000001", "ChangeCode", "PF000001").get(1));
	}

	@Test
	public void giftPagesRefuseBadInput() {
		MainActivity main = launch();
		TableLayout menu = (TableLayout) main.findViewById(R.id.mylist);
		List<Class<? extends Activity>> logins = List.of(SpdBanckActivity.class, QuickExchangeActivity.class,
				VehicleInsuranceActivity.class);
		int[] wrongLength = { R.string.general_enter_proper_activation_code, R.string.general_error_password,
				R.string.general_error_password };
		Activity login = null;
		for (int i = 0; i < 3; i++) {
			// 6 − i taps rows 6, 5 and 4, whose pages are in logins in the same order.
			menu.getChildAt(6 - i).performClick();
			login = next(logins.get(i));
			// This mobile, beginning with 2, is refused on each page.
			type(login, R.id.v_phone, "23400000001");
			type(login, R.id.v_password, "1234");
			says(login, R.id.login, R.string.page_validate_alert_input_valid_mobile);
			type(login, R.id.v_phone, "13400000001");
			// Seven characters where row 6 took eight, three digits where rows 5 and 4 took longer
			// passwords.
			type(login, R.id.v_password, i == 0 ? "PF00001" : "123");
			says(login, R.id.login, wrongLength[i]);
		}
		// login still holds the row 4 page from the last pass, so this logs in there.
		Activity page = giftPage(login, "13400000001", "1234", R.string.page_vehicle_insurance_warm_tip_exchange_point,
				R.string.page_vehicle_insurance_available_point, "40");
		says(page, R.id.exchange, R.string.page_exchange_point_agree_alading_tip);
		((CheckBox) page.findViewById(R.id.read_and_agree)).setChecked(true);
		// With no amount the gift page gives the multiple-of-five message, unlike the point page's
		// amount alert.
		says(page, R.id.exchange, R.string.p_exchange_point_money_times_five);
		type(page, R.id.editVehicleInsuranceMoney, "55");
		says(page, R.id.exchange, R.string.p_exchange_point_single_upper_limit, 50);
		type(page, R.id.editVehicleInsuranceMoney, "12");
		says(page, R.id.exchange, R.string.p_exchange_point_money_times_five);
		type(page, R.id.editVehicleInsuranceMoney, "45");
		// 45 passes both rules but costs 45 of only 40 points.
		says(page, R.id.exchange, R.string.gift_card_insufficient_fund);
		assertNull(shadowOf(app).getNextStartedActivity());
		// At 2 points a yuan, 25 yuan costs 50 of the 40 points.
		Activity doubled = Robolectric.buildActivity(VehicleInsurancePointExchangeActivity.class,
				new Intent(page.getIntent()).putExtra("pointRate", "2")).setup().get();
		((CheckBox) doubled.findViewById(R.id.read_and_agree)).setChecked(true);
		// The copied intent keeps the login extras and adds pointRate 2; setup takes the new page
		// to resumed.
		type(doubled, R.id.editVehicleInsuranceMoney, "25");
		// 40 − 25 × 2 = −10 is shown as it falls, negative.
		assertEquals("-10", text(doubled, R.id.editLeftVehicleInsurancePoint));
		says(doubled, R.id.exchange, R.string.gift_card_insufficient_fund);
	}
}
