/*
 * Stand-in for the social service's HTTP server (/socialservice/*.do, the shop and product pages, the
 * sensitive-word list) and for Baidu's LBS cloud web API (geodata/v2/poi/create|update, geodata/v3/poi/delete,
 * geosearch/v2/nearby). Tables in memory, bound to 127.0.0.1. Social replies are {code, message, data} with
 * code 0 = failure; LBS replies are {status, ...} with status 0 = OK. Other paths serve the files put in `files`.
 */
package com.alnevio.standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.alnevio.correspondence.server.ChatServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ZXIN.KeyType;
import ZXIN.ValueInfo;

public class SocialHttpServer implements HttpHandler {
	private static final String S = "/socialservice/";
	private static final String[] USER_FIELDS = {"nickName", "signature", "head", "gender", "age", "area", "vip"};
	private static final KeyType[] USER_KEYS = {KeyType.UISNICKNAME, KeyType.UISSIGNATURE, KeyType.UISHEADIMAG,
			KeyType.UISSEX, KeyType.UISAGE, KeyType.UISLOCATION, KeyType.UISVIP};

	private final HttpServer server;
	/** 本服务地址，如 http://127.0.0.1:9527 */
	public final String root;
	/** 收到的反馈，每条为提交的表单参数 */
	public final List<Map<String, String>> suggestions = new CopyOnWriteArrayList<>();
	/** 敏感词，一行一个下发 */
	public final List<String> words = new CopyOnWriteArrayList<>();
	/** 其它路径上的文件（图标、安装包、商品包），键为路径 */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	/** productPriId → 平台包名，逗号分隔 */
	public final Map<String, String> packages = new ConcurrentHashMap<>();
	/** productPriId → {name, downloadUrl, icon, forumUrl, shielded} */
	private final Map<String, String[]> products = new LinkedHashMap<>();
	/** {goodsId, productPriId, type, name, path} */
	private final List<String[]> goods = new ArrayList<>();
	private final Map<Long, Map<String, String>> pois = new LinkedHashMap<>();
	private long lastPoiId;

