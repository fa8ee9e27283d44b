/*
 * Sends one SOAP 1.1 POST per call to ServerConfig.serviceUrl and turns the reply into a list of
 * strings. callService builds the envelope by hand, putting each key as a child element of the
 * method element in the tempuri namespace, and writes it as UTF-8. It reads the whole reply into
 * memory and then collects the text of every element named string, in document order and in any
 * namespace. A failure during the exchange is logged and yields an empty list.
 */
package com.android.alading.util;

import com.android.alading.state.ServerConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

/**
 * Calls the Alading web service over SOAP 1.1 at ServerConfig.serviceUrl.
 */
public class SoapServiceClient {
	private static final String TAG = "Alading-SoapServiceClient";
	private static final String NAMESPACE = "http://tempuri.org/";

	/**
	 * Calls method names[0] with keys[i] = values[i] and returns the reply's strings, the first
	 * being "code|message"; returns an empty list when the call fails.
	 */
	public static List callService(String[] names, String[] keys, String[] values) {
		List<String> result = new ArrayList<String>();
		// Only names[0] is read. values needs at least as many entries as keys, because values[i]
		// is read for each key before the try block, so a shorter array throws out of this method.
		String method = names[0];
		// The element name cannot hold a space; SOAPAction carries the name as written.
		String element = method.trim();
		StringBuilder body = new StringBuilder();
		body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		body.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
		body.append('<').append(element).append(" xmlns=\"").append(NAMESPACE).append("\">");
		for (int i = 0; i < keys.length; i++) {
			body.append('<').append(keys[i]).append('>').append(escape(values[i]))
					.append("</").append(keys[i]).append('>');
		}
		body.append("</").append(element).append("></soap:Body></soap:Envelope>");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(ServerConfig.serviceUrl).openConnection();
			// A 10 s connect limit and a 30 s read limit; either expiry lands in the catch and
			// gives an empty list.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + NAMESPACE + method + "\"");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				reply.write(buf, 0, n);
			}
			in.close();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Needed so that getElementsByTagNameNS with "*" matches string elements whatever
			// namespace the reply puts them in.
			factory.setNamespaceAware(true);
			NodeList strings = factory.newDocumentBuilder()
					.parse(new ByteArrayInputStream(reply.toByteArray()))
					.getElementsByTagNameNS("*", "string");
			for (int i = 0; i < strings.getLength(); i++) {
				result.add(strings.item(i).getTextContent());
			}
		} catch (Exception e) {
			Logger.warn(TAG, method + " failed: " + e);
			// Cleared so that every failure returns an empty list, whatever was added before it.
			result.clear();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * A null value becomes an empty element.
	 */
	private static String escape(String value) {
		if (value == null) {
			return "";
		}
		// & is replaced first, so the ampersands of the entities added after it are not escaped
		// again.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
