/*
 * Walks the shop finder from the main screen's shop tab: each StoreQueryActivity level lists
 * cities, then areas, then channels, then shops, and a shop opens its detail page with name,
 * address and phone. Two more tests check that an open list refills when AladingService syncs
 * again and that a shop list still opens its shop after a stop and restart.
 */
package com.android.alading;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.android.alading.db.CityColumns;
import com.android.alading.server.AladingService;
import com.android.alading.ui.common.MainActivity;
import com.android.alading.ui.pointexchange.StoreDetailActivity;
import com.android.alading.ui.pointexchange.StoreQueryActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ShopFinderTest extends AppTestBase {

	@Test
	public void citiesAreasChannelsAndShopsLeadToTheShopsDetails() {
		MainActivity main = launch();
		click(main, R.id.radio_shop);
		Activity page = next(StoreQueryActivity.class);
		// Each tap starts a new StoreQueryActivity one level down, which next returns.
		assertEquals(List.of("深圳", "广州", "北京"), rows(list(page)));
		tapRow(list(page), "深圳");
		page = next(StoreQueryActivity.class);
		assertEquals(List.of("南山区", "福田区"), rows(list(page)));
		tapRow(list(page), "南山区");
		page = next(StoreQueryActivity.class);
		assertEquals(List.of("中国电信", "智买道", "积享通", "平安万里通", "车险礼券", "捷兑通", "浦发礼券"), rows(list(page)));
		tapRow(list(page), "中国电信");
		page = next(StoreQueryActivity.class);
		assertEquals(List.of("科技园一店"), rows(list(page)));
		tapRow(list(page), "科技园一店");
		Activity detail = next(StoreDetailActivity.class);
		assertEquals("科技园一店", text(detail, R.id.shopName));
		assertEquals("深圳市南山区科技园南路1号", text(detail, R.id.v_shopAddress));
		assertEquals("0755-86000001", text(detail, R.id.v_shopTel));
	}

	@Test
	public void theOpenListReloadsWhenASyncEnds() {
		MainActivity main = launch();
		// Clearing the city table leaves the first level empty when the page opens.
		app.getContentResolver().delete(CityColumns.CONTENT_URI, null, null);
		click(main, R.id.radio_shop);
		Activity page = next(StoreQueryActivity.class);
		assertEquals(List.of(), rows(list(page)));
		// The service starts again (as after the app was stopped) and syncs the data anew.
		Robolectric.buildService(AladingService.class).create();
		// The already open page refills to the three cities without being reopened.
		waitFor(() -> rows(list(page)).size() == 3);
	}

	@Test
	public void aShopListLeftAndReturnedToStillOpensTheShop() {
		launch();
		// The extras open the page straight at the shop level for one city, area and channel.
		Intent intent = new Intent(app, StoreQueryActivity.class).putExtra("store_query_status", "shop")
				.putExtra("city", "深圳").putExtra("area", "南山区").putExtra("channel", "中国电信");
		ActivityController<StoreQueryActivity> page = Robolectric.buildActivity(StoreQueryActivity.class, intent).setup();
		// Takes the page through stop and restart; the row tap must still start the detail page.
		page.pause().stop().restart().resume();
		tapRow(list(page.get()), "科技园一店");
		assertEquals("科技园一店", text(next(StoreDetailActivity.class), R.id.shopName));
	}

	private static ListView list(Activity page) {
		return (ListView) page.findViewById(R.id.storeList);
	}
}
