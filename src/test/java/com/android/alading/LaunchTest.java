/*
 * Launches the main screen once and checks what start-up leaves behind: GlobalState reports
 * loading complete, a connected network, the version name and a device id, and
 * PointExchangeManager holds the cities and channels synced from the service. The menu then lists
 * the seven partners in the order other tests tap them by index, each with a title and icon, above
 * the four bottom tabs.
 */
package com.android.alading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import com.android.alading.server.PointExchangeManager;
import com.android.alading.state.AppStatus;
import com.android.alading.state.GlobalState;
import com.android.alading.ui.common.MainActivity;
import com.android.alading.view.GTableRow;

import org.junit.Test;

public class LaunchTest extends AppTestBase {

	@Test
	public void launchFillsStateSyncsDataAndShowsTheSevenPartners() {
		MainActivity main = launch();

		assertEquals(AppStatus.LOADING_COMPLETE, GlobalState.appStatus);
		assertEquals("1.2.0.20", GlobalState.appVersion);
		assertTrue(GlobalState.connected);
		// 36 is the length of a UUID in its hyphenated text form.
		assertEquals(36, GlobalState.deviceInfo.getUdid().length());
		PointExchangeManager manager = PointExchangeManager.getInstance(app);
		assertEquals(3, manager.getCityList().size());
		assertEquals(7, manager.getChannelList().size());

		TableLayout menu = (TableLayout) main.findViewById(R.id.mylist);
		assertEquals(7, menu.getChildCount());
		String[] titles = { "中国电信", "智买道", "积享通", "平安万里通", "车险礼券", "捷兑通", "浦发礼券" };
		for (int i = 0; i < 7; i++) {
			GTableRow row = (GTableRow) menu.getChildAt(i);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.textView1)).getText().toString());
			assertNotNull(((ImageView) row.findViewById(R.id.imageView1)).getDrawable());
		}
		for (int id : new int[] { R.id.radio_shop, R.id.radio_account, R.id.radio_exchange_record, R.id.radio_more_function }) {
			assertTrue(((RadioButton) main.findViewById(id)).isShown());
		}
	}
}
