package com.android.alading;

import android.app.Application;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import com.android.alading.ui.common.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here, against the service at ServerConfig's address
 * (start the stand-in first), and prints what the main screen shows. Not run by plain "mvn test":
 * run it with "mvn test -Dtest=AppStart".
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		AppTestBase.deviceIds(app);
		MainActivity main = AppTestBase.launch(app);
		TableLayout menu = (TableLayout) main.findViewById(R.id.mylist);
		System.out.println("Main screen menu:");
		for (int i = 0; i < menu.getChildCount(); i++) {
			System.out.println("  " + ((TextView) menu.getChildAt(i).findViewById(R.id.textView1)).getText());
		}
		System.out.print("Tabs:");
		for (int id : new int[] { R.id.radio_shop, R.id.radio_account, R.id.radio_exchange_record, R.id.radio_more_function }) {
			System.out.print("  " + ((RadioButton) main.findViewById(id)).getText());
		}
		System.out.println();
	}
}
