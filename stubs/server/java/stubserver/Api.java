// Stand-in for the app's web API server: its in-memory store and the handler of each path.
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;

import stubserver.StubServer.Req;

/**
 * The stub server's handlers, one per path (the path's last segment without ".action"), over a store of
 * records: collections of JSON objects loaded from seed.json and changed by what is posted. Keys starting
 * with "_" are the store's own and never sent. Every answer is {"result","msg","data"}; "1" is success.
 */
final class Api {
	interface H {
		Object on(Req r);
	}

	static final Map<String, H> ROUTES = new HashMap<>();
	static Map<String, Object> db;
	static String fixedNow;
	private static final Random RND = new Random();
	private static final String PHONE = "1\\d{10}";
	private static final int[][] RUSH_SLOTS = {{8, 12}, {12, 14}, {14, 18}, {18, 22}};

	// ---- store and answer helpers

	static List<Map<String, Object>> L(String name) {
		return (List<Map<String, Object>>) db.computeIfAbsent(name, k -> new ArrayList<Map<String, Object>>());
	}

	static Map<String, Object> M(String name) {
		return (Map<String, Object>) db.computeIfAbsent(name, k -> new LinkedHashMap<String, Object>());
	}

	static String s(Map<String, ?> m, String k) {
		Object v = m == null ? null : m.get(k);
		return v == null ? "" : v.toString();
	}

