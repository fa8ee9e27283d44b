package com.android.alading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.TextView;

import aladingws.StandInServer;

import com.android.alading.db.DatabaseHelper;
import com.android.alading.server.AladingService;
import com.android.alading.server.HandlerRegistry;
import com.android.alading.server.PointExchangeManager;
import com.android.alading.server.UpdateManager;
import com.android.alading.state.AppStatus;
import com.android.alading.state.GlobalState;
import com.android.alading.state.ServerConfig;
import com.android.alading.ui.common.AladingActivity;
import com.android.alading.ui.common.MainActivity;
import com.android.alading.ui.common.MoreFunctionActivity;
import com.android.alading.util.SoapServiceClient;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.common.HybridBinarizer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the service stand-in on a free port for each test, plays the host's part of the start
 * (device ids, phone-state grant, the service the splash starts, its 2-second delay) and drives
 * pages as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StandInServer standIn;
	protected Application app;

	@Before
	public void startStandIn() throws Exception {
		// The app keeps singletons in statics, which outlive one test's application.
		set(PointExchangeManager.class, "instance", null);
		set(PointExchangeManager.class, "appContext", null);
		set(DatabaseHelper.class, "instance", null);
		set(UpdateManager.class, "instance", null);
		((android.util.SparseArray) get(HandlerRegistry.class, "handlers")).clear();
		GlobalState.deviceInfo = new GlobalState.DeviceInfo();
		GlobalState.accountInfo = new GlobalState.AccountInfo();
		GlobalState.appStatus = AppStatus.NO_STATE;
		GlobalState.loaded = false;
		standIn = StandInServer.start(0);
		ServerConfig.serviceUrl = standIn.url();
		app = RuntimeEnvironment.getApplication();
		deviceIds(app);
	}

	@After
	public void stopStandIn() {
		standIn.stop();
	}

	/** The host's part: the device's telephony id and Android id, and the right to read them. */
	public static void deviceIds(Application app) {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}

	protected MainActivity launch() {
		return launch(app);
	}

	/** Launches the app as the launcher does and returns the main screen it opens. */
	public static MainActivity launch(Application app) {
		ActivityController<AladingActivity> splash = Robolectric.buildActivity(AladingActivity.class).setup();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(AladingService.class.getName(), service.getComponent().getClassName());
		final boolean[] synced = { false };
		Handler syncWatcher = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				synced[0] |= msg.what == 101;
			}
		};
		HandlerRegistry.registerHandler(1, syncWatcher);
		Robolectric.buildService(AladingService.class, service).create();
		waitFor(() -> synced[0]);
		HandlerRegistry.unregisterHandler(1, syncWatcher);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.get().isFinishing());
		return (MainActivity) next(app, MainActivity.class);
	}

	protected Activity next(Class<? extends Activity> type) {
		return next(app, type);
	}

	/** Opens the activity that the app started last, which must be of the given class. */
	public static Activity next(Application app, Class<? extends Activity> type) {
		Intent intent = waitFor(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until condition gives true (or non-null), with service replies in between. */
	protected static <T> T waitFor(Callable<T> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				T value = condition.call();
				if (value != null && !Boolean.FALSE.equals(value)) {
					return value;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("timed out");
		return null;
	}

	/** Opens the main screen's "more" tab and returns its list. */
	protected ListView moreList() {
		click(launch(), R.id.radio_more_function);
		return (ListView) next(MoreFunctionActivity.class).findViewById(R.id.functionList);
	}

	/** Calls the service as the app does, with keys and values in turn. */
	protected static List<?> call(String method, String... keysAndValues) {
		String[] keys = new String[keysAndValues.length / 2];
		String[] values = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = keysAndValues[2 * i];
			values[i] = keysAndValues[2 * i + 1];
		}
		return SoapServiceClient.callService(new String[] { method }, keys, values);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the toast with that text. */
	protected static void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String toastText() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Presses the button of the latest alert dialog. */
	protected static void press(int which) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts that a list's rows show. */
	protected static List<String> rows(ListView list) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) row.findViewById(R.id.textView1)).getText().toString());
		}
		return texts;
	}

	/** Taps the row of a list that shows the text. */
	protected static void tapRow(ListView list, String text) {
		int i = rows(list).indexOf(text);
		assertTrue(text + " not in " + rows(list), i >= 0);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses and releases the back key on an activity. */
	protected static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Reads the code that an image view shows (a bar code turned upright first). */
	protected static String decode(Activity activity, int id, Reader reader) {
		return decode(((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap(), reader);
	}

	/** Reads the code in a bitmap, turned upright first if it stands taller than wide. */
	protected static String decode(Bitmap bitmap, Reader reader) {
		if (bitmap.getHeight() > bitmap.getWidth()) {
			Matrix turn = new Matrix();
			turn.postRotate(-90);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), turn, false);
		}
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		try {
			return reader.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static Object get(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	private static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
