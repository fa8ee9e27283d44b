/*
 * Stand-in for the app's web service: the SOAP 1.1 endpoint and the file downloads. Written for
 * this project's tests and tries; it is not the real service. It binds to the loopback address,
 * answers POST /AladingService.asmx (dispatching on the SOAPAction name as sent, trailing spaces
 * included) and GET /files/NAME (class path resources under /aladingws/files/). The methods and
 * the in-memory state are in ServiceState; the starting data is /aladingws/data.xml.
 */
package aladingws;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StandInServer {

	static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String PATH = "/AladingService.asmx";

	private final HttpServer http;
	private final ExecutorService workers;
	private final ServiceState state;

	private StandInServer(HttpServer http, ExecutorService workers, ServiceState state) {
		this.http = http;
		this.workers = workers;
		this.state = state;
	}

	/** Starts a server on the loopback address (port 0: a free port) with fresh state from data.xml. */
	public static StandInServer start(int port) {
		try (InputStream in = StandInServer.class.getResourceAsStream("/aladingws/data.xml")) {
			if (in == null)
				throw new IllegalStateException("/aladingws/data.xml is not on the class path");
			ServiceState state = new ServiceState(parse(in));
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			ExecutorService workers = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stand-in-service");
				t.setDaemon(true);
				return t;
			});
			StandInServer server = new StandInServer(http, workers, state);
			http.createContext(PATH, server::soap);
			http.createContext("/files/", server::file);
			http.setExecutor(workers);
			http.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (Exception e) {
			throw new IllegalStateException("stand-in service could not start", e);
		}
	}

	/** The SOAP endpoint. */
	public String url() {
		return "http://localhost:" + http.getAddress().getPort() + PATH;
	}

	public void stop() {
		http.stop(0);
		workers.shutdownNow();
	}

	/** The last verification code "sent" to that mobile, or null. */
	public String lastCode(String mobile) {
		return state.lastCode(mobile);
	}

	public static void main(String[] args) throws InterruptedException {
		String port = args.length > 0 ? args[0] : System.getProperty("standin.port", "8080");
		StandInServer server = start(Integer.parseInt(port.trim()));
		System.out.println("[stand-in] web service at " + server.url());
		Thread.currentThread().join();
	}

	// ---- HTTP

	private void soap(HttpExchange ex) throws IOException {
		try (ex) {
			if (!ex.getRequestURI().getPath().equals(PATH)) {
				send(ex, 404, "text/plain; charset=utf-8", "not found");
				return;
			}
			if (!ex.getRequestMethod().equals("POST")) {
				send(ex, 405, "text/plain; charset=utf-8", "POST a SOAP 1.1 envelope here");
				return;
			}
			Element operation;
			try {
				Node body = parse(ex.getRequestBody()).getElementsByTagNameNS(SOAP_NS, "Body").item(0);
				operation = body == null ? null : firstElement(body);
			} catch (Exception e) {
				operation = null;
			}
			if (operation == null) {
				fault(ex, "soap:Client", "no SOAP body element");
				return;
			}
			Map<String, String> params = new LinkedHashMap<>();
			for (Node n = operation.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element e)
					params.put(e.getLocalName(), e.getTextContent());
			String method = action(ex.getRequestHeaders().getFirst("SOAPAction"), operation.getLocalName());
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host == null || host.isBlank())
				host = "localhost:" + http.getAddress().getPort();
			List<String> slots;
			try {
				slots = state.call(method, params, host);
			} catch (RuntimeException e) {
				fault(ex, "soap:Server", "stand-in failed: " + e);
				return;
			}
			String name = method.trim();
			StringBuilder sb = new StringBuilder("<").append(name).append("Response xmlns=\"http://tempuri.org/\"><")
					.append(name).append("Result>");
			for (String slot : slots)
				sb.append("<string>").append(escape(slot)).append("</string>");
			sb.append("</").append(name).append("Result></").append(name).append("Response>");
			send(ex, 200, "text/xml; charset=utf-8", envelope(sb.toString()));
		}
	}

	private void file(HttpExchange ex) throws IOException {
		try (ex) {
			String name = ex.getRequestURI().getPath().substring("/files/".length());
			byte[] bytes = name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..") ? null : file(name);
			if (bytes == null) {
				send(ex, 404, "text/plain; charset=utf-8", "not found");
			} else if (!ex.getRequestMethod().equals("GET") && !ex.getRequestMethod().equals("HEAD")) {
				send(ex, 405, "text/plain; charset=utf-8", "GET only");
			} else {
				String type = name.endsWith(".png") ? "image/png"
						: name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
				ex.getResponseHeaders().set("Content-Type", type);
				if (ex.getRequestMethod().equals("HEAD")) {
					ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
					ex.sendResponseHeaders(200, -1);
				} else {
					ex.sendResponseHeaders(200, bytes.length);
					try (OutputStream out = ex.getResponseBody()) {
						out.write(bytes);
					}
				}
			}
		}
	}

	/** The bytes of a served file (class path /aladingws/files/NAME), or null. */
	static byte[] file(String name) {
		try (InputStream in = StandInServer.class.getResourceAsStream("/aladingws/files/" + name)) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}

	/** The method name from the SOAPAction header: quotes and the namespace dropped, spaces kept. */
	private static String action(String header, String fallback) {
		if (header == null || header.isBlank())
			return fallback;
		String a = header.length() >= 2 && header.startsWith("\"") && header.endsWith("\"") ? header.substring(1, header.length() - 1) : header;
		return a.substring(a.lastIndexOf('/') + 1);
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void fault(HttpExchange ex, String code, String text) throws IOException {
		send(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>" + code + "</faultcode><faultstring>"
				+ escape(text) + "</faultstring></soap:Fault>"));
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
	}

	// ---- XML

	static Document parse(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder b = f.newDocumentBuilder();
		b.setErrorHandler(new org.xml.sax.helpers.DefaultHandler()); // no "[Fatal Error]" lines on stderr
		return b.parse(new ByteArrayInputStream(in.readAllBytes()));
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element e)
				return e;
		return null;
	}

	/** Text escaped for XML content and attribute values. */
	static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&' -> sb.append("&amp;");
			case '<' -> sb.append("&lt;");
			case '>' -> sb.append("&gt;");
			case '"' -> sb.append("&quot;");
			default -> sb.append(c);
			}
		}
		return sb.toString();
	}
}
