/*
 * Stands in for the app's exam server so the app can run here. One process answers every name the
 * code calls (exam.example, www.site.example, ks.exam-host.example, photos.example) on 127.0.0.1
 * port 80: accounts and SMS codes, sessions, subjects, practice, past papers and their scoring,
 * the ranking, the site's lists and sign-ups, and the images those name. Questions, papers, lists
 * and the first user come from stubs/server/data; everything else lives in memory for one run.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExamServer {

	private static final int GROUP = 5; // 练习每组题数
	private static final int PAGE = 5; // 列表每页条数
	private static final int COIN = 5; // 每日签到积分
	private static final int SUBJECTIVE = 20; // 主观题满分，与答题页自评上限一致
	private static final String[] TYPES = { "", "单项选择题", "多项选择题", "辨析题", "简答题", "材料分析题" };
	private static final Pattern FLAT = Pattern.compile("\"([^\"]*)\"\\s*:\\s*\"?([^\",}]*)\"?");
	private static final File DIR = new File("stubs/server/data");

	private static boolean started;
	// 数据文件的各类记录，按第一列分组；U 和 R 在运行中增改
	private static final Map<String, List<String[]>> rows = new HashMap<String, List<String[]>>();
	// 会话：id -> {手机号, 科目 basicid, 最近打开的试卷 examid}
	private static final Map<String, String[]> sessions = new HashMap<String, String[]>();
	private static final Set<String> verified = new HashSet<String>(); // 已通过短信验证的手机号
	private static final Map<String, String> signed = new HashMap<String, String>(); // 手机号 -> 最近签到日期
	private static final Random random = new Random();

	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}

	/** Binds port 80 of the address exam.example resolves to (127.0.0.1 through stubs/hosts) once; if the port is already taken (an earlier instance in this JVM), does nothing. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		try {
			final HttpServer server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getByName("exam.example"), 80), 0);
			for (String line : Files.readAllLines(new File(DIR, "data.txt").toPath(), StandardCharsets.UTF_8)) {
				if (line.length() > 0 && !line.startsWith("#")) {
					String[] r = line.split("\t", -1);
					rows(r[0]).add(r);
				}
			}
			server.setExecutor(Executors.newSingleThreadExecutor(r -> {
				Thread t = new Thread(r, "exam-server");
				t.setDaemon(true);
				return t;
			}));
			server.createContext("/", ExamServer::handle);
			// 服务的分发线程继承启动线程的 daemon 属性
			Thread t = new Thread(server::start);
			t.setDaemon(true);
			t.start();
			t.join();
			started = true;
		} catch (BindException e) {
			started = true;
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The last SMS code sent to that phone, as the user would read it; null if none was sent. */
	public static String smsCode(String phone) {
		return System.getProperty("stubserver.sms." + phone);
	}

	private static void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath();
			byte[] out;
			if (path.startsWith("/uploadfile/")) {
				File f = new File(DIR, path.substring(path.lastIndexOf('/') + 1));
				if (!f.isFile()) {
					x.sendResponseHeaders(404, -1);
					return;
				}
				out = Files.readAllBytes(f.toPath());
				x.getResponseHeaders().set("Content-Type", "image/png");
			} else {
				Map<String, String> p = new HashMap<String, String>();
				String route = params(x.getRequestURI().getRawQuery(), p);
				params(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
				Object[] r = path.endsWith("/api.php") ? sms(p) : p.containsKey("m") ? site(p) : exam(route, p, x);
				out = json(obj("code", r[0], "message", r[1], "result", r[2])).getBytes(StandardCharsets.UTF_8);
				x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			}
			x.sendResponseHeaders(200, out.length);
			x.getResponseBody().write(out);
		} catch (RuntimeException e) {
			e.printStackTrace();
			x.sendResponseHeaders(500, -1);
		} finally {
			x.close();
		}
	}

	// 短信：发送验证码、校验验证码
	private static Object[] sms(Map<String, String> p) {
		String phone = p.get("mobile");
		switch (String.valueOf(p.get("op"))) {
		case "ylsms":
			String code = String.format("%06d", random.nextInt(1000000));
			System.setProperty("stubserver.sms." + phone, code);
			System.out.println("短信 " + phone + "：验证码 " + code);
			return ok("验证码已发送至" + phone + "，请注意查收", null);
		case "ylsms_idcheck":
			if (!String.valueOf(p.get("mobile_verify")).equals(smsCode(phone))) {
				return err("验证码错误");
			}
			verified.add(phone);
			return ok("验证成功", null);
		default:
			return err("未知操作");
		}
	}

	// 网站栏目列表和选课报名
	private static Object[] site(Map<String, String> p) {
		if ("formguide".equals(p.get("m"))) {
			String name = p.get("username"), mobile = p.get("mobile"), cource = p.get("cource");
			if (empty(name) || empty(mobile) || empty(cource)) {
				return err("请填写姓名、手机号和报名课程");
			}
			rows("F").add(new String[] { "F", name, mobile, cource });
			System.out.println("报名 " + name + " " + mobile + "：" + cource);
			return ok("报名成功，我们会尽快与您联系", null);
		}
		String cat = p.containsKey("catid") ? p.get("catid") : p.get("cid");
		List<Object> list = new ArrayList<Object>();
		for (String[] c : rows("C")) {
			if (c[1].equals(cat)) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				for (int i = 2; i < c.length; i++) {
					String k = c[i].substring(0, c[i].indexOf('=')), v = c[i].substring(k.length() + 1);
					item.put(k, k.equals("id") || k.equals("catid") || k.equals("permission") ? (Object) Integer.valueOf(v) : v);
				}
				list.add(item);
			}
		}
		return ok("获取成功", obj("list", page(list, num(p.get("page")), PAGE)));
	}

	private static Object[] exam(String route, Map<String, String> p, HttpExchange x) {
		String phone = p.get("username");
		String[] u = find("U", phone);
		route = String.valueOf(route);
		switch (route) {
		case "user-app-is_register":
			return u != null ? new Object[] { 110003, "该手机号已注册", null } : new Object[] { 110008, "该手机号未注册", null };
		case "user-app-register":
			if (u != null) {
				return err("该手机号已注册");
			}
			if (!verified.remove(phone)) {
				return err("该手机号未通过短信验证");
			}
			rows("U").add(new String[] { "U", phone, p.get("userpsd"), phone, "0", "" });
			return ok("注册成功", obj("sessionid", login(x, phone)));
		case "user-app-forget":
			if (u == null) {
				return err("该手机号未注册");
			}
			if (!verified.remove(phone)) {
				return err("该手机号未通过短信验证");
			}
			u[2] = p.get("userpsd");
			return ok("新密码设置成功", null);
		case "user-app-login":
			if (u == null || !u[2].equals(p.get("userpsd"))) {
				return err("手机号或密码错误");
			}
			return ok("登录成功", obj("sessionid", login(x, phone), "points", num(u[4]), "nickname", u[3], "photo", u[5]));
		case "user-app-modify_coin":
			if (u == null) {
				return err("该手机号未注册");
			}
			String today = LocalDate.now().toString();
			if (today.equals(signed.put(phone, today))) {
				return err("今天已经签到过了，明天再来吧");
			}
			u[4] = String.valueOf(num(u[4]) + COIN);
			return ok("签到成功，获得" + COIN + "积分", obj("usercoin", num(u[4])));
		case "exam-api-questions":
			// 知识点下某一题型的试题，地址由 lessonnumber 给出，不需要会话
			List<Object> list = new ArrayList<Object>();
			for (String[] q : rows("Q")) {
				if (q[2].equals(p.get("knowsid")) && q[3].equals(p.get("questype"))) {
					list.add(question(q));
				}
			}
			return ok("获取成功", list);
		}
		String[] s = session(x);
		if (s == null) {
			return new Object[] { 110006, "登录已过期，请重新登录", null };
		}
		if (route.equals("exam-app-index-setCurrentBasic")) {
			if (find("B", p.get("basicid")) == null) {
				return err("没有该考试科目");
			}
			s[1] = p.get("basicid");
			return ok("科目选择成功", null);
		}
		String basic = s[1];
		if (basic == null) {
			return err("请先选择考试科目");
		}
		List<Object> list = new ArrayList<Object>();
		switch (route) {
		case "exam-app-lesson-lx-order":
		case "exam-app-lesson-lx-random":
			List<String[]> all = new ArrayList<String[]>();
			for (String[] q : rows("Q")) {
				if (basic.equals(find("S", find("K", q[2])[2])[2])) {
					all.add(q);
				}
			}
			if (route.endsWith("random")) {
				Collections.shuffle(all, random);
				all = page(all, 1, GROUP);
			} else {
				all = page(all, num(p.get("page")), GROUP);
			}
			for (String[] q : all) {
				list.add(question(q));
			}
			return ok("获取成功", list);
		case "exam-app-lesson":
			for (String[] sec : rows("S")) {
				if (sec[2].equals(basic)) {
					List<Object> knows = new ArrayList<Object>();
					for (String[] k : rows("K")) {
						if (k[2].equals(sec[1])) {
							knows.add(obj("knowsid", num(k[1]), "knows", k[3]));
						}
					}
					list.add(obj("sectionid", num(sec[1]), "section", sec[3], "sectionsubjectid", num(basic),
							"result", knows.isEmpty() ? null : knows));
				}
			}
			return ok("获取成功", list);
		case "exam-app-lesson-lessonnumber":
			String knowsid = p.get("knowsid");
			for (int t = 1; t < TYPES.length; t++) {
				int count = 0;
				for (String[] q : rows("Q")) {
					if (q[2].equals(knowsid) && num(q[3]) == t) {
						count++;
					}
				}
				if (count > 0) {
					list.add(obj("questid", t, "questype", TYPES[t], "count", count,
							"url", "index.php?exam-api-questions&knowsid=" + knowsid + "&questype=" + t));
				}
			}
			return ok("获取成功", list);
		case "exam-app-exam":
			if (p.containsKey("sectionid")) {
				List<Object> exams = new ArrayList<Object>();
				for (String[] e : rows("E")) {
					if (e[3].equals(p.get("sectionid"))) {
						exams.add(paper(e));
					}
				}
				return ok("获取成功", obj("data", exams.isEmpty() ? list : Collections.singletonList(obj("examslist", exams))));
			}
			int type = num(find("B", basic)[3]);
			for (String[] r : rows(type == 1 ? "S" : "E")) {
				if (r[2].equals(basic)) {
					list.add(type == 1 ? obj("sectionid", num(r[1]), "section", r[3]) : paper(r));
				}
			}
			return ok("获取成功", obj("type", type, "data", list));
		case "exam-app-exam-selectquestions":
			String[] e = find("E", p.get("examid"));
			if (e == null) {
				return err("没有该试卷");
			}
			s[2] = e[1];
			for (String[] q : questions(e)) {
				list.add(question(q));
			}
			return ok("获取成功", obj("questions", list));
		case "exam-app-exam-score":
			return score(s, p);
		case "exam-app-score":
			return ranking(s);
		default:
			return err("未知请求");
		}
	}

	// 交卷评分：选择题对照答案得分，主观题加上自评分
	private static Object[] score(String[] s, Map<String, String> p) {
		String[] e = find("E", s[2]);
		if (e == null) {
			return err("请先选择试卷");
		}
		Map<String, String> answers = flat(p.get("questions"));
		int score = 0, wrong = 0;
		for (String[] q : questions(e)) {
			String a = answers.get(q[1]);
			if (num(q[3]) <= 2 && a != null && a.length() > 0) {
				if (a.charAt(0) == q[6].charAt(0)) {
					score += num(e[6]);
				} else {
					wrong++;
				}
			}
		}
		for (String v : flat(p.get("score")).values()) {
			score += num(v);
		}
		if ("1".equals(p.get("insertscore"))) {
			// 排行榜每人每科保留最高分
			String now = String.valueOf(System.currentTimeMillis() / 1000);
			String[] mine = null;
			for (String[] r : rows("R")) {
				if (r[1].equals(e[2]) && r[2].equals(s[0])) {
					mine = r;
				}
			}
			if (mine == null) {
				rows("R").add(new String[] { "R", e[2], s[0], String.valueOf(score), now, find("U", s[0])[5] });
			} else if (score > num(mine[3])) {
				mine[3] = String.valueOf(score);
				mine[4] = now;
			}
		}
		return ok("交卷成功", obj("score", score, "full", full(e), "wrongnum", wrong));
	}

	// 当前科目的成绩排行，高分在前，同分先交卷者在前
	private static Object[] ranking(String[] s) {
		List<String[]> rank = new ArrayList<String[]>();
		for (String[] r : rows("R")) {
			if (r[1].equals(s[1])) {
				rank.add(r);
			}
		}
		rank.sort(Comparator.comparingInt((String[] r) -> -num(r[3])).thenComparingLong(r -> Long.parseLong(r[4])));
		Object self = obj("index", 0, "score", 0, "starttime", "");
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < rank.size(); i++) {
			String[] r = rank.get(i);
			if (r[2].equals(s[0])) {
				self = obj("index", i + 1, "score", num(r[3]), "starttime", r[4]);
			}
			list.add(obj("photo", r[5], "ehusername", r[2], "ehscore", num(r[3]), "ehstarttime", r[4]));
		}
		return ok("获取成功", obj("self", self, "list", list));
	}

	private static Object paper(String[] e) {
		return obj("examid", num(e[1]), "exam", e[4], "examsetting", obj("examtime", num(e[5]), "score", full(e)));
	}

	// 试卷满分：选择题按每题分值，主观题按自评上限
	private static int full(String[] e) {
		int full = 0;
		for (String[] q : questions(e)) {
			full += num(q[3]) <= 2 ? num(e[6]) : SUBJECTIVE;
		}
		return full;
	}

	private static List<String[]> questions(String[] e) {
		List<String[]> list = new ArrayList<String[]>();
		for (String id : e[7].split(",")) {
			list.add(find("Q", id));
		}
		return list;
	}

	private static Object question(String[] q) {
		return obj("questionid", num(q[1]), "questiontype", num(q[3]), "question", q[4], "questionselect", q[5],
				"questionanswer", q[6], "questiondescribe", q[7]);
	}

	private static String login(HttpExchange x, String phone) {
		String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
		sessions.put(id, new String[] { phone, null, null });
		x.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + id + "; path=/");
		return id;
	}

	private static String[] session(HttpExchange x) {
		for (String h : x.getRequestHeaders().getOrDefault("Cookie", Collections.<String>emptyList())) {
			for (String c : h.split(";")) {
				c = c.trim();
				if (c.startsWith("PHPSESSID=") && sessions.containsKey(c.substring(10))) {
					return sessions.get(c.substring(10));
				}
			}
		}
		return null;
	}

	private static List<String[]> rows(String kind) {
		return rows.computeIfAbsent(kind, k -> new ArrayList<String[]>());
	}

	private static String[] find(String kind, String id) {
		for (String[] r : rows(kind)) {
			if (r[1].equals(id)) {
				return r;
			}
		}
		return null;
	}

	private static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.min(Math.max(page - 1, 0) * size, all.size());
		return new ArrayList<T>(all.subList(from, Math.min(from + size, all.size())));
	}

	// 表单和查询串；不带“=”的第一段是接口名
	private static String params(String s, Map<String, String> p) {
		String route = null;
		if (s != null && s.length() > 0) {
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i >= 0) {
					p.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
				} else if (route == null) {
					route = decode(kv);
				}
			}
		}
		return route;
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	// 只含字符串或数字值的一层 JSON 对象
	private static Map<String, String> flat(String s) {
		Map<String, String> m = new HashMap<String, String>();
		if (s != null) {
			Matcher matcher = FLAT.matcher(s);
			while (matcher.find()) {
				m.put(matcher.group(1), matcher.group(2).trim());
			}
		}
		return m;
	}

	private static String json(Object o) {
		StringBuilder b = new StringBuilder();
		if (o == null) {
			b.append("null");
		} else if (o instanceof Number) {
			b.append(o);
		} else if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(b.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			b.append(b.length() == 0 ? "{}" : "}");
		} else if (o instanceof List) {
			for (Object v : (List<?>) o) {
				b.append(b.length() == 0 ? "[" : ",").append(json(v));
			}
			b.append(b.length() == 0 ? "[]" : "]");
		} else {
			b.append('"');
			for (char c : o.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					b.append('\\').append(c);
				} else if (c < 0x20) {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
			b.append('"');
		}
		return b.toString();
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Object[] ok(String message, Object result) {
		return new Object[] { 110000, message, result };
	}

	private static Object[] err(String message) {
		return new Object[] { 110001, message, null };
	}

	private static int num(String s) {
		return Integer.parseInt(s);
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
