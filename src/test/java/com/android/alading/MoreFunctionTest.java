/*
 * Opens the more-functions list through moreList and taps its rows by their text, checking the
 * pages, intents and dialogs each row leads to; a third test presses back on the main screen.
 * Dialogs are found among every dialog Robolectric has shown, so dialog and ownerOf tie each one
 * to the activity that opened it.
 */
package com.android.alading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.android.alading.ui.common.AboutUsActivity;
import com.android.alading.ui.common.HelpActivity;
import com.android.alading.ui.common.HotlineActivity;
import com.android.alading.ui.common.MainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MoreFunctionTest extends AppTestBase {

	@Test
	public void helpAboutUsAndHotlineShowTheirTextAndStartTheirIntents() {
		ListView list = moreList();
		// Rows in display order; tapRow finds a row by this text.
		assertEquals(List.of("帮助", "检查更新", "关于我们", "客服热线", "分享"), rows(list));

		tapRow(list, "帮助");
		Activity help = next(HelpActivity.class);
		assertTrue(text(help, R.id.page_help_description).startsWith("如何兑换积分？"));

		tapRow(list, "关于我们");
		Activity about = next(AboutUsActivity.class);
		assertEquals("客户端版本：1.2.0.20 Beta", text(about, R.id.client_version));
		click(about, R.id.website);
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.alading.example.com", view.getDataString());

		tapRow(list, "客服热线");
		Activity hotline = next(HotlineActivity.class);
		click(hotline, R.id.page_client_service_hotline);
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(hotline.getString(R.string.hot_line_uri), dial.getDataString());
	}

	@Test
	public void updateCheckShowsTheDialogWhenNewerAndTheMessageWhenCurrent() {
		ListView list = moreList();
		Activity more = (Activity) list.getContext();
		tapRow(list, "检查更新");
		// the reply is made half-width before it is split
		waitFor(() -> dialog(more, "新版本1.3.0:优化兑换流程"));

		// Raises the installed version name to 1.3.0, the version the first reply offered, so the
		// second check finds nothing newer.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.3.0";
		tapRow(list, "检查更新");
		toast("当前已是最新版本");
		// Only the first check's dialog belongs to this page, so the second check showed a toast
		// and no new dialog.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> ownerOf(d) == more).count());
	}

	@Test
	public void backOnTheMainScreenAsksBeforeLeavingAndCancelKeepsTheApp() {
		MainActivity main = launch();
		back(main);
		AlertDialog logout = dialog(main, "确定要退出阿拉丁吗？");
		// Pressing the positive button must close the dialog and leave the main screen running.
		logout.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the click posted, such as the dismissal, before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(logout.isShowing());
		assertFalse(main.isFinishing());
	}

	/** The dialog of that activity with that message, or null. */
	private static AlertDialog dialog(Activity owner, String message) {
		// Returns null when nothing matches, so waitFor keeps polling until the dialog appears.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (ownerOf(d) == owner && d instanceof AlertDialog
					&& message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	private static Context ownerOf(Dialog dialog) {
		Context context = dialog.getContext();
		// A dialog holds a wrapped context; unwraps through getBaseContext until an Activity or a
		// context that wraps nothing, which is returned even when it is not an Activity.
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context;
	}
}
