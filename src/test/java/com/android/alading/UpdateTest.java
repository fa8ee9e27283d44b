/*
 * Robolectric tests of the app's update prompt, each calling launch() and then acting on the
 * latest dialog through press(). The negative button must post notification 10240, start an
 * ACTION_VIEW intent for the downloaded APK and then remove that notification. The positive button
 * must only dismiss the dialog. An installed 1.3.0 gets no dialog, and a failed download cancels
 * its notification.
 */
package com.android.alading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

public class UpdateTest extends AppTestBase {

	private AlertDialog updateDialog() {
		// The cast throws ClassCastException if the latest dialog is not an AlertDialog.
		return waitFor(() -> (AlertDialog) ShadowDialog.getLatestDialog());
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
	}

	@Test
	public void updateNowDownloadsTheNewVersionAndStartsItsInstaller() {
		launch();
		AlertDialog dialog = updateDialog();
		assertEquals("新版本1.3.0：优化兑换流程",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

		press(DialogInterface.BUTTON_NEGATIVE);
		// This is checked right after the press, so the progress notification must already be
		// posted before any installer starts.
		assertEquals(R.layout.notification_update, notifications().getNotification(10240).contentView.getLayoutId());

		Intent install = waitFor(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(Environment.getExternalStorageDirectory(), "pinke/alading-1.3.0.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals(128, apk.length());
		// When the installer starts, the progress notification has already been cancelled.
		assertNull(notifications().getNotification(10240));
	}

	@Test
	public void updateLaterOnlyClosesTheDialog() {
		launch();
		AlertDialog dialog = updateDialog();
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		assertEquals(0, notifications().size());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void theCurrentVersionGetsNoDialog() {
		// The version name is set before launch() to the version the first test's dialog
		// announces, so the check finds nothing newer.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.3.0";
		launch();
		// the stand-in answers in milliseconds: give the reply time to arrive
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aDownloadThatCannotReachTheServiceCancelsTheNotification() {
		launch();
		updateDialog();
		// The service is stopped after the dialog is up, so only the download fails.
		standIn.stop();
		press(DialogInterface.BUTTON_NEGATIVE);
		// The notification is posted first and then removed once the download fails.
		assertTrue(notifications().size() > 0);
		waitFor(() -> notifications().size() == 0);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
