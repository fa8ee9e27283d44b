/*
 * Stand-in for the app's web service: its state and its methods. Written for this project's tests
 * and tries; it is not the real service. The state lives in memory, starts from data.xml, and every
 * reply is computed from the request and that state (see shared/SERVICE.md for the methods).
 */
package aladingws;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class ServiceState {

	/** A refused call: its reply is slot 0 alone, "code|message". */
	static final class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;

		Refusal(String code, String message) {
			super(message, null, false, false);
			this.code = code;
		}
	}

	record City(String code, String name) {}
	record Area(String code, String name, String city) {}
	record Channel(String code, String name, String partner) {}
	record Shop(String id, String name, String address, String telephone, String city, String area, String channel) {}

	static final class User { String mobile, password, memberId, token; }
	static final class Card { String name, unit, image, account, pointId; long points; }
	static final class Account { String partner, mobile, userId, password; long points; long rate; List<Card> cards = new ArrayList<>(); }
	static final class ActivationCode { String partner, code; long value; boolean used; }
	static final class WanlitongRequest { String mobile; boolean verified; }

	static final class Order {
		String number, created, expires, title, barCode, udid, memberId, partner, channel;
		LocalDateTime expiry;
		long amount;
		int status;

		String info() {
			return number + "|" + created + "|" + expires + "|" + title + "|" + barCode + "|" + amount;
		}

		/** Use status: 0 unused, 1 used, 2 expired (an unused order past its expiry). */
		int status() {
			return status == 0 && LocalDateTime.now().isAfter(expiry) ? 2 : status;
		}
	}

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

	private final String latestVersion, updateFile, updateNote, shareText, shareUrl;
	private final List<City> cities = new ArrayList<>();
	private final List<Area> areas = new ArrayList<>();
	private final List<Channel> channels = new ArrayList<>();
	private final List<Shop> shops = new ArrayList<>();
	private final Map<String, User> users = new HashMap<>();
	private final List<Account> accounts = new ArrayList<>();
	private final Map<String, ActivationCode> activationCodes = new HashMap<>();
	private final Map<String, Long> giftCards = new HashMap<>();

	private final Map<String, String> sentCodes = new HashMap<>();
	private final Set<String> verifiedMobiles = new HashSet<>();
	private final Set<String> terminalSessions = new HashSet<>();
	private final Map<String, String> memberSessions = new HashMap<>();
	private final Map<String, WanlitongRequest> wanlitongRequests = new HashMap<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final Set<String> barCodes = new HashSet<>();
	private final Random random = new Random();
	private int orderSequence, memberSequence = 10001;

	ServiceState(Document data) {
		Element version = first(data, "version"), share = first(data, "share");
		latestVersion = version.getAttribute("latest");
		updateFile = version.getAttribute("file");
		updateNote = version.getAttribute("note");
		shareText = share.getAttribute("text");
		shareUrl = share.getAttribute("url");
		for (Element c : elements(data.getElementsByTagName("city"))) {
			cities.add(new City(c.getAttribute("code"), c.getAttribute("name")));
			for (Element a : elements(c.getElementsByTagName("area")))
				areas.add(new Area(a.getAttribute("code"), a.getAttribute("name"), c.getAttribute("name")));
		}
		for (Element c : elements(data.getElementsByTagName("channel")))
			channels.add(new Channel(c.getAttribute("code"), c.getAttribute("name"), c.getAttribute("partner")));
		for (Element s : elements(data.getElementsByTagName("shop")))
			shops.add(new Shop(s.getAttribute("id"), s.getAttribute("name"), s.getAttribute("address"), s.getAttribute("telephone"),
					s.getAttribute("city"), s.getAttribute("area"), s.getAttribute("channel")));
		for (Element u : elements(data.getElementsByTagName("user"))) {
			User user = new User();
			user.mobile = u.getAttribute("mobile");
			user.password = u.getAttribute("password");
			user.memberId = u.getAttribute("memberId");
			users.put(user.mobile, user);
		}
		for (Element e : elements(data.getElementsByTagName("account"))) {
			Account a = new Account();
			a.partner = e.getAttribute("partner");
			a.mobile = e.getAttribute("mobile");
			a.userId = e.getAttribute("userId");
			a.password = e.getAttribute("password");
			a.points = e.hasAttribute("points") ? Long.parseLong(e.getAttribute("points")) : 0;
			a.rate = Long.parseLong(e.getAttribute("rate"));
			for (Element ce : elements(e.getElementsByTagName("card"))) {
				Card c = new Card();
				c.name = ce.getAttribute("name");
				c.points = Long.parseLong(ce.getAttribute("points"));
				c.unit = ce.getAttribute("unit");
				c.image = ce.getAttribute("image");
				c.account = ce.getAttribute("account");
				c.pointId = ce.getAttribute("pointId");
				a.cards.add(c);
			}
			accounts.add(a);
		}
		for (Element e : elements(data.getElementsByTagName("code"))) {
			ActivationCode c = new ActivationCode();
			c.partner = e.getAttribute("partner");
			c.code = e.getAttribute("code");
			c.value = Long.parseLong(e.getAttribute("value"));
			activationCodes.put(c.code, c);
		}
		for (Element e : elements(data.getElementsByTagName("giftcard")))
			giftCards.put(e.getAttribute("code"), Long.parseLong(e.getAttribute("balance")));
	}

	synchronized String lastCode(String mobile) {
		return sentCodes.get(mobile);
	}

	/** Answers one call: method as sent (trailing spaces included), params by name, host for URLs. */
	synchronized List<String> call(String method, Map<String, String> params, String host) {
		Map<String, String> p = new HashMap<>(params) {
			@Override
			public String get(Object key) { // a missing param reads as ""
				return getOrDefault(key, "");
			}
		};
		try {
			return switch (method) {
			case "GetCity" -> ok("成功", xml("cities", cities, c -> true, c -> "city code=" + q(c.code) + " name=" + q(c.name)));
			case "GetCityAreas" -> ok("成功", xml("areas", areas, a -> inCity(p, a.city),
					a -> "area code=" + q(a.code) + " name=" + q(a.name) + " city=" + q(a.city)));
			case "GetChannels" -> ok("成功", xml("channels", channels, c -> true, c -> "channel code=" + q(c.code) + " name=" + q(c.name)));
			case "GetAvailableShops" -> ok("成功", xml("shops", shops, s -> inCity(p, s.city),
					s -> "shop id=" + q(s.id) + " name=" + q(s.name) + " address=" + q(s.address) + " telephone=" + q(s.telephone)
							+ " city=" + q(s.city) + " area=" + q(s.area) + " channel=" + q(s.channel)));
			case "AppUpdateCheck" -> updateCheck(p.get("Ver"), host);
			case "AppWeiboShare" -> ok("成功", shareText, shareUrl);
			case "AladingUserLogin" -> login(p);
			case "UserSendValidateCode" -> userSendCode(p);
			case "UserRegiste" -> register(p);
			case "CheckValidateCode" -> checkValidateCode(p);
			case "SetLoginPassword" -> setLoginPassword(p);
			case "ChangePassword" -> changePassword(p);
			case "ChinaTelecomGetCheckCode", "SmartClubGetCheckCode", "JixiangtongGetCheckCode" -> {
				sendCode(mobile(p.get("mobile")));
				yield ok("验证码已发送");
			}
			case "ChinaTelecomCheckMyCode", "SmartClubCheckMyCode", "JixiangtongCheckMyCode" -> {
				requireCode(p.get("mobile"), p.get("code"));
				yield ok("验证成功");
			}
			case "GetChinaTelcomUserPointNew" -> points(account("chinatelecom", a -> a.mobile.equals(p.get("mobile"))));
			case "ChinaTelecomJFDYQExecuteNew" -> ok("兑换成功", debit(account("chinatelecom", a -> a.mobile.equals(p.get("mobile"))), p.get("point"), p).info());
			case "ChinaTelecomCheckChangeCode" -> {
				unusedCode("chinatelecom", p.get("code"));
				yield ok("激活码有效");
			}
			case "CheckMobileByJhmdhNew" -> {
				mobile(p.get("mobile"));
				unusedCode("chinatelecom", p.get("code"));
				yield ok("激活码有效");
			}
			case "ChinaTelecomChangecodeOrder" -> ok("兑换成功", useCode("chinatelecom", p).info());
			case "GetSmartClubUserIdByMobile" -> ok("成功", account("smartclub", a -> a.mobile.equals(p.get("mobile"))).userId);
			case "GetSmartClubPointByUserId" -> points(account("smartclub", a -> a.userId.equals(p.get("smartuserid"))));
			case "InsertIntoPrizeRedeemEntry" -> ok("兑换成功", debit(account("smartclub", a -> a.userId.equals(p.get("smartuserid"))), p.get("point"), p).info());
			case "GetTerminalSessionId" -> {
				String session = newId("TS");
				terminalSessions.add(session);
				yield ok("成功", session, newId("RQ"));
			}
			case "GetCardList" -> cardList(p, host);
			case "GetMemberSessionId" -> {
				terminal(p);
				Account a = account("jixiangtong", x -> x.mobile.equals(p.get("mobileNo")));
				String session = newId("MS");
				memberSessions.put(session, a.mobile);
				yield ok("成功", session);
			}
			case "ChangeMemberPoint" -> changeMemberPoint(p);
			case "SendValidateCode" -> wanlitongCode(p);
			case "PerformOperations" -> wanlitongRedeem(p);
			case "PinganWanlitongCheckChangeCode" -> {
				unusedCode("pinganwanglitong", p.get("code"));
				yield ok("激活码有效");
			}
			case "PinganWanlitongChangecodeOrder" -> ok("兑换成功", useCode("pinganwanglitong", p).info());
			case "PingAnAccountQuery" -> points(passwordAccount("pinganchexianliquan", p));
			case "JieduitongAccountQuery" -> points(passwordAccount("jieduitong", p));
			case "PingAnIntegralExchange" -> ok("兑换成功", exchangeYuan(passwordAccount("pinganchexianliquan", p), p).info());
			case "JieduitongIntegralExchange " -> ok("兑换成功", exchangeYuan(passwordAccount("jieduitong", p), p).info());
			case "PuFaJFAccountCheck " -> ok("成功", String.valueOf(giftCardBalance(p.get("ChangeCode"))));
			case "PuFaJFAccountUse " -> useGiftCard(p);
			case "GetIntegralOrderbyUdID" -> orders(p, o -> o.udid.equals(p.get("udid")));
			case "GetIntegralOrderbyMemberID" -> orders(p, o -> o.partner.equals(p.get("redeemtype")) && o.memberId.equals(p.get("memberid")));
			case "IntegralOrderDel" -> {
				if (orders.remove(p.get("ordernumber")) == null)
					throw new Refusal("0010", "订单不存在");
				yield ok("删除成功");
			}
			default -> throw new Refusal("9999", "未知的方法");
			};
		} catch (Refusal r) {
			return List.of(r.code + "|" + r.getMessage());
		}
	}

	// ---- accounts of the app's own users

	private List<String> login(Map<String, String> p) {
		User u = users.get(p.get("mobile"));
		if (u == null)
			throw new Refusal("0007", "该手机号未注册");
		if (!u.password.equals(p.get("password")))
			throw new Refusal("0008", "密码错误");
		return ok("登录成功", u.memberId);
	}

	private List<String> userSendCode(Map<String, String> p) {
		String mobile = mobile(p.get("mobile"));
		switch (p.get("bType")) {
		case "101" -> {
			if (users.containsKey(mobile))
				throw new Refusal("0001", "该手机号已注册");
		}
		case "100" -> registered(mobile);
		default -> throw new Refusal("0003", "业务类型不正确");
		}
		sendCode(mobile);
		return ok("验证码已发送");
	}

	private List<String> register(Map<String, String> p) {
		String mobile = mobile(p.get("mobile"));
		if (users.containsKey(mobile))
			throw new Refusal("0001", "该手机号已注册");
		if (p.get("password").isEmpty())
			throw new Refusal("0003", "密码不能为空");
		requireCode(mobile, p.get("sCode"));
		User u = new User();
		u.mobile = mobile;
		u.password = p.get("password");
		do
			u.memberId = "M" + memberSequence++;
		while (users.values().stream().anyMatch(x -> x.memberId.equals(u.memberId)));
		u.token = newId("TK");
		users.put(mobile, u);
		return ok("注册成功", u.token);
	}

	private List<String> checkValidateCode(Map<String, String> p) {
		String mobile = p.get("mobile");
		requireCode(mobile, p.get("sCode"));
		if (p.get("bType").equals("100"))
			registered(mobile);
		verifiedMobiles.add(mobile);
		return ok("验证成功");
	}

	private List<String> setLoginPassword(Map<String, String> p) {
		User u = registered(p.get("mobile"));
		if (p.get("newPassword").isEmpty())
			throw new Refusal("0003", "密码不能为空");
		if (!verifiedMobiles.remove(u.mobile))
			throw new Refusal("0004", "请先完成短信验证");
		u.password = p.get("newPassword");
		return ok("密码设置成功");
	}

	private List<String> changePassword(Map<String, String> p) {
		User u = registered(p.get("mobile"));
		if (!u.password.equals(p.get("oldPassword")))
			throw new Refusal("0008", "原密码错误");
		if (p.get("newPassword").isEmpty())
			throw new Refusal("0003", "密码不能为空");
		u.password = p.get("newPassword");
		return ok("密码修改成功");
	}

	private User registered(String mobile) {
		User u = users.get(mobile);
		if (u == null)
			throw new Refusal("0007", "该手机号未注册");
		return u;
	}

	// ---- partners

	private List<String> cardList(Map<String, String> p, String host) {
		terminal(p);
		Account a = account("jixiangtong", x -> x.mobile.equals(p.get("mobileNo")));
		String cards = xml("cards", a.cards, c -> true, c -> "card name=" + q(c.name) + " points=" + q(String.valueOf(c.points))
				+ " unit=" + q(c.unit) + " image=" + q("http://" + host + "/files/" + c.image) + " account=" + q(c.account)
				+ " pointId=" + q(c.pointId));
		return ok("成功", cards, String.valueOf(a.rate));
	}

	private List<String> changeMemberPoint(Map<String, String> p) {
		terminal(p);
		String mobile = memberSessions.get(p.get("memberSessionId"));
		if (mobile == null)
			throw new Refusal("0009", "会员会话无效");
		Account a = account("jixiangtong", x -> x.mobile.equals(mobile));
		Card card = a.cards.stream().filter(c -> c.account.equals(p.get("accountId")) && c.pointId.equals(p.get("pointId")))
				.findFirst().orElseThrow(() -> new Refusal("0007", "积分卡不存在"));
		long points = count(p.get("amount"));
		long yuan = yuan(points, a.rate);
		if (points > card.points)
			throw new Refusal("0005", "积分不足");
		card.points -= points;
		return ok("兑换成功", newOrder(a.partner, yuan, p).info());
	}

	private List<String> wanlitongCode(Map<String, String> p) {
		String mobile = mobile(p.get("mobile"));
		Account a = account("pinganwanglitong", x -> x.mobile.equals(mobile));
		switch (p.get("method")) {
		case "ALDMobileQuery" -> {
			sendCode(mobile);
			WanlitongRequest r = new WanlitongRequest();
			r.mobile = mobile;
			String id = newId("WL");
			wanlitongRequests.put(id, r);
			return ok("验证码已发送", "", "", id);
		}
		case "ALDMobileVerify" -> {
			WanlitongRequest r = wanlitongRequests.get(p.get("requestId"));
			if (r == null || !r.mobile.equals(mobile))
				throw new Refusal("0009", "请求无效，请重新获取验证码");
			requireCode(mobile, p.get("validCode"));
			r.verified = true;
			return ok("验证成功", String.valueOf(a.points), String.valueOf(a.points / a.rate), p.get("requestId"), String.valueOf(a.rate));
		}
		default -> throw new Refusal("0003", "不支持的操作");
		}
	}

	private List<String> wanlitongRedeem(Map<String, String> p) {
		if (!p.get("method").equals("ALDRedeemVerify"))
			throw new Refusal("0003", "不支持的操作");
		WanlitongRequest r = wanlitongRequests.get(p.get("requestId"));
		if (r == null || !r.verified || !r.mobile.equals(p.get("mobile")))
			throw new Refusal("0009", "请先完成短信验证");
		Order o = debit(account("pinganwanglitong", a -> a.mobile.equals(r.mobile)), p.get("amount"), p);
		return ok("兑换成功", "", "", o.info());
	}

	private List<String> useGiftCard(Map<String, String> p) {
		String code = p.get("ChangeCode");
		long balance = giftCardBalance(code), yuan = count(p.get("UseBalance"));
		if (yuan > balance)
			throw new Refusal("0005", "余额不足");
		giftCards.put(code, balance - yuan);
		return ok("兑换成功", String.valueOf(balance - yuan), newOrder("pufa", yuan, p).info());
	}

	private long giftCardBalance(String code) {
		if (code.length() != 8)
			throw new Refusal("0006", "礼券卡号应为8位");
		Long balance = giftCards.get(code);
		if (balance == null)
			throw new Refusal("0006", "礼券卡号无效");
		return balance;
	}

	private void terminal(Map<String, String> p) {
		if (!terminalSessions.contains(p.get("terminalSessionId")))
			throw new Refusal("0009", "终端会话无效");
	}

	private Account account(String partner, Predicate<Account> match) {
		return accounts.stream().filter(a -> a.partner.equals(partner) && match.test(a)).findFirst()
				.orElseThrow(() -> new Refusal("0007", "未找到" + channel(partner).name + "账户"));
	}

	private Account passwordAccount(String partner, Map<String, String> p) {
		Account a = account(partner, x -> x.mobile.equals(p.get("mobile")));
		if (!a.password.equals(p.get("code")))
			throw new Refusal("0008", "账户密码错误");
		return a;
	}

	private static List<String> points(Account a) {
		return ok("成功", String.valueOf(a.points), String.valueOf(a.rate));
	}

	/** Debits a count of points from the account; the voucher is worth points / rate yuan. */
	private Order debit(Account a, String pointText, Map<String, String> p) {
		long points = count(pointText);
		long yuan = yuan(points, a.rate);
		if (points > a.points)
			throw new Refusal("0005", "积分不足");
		a.points -= points;
		return newOrder(a.partner, yuan, p);
	}

	/** Exchanges a voucher of bonus yuan for bonus × rate points. */
	private Order exchangeYuan(Account a, Map<String, String> p) {
		long yuan = count(p.get("bonus"));
		if (yuan * a.rate > a.points)
			throw new Refusal("0005", "积分不足");
		a.points -= yuan * a.rate;
		return newOrder(a.partner, yuan, p);
	}

	private static long yuan(long points, long rate) {
		if (points % rate != 0)
			throw new Refusal("0003", "积分须为" + rate + "的整数倍");
		return points / rate;
	}

	private ActivationCode unusedCode(String partner, String code) {
		if (code.length() != 8)
			throw new Refusal("0006", "激活码应为8位");
		ActivationCode c = activationCodes.get(code);
		if (c == null || !c.partner.equals(partner))
			throw new Refusal("0006", "激活码无效");
		if (c.used)
			throw new Refusal("0006", "激活码已使用");
		return c;
	}

	private Order useCode(String partner, Map<String, String> p) {
		ActivationCode c = unusedCode(partner, p.get("code"));
		c.used = true;
		return newOrder(partner, c.value, p);
	}

	// ---- orders

	private Order newOrder(String partner, long amount, Map<String, String> p) {
		LocalDateTime now = LocalDateTime.now().withNano(0);
		Order o = new Order();
		do
			o.number = "AL" + now.format(STAMP) + String.format("%03d", orderSequence++ % 1000);
		while (orders.containsKey(o.number));
		do
			o.barCode = (1 + random.nextInt(9)) + String.format("%012d", (random.nextLong() >>> 1) % 1_000_000_000_000L);
		while (!barCodes.add(o.barCode));
		o.created = now.format(TIME);
		o.expiry = now.plusDays(30);
		o.expires = o.expiry.format(TIME);
		o.channel = channel(partner).name;
		o.title = o.channel + amount + "元代金券";
		o.amount = amount;
		o.udid = p.getOrDefault("udid", "");
		o.memberId = p.getOrDefault("memberid", "");
		o.partner = partner;
		orders.put(o.number, o);
		return o;
	}

	private List<String> orders(Map<String, String> p, Predicate<Order> match) {
		String status = p.get("usestatus");
		List<Order> found = new ArrayList<>();
		for (Order o : orders.values())
			if (match.test(o) && (status.isEmpty() || status.equals(String.valueOf(o.status()))))
				found.add(0, o);
		if (found.isEmpty())
			throw new Refusal("0002", "暂无订单");
		return ok("成功", xml("orders", found, o -> true, o -> "order number=" + q(o.number) + " title=" + q(o.title)
				+ " times=" + q(o.created) + " amount=" + q(String.valueOf(o.amount)) + " barcode=" + q(o.barCode)
				+ " channel=" + q(o.channel) + " info=" + q(o.info())));
	}

	// ---- codes, ids, checks

	private void sendCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1_000_000));
		sentCodes.put(mobile, code);
		System.out.println("[stand-in] code for " + mobile + ": " + code);
	}

	private void requireCode(String mobile, String code) {
		String sent = sentCodes.get(mobile);
		if (sent == null || !sent.equals(code.trim()))
			throw new Refusal("0004", "验证码错误");
	}

	private static String mobile(String mobile) {
		if (!mobile.matches("1\\d{10}"))
			throw new Refusal("0003", "手机号码格式不正确");
		return mobile;
	}

	/** A positive whole number of points or yuan. */
	private static long count(String text) {
		try {
			long n = Long.parseLong(text.trim());
			if (n > 0 && n < 1_000_000_000L)
				return n;
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new Refusal("0003", "数量不正确");
	}

	private String newId(String prefix) {
		return prefix + Long.toHexString(random.nextLong() | Long.MIN_VALUE).toUpperCase();
	}

	private Channel channel(String partner) {
		return channels.stream().filter(c -> c.partner.equals(partner)).findFirst().orElseThrow();
	}

	private static boolean inCity(Map<String, String> p, String city) {
		String wanted = p.get("cityName");
		return wanted.isEmpty() || wanted.equals(city);
	}

	private List<String> updateCheck(String ver, String host) {
		if (!olderThan(ver, latestVersion))
			return ok("成功", "false|0|当前已是最新版本|");
		byte[] file = StandInServer.file(updateFile);
		return ok("成功", "true|" + (file == null ? 0 : file.length) + "|" + updateNote + "|http://" + host + "/files/" + updateFile);
	}

	/** Dotted versions compared part by part (missing parts are 0); an empty version is older. */
	static boolean olderThan(String version, String latest) {
		if (version.isBlank())
			return true;
		String[] a = version.trim().split("\\."), b = latest.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			long x = part(a, i), y = part(b, i);
			if (x != y)
				return x < y;
		}
		return false;
	}

	private static long part(String[] parts, int i) {
		String digits = i < parts.length ? parts[i].replaceAll("^(\\d*).*$", "$1") : "";
		return digits.isEmpty() ? 0 : Long.parseLong(digits);
	}

	// ---- reply helpers

	private static List<String> ok(String message, String... slots) {
		List<String> reply = new ArrayList<>();
		reply.add("0000|" + message);
		reply.addAll(List.of(slots));
		return reply;
	}

	/** A list of items as XML: each item one empty element whose text (name and attributes) row() gives. */
	private static <T> String xml(String root, List<T> items, Predicate<T> keep, Function<T, String> row) {
		StringBuilder sb = new StringBuilder("<").append(root).append('>');
		for (T item : items)
			if (keep.test(item))
				sb.append('<').append(row.apply(item)).append("/>");
		return sb.append("</").append(root).append('>').toString();
	}

	/** An attribute value, quoted and escaped. */
	private static String q(String value) {
		return '"' + StandInServer.escape(value) + '"';
	}

	private static Element first(Document d, String tag) {
		return (Element) d.getElementsByTagName(tag).item(0);
	}

	private static List<Element> elements(NodeList list) {
		List<Element> result = new ArrayList<>();
		for (int i = 0; i < list.getLength(); i++)
			result.add((Element) list.item(i));
		return result;
	}
}