	private SocialHttpServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
		root = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** 在127.0.0.1的port端口启动，0为任选端口（见root） */
	public static SocialHttpServer start(int port) throws IOException {
		return new SocialHttpServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	/** 加入产品；downloadUrl和icon为本服务上的路径（客户端加上rootPath），forumUrl为完整地址 */
	public synchronized void addProduct(String productPriId, String name, String downloadUrl, String icon,
			String forumUrl, boolean shielded) {
		products.put(productPriId, new String[] {name, downloadUrl, icon, forumUrl, shielded ? "1" : "0"});
	}

	/** 加入商城商品；type为MessageExtraType的值，path为本服务上的下载路径 */
	public synchronized void addGoods(long goodsId, String productPriId, int type, String name, String path) {
		goods.add(new String[] {goodsId + "", productPriId, type + "", name, path});
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), type = "application/json;charset=utf-8";
		int code = 200;
		Object out;
		try {
			Map<String, String> p = params(ex);
			out = path.startsWith("/geo") ? lbs(path, p) : social(path, p);
			if (out == null && files.containsKey(path)) {
				type = URLConnection.guessContentTypeFromName(path);
				out = files.get(path);
			} else if (out == null) {
				code = 404;
				out = "";
			} else if (out instanceof String) {
				type = ((String) out).startsWith("<") ? "text/html;charset=utf-8" : "text/plain;charset=utf-8";
			}
		} catch (Exception e) {
			code = 500;
			out = e.toString();
		}
		// JSON ends with a line break: postMultipart reads the reply line by line over a kept-alive socket
		byte[] body = out instanceof byte[] ? (byte[]) out : (out instanceof JSONObject ? out + "\n" : out.toString()).getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private Object social(String path, Map<String, String> p) throws Exception {
		String[] product = products.get(p.get("productPriId"));
		switch (path) {
		case S + "getProductDetail.do":
			return product == null ? fail("no such product") : ok(new JSONObject().put("name", product[0])
					.put("downloadUrl", product[1]).put("backgroundIcon", product[2]).put("forumUrl", product[3])
					.put("packages", packages.get(p.get("productPriId"))));
		case S + "getProductShield.do":
			return product == null ? fail("no such product") : ok(Integer.parseInt(product[4]));
		case S + "getProductNameList.do":
			JSONArray list = new JSONArray();
			for (Map.Entry<String, String[]> e : products.entrySet()) {
				list.put(new JSONObject().put("name", e.getValue()[0]).put("productPriId", e.getKey()));
			}
			return ok(list);
		case S + "getUserListByNickName.do":
			return ok(users(p));
		case S + "submitSuggestion.do":
			if (p.get("content") == null || p.get("content").trim().isEmpty()) {
				return fail("content is empty");
			}
			suggestions.add(p);
			return ok("");
		case S + "getHelpDocContentByVersion.do":
			return ok(page("使用帮助 " + p.get("version"), "<p>在社区里可以和好友、房间聊天，查看附近的人，在商城下载表情和涂鸦。</p>"));
		case S + "getExpContentByVersion.do":
			return ok(page("积分规则 " + p.get("version"), "<p>每日登录、聊天、分享可得积分，积分决定等级。</p>"));
		case S + "getSenseWordDownloadURL.do":
			return new JSONObject().put("code", 1).put("senwordDownUrl", root + S + "senseWords.txt?v=" + words.hashCode());
		case S + "senseWords.txt":
			return String.join("\n", words);
		case S + "shopIndex.do":
			StringBuilder s = new StringBuilder("<ul>");
			for (String[] g : goods) {
				if (p.get("productPriId") == null || p.get("productPriId").equals(g[1])) {
					s.append("<li id=\"g").append(g[0]).append("\">").append(esc(g[3])).append(" <a href=\"").append(g[4])
							.append("\" onclick=\"return dl(").append(g[0]).append(',').append(g[2]).append(",this.href)\">下载</a></li>");
				}
			}
			return page("商城", "<script>var myshopDownload={downdedCallback:function(os,id,st){"
					+ "var e=document.getElementById('g'+id);if(e)e.className='done'}};function dl(id,type,url){"
					+ "if(window.social&&social.download){social.download(id,type,url);return false}return true}</script>"
					+ s + "</ul>");
		case S + "goProduct.do":
			return product == null ? null : page(product[0], "<img src=\"" + product[2] + "\"><p><a href=\"" + product[1]
					+ "\">下载</a> <a href=\"" + product[3] + "\">论坛</a> <a href=\"" + S + "shopIndex.do?osType="
					+ p.get("osType") + "&sdkUserPriId=" + p.get("sdkUserPriId") + "&productPriId=" + p.get("productPriId")
					+ "\">商城</a></p>");
		}
		return null;
	}

	/** 昵称含nickName的用户，id在sdkUserPriId之后，每页pageSize个 */
	private JSONArray users(Map<String, String> p) throws Exception {
		JSONArray users = new JSONArray();
		long after = Long.parseLong(p.get("sdkUserPriId"));
		for (ZXIN.UserInfo u : ChatServer.getInstance().findUsersByNickName(p.get("nickName"))) {
			if (users.length() == Integer.parseInt(p.get("pageSize"))) {
				break;
			}
			if (u.userIdinfo.uuid > after) {
				JSONObject user = new JSONObject().put("sdkUserPriId", u.userIdinfo.uuid);
				for (int i = 0; i < USER_KEYS.length; i++) {
					ValueInfo v = u.userKeyInfos.get(USER_KEYS[i]);
					if (USER_KEYS[i] == KeyType.UISHEADIMAG && v != null && new File(v.value).isFile()) {
						// 聊天服务器的头像是本地文件：在同一路径下发
						files.put(v.value, Files.readAllBytes(new File(v.value).toPath()));
					}
					user.put(USER_FIELDS[i], v == null ? null : v.value);
				}
				users.put(user);
			}
		}
		return users;
	}

	/**
	 * All requests share one set of points here because ak and geotable_id are ignored; the LBS
	 * cloud API rejects a request without a valid ak and keeps a separate table for each
	 * geotable_id.
	 */
	private Object lbs(String path, Map<String, String> p) throws Exception {
		Long id = p.containsKey("id") ? Long.valueOf(p.get("id")) : null;
		switch (path) {
		case "/geodata/v2/poi/create":
			p.put("uid", ++lastPoiId + "");
			pois.put(lastPoiId, p);
			return new JSONObject().put("status", 0).put("id", lastPoiId);
		case "/geodata/v2/poi/update":
			if (!pois.containsKey(id)) {
				return new JSONObject().put("status", 1).put("message", "no such poi");
			}
			p.remove("id");
			pois.get(id).putAll(p);
			return new JSONObject().put("status", 0).put("id", id);
		case "/geodata/v3/poi/delete":
			return new JSONObject().put("status", pois.remove(id) == null ? 1 : 0);
		case "/geosearch/v2/nearby":
			String[] at = p.get("location").split(",");
			double radius = p.containsKey("radius") ? Double.parseDouble(p.get("radius")) : 1000;
			List<JSONObject> found = new ArrayList<>();
			for (Map<String, String> poi : pois.values()) {
				double lng = Double.parseDouble(poi.get("longitude")), lat = Double.parseDouble(poi.get("latitude"));
				long d = Math.round(distance(Double.parseDouble(at[1]), Double.parseDouble(at[0]), lat, lng));
				// Here q must equal the title exactly, whereas the LBS cloud search matches q as a
				// keyword against the indexed text fields.
				if (d <= radius && (p.get("q") == null || p.get("q").equals(poi.get("title"))) && matches(poi, p.get("filter"))) {
					found.add(new JSONObject(poi).put("uid", Long.parseLong(poi.get("uid"))).put("distance", d)
							.put("location", new JSONArray().put(lng).put(lat)));
				}
			}
			found.sort(Comparator.comparingLong(o -> o.optLong("distance")));
			int size = p.containsKey("page_size") ? Integer.parseInt(p.get("page_size")) : 10;
			int from = p.containsKey("page_index") ? Integer.parseInt(p.get("page_index")) * size : 0;
			JSONArray contents = new JSONArray();
			for (int i = from; i < Math.min(found.size(), from + size); i++) {
				contents.put(found.get(i));
			}
			return new JSONObject().put("status", 0).put("total", found.size()).put("size", contents.length())
					.put("contents", contents);
		}
		return null;
	}

	/** filter形如 "visible:1,1|sex:0,0"：每项的值须在区间内（非数字时须等于下限） */
	private static boolean matches(Map<String, String> poi, String filter) {
		if (filter == null) {
			return true;
		}
		for (String f : filter.split("\\|")) {
			String v = poi.get(f.substring(0, f.indexOf(':')));
			String[] range = f.substring(f.indexOf(':') + 1).split(",");
			if (v == null) {
				return false;
			}
			try {
				double d = Double.parseDouble(v);
				if (d < Double.parseDouble(range[0]) || d > Double.parseDouble(range[1])) {
					return false;
				}
			} catch (NumberFormatException e) {
				if (!v.equals(range[0])) {
					return false;
				}
			}
		}
		return true;
	}

	/** 两点间的球面距离（米） */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 12742000 * Math.asin(Math.sqrt(a));
	}

	/** 查询串与请求体（表单或multipart）中的参数 */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		decode(p, ex.getRequestURI().getRawQuery());
		String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
				int name = part.indexOf("name=\""), value = part.indexOf("\r\n\r\n");
				if (name >= 0 && value > name) {
					p.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(value + 4, part.length() - 2));
				}
			}
		} else {
			decode(p, body);
		}
		return p;
	}

	private static void decode(Map<String, String> p, String query) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
		}
	}

	private static JSONObject ok(Object data) throws Exception {
		return new JSONObject().put("code", 1).put("data", data);
	}

	private static JSONObject fail(String message) throws Exception {
		return new JSONObject().put("code", 0).put("message", message);
	}

	private static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>" + esc(title)
				+ "</h3>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