	static double num(String v) {
		try {
			return Double.parseDouble(v.replace("+", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static Map<String, Object> rec(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> env(String result, String msg, Object data) {
		return rec("result", result, "msg", msg, "data", data);
	}

	static Map<String, Object> ok(Object data) {
		return env("1", "成功", data);
	}

	static Map<String, Object> ok(String msg, Object data) {
		return env("1", msg, data);
	}

	static Map<String, Object> fail(String msg) {
		return env("0", msg, null);
	}

	/** The first record whose key holds the value (never matches an empty value). */
	static Map<String, Object> find(String coll, String k, String v) {
		if (v.isEmpty()) return null;
		for (Map<String, Object> m : L(coll)) if (v.equals(s(m, k))) return m;
		return null;
	}

	/** Records matching every key=value pair; a pair with an empty value (a parameter not sent) doesn't filter. */
	static List<Map<String, Object>> where(String coll, String... kv) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : L(coll)) if (eqAll(m, kv)) out.add(m);
		return out;
	}

	static boolean eqAll(Map<String, Object> m, String... kv) {
		for (int i = 0; i < kv.length; i += 2) if (!kv[i + 1].isEmpty() && !kv[i + 1].equals(s(m, kv[i]))) return false;
		return true;
	}

	static boolean has(Map<String, Object> m, String k, String part) {
		return part.isEmpty() || s(m, k).contains(part);
	}

	static <T> List<T> filter(List<T> l, Predicate<T> p) {
		List<T> out = new ArrayList<>();
		for (T t : l) if (p.test(t)) out.add(t);
		return out;
	}

	static List<Map<String, Object>> map(List<Map<String, Object>> l, Function<Map<String, Object>, Map<String, Object>> f) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : l) out.add(f.apply(m));
		return out;
	}

	static <T> List<T> head(List<T> l, int n) {
		return new ArrayList<>(l.subList(0, Math.min(n, l.size())));
	}

	/** The page asked for by page/pagesize (or pageNum/pageSize); 1 and 12 when not sent. */
	static <T> List<T> page(Req r, List<T> l) {
		int page = Math.max(1, r.i("page", r.i("pageNum", 1))), size = Math.max(1, r.i("pagesize", r.i("pageSize", 12)));
		int from = Math.min(l.size(), (page - 1) * size);
		return new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
	}

	/** Newest first by the time; of records in the same second, the one added later (the higher id) first. */
	static List<Map<String, Object>> newestFirst(List<Map<String, Object>> l, String timeKey) {
		List<Map<String, Object>> out = new ArrayList<>(l);
		Collections.reverse(out);
		out.sort((a, b) -> s(b, timeKey).compareTo(s(a, timeKey)));
		return out;
	}

	/** Sort tabs: "2" by sales, "3" by price (low first), "4" newest; anything else keeps the store's order. */
	static List<Map<String, Object>> sort(List<Map<String, Object>> l, String how, String sales, String price) {
		List<Map<String, Object>> out = new ArrayList<>(l);
		if ("2".equals(how)) out.sort((a, b) -> Double.compare(num(s(b, sales)), num(s(a, sales))));
		if ("3".equals(how)) out.sort(Comparator.comparingDouble(a -> num(s(a, price))));
		if ("4".equals(how)) return newestFirst(out, "_time");
		return out;
	}

	static String nextId(String coll, String key) {
		long max = 0;
		for (Map<String, Object> m : L(coll)) max = Math.max(max, (long) num(s(m, key)));
		return String.valueOf(max + 1);
	}

	static String now() {
		return fixedNow != null ? fixedNow : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	/** A path the app got from imageAction_upload (img_s, img_l) made into a full URL. */
	static String abs(String ip, String path) {
		return path.isEmpty() || path.startsWith("http") ? path : (ip.isEmpty() ? StubServer.HOST : ip) + path;
	}

	static String first(String... v) {
		for (String s : v) if (!s.isEmpty()) return s;
		return "";
	}

	static String dict(String type, String id) {
		return s(find2("dicts", "_type", type, "d_id", id), "d_name");
	}

	static Map<String, Object> find2(String coll, String k1, String v1, String k2, String v2) {
		for (Map<String, Object> m : L(coll)) if (v1.equals(s(m, k1)) && !v2.isEmpty() && v2.equals(s(m, k2))) return m;
		return null;
	}

	// ---- identity: the u_id parameter, else the session cookie

	static Map<String, Object> user(Req r) {
		Map<String, Object> u = find("users", "u_id", r.p("u_id"));
		return u != null || r.sid == null ? u : find("users", "u_id", s(M("_sessions"), r.sid));
	}

	static String uid(Req r) {
		return s(user(r), "u_id");
	}

	static Map<String, Object> loggedIn(Req r, Map<String, Object> u, String msg) {
		String sid = Long.toHexString(RND.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
		M("_sessions").put(sid, s(u, "u_id"));
		r.setCookie = "JSESSIONID=" + sid + "; Path=/";
		return withUser(ok(msg, u), u);
	}

	static Map<String, Object> withUser(Map<String, Object> env, Map<String, Object> u) {
		env.put("user", u);
		return env;
	}

	static Map<String, Object> notLoggedIn() {
		return fail("请先登录");
	}

	/** Takes the code sent to the phone if it matches. */
	static boolean useCode(String phone, String code) {
		if (code.isEmpty() || !code.equals(M("_codes").get(phone))) return false;
		M("_codes").remove(phone);
		return true;
	}

	// ---- records with what they are answered with

	static Map<String, Object> community(Map<String, Object> c) {
		Map<String, Object> o = new LinkedHashMap<>(c);
		List<Map<String, Object>> hs = housetypes(s(c, "x_id"));
		int effects = 0;
		for (Map<String, Object> h : hs) effects += where("effects", "t_id", s(h, "t_id")).size();
		o.put("house_count", String.valueOf(hs.size()));
		o.put("effect_count", String.valueOf(effects));
		return o;
	}

	static boolean inCity(Map<String, Object> community, Req r) {
		return eqAll(community, "_c_id", r.p("city_id"));
	}

	/** The reviewed house types of a community. */
	static List<Map<String, Object>> housetypes(String x_id) {
		return filter(L("housetypes"), h -> !x_id.isEmpty() && x_id.equals(s(h, "x_id")) && s(h, "check_status").matches("[24]"));
	}

	static Map<String, Object> housetype(Map<String, Object> h) {
		Map<String, Object> o = new LinkedHashMap<>(h), c = find("communities", "x_id", s(h, "x_id"));
		o.put("x_name", s(c, "x_name"));
		o.put("a_name", s(c, "a_name"));
		o.put("t_count", String.valueOf(where("effects", "t_id", s(h, "t_id")).size()));
		List<Map<String, Object>> spaces = new ArrayList<>();
		for (Map<String, Object> e : where("effects", "t_id", s(h, "t_id")))
			if (find2("crm_dicts", "_type", "30", "id", s(e, "space_id")) != null && !spaces.contains(space(s(e, "space_id"))))
				spaces.add(space(s(e, "space_id")));
		o.put("space_list", spaces);
		return o;
	}

	static Map<String, Object> space(String id) {
		return rec("s_id", id, "s_name", s(find2("crm_dicts", "_type", "30", "id", id), "name"));
	}

	static Map<String, Object> effect(Map<String, Object> e) {
		Map<String, Object> o = new LinkedHashMap<>(e), h = find("housetypes", "t_id", s(e, "t_id"));
		o.put("x_name", s(find("communities", "x_id", s(h, "x_id")), "x_name"));
		o.put("e_style", dict("1", s(e, "d_id")));
		o.put("e_style_id", s(e, "d_id"));
		o.put("s_id", s(e, "space_id"));
		o.put("e_space", s(space(s(e, "space_id")), "s_name"));
		o.put("house_type_id", s(h, "h_id"));
		o.put("e_house_type", dict("2", s(h, "h_id")));
		for (String k : new String[]{"e_phone_img", "e_pad_img", "e_effect_img"}) o.put(k, s(e, "e_img"));
		o.put("collect_count", String.valueOf(where("collects", "e_id", s(e, "e_id")).size()));
		return o;
	}

	/** An effect with its room: the goods placed on it (e_default_goods) and the slots they fill (e_goods_data). */
	static Map<String, Object> effectDetail(Map<String, Object> e) {
		Map<String, Object> o = effect(e), room = find("rooms", "space_id", s(e, "space_id"));
		o.put("e_length", s(room, "e_length"));
		o.put("e_width", s(room, "e_width"));
		List<Map<String, Object>> goods = new ArrayList<>(), slots = new ArrayList<>();
		for (String gid : s(room, "_goods").split(",")) {
			Map<String, Object> p = find("parts", "g_id", gid), t = p == null ? null : find("gtypes", "t_id", s(p, "t_id"));
			if (p == null) continue;
			String index = String.valueOf(goods.size() + 1);
			Map<String, Object> g = new LinkedHashMap<>(p);
			g.put("g_index", index);
			goods.add(g);
			int brands = 0;
			for (Map<String, Object> b : L("brands")) if (!where("parts", "t_id", s(p, "t_id"), "_b_id", s(b, "b_id")).isEmpty()) brands++;
			slots.add(rec("t_id", s(p, "t_id"), "t_name", s(t, "t_name"), "t_img", s(t, "t_img"), "t_angle_id", s(p, "t_angle_id"),
					"t_angle", s(p, "t_angle_id"), "g_index", index, "g_width", s(p, "g_width"), "g_length", s(p, "g_length"),
					"brands", String.valueOf(brands), "is_full", "0"));
		}
		// the goods come in the store's order (g_id); g_index is their slot in the room
		goods.sort(Comparator.comparingDouble(g -> num(s(g, "g_id"))));
		o.put("e_default_goods", goods);
		o.put("e_goods_data", slots);
		return o;
	}

	/** The effect's slot (g_index) for goods of the type, or null. */
	static String slot(String e_id, String t_id) {
		Map<String, Object> e = find("effects", "e_id", e_id);
		if (e == null) return null;
		for (Map<String, Object> d : (List<Map<String, Object>>) effectDetail(e).get("e_goods_data"))
			if (t_id.equals(s(d, "t_id"))) return s(d, "g_index");
		return null;
	}

	static Map<String, Object> project(Map<String, Object> p) {
		Map<String, Object> o = new LinkedHashMap<>(p), c = find("communities", "x_id", s(p, "x_id"));
		for (String k : new String[]{"x_name", "a_name", "x_address", "_c_id"}) o.put(k, s(c, k));
		o.put("house_type", dict("2", s(p, "_h_id")));
		o.put("house_type_id", s(p, "_h_id"));
		o.put("style_name", dict("1", s(p, "_d_id")));
		List<Map<String, Object>> nodes = where("schedules", "p_id", s(p, "p_id"));
		o.put("p_all_count", String.valueOf(nodes.size()));
		o.put("p_check_count", String.valueOf(filter(nodes, n -> "3".equals(s(n, "schedule_status"))).size()));
		return o;
	}

	static Map<String, Object> schedule(Map<String, Object> sc) {
		Map<String, Object> o = new LinkedHashMap<>(sc), n = find("nodes", "node_id", s(sc, "node_id"));
		o.put("node_name", s(n, "node_name"));
		o.put("node_remark", s(n, "node_remark"));
		return o;
	}

	static Map<String, Object> comments(Req r, String kind, String userType) {
		List<Map<String, Object>> l = newestFirst(where("comments", "schedule_id", r.p("schedule_id"), "_kind", kind, "_utype", userType), "c_time");
		if (r.p("schedule_id").isEmpty()) l.clear();
		return rec("all_count", String.valueOf(l.size()), "comment_list", page(r, l));
	}

	/** Store goods on a promotion (group buy, sale, rush): the promotion's price as g_price, the usual one as g_old_price. */
	static List<Map<String, Object>> promo(String priceKey) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> g : L("goods")) {
			if (s(g, priceKey).isEmpty()) continue;
			Map<String, Object> o = new LinkedHashMap<>(g);
			o.put("g_old_price", s(g, "g_price"));
			o.put("g_price", s(g, priceKey));
			out.add(o);
		}
		return out;
	}

	static List<Map<String, Object>> rush(int start, int end) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> g : promo("_rprice")) {
			if (!("," + s(g, "_rush") + ",").contains("," + start + ",")) continue;
			g.put("r_id", s(g, "g_id") + "-" + start);
			g.put("r_price", s(g, "g_price"));
			g.put("r_start_time", String.valueOf(start));
			g.put("r_end_time", String.valueOf(end));
			out.add(g);
		}
		return out;
	}

	static int hourNow() {
		return Integer.parseInt(now().substring(11, 13));
	}

	/** People who asked for a free design and the designs made so far, in the city (every city for ""). */
	static Map<String, Object> counts(String city) {
		int designs = filter(L("designs"), d -> eqAll(find("communities", "x_name", s(d, "x_name")), "_c_id", city)).size();
		int effects = filter(L("effects"), e -> eqAll(find("communities", "x_id", s(find("housetypes", "t_id", s(e, "t_id")), "x_id")), "_c_id", city)).size();
		return rec("usercount", String.valueOf((long) num(s(M("stats"), "users")) + where("design_requests", "_c_id", city).size()),
				"effectcount", String.valueOf((long) num(s(M("stats"), "effects")) + designs + effects));
	}

	static Map<String, Object> myCard(Req r) {
		Map<String, Object> c = find("cards", "c_id", r.p("c_id"));
		return c != null && s(c, "_u_id").equals(uid(r)) ? c : null;
	}

	static Map<String, Object> collectRecord(Map<String, Object> e, Map<String, Object> u, String imgKey, String img) {
		Map<String, Object> x = effect(e);
		return rec("e_id", s(e, "e_id"), imgKey, img, "style", s(x, "e_space") + "/" + s(x, "e_style"), "price", s(e, "e_price"),
				"_u_id", s(u, "u_id"), "_time", now());
	}

	static void on(String path, H h) {
		ROUTES.put(path, h);
	}

	static {
		// ---- cities, areas, communities, keywords
		on("indexAction_getCityList", r -> ok(rec("hot_city", where("cities", "_hot", "1"), "all_city", L("cities"))));
		on("jgxxAction_getListByCityId", r -> ok(where("areas", "_c_id", first(r.p("c_id"), r.p("city_id")))));
		on("jgxxAction_addXqxx", r -> {
			if (r.p("x_name").isEmpty() || r.p("x_address").isEmpty()) return fail("请输入小区名称或者地址！");
			L("communities").add(rec("x_id", nextId("communities", "x_id"), "x_name", r.p("x_name"), "x_img", "", "a_name",
					s(find("areas", "id", r.p("a_id")), "name"), "x_address", r.p("x_address"), "_c_id", r.p("city_id"), "_u_id", uid(r), "_time", now()));
			return ok("提交成功", null);
		});
		on("indexAction_getXqList", r -> ok(page(r, map(filter(L("communities"),
				c -> inCity(c, r) && (has(c, "x_name", r.p("keywords")) || has(c, "a_name", r.p("keywords")))), Api::community))));
		on("indexAction_getAroundXqList", r -> {
			double lng = num(r.p("longitude")), lat = num(r.p("latitude"));
			List<Map<String, Object>> l = map(L("communities"), Api::community);
			l.sort(Comparator.comparingDouble(c -> Math.pow(num(s(c, "_lng")) - lng, 2) + Math.pow(num(s(c, "_lat")) - lat, 2)));
			return ok(head(l, r.i("count", 3)));
		});
		on("keyWordsAction_getListByType", r -> ok(head(where("keywords", "_type", r.p("type")), r.i("count", 9))));

		// ---- home: ads, counts, free designs
		on("indexAction_getAdList", r -> ok(where("ads", "_c_id", r.p("city_id"))));
		on("indexAction_indexDesignerCount", r -> ok(counts(r.p("city_id"))));
		on("indexAction_indexFreeDesignerList", r -> ok(head(filter(L("designs"), d -> inCity(find("communities", "x_name", s(d, "x_name")), r)), 3)));
		on("downRecordAction_optDown", r -> {
			if (r.p("uuid").isEmpty()) return fail("缺少设备号");
			L("app_downloads").add(rec("uuid", r.p("uuid"), "down_source", r.p("down_source"), "time", now()));
			return ok("统计成功", null);
		});

		// ---- dictionaries
		on("dictionaryAction_getListByType", r -> ok(where("dicts", "_type", r.p("type"))));
		on("crmDictionaryAction_getListByType", r -> ok(where("crm_dicts", "_type", r.p("type"))));
		on("effectAction_getStyleList", r -> ok(where("dicts", "_type", "1")));

		// ---- free designs
		on("houseAction_freeDesignerList", r -> ok(page(r, where("designs", "_d_id", r.p("d_id"), "_h_id", r.p("h_id")))));
		on("houseAction_freeDesignerDetail", r -> {
			Map<String, Object> d = find("designs", "e_id", r.p("e_id")), e = find("effects", "e_id", r.p("e_id"));
			if (d == null && e != null) return ok(java.util.Collections.singletonList(rec("e_name", s(e, "e_name"), "e_img", s(e, "e_img"))));
			return d == null ? fail("该设计方案不存在") : ok(d.get("_pics"));
		});
		on("houseAction_freeDesigner", r -> {
			if (r.p("x_name").isEmpty()) return fail("请输入小区名称");
			if (r.p("house_type").isEmpty()) return fail("请选择户型结构");
			if (num(r.p("area")) <= 0) return fail("请输入正确的面积");
			if (!r.p("mobile").matches(PHONE)) return fail("请输正确的手机号码");
			L("design_requests").add(rec("x_name", r.p("x_name"), "x_id", r.p("x_id"), "t_id", r.p("t_id"), "house_type", r.p("house_type"),
					"area", r.p("area"), "name", r.p("name"), "mobile", r.p("mobile"), "time", now(), "_c_id", r.p("city_id")));
			return ok("申请提交成功，设计师会尽快与您联系", null);
		});
		on("applyAction_addApply", r -> {
			if (r.p("username").isEmpty()) return fail("请输入您的称呼");
			if (!r.p("phone").matches("\\d{11,12}")) return fail("联系电话格式不正确");
			L("appointments").add(rec("type", r.p("type"), "username", r.p("username"), "phone", r.p("phone"), "address", r.p("address"), "time", now()));
			return ok("提交预约申请成功", null);
		});

		// ---- house types
		H houseTypes = r -> ok(map(housetypes(r.p("x_id")), Api::housetype));
		on("houseAction_getNewHouseTypeList", houseTypes);
		on("houseAction_getHouseTypeList", houseTypes);
		on("houseAction_getHouseTypeAndSpaceList", r -> ok(page(r, map(housetypes(r.p("x_id")), Api::housetype))));
		on("houseAction_getHouseTypeDetail", r -> {
			Map<String, Object> h = find("housetypes", "t_id", r.p("t_id"));
			if (h == null) return fail("该户型不存在");
			Map<String, Object> o = housetype(h);
			o.put("effect_list", map(where("effects", "t_id", s(h, "t_id")), Api::effect));
			return ok(o);
		});
		on("houseAction_getHouseSpaceList", r -> ok(map(filter(where("crm_dicts", "_type", "30"), d -> has(d, "name", r.p("keywords"))),
				d -> space(s(d, "id")))));
		H myHouseTypes = r -> {
			String uid = uid(r);
			return uid.isEmpty() ? notLoggedIn() : ok(page(r, map(newestFirst(where("housetypes", "_u_id", uid), "_time"), Api::housetype)));
		};
		on("houseAction_myNewHouseList", myHouseTypes);
		on("houseAction_myHouseList", myHouseTypes);
		on("houseAction_addHouseType", r -> {
			Map<String, Object> u = user(r);
			if (u == null) return notLoggedIn();
			if (find("communities", "x_id", r.p("x_id")) == null) return fail("请选择小区");
			if (dict("2", r.p("house_type")).isEmpty()) return fail("请选择户型结构");
			if (num(r.p("area")) <= 0) return fail("面积格式不正确");
			if (r.p("img_l").isEmpty()) return fail("请上传户型图");
			L("housetypes").add(rec("t_id", nextId("housetypes", "t_id"), "x_id", r.p("x_id"), "t_name", dict("2", r.p("house_type")),
					"h_id", r.p("house_type"), "t_area", r.p("area"), "t_img", abs("", first(r.p("img_s"), r.p("img_l"))),
					"t_big_img", abs("", r.p("img_l")), "check_status", "1", "design_status", "1", "e_id", "", "collect_count", "0",
					"_u_id", s(u, "u_id"), "_time", now()));
			return ok("上传成功", null);
		});

		// ---- DIY effects and their goods
		on("houseAction_diyDesignerList", r -> ok(page(r, map(where("effects", "d_id", r.p("d_id"), "space_id", r.p("s_id")), Api::effect))));
		H effectDetail = r -> {
			Map<String, Object> e = find("effects", "e_id", r.p("e_id"));
			return e == null ? ok("该效果图不存在", null) : ok(effectDetail(e));
		};
		on("houseAction_diyDesignerDetail", effectDetail);
		on("effectAction_getEffectDetail", effectDetail);
		on("effectAction_getEffectList", r -> ok(page(r, filter(map(L("effects"), Api::effect), e -> eqAll(e, "e_style_id", r.p("style_id"),
				"house_type_id", r.p("house_type"), "_price_id", r.p("price_id")) && has(e, "x_name", r.p("x_name"))))));
		on("effectAction_getBrandList", r -> ok(L("brands")));
		on("effectAction_getGoodsList", r -> ok(where("parts", "t_id", r.p("t_id"), "_b_id", r.p("b_id"))));
		on("effectAction_getBrandAndGoodsList", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			String index = slot(r.p("e_id"), r.p("t_id"));
			for (Map<String, Object> b : L("brands")) {
				List<Map<String, Object>> goods = map(where("parts", "t_id", r.p("t_id"), "t_angle_id", r.p("t_angle"), "_b_id", s(b, "b_id")),
						p -> {
							Map<String, Object> g = new LinkedHashMap<>(p);
							g.put("g_index", index == null ? "" : index);
							return g;
						});
				if (!goods.isEmpty()) out.add(rec("b_name", s(b, "b_name"), "b_img", s(b, "b_img"), "goods_list", goods));
			}
			return ok(out);
		});
		on("effectAction_getGoodsByCode", r -> {
			Map<String, Object> p = find("parts", "_f_id", r.p("f_id"));
			if (p == null || !eqAll(p, "t_id", r.p("t_id"))) return fail("该商品不存在！");
			String index = slot(r.p("e_id"), s(p, "t_id"));
			if (index == null) return env("2", "该图片不支持在效果图展示", null);
			Map<String, Object> g = new LinkedHashMap<>(p);
			g.put("g_index", index);
			return ok(g);
		});
		on("collectAction_optCollect", r -> {
			Map<String, Object> u = user(r), e = find("effects", "e_id", r.p("e_id"));
			if (u == null) return notLoggedIn();
			if (e == null) return fail("该效果图不存在");
			for (Map<String, Object> c : where("collects", "_u_id", s(u, "u_id"), "e_id", s(e, "e_id"))) {
				L("collects").remove(c);
				return ok("已取消收藏", "0");
			}
			Map<String, Object> c = collectRecord(e, u, "e_default_img", s(e, "e_img"));
			c.put("_house_type", r.p("house_type"));
			L("collects").add(c);
			return ok("收藏成功", "1");
		});
		on("collectAction_upload", r -> {
			Map<String, Object> u = user(r), e = find("effects", "e_id", r.p("e_id"));
			if (u == null) return notLoggedIn();
			if (e == null || r.p("img_url").isEmpty()) return fail("下载失败");
			L("downloads").add(collectRecord(e, u, "img_url", abs("", r.p("img_url"))));
			return ok("下载成功", null);
		});
		on("collectAction_myCollectList", r -> uid(r).isEmpty() ? notLoggedIn()
				: ok(page(r, newestFirst(where("collects", "_u_id", uid(r)), "_time"))));
		on("collectAction_myUploadList", r -> uid(r).isEmpty() ? notLoggedIn()
				: ok(page(r, newestFirst(where("downloads", "_u_id", uid(r)), "_time"))));
		on("imageAction_upload", r -> {
			if (r.files.isEmpty()) return fail("请选择图片");
			List<Map<String, Object>> out = new ArrayList<>();
			for (Object[] f : r.files) {
				String file = (String) f[1], ext = file.contains(".") ? file.substring(file.lastIndexOf('.')) : ".png";
				String name = "u" + (M("_uploads").size() + 1);
				M("_uploads").put(name + ext, f[2]);
				out.add(rec("img_ip", StubServer.HOST, "img_s", "upload/" + name + "_s" + ext, "img_l", "upload/" + name + ext));
			}
			return ok("上传成功", out);
		});

		// ---- live sites and my projects
		on("projectAction_getProjectList", r -> {
			if ("1".equals(r.p("type"))) {
				String uid = uid(r);
				return uid.isEmpty() ? notLoggedIn() : ok(page(r, map(where("projects", "_u_id", uid), Api::project)));
			}
			return ok(page(r, filter(map(L("projects"), Api::project),
					p -> !"0".equals(s(p, "_live")) && inCity(p, r) && has(p, "x_name", r.p("x_name")) && eqAll(p, "house_type_id", r.p("house_type_id")))));
		});
		on("projectAction_getRecommendList", r -> ok(filter(map(where("projects", "_rec", "1"), Api::project), p -> inCity(p, r))));
		on("projectAction_getProjectDetail", r -> {
			Map<String, Object> p = find("projects", "p_id", r.p("p_id"));
			return p == null ? fail("项目不存在") : ok(project(p));
		});
		on("projectScheduleAction_getScheduleList", r -> {
			List<Map<String, Object>> l = r.p("p_id").isEmpty() ? new ArrayList<>() : where("schedules", "p_id", r.p("p_id"));
			if ("1".equals(r.p("type"))) l = filter(l, n -> !"1".equals(s(n, "schedule_status")));
			return ok(map(l, Api::schedule));
		});
		on("projectScheduleAction_getScheduleDetail", r -> {
			Map<String, Object> sc = find("schedules", "schedule_id", r.p("schedule_id"));
			if (sc == null) return fail("该节点不存在");
			Map<String, Object> o = schedule(sc), p = find("projects", "p_id", s(sc, "p_id")), n = find("nodes", "node_id", s(sc, "node_id"));
			if (p != null) p.put("view_count", String.valueOf((long) num(s(p, "view_count")) + 1));
			o.put("x_name", p == null ? "" : s(project(p), "x_name"));
			o.put("house_type", p == null ? "" : s(project(p), "house_type"));
			o.put("comment_count", String.valueOf(where("comments", "schedule_id", s(sc, "schedule_id"), "_kind", "diary").size()));
			o.put("standard_list", n == null ? new ArrayList<>() : n.get("standard_list"));
			return ok(o);
		});
		on("projectScheduleAction_getPlanAndScheduleList", r -> ok(map(where("schedules", "p_id", first(r.p("p_id"), "-")),
				sc -> rec("plan_name", s(schedule(sc), "node_name"), "plan_date", s(sc, "start_date"), "schedule_name", s(schedule(sc), "node_name"),
						"schedule_date", s(sc, "real_start_date"), "schedule_status", s(sc, "schedule_status")))));
		on("projectAction_addGoodPoint", r -> {
			Map<String, Object> sc = find("schedules", "schedule_id", r.p("schedule_id"));
			if (sc == null) return fail("该节点不存在");
			String who = !uid(r).isEmpty() ? "u" + uid(r) : !r.p("deviceid").isEmpty() ? "d" + r.p("deviceid") : r.sid != null ? "s" + r.sid : "";
			if (!who.isEmpty() && !where("likes", "schedule_id", s(sc, "schedule_id"), "who", who).isEmpty()) return fail("您已经点过赞了");
			L("likes").add(rec("schedule_id", s(sc, "schedule_id"), "who", who, "time", now()));
			sc.put("praise_count", String.valueOf((long) num(s(sc, "praise_count")) + 1));
			return ok("点赞成功", s(sc, "praise_count"));
		});
		on("projectScheduleAction_getScheduleCommentList", r -> ok(comments(r, "owner", r.p("user_type"))));
		on("commentAction_getDiaryCommentList", r -> ok(comments(r, "diary", "")));
		on("projectAction_addDiaryComment", r -> {
			Map<String, Object> u = user(r);
			if (u == null) return notLoggedIn();
			if (find("schedules", "schedule_id", r.p("schedule_id")) == null) return fail("该节点不存在");
			if (r.p("c_content").isEmpty()) return fail("评论内容不能为空");
			L("comments").add(rec("c_id", nextId("comments", "c_id"), "schedule_id", r.p("schedule_id"), "_kind", "diary", "_utype", "",
					"user_type", s(u, "u_name"), "u_name", s(u, "u_name"), "u_avatar", s(u, "u_avatar"), "c_content", r.p("c_content"),
					"c_time", now(), "img_list", new ArrayList<>(), "_u_id", s(u, "u_id")));
			return ok("评论成功", null);
		});
		on("commentAction_addComment", r -> {
			Map<String, Object> u = user(r), sc = find("schedules", "schedule_id", r.p("schedule_id"));
			if (u == null) return notLoggedIn();
			if (sc == null) return fail("该节点不存在");
			if (!s(find("projects", "p_id", s(sc, "p_id")), "_u_id").equals(s(u, "u_id"))) return fail("只有业主可以评论该节点");
			if (r.p("content").isEmpty()) return fail("请填写您的宝贵意见哦");
			List<Map<String, Object>> imgs = new ArrayList<>();
			if (r.p("img_list").startsWith("["))
				for (Map<String, Object> i : (List<Map<String, Object>>) StubServer.GSON.fromJson(r.p("img_list"), List.class))
					imgs.add(rec("img_ip", first(s(i, "img_ip"), StubServer.HOST), "img_s", first(s(i, "img_s"), s(i, "img_l")), "img_l", s(i, "img_l")));
			L("comments").add(rec("c_id", nextId("comments", "c_id"), "schedule_id", s(sc, "schedule_id"), "_kind", "owner", "_utype", "2",
					"user_type", "2".equals(r.p("type")) ? "业主吐槽" : "业主评论", "u_name", s(u, "u_name"), "u_avatar", s(u, "u_avatar"),
					"c_content", r.p("content"), "c_time", now(), "img_list", imgs, "_u_id", s(u, "u_id")));
			return ok("评论发布成功", null);
		});
		on("supervisorAction_getList", r -> ok(r.p("t_id").isEmpty() ? new ArrayList<>() : where("supervisions", "t_id", r.p("t_id"))));
		on("supervisorAction_apply", r -> {
			Map<String, Object> sv = find("supervisions", "s_id", r.p("s_id"));
			if (sv == null || !eqAll(sv, "customer_id", r.p("customer_id"))) return fail("监理项目不存在");
			if (!"0".equals(s(sv, "s_status"))) return fail("该项已申请，请勿重复申请");
			try {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d", Locale.US);
				f.setLenient(false);
				if (f.parse(r.p("apply_date")).before(f.parse(now().substring(0, 10)))) return fail("预约时间不能小于当前时间");
			} catch (ParseException e) {
				return fail("请选择预约时间");
			}
			sv.put("s_status", "1");
			sv.put("apply_date", r.p("apply_date"));
			return ok("申请提交成功", null);
		});
		on("supervisorAction_getUserTradeInfo", r -> user(r) == null ? notLoggedIn() : ok(s(user(r), "_custody")));

		// ---- account
		on("userAction_getCode", r -> {
			String phone = r.p("phone"), type = r.p("type");
			if (!phone.matches(PHONE)) return fail("请输入正确的手机号码");
			Map<String, Object> u = find("users", "phone", phone);
			if ("0".equals(type) && u != null) return fail("该手机号已注册");
			if ("1".equals(type) && u == null) return fail("该手机号未注册");
			String code = String.format(Locale.US, "%06d", RND.nextInt(1000000));
			M("_codes").put(phone, code);
			M("_sms").put(phone, code);
			System.out.println("SMS to " + phone + ": " + code);
			return ok("验证码已发送，请注意查收", null);
		});
		on("userAction_login", r -> {
			Map<String, Object> u = find("users", "phone", r.p("phone"));
			if (u == null || s(u, "_pwd").isEmpty() || !s(u, "_pwd").equalsIgnoreCase(r.p("password"))) return fail("手机号或密码错误");
			if ("2".equals(s(u, "status"))) return fail("该账号已被禁用");
			return loggedIn(r, u, "登录成功");
		});
		on("userAction_register", r -> {
			String phone = r.p("phone");
			if (!phone.matches(PHONE)) return fail("请输入正确的手机号码");
			if (find("users", "phone", phone) != null) return fail("该手机号已注册");
			if (r.p("password").isEmpty()) return fail("请输入密码");
			if (!useCode(phone, r.p("code"))) return fail("验证码错误");
			Map<String, Object> u = rec("u_id", nextId("users", "u_id"), "u_name", "用户" + phone.substring(7), "phone", phone, "u_avatar", "",
					"status", "1", "_pwd", r.p("password"), "_balance", "0.00", "_yesterday", "0.00", "_before", "0.00", "_custody", "0", "_push", "1");
			L("users").add(u);
			return loggedIn(r, u, "注册成功");
		});
		on("userAction_resetPassword", r -> {
			Map<String, Object> u = find("users", "phone", r.p("phone"));
			if (u == null) return fail("该手机号未注册");
			if (r.p("password").isEmpty()) return fail("请输入密码");
			if (!useCode(r.p("phone"), r.p("code"))) return fail("验证码错误");
			u.put("_pwd", r.p("password"));
			return withUser(ok("密码重置成功", u), u);
		});
		on("userAction_updateInfo", r -> {
			Map<String, Object> u = user(r);
			if (u == null) return notLoggedIn();
			if (!r.p("password").isEmpty()) {
				if (!s(u, "_pwd").equalsIgnoreCase(r.p("pre_pwd"))) return fail("原密码错误");
				u.put("_pwd", r.p("password"));
			}
			if (!r.p("u_nickname").isEmpty()) u.put("u_name", r.p("u_nickname"));
			if (!r.p("u_avatar").isEmpty()) u.put("u_avatar", abs("", r.p("u_avatar")));
			return withUser(ok("修改成功", u), u);
		});
		on("userAction_checkBound", r -> {
			String key = "1".equals(r.p("type")) ? "_qq" : "2".equals(r.p("type")) ? "_wx" : null;
			if (r.p("open_id").isEmpty()) return withUser(ok(rec("status", "0")), rec("status", "0"));
			if (key == null) return withUser(ok("用户类型不匹配", null), rec("status", "3"));
			Map<String, Object> u = find("users", key, r.p("open_id"));
			if (u == null) return withUser(ok("未绑定", null), rec("status", "4"));
			if ("2".equals(s(u, "status"))) return withUser(ok("已绑定但用户已禁用", u), u);
			return loggedIn(r, u, "登录成功");
		});
		on("userAction_addBound", r -> {
			String key = "1".equals(r.p("type")) ? "_qq" : "2".equals(r.p("type")) ? "_wx" : null, phone = r.p("mobile");
			if (key == null || r.p("open_id").isEmpty() || !phone.matches(PHONE)) return withUser(ok("操作失败", null), rec("status", "0"));
			if (!useCode(phone, r.p("code"))) return withUser(ok("验证码错误", null), rec("status", "2"));
			Map<String, Object> u = find("users", "phone", phone);
			if (u == null) {
				u = rec("u_id", nextId("users", "u_id"), "u_name", first(r.p("u_nickname"), "用户" + phone.substring(7)), "phone", phone,
						"u_avatar", abs("", r.p("u_avatar")), "status", "1", "_pwd", "", "_sex", r.p("u_sex"), "_balance", "0.00",
						"_yesterday", "0.00", "_before", "0.00", "_custody", "0", "_push", "1");
				L("users").add(u);
			}
			u.put(key, r.p("open_id"));
			return loggedIn(r, u, "绑定成功");
		});
		on("userpushAliasAction_setupAlias", r -> {
			String alias = first(r.p("aliasname"), r.p("alias"), uid(r) + r.p("deviceid"));
			if (alias.isEmpty()) return fail("别名不能为空");
			L("aliases").add(rec("alias", alias, "u_id", uid(r), "deviceid", r.p("deviceid"), "time", now()));
			return ok("设置成功", null);
		});
		on("userAction_getPushStatus", r -> user(r) == null ? notLoggedIn() : ok(s(user(r), "_push")));
		on("userAction_updatePushStatus", r -> {
			Map<String, Object> u = user(r);
			if (u == null) return notLoggedIn();
			u.put("_push", "0".equals(first(r.p("status"), r.p("push_status"), r.p("type"))) ? "0" : "1");
			return ok("设置成功", s(u, "_push"));
		});
		on("aboutAction_aboutUs", r -> ok(db.get("about")));
		on("appVersionAction_getVersion", r -> ok(M("version")));

		// ---- messages
		on("messageAction_getList", r -> uid(r).isEmpty() ? notLoggedIn()
				: ok(page(r, newestFirst(where("messages", "_u_id", uid(r), "_type", r.p("type")), "m_time"))));
		on("messageAction_getDetail", r -> {
			Map<String, Object> m = find("messages", "m_id", r.p("m_id"));
			if (m == null || (user(r) != null && !uid(r).equals(s(m, "_u_id")))) return fail("该消息不存在");
			m.put("m_isread", "1");
			return ok(m);
		});
		on("messageAction_getNoReadCount", r -> uid(r).isEmpty() ? notLoggedIn()
				: ok(String.valueOf(where("messages", "_u_id", uid(r), "_type", r.p("type"), "m_isread", "0").size())));

		// ---- wallet and bank cards
		on("financialWalletAction_indexWalleBalance", r -> {
			Map<String, Object> u = user(r);
			return u == null ? notLoggedIn() : ok(rec("w_totalbalance", s(u, "_balance"), "w_yesterdaybalance", s(u, "_yesterday"),
					"w_beforeDaybalance", s(u, "_before")));
		});
		on("financialWalletAction_indexWalletBillList", r -> uid(r).isEmpty() ? notLoggedIn()
				: ok(page(r, newestFirst(where("bills", "_u_id", uid(r)), "w_time"))));
		on("financialWalletAction_getMoney", r -> user(r) == null ? notLoggedIn() : ok(s(user(r), "_balance")));
		on("financialWalletAction_getWithdrawalt", r -> {
			Map<String, Object> u = user(r);
			if (u == null) return notLoggedIn();
			if (!s(u, "_pwd").equalsIgnoreCase(r.p("u_pwd"))) return fail("您输入的密码不正确。");
			double amount = num(r.p("w_money")), balance = num(s(u, "_balance"));
			if (amount < 100) return fail("最小提款额度是100元！");
			if (amount > balance) return fail("可提取额度不足！");
			String to;
			if (!r.p("w_bankcard_id").isEmpty()) {
				Map<String, Object> c = find("cards", "c_id", r.p("w_bankcard_id"));
				if (c == null || !s(c, "_u_id").equals(s(u, "u_id"))) return fail("没有选择银行卡");
				to = s(c, "c_bankName") + "(尾号" + s(c, "c_afterfour") + ")";
			} else if (!r.p("w_zhifubao").isEmpty()) to = "支付宝(" + r.p("w_zhifubao") + ")";
			else if (!r.p("w_weixinzhif").isEmpty()) to = "微信(" + r.p("w_weixinzhif") + ")";
			else return fail("请选择提现方式");
			u.put("_balance", money(balance - amount));
			L("bills").add(rec("w_id", nextId("bills", "w_id"), "w_name", "提现到" + to, "w_money", "-" + money(amount), "w_time", now(),
					"w_type", "2", "_u_id", s(u, "u_id")));
			return ok("提现申请已提交，请等待审核", null);
		});
		on("amountroomAction_myShareList", r -> uid(r).isEmpty() ? notLoggedIn()
				: ok(page(r, newestFirst(where("shares", "_u_id", uid(r)), "r_time"))));
		on("bankCardAction_getBankList", r -> ok(L("banks")));
		on("bankCardAction_getBankByNum", r -> {
			for (Map<String, Object> b : L("banks"))
				for (String prefix : s(b, "_prefix").split(","))
					if (!r.p("b_beginningnum").isEmpty() && r.p("b_beginningnum").startsWith(prefix)) return ok(b);
			return fail("未能识别该卡所属银行");
		});
		on("bankCardAction_getBankCardList", r -> uid(r).isEmpty() ? notLoggedIn() : ok(where("cards", "_u_id", uid(r))));
		on("bankCardAction_getDefBankCard", r -> {
			if (uid(r).isEmpty()) return notLoggedIn();
			List<Map<String, Object>> l = where("cards", "_u_id", uid(r), "c_def", "1");
			return l.isEmpty() ? fail("暂无默认银行卡") : ok(l.get(0));
		});
		on("bankCardAction_addBankCard", r -> {
			String uid = uid(r), no = r.p("c_bankcark").replace(" ", "");
			if (uid.isEmpty()) return notLoggedIn();
			Map<String, Object> b = find("banks", "b_id", r.p("b_id"));
			if (r.p("c_name").length() < 2) return fail("请输入持卡人姓名");
			if (!no.matches("\\d{14,19}")) return fail("请输入正确的银行卡号");
			if (b == null) return fail("请选择所属银行");
			if (!where("cards", "_u_id", uid, "_no", no).isEmpty()) return fail("该银行卡已添加");
			boolean def = "1".equals(r.p("c_def")) || where("cards", "_u_id", uid).isEmpty();
			if (def) for (Map<String, Object> c : where("cards", "_u_id", uid)) c.put("c_def", "0");
			L("cards").add(rec("c_id", nextId("cards", "c_id"), "b_id", s(b, "b_id"), "c_bankName", s(b, "b_bankName"), "c_loge", s(b, "b_loge"),
					"c_afterfour", no.substring(no.length() - 4), "c_def", def ? "1" : "0", "_u_id", uid, "_name", r.p("c_name"), "_no", no));
			return ok("添加成功", null);
		});
		on("bankCardAction_updateDef", r -> {
			Map<String, Object> card = myCard(r);
			if (card == null) return fail("银行卡不存在");
			for (Map<String, Object> c : where("cards", "_u_id", uid(r))) c.put("c_def", c == card ? "1" : "0");
			return ok("设置成功", null);
		});
		on("bankCardAction_delete", r -> {
			Map<String, Object> card = myCard(r);
			if (card == null) return fail("银行卡不存在");
			L("cards").remove(card);
			List<Map<String, Object>> rest = where("cards", "_u_id", uid(r));
			if ("1".equals(s(card, "c_def")) && !rest.isEmpty()) rest.get(0).put("c_def", "1");
			return ok("删除成功", null);
		});

		// ---- store
		on("shopIndexAction_getAdList", r -> ok(L("store_ads")));
		on("shopIndexAction_getActivityList", r -> ok(L("campaigns")));
		on("shopIndexAction_getPackageList", r -> ok(head(L("packages"), 4)));
		on("shopIndexAction_getGroupList", r -> ok(head(promo("_group"), 4)));
		on("shopIndexAction_getSaleGoodsList", r -> ok(head(promo("_sale"), 4)));
		on("shopIndexAction_getRushList", r -> {
			int hour = hourNow();
			int[] slot = null;
			for (int[] s : RUSH_SLOTS) if (slot == null && hour < s[1]) slot = s;
			List<Map<String, Object>> l = slot == null ? rush(RUSH_SLOTS[0][0], RUSH_SLOTS[0][1]) : rush(slot[0], slot[1]);
			return ok(rec("r_now_time", now(), "r_start_time", String.valueOf(slot == null ? 24 : slot[0]),
					"r_end_time", String.valueOf(slot == null ? 24 : slot[1]), "r_list", head(l, 3)));
		});
		on("shopRushAction_getRushList", r -> ok(rec("r_now_time", now(), "r_start_time", r.p("r_start_time"), "r_end_time", r.p("r_end_time"),
				"r_list", page(r, rush(r.i("r_start_time", -1), r.i("r_end_time", -1))))));
		on("shopGoodsAction_getGoodsList", r -> {
			String[] codes = r.p("t_code").split(",");
			return ok(page(r, sort(filter(L("goods"), g -> {
				for (String c : codes) if (s(g, "t_code").startsWith(c.trim())) return true;
				return false;
			}), r.p("t_sort"), "g_sale_count", "g_price")));
		});
		on("shopGoodsAction_getSaleGoodsList", r -> ok(page(r, sort(promo("_sale"), r.p("t_sort"), "g_sale_count", "g_price"))));
		on("shopGroupAction_getGroupList", r -> ok(page(r, sort(promo("_group"), r.p("p_sort"), "g_sale_count", "g_price"))));
		on("shopPackageAction_getPackageList", r -> ok(page(r, sort(L("packages"), r.p("p_sort"), "p_sale_count", "p_price"))));
		on("shopGoodsAction_getLikeList", r -> ok(head(sort(L("goods"), "2", "g_sale_count", "g_price"), r.i("g_count", 3))));
		on("shopGoodsTypeAction_getChildList", r -> ok(map(r.p("t_id").isEmpty() ? new ArrayList<Map<String, Object>>() : where("categories", "_pid", r.p("t_id")),
				c -> {
					Map<String, Object> o = new LinkedHashMap<>(c);
					o.put("childList", where("categories", "_pid", s(c, "t_id")));
					return o;
				})));
		on("shopGoodsAction_getGoodsDetail", r -> {
			Map<String, Object> g = r.p("g_id").isEmpty() ? find("goods", "g_fashionid", r.p("g_fashionid")) : find("goods", "g_id", r.p("g_id"));
			if (g == null) return fail("该商品不存在");
			Map<String, Object> o = new LinkedHashMap<>(g);
			o.put("is_collect", where("shop_collects", "_u_id", first(uid(r), "-"), "g_fashionid", s(g, "g_fashionid")).isEmpty() ? "0" : "1");
			List<Map<String, Object>> imgs = new ArrayList<>(), rules = new ArrayList<>();
			imgs.add(rec("p_source", s(g, "g_img")));
			if (g.get("_imgs") != null) for (Object i : (List<?>) g.get("_imgs")) imgs.add(rec("p_source", i));
			for (String rule : s(g, "_rules").split(";")) {
				if (!rule.contains(":")) continue;
				List<Map<String, Object>> items = new ArrayList<>();
				for (String item : rule.substring(rule.indexOf(':') + 1).split("\\|"))
					items.add(rec("r_item_id", s(g, "g_id") + "-" + rules.size() + "-" + items.size(), "r_item_name", item));
				rules.add(rec("r_name", rule.substring(0, rule.indexOf(':')), "r_item_list", items));
			}
			o.put("g_img_list", imgs);
			o.put("g_rules_list", rules);
			return ok(o);
		});
		on("shopCollectAction_addOrCancelCollect", r -> {
			String uid = uid(r);
			if (uid.isEmpty()) return notLoggedIn();
			Map<String, Object> g = find("goods", "g_fashionid", r.p("g_id"));
			if (g == null) g = find("goods", "g_id", r.p("g_id"));
			if (g == null) return fail("该商品不存在");
			for (Map<String, Object> c : where("shop_collects", "_u_id", uid, "g_fashionid", s(g, "g_fashionid"))) {
				L("shop_collects").remove(c);
				return ok("取消收藏成功", "0");
			}
			L("shop_collects").add(rec("g_fashionid", s(g, "g_fashionid"), "g_flag", r.p("g_flag"), "type", r.p("type"), "_u_id", uid, "_time", now()));
			return ok("收藏成功！", "1");
		});
	}

	/** The app's web pages (wap and help pages, the price page, the chat gateway) as small HTML pages. */
	static String html(String seg, Req r) {
		String title, body;
		Map<String, Object> e = find("effects", "e_id", first(r.p("id"), r.p("e_id")));
		switch (seg) {
			case "index.html": title = "我要免费设计"; body = "已有" + s(counts(""), "usercount") + "人免费获取设计方案"; break;
			case "faq.html": title = "申请服务常见问题"; body = "免费设计需要提供小区、户型和面积，设计师会在3个工作日内与您联系。"; break;
			case "txsm.html": title = "提现说明"; body = "单次提现不低于100元，1-3个工作日到账。"; break;
			case "estimate.html": title = "预算助手"; body = "<button onclick=\"myjavascript.showToast('8.5','1','" + r.p("city_id") + "')\">计算</button>"; break;
			case "sum.php": title = "报价计算"; body = e == null ? "该效果图不存在" : s(e, "e_name") + " 参考报价：" + s(e, "e_price") + "万"; break;
			case "show.php": title = "效果图"; body = e == null ? "该效果图不存在" : s(e, "e_name") + "<img src=\"" + s(e, "e_img") + "\"/>"; break;
			case "view_plan.php": e = find("designs", "e_id", r.p("e_id")); title = "设计方案"; body = e == null ? "该设计方案不存在" : s(e, "e_name"); break;
			case "live_show.php": e = find("projects", "p_id", r.p("p_id")); title = "装修直播"; body = e == null ? "该工地不存在" : s(project(e), "x_name") + " " + s(project(e), "house_type"); break;
			case "jlbgxq.php": e = find("supervisions", "s_id", r.p("s_id")); title = "监理报告"; body = e == null ? "该报告不存在" : s(e, "s_name") + "：验收合格"; break;
			case "gateway": title = "在线客服"; body = "您好，请问有什么可以帮您？"; break;
			default: title = seg.contains("gift") ? "主材包" : seg.contains("up_hx") ? "户型上传" : "活动"; body = title;
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
	}
}
