/*
 * Drives the account pages end to end under Robolectric. It covers logging in, registering with an
 * SMS code, resetting and changing a password, the user details menu and logging out, and then the
 * input checks each form makes before sending any request. Each test starts from the fresh state
 * that AppTestBase prepares and talks to the local service at the URL it sets. It follows the app
 * page by page by opening whichever activity the previous step started. Assertions read
 * GlobalState.deviceInfo, the "user" preferences and the latest toast, so each check comes after a
 * helper (toast, next, replied) has waited for the reply.
 */
package com.android.alading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.android.alading.model.ItemTree;
import com.android.alading.state.GlobalState;
import com.android.alading.ui.common.ChangePasswordActivity;
import com.android.alading.ui.common.ForgetPasswordActivity;
import com.android.alading.ui.common.LoginActivity;
import com.android.alading.ui.common.MainActivity;
import com.android.alading.ui.common.RegisteActivity;
import com.android.alading.ui.common.UserDetailInfoActivity;
import com.android.alading.ui.pointexchange.AladingAgreementActivity;
import com.android.alading.ui.pointexchange.InputValidateCodeActivity;
import com.android.alading.ui.pointexchange.QueryExchangeRecodeActivity;
import com.android.alading.ui.pointexchange.QueryPartnerActivity;
import com.android.alading.ui.pointexchange.SetNewPasswordActivity;
import com.android.alading.view.GTableRow;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {
	/**
	 * The mobile the local service already knows: logging in with it and password 123456 gives
	 * member id M10001, as the tests below assert.
	 */
	static final String MOBILE = "13800000001";

	// ---- the jobs, each from the app's start

	@Test
	public void logInSavesTheUserAndTheAccountTabThenSkipsTheLogin() {
		MainActivity main = launch();
		// logIn starts from the account tab of the main screen, so it works on a freshly launched
		// app.
		Activity details = logIn(main, MOBILE, "123456");
		assertEquals("M10001", GlobalState.deviceInfo.getMemberId());
		assertEquals(MOBILE, GlobalState.deviceInfo.getMobile());
		SharedPreferences user = user();
		assertEquals(MOBILE, user.getString("mobile", null));
		assertEquals("M10001", user.getString("memberId", null));
		// The login box is ticked by default here, so the mobile, the member id and the auto-login
		// flag are saved, while the next line checks that no saved value equals the password.
		assertTrue(user.getBoolean("autoLogo", false));
		assertFalse(user.getAll().containsValue("123456"));
		assertEquals("您好，" + MOBILE, text(details, R.id.helloUser));

		// as after a restart: only the saved user is known
		GlobalState.deviceInfo = new GlobalState.DeviceInfo();
		// With the in-memory device info emptied, the account tab skips the login page and refills
		// the member id and mobile, so the saved preferences alone drive the skip.
		click(main, R.id.radio_account);
		next(UserDetailInfoActivity.class);
		assertEquals("M10001", GlobalState.deviceInfo.getMemberId());
		assertEquals(MOBILE, GlobalState.deviceInfo.getMobile());
	}

	@Test
	public void registerWithTheSentCodeThenLogInAsTheNewUser() throws Exception {
		MainActivity main = launch();
		click(main, R.id.radio_account);
		click(next(LoginActivity.class), R.id.registe);
		Activity register = next(RegisteActivity.class);
		type(register, R.id.v_user, "13800000002");
		type(register, R.id.v_password, "abc123");
		click(register, R.id.getValidateCode);
		// The progress dialog closing means the code request's reply has arrived; only then does
		// the countdown start.
		replied();
		Button getCode = (Button) register.findViewById(R.id.getValidateCode);
		// After one second, the 60-second countdown has reached 59 and the button is disabled.
		idle(1);
		assertFalse(getCode.isEnabled());
		assertEquals("59秒后重新获取", getCode.getText().toString());
		// Another 58 seconds gives 1 + 58 = 59 elapsed, so 1 second remains. One more second
		// reaches zero, which re-enables the button and clears its text to an empty string.
		idle(58);
		assertEquals("1秒后重新获取", getCode.getText().toString());
		assertFalse(getCode.isEnabled());
		idle(1);
		assertTrue(getCode.isEnabled());
		assertEquals("", getCode.getText().toString());

		// lastCode gives the code the service sent to that mobile, so the test types what the user
		// would have received.
		type(register, R.id.v_sms_validateCode, standIn.lastCode("13800000002"));
		click(register, R.id.registe);
		toast("注册成功");
		// The registration reply leaves a token that starts with TK, and the new mobile is in the
		// device info.
		assertTrue(GlobalState.deviceInfo.getToken().startsWith("TK"));
		assertEquals("13800000002", GlobalState.deviceInfo.getMobile());
		MainActivity again = (MainActivity) next(MainActivity.class);

		// The new user logs in from the main screen that registration opened and gets the next
		// member id, M10002.
		logIn(again, "13800000002", "abc123");
		assertEquals("M10002", GlobalState.deviceInfo.getMemberId());
	}

	@Test
	public void forgottenPasswordIsResetWithTheSentCode() {
		MainActivity main = launch();
		click(main, R.id.radio_account);
		click(next(LoginActivity.class), R.id.forgetPassword);
		Activity forget = next(ForgetPasswordActivity.class);
		type(forget, R.id.v_user, MOBILE);
		click(forget, R.id.getValidateCode);
		// Asking for a code opens the code entry page directly. Its mark text names the mobile,
		// and its own 59-second countdown is already running.
		Activity input = next(InputValidateCodeActivity.class);
		assertTrue(text(input, R.id.mark).contains(MOBILE));
		Button getCode = (Button) input.findViewById(R.id.getValidateCode);
		assertFalse(getCode.isEnabled());
		assertEquals("59秒后可重新获取", getCode.getText().toString());
		idle(59);
		assertTrue(getCode.isEnabled());

		// Once the countdown ends, a second request shows the sent toast and restarts the
		// countdown, so the button is disabled again a second later.
		click(input, R.id.getValidateCode);
		toast("验证码已发送");
		idle(1);
		assertFalse(getCode.isEnabled());
		type(input, R.id.v_sms_validateCode, standIn.lastCode(MOBILE));
		click(input, R.id.next);
		Activity reset = next(SetNewPasswordActivity.class);
		type(reset, R.id.v_password, "654321");
		type(reset, R.id.v_confirm_password, "654321");
		click(reset, R.id.OK);
		toast("密码设置成功");

		// Saving the new password returns to the login page. There the old password is refused and
		// the new one opens the details page.
		Activity login = next(LoginActivity.class);
		type(login, R.id.v_user, MOBILE);
		type(login, R.id.v_password, "123456");
		click(login, R.id.login);
		toast("密码错误");
		type(login, R.id.v_password, "654321");
		click(login, R.id.login);
		next(UserDetailInfoActivity.class);
	}

	@Test
	public void userDetailsOpenThePartnersThePasswordChangeAndLogOut() throws Exception {
		MainActivity main = launch();
		Activity details = logIn(main, MOBILE, "123456");
		ListView menu = (ListView) details.findViewById(R.id.userDetailInfoMenu);
		// The details menu has two rows: position 0 opens the partner list and position 1 opens
		// the password change page.
		assertEquals(2, menu.getCount());
		menu.performItemClick(null, 0, 0);
		Activity partners = next(QueryPartnerActivity.class);
		TableLayout table = (TableLayout) partners.findViewById(R.id.partner_list);
		String[] titles = { "中国电信", "智买道", "积享通", "平安万里通", "车险礼券", "捷兑通", "浦发礼券" };
		// Seven partner rows, in the order of titles. getNextStartedActivity removes the intent it
		// returns, so each pass of the loop sees only the intent its own row started, and that
		// intent carries the row's ItemTree code as "partner".
		assertEquals(7, table.getChildCount());
		for (int i = 0; i < 7; i++) {
			GTableRow row = (GTableRow) table.getChildAt(i);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.textView1)).getText().toString());
			row.performClick();
			Intent records = shadowOf(app).getNextStartedActivity();
			assertEquals(QueryExchangeRecodeActivity.class.getName(), records.getComponent().getClassName());
			assertEquals(((ItemTree) row.getData()).getCode(), records.getStringExtra("partner"));
		}
		menu.performItemClick(null, 1, 1);
		next(ChangePasswordActivity.class);

		// The back key on the details page starts the main screen rather than only closing the
		// page.
		details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		next(MainActivity.class);

		GlobalState.deviceInfo.setToken("TK1"); // as a registration leaves it
		// Logging out clears the token and empties the "user" preferences, so the account tab then
		// leads to the login page again.
		click(details, R.id.exit);
		Activity after = next(MainActivity.class);
		assertNull(GlobalState.deviceInfo.getToken());
		assertTrue(user().getAll().isEmpty());
		click(after, R.id.radio_account);
		next(LoginActivity.class);
	}

	@Test
	public void changePasswordReturnsToTheUserDetails() {
		MainActivity main = launch();
		Activity details = logIn(main, MOBILE, "123456");
		((ListView) details.findViewById(R.id.userDetailInfoMenu)).performItemClick(null, 1, 1);
		// Row 1 of the menu opens the change page. A correct current password and two matching new
		// ones return to the details page.
		Activity change = next(ChangePasswordActivity.class);
		type(change, R.id.v_current_password, "123456");
		type(change, R.id.v_password, "654321");
		type(change, R.id.v_confirm_password, "654321");
		click(change, R.id.OK);
		toast("密码修改成功");
		next(UserDetailInfoActivity.class);
	}

	// ---- rules and error paths

	@Test
	public void loginChecksInputForgetsTheUserWhenRefusedAndSavesOnlyWhenTicked() {
		// These are the preferences that a ticked login leaves behind. Building the login page
		// alone then starts the details page at once, while the login activity stays usable for
		// the checks below.
		user().edit().putString("mobile", MOBILE).putString("memberId", "M10001").putBoolean("autoLogo", true).commit();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		next(UserDetailInfoActivity.class);

		// Checks run in order: mobile (10 digits is refused), empty password, then fewer than 6
		// characters. Each one only shows a toast, and the null latest dialog confirms that no
		// progress dialog opened.
		type(login, R.id.v_user, "1380000000");
		type(login, R.id.v_password, "123456");
		shows(login, R.id.login, "请输入正确的手机号码");
		type(login, R.id.v_user, MOBILE);
		type(login, R.id.v_password, "");
		shows(login, R.id.login, "请输入密码");
		type(login, R.id.v_password, "12345");
		shows(login, R.id.login, "密码不能少于6位");
		assertNull(ShadowDialog.getLatestDialog());

		// The service refuses the wrong password, and the refusal erases the saved user.
		type(login, R.id.v_password, "654321");
		click(login, R.id.login);
		toast("密码错误");
		assertTrue(user().getAll().isEmpty());

		((CheckBox) login.findViewById(R.id.A_login)).setChecked(false);
		// With auto-login unticked, a successful login sets the member id in memory but saves
		// nothing to the preferences.
		type(login, R.id.v_password, "123456");
		click(login, R.id.login);
		next(UserDetailInfoActivity.class);
		assertEquals("M10001", GlobalState.deviceInfo.getMemberId());
		assertTrue(user().getAll().isEmpty());
	}

	@Test
	public void registrationChecksInputAgreementAndKnownMobiles() {
		// Registration checks run in order: mobile (10 digits starting with 2 is refused), empty
		// password, then a length outside 6 to 20 (5 here).
		Activity register = Robolectric.buildActivity(RegisteActivity.class).setup().get();
		type(register, R.id.v_user, "2380000000");
		type(register, R.id.v_password, "abc123");
		shows(register, R.id.getValidateCode, "请输入正确的手机号码");
		type(register, R.id.v_user, "13800000002");
		type(register, R.id.v_password, "");
		shows(register, R.id.getValidateCode, "请输入密码");
		type(register, R.id.v_password, "abc12");
		shows(register, R.id.getValidateCode, "密码长度应为6至20位");
		type(register, R.id.v_password, "abc123");
		type(register, R.id.v_sms_validateCode, "123456");
		((CheckBox) register.findViewById(R.id.alading_agreement)).setChecked(false);
		// The agreement box is checked only when registering, after the fields are valid; it does
		// not open a request.
		shows(register, R.id.registe, "请先阅读并同意《阿拉丁服务协议》");
		assertNull(ShadowDialog.getLatestDialog());

		// The agreement link opens the agreement page, whose service text is the agreement's
		// title.
		click(register, R.id.agree_alading_agreement);
		assertEquals("阿拉丁服务协议", text(next(AladingAgreementActivity.class), R.id.service));

		// A mobile already known to the service gets a toast on the code request and is sent to
		// the login page.
		type(register, R.id.v_user, MOBILE);
		click(register, R.id.getValidateCode);
		toast("该手机号已注册");
		next(LoginActivity.class);
	}

	@Test
	public void passwordResetChecksMobileCodeAndNewPasswords() {
		// Each page of the reset flow is built directly with the "mobile" extra the previous page
		// would pass, so each check can be reached without a real code.
		Activity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		type(forget, R.id.v_user, "1380000000");
		shows(forget, R.id.getValidateCode, "请输入正确的手机号码");
		Intent intent = new Intent(app, InputValidateCodeActivity.class).putExtra("mobile", MOBILE);
		Activity input = Robolectric.buildActivity(InputValidateCodeActivity.class, intent).setup().get();
		// Five digits are refused because the SMS code must have 6.
		type(input, R.id.v_sms_validateCode, "12345");
		shows(input, R.id.next, "请输入6位短信验证码");
		intent = new Intent(app, SetNewPasswordActivity.class).putExtra("mobile", MOBILE);
		Activity reset = Robolectric.buildActivity(SetNewPasswordActivity.class, intent).setup().get();
		// The reset page checks for an empty new password first, then the 6-to-20 length, then
		// that the two entries match.
		shows(reset, R.id.OK, "请输入新密码");
		type(reset, R.id.v_password, "12345");
		shows(reset, R.id.OK, "新密码长度应为6至20位");
		type(reset, R.id.v_password, "654321");
		type(reset, R.id.v_confirm_password, "654322");
		shows(reset, R.id.OK, "两次输入的密码不一致");
		assertNull(ShadowDialog.getLatestDialog());

		type(forget, R.id.v_user, "13800000009");
		click(forget, R.id.getValidateCode);
		toast("该手机号未注册");
		// An unknown mobile gets only a toast, and no next page is started.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void passwordChangeChecksLengthsConfirmationAndTheOldPassword() {
		// The change page reads the mobile from the device info, so it is set here the way a login
		// would leave it.
		GlobalState.deviceInfo.setMobile(MOBILE); // as the login leaves it
		Activity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		// Checks run in order: current password length, new password length, confirmation. 000000
		// passes the length check, so only the service can reject it.
		type(change, R.id.v_current_password, "12345");
		shows(change, R.id.OK, "当前密码长度应为6至20位");
		type(change, R.id.v_current_password, "000000");
		type(change, R.id.v_password, "12345");
		shows(change, R.id.OK, "新密码长度应为6至20位");
		type(change, R.id.v_password, "654321");
		type(change, R.id.v_confirm_password, "654322");
		shows(change, R.id.OK, "两次输入的新密码不一致");
		assertNull(ShadowDialog.getLatestDialog());

		type(change, R.id.v_confirm_password, "654321");
		click(change, R.id.OK);
		toast("原密码错误");
	}

	// ---- local steps

	/** From the main screen's account tab, logs in and returns the user details. */
	private Activity logIn(MainActivity main, String mobile, String password) {
		// Assumes the main screen is not logged in, so the account tab opens the login page.
		click(main, R.id.radio_account);
		Activity login = next(LoginActivity.class);
		type(login, R.id.v_user, mobile);
		type(login, R.id.v_password, password);
		click(login, R.id.login);
		return next(UserDetailInfoActivity.class);
	}

	/** Clicks and expects exactly this message at once, with no request. */
	private static void shows(Activity activity, int id, String message) {
		// Clearing the toasts first keeps a toast from an earlier step from satisfying the
		// assertion. Because click idles the looper only once, the message must appear without
		// waiting for a reply.
		ShadowToast.reset();
		click(activity, id);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	/** Waits until the request's progress dialog is gone. */
	private static void replied() {
		// getLatestDialog must already return the progress dialog; waitFor keeps idling the looper
		// until that dialog is hidden.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Second by second: each redraw moves Robolectric's clock a frame on, delaying the next tick. */
	private static void idle(int seconds) {
		// Stepping one second at a time lets each countdown tick run before the clock moves on.
		// One long idleFor would skip ticks that are rescheduled later.
		for (int i = 0; i < seconds; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	private SharedPreferences user() {
		// Mode 0 is Context.MODE_PRIVATE. This is the file where login saves mobile, memberId and
		// autoLogo.
		return app.getSharedPreferences("user", 0);
	}
}
