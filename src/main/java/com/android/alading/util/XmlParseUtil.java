/*
 * Turns XML into model objects. The menu and function assets arrive as streams, and service
 * replies as strings. Each parser finds its entries by tag, creates one object per element and
 * copies the element's attributes into its fields. A missing attribute gives an empty string, as
 * DOM getAttribute returns. Parse errors are thrown to the caller. Only parseMenus keeps the
 * nesting; the others take matching elements at any depth in document order.
 */
package com.android.alading.util;

import com.android.alading.model.CodeName;
import com.android.alading.model.CodeNameItem;
import com.android.alading.model.CodeNameValue;
import com.android.alading.model.DetailInfo;
import com.android.alading.model.ExchangeRecord;
import com.android.alading.model.ItemGroup;
import com.android.alading.model.ItemInfo;
import com.android.alading.model.ItemTree;
import com.android.alading.model.ShopInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads the menu assets and the XML that the web service returns inside its string slots. Every
 * entry is an element whose attributes carry its fields.
 */
public class XmlParseUtil {

	/**
	 * A default, non-namespace-aware factory, so tags are matched by their names as written.
	 */
	private static Element parse(InputStream in) throws ParserConfigurationException, SAXException,
			IOException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
	}

	private static List<Element> entries(String xml, String tag) throws ParserConfigurationException,
			SAXException, IOException {
		// The reply text is encoded as UTF-8 bytes for the byte-stream parser.
		return entries(parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))), tag);
	}

	private static List<Element> entries(Element root, String tag) {
		List<Element> list = new ArrayList<Element>();
		// Searches all descendants of root but not root itself, so a nested element with the same
		// tag is listed too, after its ancestor.
		NodeList nodes = root.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}

	/** The main menu: nested menu elements become an ItemTree each, with their children. */
	public static List<ItemTree> parseMenus(InputStream in) throws ParserConfigurationException,
			SAXException, IOException {
		// The root is not a menu; its direct menu children form the top level.
		return menuChildren(parse(in));
	}

	private static List<ItemTree> menuChildren(Element parent) {
		List<ItemTree> list = new ArrayList<ItemTree>();
		// Only direct children are walked, skipping text, comments and other tags, so sub-menus
		// land in their parent's children. Example: a root holding menu A, which holds menus B and
		// C, gives one item A whose children are B and C.
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && ((Element) node).getTagName().equals("menu")) {
				Element e = (Element) node;
				ItemTree item = new ItemTree();
				item.id = e.getAttribute("id");
				item.name = e.getAttribute("name");
				item.code = e.getAttribute("code");
				item.link = e.getAttribute("link");
				item.tag = e.getAttribute("tag");
				item.description = e.getAttribute("description");
				item.imageUrl = e.getAttribute("imageUrl");
				// Replaces the empty list that ItemTree starts with; a leaf gets an empty,
				// non-null children list.
				item.children = menuChildren(e);
				list.add(item);
			}
		}
		return list;
	}

	public static List<ItemInfo> parseFunctions(InputStream in) throws ParserConfigurationException,
			SAXException, IOException {
		List<ItemInfo> list = new ArrayList<ItemInfo>();
		for (Element e : entries(parse(in), "function")) {
			ItemInfo item = new ItemInfo();
			item.id = e.getAttribute("id");
			item.name = e.getAttribute("name");
			item.extraInfo = e.getAttribute("extraInfo");
			list.add(item);
		}
		return list;
	}

	public static List<CodeNameItem> parseCities(String xml) throws ParserConfigurationException,
			SAXException, IOException {
		List<CodeNameItem> list = new ArrayList<CodeNameItem>();
		for (Element e : entries(xml, "city")) {
			CodeNameItem city = new CodeNameItem();
			city.code = e.getAttribute("code");
			city.name = e.getAttribute("name");
			list.add(city);
		}
		return list;
	}

	public static List<CodeNameValue> parseCityAreas(String xml) throws ParserConfigurationException,
			SAXException, IOException {
		List<CodeNameValue> list = new ArrayList<CodeNameValue>();
		for (Element e : entries(xml, "area")) {
			CodeNameValue area = new CodeNameValue();
			area.code = e.getAttribute("code");
			area.name = e.getAttribute("name");
			// The area's city attribute goes into value, linking the area to its city.
			area.value = e.getAttribute("city");
			list.add(area);
		}
		return list;
	}

	/**
	 * Channels use the base CodeName with only a code and a name.
	 */
	public static List<CodeName> parseChannels(String xml) throws ParserConfigurationException,
			SAXException, IOException {
		List<CodeName> list = new ArrayList<CodeName>();
		for (Element e : entries(xml, "channel")) {
			CodeName channel = new CodeName();
			channel.code = e.getAttribute("code");
			channel.name = e.getAttribute("name");
			list.add(channel);
		}
		return list;
	}

	public static List<ShopInfo> parseShops(String xml) throws ParserConfigurationException,
			SAXException, IOException {
		List<ShopInfo> list = new ArrayList<ShopInfo>();
		for (Element e : entries(xml, "shop")) {
			ShopInfo shop = new ShopInfo();
			// Attribute names differ from field names: id fills storeId, name fills storeName, and
			// city, area and channel fill cityId, areaId and channelId.
			shop.storeId = e.getAttribute("id");
			shop.storeName = e.getAttribute("name");
			shop.address = e.getAttribute("address");
			shop.telephone = e.getAttribute("telephone");
			shop.cityId = e.getAttribute("city");
			shop.areaId = e.getAttribute("area");
			shop.channelId = e.getAttribute("channel");
			list.add(shop);
		}
		return list;
	}

	public static ItemGroup parseCardResult(String xml) throws ParserConfigurationException,
			SAXException, IOException {
		ItemGroup group = new ItemGroup();
		for (Element e : entries(xml, "card")) {
			DetailInfo card = new DetailInfo();
			card.cardName = e.getAttribute("name");
			card.points = e.getAttribute("points");
			card.unit = e.getAttribute("unit");
			card.imageUrl = e.getAttribute("image");
			card.accountId = e.getAttribute("account");
			card.pointId = e.getAttribute("pointId");
			// Cards go into the group's own list, which starts empty, so a reply without cards
			// gives a group with no items.
			group.getItems().add(card);
		}
		return group;
	}

	public static List<ExchangeRecord> parseIntegralOrders(String xml)
			throws ParserConfigurationException, SAXException, IOException {
		List<ExchangeRecord> list = new ArrayList<ExchangeRecord>();
		for (Element e : entries(xml, "order")) {
			ExchangeRecord record = new ExchangeRecord();
			// number fills code and times fills exchangeTime; memberId, outTime, status and udid
			// are not read here and stay null.
			record.code = e.getAttribute("number");
			record.title = e.getAttribute("title");
			record.exchangeTime = e.getAttribute("times");
			record.amount = e.getAttribute("amount");
			record.barCode = e.getAttribute("barcode");
			record.type = e.getAttribute("channel");
			// The info attribute is kept unsplit; getRawData returns it.
			record.info = e.getAttribute("info");
			list.add(record);
		}
		return list;
	}
}
