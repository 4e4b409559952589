// Stand-in for the app's backend servlets under /qcqy/ (VipUserServlet, CommodityServlet, ... WxPayServlet):
// in-memory data seeded from seed.json, images answered with placeholder.png.
package qcqy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class QcqyServer implements HttpHandler {

	private static final String[][] GOODS_ALIAS = { { "cid", "id" }, { "cname", "name" }, { "cimg", "img" },
			{ "cDetailed", "detailed" }, { "c_price", "xprice" }, { "c_rebate", "rebate" }, { "merchantid", "mid" },
			{ "colorname", "color" }, { "cnname", "color" }, { "sizename", "size" }, { "sname", "size" },
			{ "title", "name" } };
	private static final String[] USER_KEYS = { "address", "email", "phone", "user", "jifen", "identity", "state",
			"registerdate", "appointmenttime", "remarks1", "remarks2" };

	private final HttpServer server;
	private final ServerSocket front;
	private final JSONObject seed;
	private final byte[] png;
	private final Set<String> images = new HashSet<String>();
	private final List<JSONObject> users, types, goods, merchants;
	private final List<JSONObject> cart = new ArrayList<JSONObject>(), consignees = new ArrayList<JSONObject>(),
			comments = new ArrayList<JSONObject>(), motifs = new ArrayList<JSONObject>(),
			replies = new ArrayList<JSONObject>(), advises = new ArrayList<JSONObject>();
	private int seq = 1000;

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
	}

	/** Starts a server with fresh seed data on 127.0.0.1:port. */
	public static QcqyServer start(int port) throws Exception {
		return new QcqyServer(port);
	}

	private QcqyServer(int port) throws Exception {
		seed = new JSONObject(new String(read("seed.json"), StandardCharsets.UTF_8));
		png = read("placeholder.png");
		collectImages(seed);
		users = list("users");
		types = list("types");
		goods = list("goods");
		merchants = list("merchants");
		for (JSONObject g : goods) {
			g.put("rebate", Math.round(g.getDouble("xprice") * 100 / g.getDouble("yprice")) / 10.0);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		front = new ServerSocket();
		front.setReuseAddress(true);
		front.bind(new InetSocketAddress("127.0.0.1", port));
		new Thread() {
			public void run() {
				try {
					while (true) {
						Socket client = front.accept();
						Socket back = new Socket("127.0.0.1", server.getAddress().getPort());
						pipe(client, back, true);
						pipe(back, client, false);
					}
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}.start();
	}

	public void stop() throws IOException {
		front.close();
		server.stop(0);
	}

	/**
	 * The JDK server refuses raw UTF-8 in the request line, which java.net clients send for
	 * unencoded values, so the front port relays to it and percent-encodes such bytes.
	 */
	private static void pipe(final Socket from, final Socket to, final boolean escape) {
		Thread t = new Thread() {
			public void run() {
				try {
					InputStream in = from.getInputStream();
					OutputStream out = to.getOutputStream();
					byte[] b = new byte[8192];
					for (int n; (n = in.read(b)) > 0;) {
						ByteArrayOutputStream o = new ByteArrayOutputStream();
						for (int i = 0; i < n; i++) {
							if (escape && b[i] < 0) {
								o.write(String.format("%%%02X", b[i] & 0xff).getBytes(StandardCharsets.US_ASCII));
							} else {
								o.write(b[i]);
							}
						}
						out.write(o.toByteArray());
					}
				} catch (IOException e) {
					// connection gone
				}
				try {
					to.close();
				} catch (IOException e) {
					// ignore
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private byte[] read(String name) throws IOException {
		InputStream in = QcqyServer.class.getResourceAsStream(name);
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	private List<JSONObject> list(String key) throws Exception {
		JSONArray a = seed.getJSONArray(key);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	private void collectImages(Object o) throws Exception {
		if (o instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) o).length(); i++) {
				collectImages(((JSONArray) o).get(i));
			}
		} else if (o instanceof JSONObject) {
			JSONObject j = (JSONObject) o;
			Iterator<String> it = j.keys();
			while (it.hasNext()) {
				String k = it.next();
				if (k.toLowerCase().contains("img") && j.get(k) instanceof String) {
					images.add(j.getString(k));
				} else {
					collectImages(j.get(k));
				}
			}
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		path = path.startsWith("/qcqy/") ? path.substring(6) : path.substring(1);
		int status = 200;
		Object reply;
		try {
			if (images.contains(path)) {
				send(ex, 200, png, "image/png");
				return;
			}
			Map<String, String> q = params(ex);
			reply = call(path, q.containsKey("op") ? q.get("op") : "", q);
			if (reply == null) {
				status = 404;
				reply = "not found";
			}
		} catch (IllegalStateException e) {
			status = 400;
			reply = new JSONObject(Collections.singletonMap("code", "fail"));
		} catch (Exception e) {
			status = 500;
			reply = String.valueOf(e);
		}
		boolean json = reply instanceof JSONObject || reply instanceof JSONArray;
		send(ex, status, reply.toString().getBytes(StandardCharsets.UTF_8),
				(json ? "application/json" : "text/plain") + "; charset=UTF-8");
	}

	private void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Query parameters, plus form parameters from a POST body; values decoded as UTF-8. */
	private Map<String, String> params(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> m = new HashMap<String, String>();
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			int i = part.indexOf('=');
			if (i > 0) {
				m.put(decode(part.substring(0, i)), decode(part.substring(i + 1)));
			}
		}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private Object call(String servlet, String op, Map<String, String> q) throws Exception {
		switch (servlet + "." + op) {
		case "VipUserServlet.VipRegister": {
			if (find(users, "name", q.get("username")) != null) {
				return code("fail");
			}
			JSONObject u = new JSONObject();
			for (String k : USER_KEYS) {
				u.put(k, "");
			}
			u.put("vid", ++seq).put("name", q.get("username")).put("password", q.get("password"))
					.put("user", q.get("username")).put("email", get(q, "email")).put("phone", get(q, "phone"))
					.put("jifen", "0").put("identity", "0").put("state", "1")
					.put("registerdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			users.add(u);
			return code("success");
		}
		case "VipUserServlet.login": {
			JSONArray a = new JSONArray();
			JSONObject u = find(users, "name", q.get("name"));
			if (u != null && u.getString("password").equals(q.get("password"))) {
				JSONObject o = new JSONObject(u.toString());
				for (String k : new String[] { "id", "name", "email", "phone", "address" }) {
					o.put("vip_" + k, u.get(k.equals("id") ? "vid" : k));
				}
				a.put(o);
			}
			return a;
		}
		case "VipUserServlet.update": {
			JSONObject u = must(find(users, "vid", q.get("uid")));
			u.put("phone", get(q, "uphone")).put("user", get(q, "uname")).put("address", get(q, "uaddress"))
					.put("email", get(q, "uemail"));
			return "success";
		}
		case "VipUserServlet.updatepwd": {
			JSONObject u = must(find(users, "name", q.get("user")));
			String pwd = get(q, "newpwd");
			if (!u.getString("password").equals(q.get("password")) || pwd.isEmpty() || !pwd.equals(q.get("newpwd1"))) {
				throw new IllegalStateException();
			}
			u.put("password", pwd);
			return "success";
		}
		case "CommodityServlet.selCommoditiesByt": {
			String type = null;
			for (JSONObject t : types) {
				if (t.getString("ttype").equals(q.get("ctype"))) {
					type = t.getString("id");
				}
			}
			return goodsList(where(inCity(q.get("address")), "type", type), 0, 1000);
		}
		case "CommodityServlet.selCommodities":
			return goodsList(inCity(q.get("address")), num(q), 10);
		case "CommodityServlet.selCommoditiesBytype":
			return goodsList(where(goods, "type", q.get("ctype")), num(q), 10);
		case "CommodityServlet.selCommoditiesByid":
			return goodsList(where(goods, "mid", q.get("mid")), 0, 1000);
		case "CommodityServlet.selCommodityByid": {
			JSONObject g = find(goods, "id", q.get("cid"));
			return goodsList(g == null ? new ArrayList<JSONObject>() : where(goods, "type", g.getString("type")), 0,
					1000);
		}
		case "CommodityServlet.selectbyname": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject g : goods) {
				if (g.getString("name").contains(get(q, "name").trim())) {
					l.add(g);
				}
			}
			return goodsList(l, 0, 1000);
		}
		case "CommoditytypeServlet.selcommCommoditytypes": {
			JSONArray a = new JSONArray();
			for (JSONObject t : types) {
				a.put(new JSONObject(t.toString()).put("tid", t.get("id")).put("ttypename", t.get("name")));
			}
			return a;
		}
		case "MerchantServlet.getMerchant": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject m : merchants) {
				if (cityMatches(m.getString("city"), q.get("address"))) {
					l.add(m);
				}
			}
			return new JSONArray(l);
		}
		case "FingerLoveServlet.all":
			return seed.getJSONObject("fingerlove");
		case "FingerLoveServlet.second":
			return new JSONArray(where(merchants, "sec", q.get("SecondId")));
		case "FingerLoveServlet.queryCommodityByMid": {
			JSONObject o = new JSONObject();
			for (JSONObject t : types) {
				List<JSONObject> l = where(where(goods, "mid", q.get("mid")), "type", t.getString("id"));
				if (!l.isEmpty()) {
					o.put(t.getString("name"), goodsList(l, 0, 1000));
				}
			}
			return o;
		}
		case "ShoppingServlet.addShopping": {
			JSONObject g = find(goods, "id", or(q, "commodityid", "sid"));
			if (g == null) {
				return code("fail");
			}
			String color = or(q, "color", "S_Color"), size = get(q, "size");
			cart.add(new JSONObject().put("id", ++seq).put("userid", or(q, "userid", "suid"))
					.put("commodityid", g.get("id")).put("count", or(q, "count", "num"))
					.put("totalprice", or(q, "totalprice", "total")).put("size", size.equals(g.getString("sizeid")) ? g.get("size") : size)
					.put("color", color.equals(g.getString("colorid")) ? g.get("color") : color).put("state", "0").put("img", g.get("img"))
					.put("name", g.get("name")));
			return code("success");
		}
		case "ShoppingServlet.addzan": {
			JSONObject g = must(find(goods, "id", q.get("cid")));
			g.put("zan", g.getInt("zan") + ("1".equals(q.get("type")) ? -1 : 1));
			return g.getString("zan");
		}
		case "ShoppingServlet.selectshopping": {
			List<JSONObject> l = where(cart, "userid", get(q, "suid"));
			return new JSONArray(q.containsKey("state") ? where(l, "state", q.get("state")) : l);
		}
		case "ShoppingServlet.delsh":
			return code(cart.remove(find(where(cart, "userid", get(q, "suid")), "id", q.get("sid"))));
		case "ConsigneeServlet.queryConsignee":
			return new JSONArray(where(consignees, "userid", get(q, "userid")));
		case "ConsigneeServlet.addConsignee":
			consignees.add(consignee(new JSONObject().put("id", ++seq).put("userid", get(q, "userid")), q));
			return code("success");
		case "ConsigneeServlet.delConsignee":
			return code(consignees.remove(userConsignee(q)));
		case "ConsigneeServlet.updateConsignee": {
			JSONObject c = userConsignee(q);
			if (c != null) {
				consignee(c, q);
			}
			return code(c != null);
		}
		case "CommentServlet.add": {
			JSONObject g = find(goods, "id", q.get("cid"));
			JSONObject u = find(users, "vid", q.get("uid"));
			comments.add(new JSONObject().put("co_id", ++seq).put("c_id", get(q, "cid"))
					.put("cname", g == null ? "" : g.getString("name")).put("u_id", get(q, "uid"))
					.put("uname", u == null ? "匿名" : u.getString("name")).put("co_content", get(q, "content"))
					.put("co_date", now()));
			return "success";
		}
		case "CommentServlet.selectbyid":
			return new JSONArray(where(comments, "c_id", get(q, "cid")));
		case "motifServlet.list1": {
			JSONArray a = new JSONArray();
			for (JSONObject m : motifs) {
				a.put(new JSONObject(m.toString()).put("count", where(replies, "r_mid", m.getString("m_id")).size()));
			}
			return a;
		}
		case "motifServlet.add":
			motifs.add(new JSONObject().put("m_id", ++seq).put("m_title", get(q, "m_title"))
					.put("m_publisher", get(q, "m_publisher")).put("m_date", now()));
			return "success";
		case "replyServlet.list":
			return new JSONArray(replies);
		case "replyServlet.add": {
			String mid = get(q, "rmid");
			must(find(motifs, "m_id", mid));
			replies.add(new JSONObject().put("r_id", ++seq).put("r_mid", Integer.parseInt(mid))
					.put("r_content", get(q, "rcontent")).put("r_publisher", get(q, "rname"))
					.put("r_publisherid", get(q, "rpublisherid")).put("r_date", now())
					.put("r_count", where(replies, "r_mid", mid).size() + 1));
			return "success";
		}
		case "AdviseServlet.insertAdvise":
			advises.add(new JSONObject().put("id", ++seq).put("content", get(q, "content")).put("date", now()));
			return "success";
		case "WxPayServlet.": {
			String no = get(q, "ordernum");
			JSONObject o = new JSONObject().put("appid", "wxqcqy0000000000").put("partnerid", "1000000000")
					.put("prepayid", "wx" + no).put("packages", "Sign=WXPay").put("tradeno", no)
					.put("noncestr", md5(no + System.nanoTime())).put("timestamp", "" + System.currentTimeMillis() / 1000);
			return o.put("sign", md5(o.toString() + get(q, "totalPrice")).toUpperCase());
		}
		default:
			return null;
		}
	}

	private JSONArray goodsList(List<JSONObject> l, int from, int size) throws Exception {
		JSONArray a = new JSONArray();
		for (int i = from; i < l.size() && i < from + size; i++) {
			JSONObject g = l.get(i);
			JSONObject o = new JSONObject(g.toString());
			for (String[] p : GOODS_ALIAS) {
				o.put(p[0], g.get(p[1]));
			}
			o.put("remarks1", "").put("remarks2", "").put("integral", g.getInt("xprice"))
					.put("sendaddr", find(merchants, "id", g.getString("mid")).getString("address"));
			a.put(o);
		}
		return a;
	}

	private List<JSONObject> inCity(String city) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject g : goods) {
			if (cityMatches(find(merchants, "id", g.getString("mid")).getString("city"), city)) {
				l.add(g);
			}
		}
		return l;
	}

	/** The city may come plain, URL-encoded or URL-encoded twice, with or without a trailing 市. */
	private static boolean cityMatches(String city, String param) {
		if (param == null) {
			return true;
		}
		for (String d; !(d = decode(param)).equals(param);) {
			param = d;
		}
		return param.trim().replaceAll("市$", "").equals(city.replaceAll("市$", ""));
	}

	private JSONObject userConsignee(Map<String, String> q) {
		return find(where(consignees, "userid", get(q, "userId")), "id", q.get("consigneeId"));
	}

	private JSONObject consignee(JSONObject c, Map<String, String> q) throws Exception {
		for (String k : new String[] { "name", "phone", "simpleaddr", "detailaddr", "code" }) {
			c.put(k, get(q, k));
		}
		return c;
	}

	private static List<JSONObject> where(List<JSONObject> l, String key, String value) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject o : l) {
			if (o.optString(key).equals(value)) {
				r.add(o);
			}
		}
		return r;
	}

	private static JSONObject find(List<JSONObject> l, String key, String value) {
		List<JSONObject> r = where(l, key, value);
		return r.isEmpty() ? null : r.get(0);
	}

	private static JSONObject must(JSONObject o) {
		if (o == null) {
			throw new IllegalStateException();
		}
		return o;
	}

	private static String get(Map<String, String> q, String key) {
		return q.containsKey(key) ? q.get(key) : "";
	}

	private static String or(Map<String, String> q, String key, String other) {
		return q.containsKey(key) ? q.get(key) : get(q, other);
	}

	private static int num(Map<String, String> q) {
		return q.containsKey("number") ? Integer.parseInt(q.get("number").trim()) : 0;
	}

	private static JSONObject code(boolean ok) throws Exception {
		return code(ok ? "success" : "fail");
	}

	private static JSONObject code(String code) throws Exception {
		return new JSONObject().put("code", code);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String md5(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			b.append(String.format("%02x", x));
		}
		return b.toString();
	}
}
