/*
 * Opens the share page from the more-functions list and checks each way of sharing: the SMS and
 * mail intents carry the share text the service supplies, the WeiboActivity page stores an access
 * token on sign-in, posts, and removes the token on sign-out. In the last test a local HttpServer
 * that refuses every call makes the share page close itself.
 */
package com.android.alading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.android.alading.state.GlobalState;
import com.android.alading.state.ServerConfig;
import com.android.alading.ui.common.ShareMessageActivity;
import com.android.alading.ui.pointexchange.WeiboActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ShareTest extends AppTestBase {
	private static final String TEXT = "我在用阿拉丁积分兑换，快来试试吧！";

	@Test
	public void smsAndMailCarryTheShareText() {
		ListView more = moreList();
		tapRow(more, "分享");
		Activity share = next(ShareMessageActivity.class);
		// The share text loads from the service after the page opens; waiting for it before
		// tapping lets the intent extras be compared with TEXT.
		waitFor(() -> TEXT.equals(GlobalState.accountInfo.getShareText()));
		click(share, R.id.btn_sms_message);
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The data is the scheme alone, with no number.
		assertEquals("smsto:", sms.getDataString());
		assertEquals(TEXT, sms.getStringExtra("sms_body"));
		// Sending finishes the share page, so it is opened again below for mail.
		assertTrue(share.isFinishing());

		tapRow(more, "分享");
		share = next(ShareMessageActivity.class);
		click(share, R.id.btn_mail_message);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail intent travels inside the chooser under EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(TEXT, mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("推荐你使用阿拉丁积分兑换", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void weiboSignsInSharesAndLogsOut() {
		ListView more = moreList();
		tapRow(more, "分享");
		Activity share = next(ShareMessageActivity.class);
		waitFor(() -> TEXT.equals(GlobalState.accountInfo.getShareText()));
		click(share, R.id.btn_sina_weibo_message);
		Activity weibo = next(WeiboActivity.class);
		// The share button stays hidden until sign-in.
		assertEquals(View.INVISIBLE, weibo.findViewById(R.id.weibo_share_message).getVisibility());
		click(weibo, R.id.weibo_login);
		// Sign-in writes access_token to the preferences named crazyit and sign-out removes it;
		// the checks read the same file.
		SharedPreferences prefs = app.getSharedPreferences("crazyit", Context.MODE_PRIVATE);
		assertNotNull(prefs.getString("access_token", null));
		assertEquals(View.VISIBLE, weibo.findViewById(R.id.weibo_share_message).getVisibility());
		assertEquals(View.VISIBLE, weibo.findViewById(R.id.weibo_log_out).getVisibility());
		click(weibo, R.id.weibo_share_message);
		toast("微博分享成功");
		click(weibo, R.id.weibo_log_out);
		assertNull(prefs.getString("access_token", null));
		assertTrue(weibo.isFinishing());
	}

	@Test
	public void aRefusedShareAnswerClosesThePopup() throws Exception {
		ListView more = moreList();
		// a service that refuses every call
		HttpServer refuser = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Every path gets the same SOAP envelope, whose string result is the reply below.
		refuser.createContext("/", ex -> {
			byte[] body = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ "<string>0009|请求无效</string></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		refuser.start();
		try {
			// Service calls made after this go to the local server; port 0 above let the system
			// pick a free port.
			ServerConfig.serviceUrl = "http://localhost:" + refuser.getAddress().getPort() + "/AladingService.asmx";
			tapRow(more, "分享");
			Activity share = next(ShareMessageActivity.class);
			// The refused reply closes the page; waitFor polls until it is finishing.
			waitFor(share::isFinishing);
		} finally {
			// Stops the server at once, even when the wait fails.
			refuser.stop(0);
		}
	}
}
