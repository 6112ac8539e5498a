/*
 * Part of the stand-in for the maker's HTTP servers (see ReplacementServer): the user system of
 * the agency app and of com.lib (login, binding an open sign-in, account, role, SMS codes,
 * captcha, register, password and phone changes), the city list and the update check, on the
 * "users" and "cities" tables.
 * The SMS a phone would get is printed on the console and kept for sms(phone).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class Users {
	private static final SecureRandom random = new SecureRandom();
	/**
	 * userToken → uid of the logins handed out. A reset keeps them, as a server's sessions outlive
	 * its data: a request that a test's app still has open is not refused in the next test, where
	 * the refusal would log out that test's agent.
	 */
	private static final Map<String, String> tokens = new ConcurrentHashMap<>();
	/** pinId → the SMS code sent: phone, code, and the pinToken once the code was checked. */
	private static final Map<String, JsonObject> pins = new ConcurrentHashMap<>();
	/** pinToken → the checked pin (removed when a register, reset or phone change uses it). */
	private static final Map<String, JsonObject> pinTokens = new ConcurrentHashMap<>();
	/** phone → the times codes were asked for, for the robot check. */
	private static final Map<String, List<Long>> asked = new ConcurrentHashMap<>();
	/** captchaState → {phone, code}. */
	private static final Map<String, String[]> captchas = new ConcurrentHashMap<>();
	private static final Map<String, String> sms = new ConcurrentHashMap<>();

	private Users() {
	}

	static void reset() {
		pins.clear();
		pinTokens.clear();
		asked.clear();
		captchas.clear();
		sms.clear();
	}

	static void register(Map<String, ReplacementServer.Handler> routes) {
		routes.put("/sup/v2/user/login", Users::login);
		routes.put("/sup/v2/user/login-open", r -> Reply.error(400, "invalidOpenId", "invalid open login", "第三方账号登录无效，请用手机号登录"));
		routes.put("/sup/v2/user/bind-open", Users::bindOpen);
		routes.put("/sup/v2/user/account", r -> user(r) == null ? refuse(r) : Reply.json(profile(user(r))));
		routes.put("/v2/rest/cityhouse/userInfo", Users::role);
		routes.put("/sup/v2/phone", r -> "POST".equals(r.method) ? verifySms(r) : sendSms(r));
		routes.put("/sup/v2/captcha", Users::captcha);
		routes.put("/sup/v2/user/userVerify", r -> Data.find("users", "phone", r.p("verifyStr")) == null ? Reply.empty()
				: Reply.error(400, 400, "phoneExists", "该手机号已注册"));
		routes.put("/sup/v2/user/register", Users::register);
		routes.put("/v2/rest/cwagent/register", Users::register);
		routes.put("/sup/v2/account/password-reset-phone", Users::resetByPhone);
		routes.put("/sup/v2/account/password-reset", Users::changePassword);
		routes.put("/sup/v2/user/account-update", Users::updateAccount);
		routes.put("/sup/v2/user/phone-update", Users::updatePhone);
		routes.put("/v1/rest/citybase/citydistrict", Users::cities);
	}

	/** The user whose login handed out the request's userToken, or null. */
	public static JsonObject user(Request r) {
		String uid = tokens.get(r.p("userToken"));
		return uid == null ? null : Data.find("users", "uid", uid);
	}

	/** The answer to a missing or unknown userToken, in the code the caller's side reads. */
	public static Reply refuse(Request r) {

		return r.host.startsWith("api.valuation-hub.") ? Reply.error(401, "authorizationRequired", "authorizationRequired", "登录已失效，请重新登录")
				: Reply.error(401, 401, "authorizationRequired", "登录已失效，请重新登录");
	}

	/** The user of a login name: the phone, or the uid a login answered with (com.lib logs in again with it). */
	private static JsonObject account(String name) {
		JsonObject user = Data.find("users", "phone", name);
		return user != null ? user : Data.find("users", "uid", name);
	}

	/** A new userToken for the phone and password, or null when they don't match. */
	private static String token(String phone, String password) {
		JsonObject user = account(phone);
		if (user == null || !password.equals(Data.s(user, "password"))) {
			return null;
		}
		String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		tokens.put(token, Data.s(user, "uid"));
		return token;
	}

	/** For tests: the login answer for the phone (as JSON text), or null when refused. */
	public static String login(String phone, String password) {
		String token = token(phone, password);
		if (token == null) {
			return null;
		}
		JsonObject out = profile(account(phone));
		out.addProperty("userToken", token);
		return out.toString();
	}

	/** For tests: the text of the last SMS sent to the phone. */
	public static String sms(String phone) {
		return sms.get(phone);
	}

	/** For tests: the code the captcha's picture shows. */
	public static String captcha(String state) {
		return captchas.containsKey(state) ? captchas.get(state)[1] : null;
	}

	private static JsonObject profile(JsonObject user) {
		JsonObject out = user.deepCopy();
		out.remove("password");
		out.addProperty("status", "OK");
		return out;
	}

	private static Reply login(Request r) {
		if (r.p("uid").isEmpty() || r.p("pwd").isEmpty()) {
			return Reply.error(400, 400, "missingParameter", "请输入手机号和密码");
		}
		String user = login(r.p("uid"), r.p("pwd"));
		return user == null ? Reply.error(400, 400, "badCredentials", "用户名或密码错误") : Reply.json(user);
	}

	/** An open sign-in (openSource, openId) bound to the account of uid and pwd, answered as that account's login. */
	private static Reply bindOpen(Request r) {
		if (r.p("openSource").isEmpty() || r.p("openId").isEmpty()) {
			return Reply.error(400, 400, "missingParameter", "第三方账号信息缺失");
		}
		String user = login(r.p("uid"), r.p("pwd"));
		if (user == null) {
			return Reply.error(400, 400, "badCredentials", "用户名或密码错误");
		}
		account(r.p("uid")).addProperty("open" + r.p("openSource"), r.p("openId"));
		return Reply.json(user);
	}

	private static Reply role(Request r) {
		JsonObject user = user(r);
		if (user == null) {
			return refuse(r);
		}
		JsonObject out = new JsonObject();
		out.addProperty("uid", Data.s(user, "uid"));
		out.addProperty("userRole", Data.s(user, "userRole"));
		return Reply.json(out);
	}

	/** An SMS code to a phone; from the third asked for one phone within a minute, a captcha first. */
	private static Reply sendSms(Request r) {
		String phone = r.p("phone");
		boolean known = Data.find("users", "phone", phone) != null;
		if (!phone.matches("1\\d{10}")) {
			return Reply.error(400, 400, "invalidPhone", "手机号格式不正确");
		} else if (known && ("register".equals(r.p("action")) || "verify".equals(r.p("action")))) {
			return Reply.error(400, 400, "phoneExists", "该手机号已注册");
		} else if (!known && "pwdreset".equals(r.p("action"))) {
			return Reply.error(400, 400, "phoneNotFound", "该手机号未注册");
		}
		long now = System.currentTimeMillis();
		List<Long> times = asked.computeIfAbsent(phone, p -> new ArrayList<>());
		times.removeIf(t -> now - t > 60_000);
		if (times.size() >= 2) {
			String state = Long.toHexString(random.nextLong());
			captchas.put(state, new String[] {phone, String.format("%04d", random.nextInt(10000))});
			JsonObject out = new JsonObject();
			out.addProperty("captchaState", state);
			return Reply.json(403, out);
		}
		times.add(now);
		String code = String.format("%06d", random.nextInt(1_000_000));
		JsonObject pin = new JsonObject();
		pin.addProperty("phone", phone);
		pin.addProperty("code", code);
		String pinId = Long.toHexString(random.nextLong());
		pins.put(pinId, pin);
		String text = "【验证码】" + code + "（" + r.p("action") + "），5分钟内有效。";
		sms.put(phone, text);
		System.out.println("SMS to " + phone + ": " + text);
		JsonObject out = new JsonObject();
		out.addProperty("pinId", pinId);
		return Reply.json(out);
	}

	private static Reply verifySms(Request r) {
		JsonObject pin = pins.get(r.p("pinId"));
		if (pin == null) {
			return Reply.error(400, 400, "pinNotFound", "验证码已失效，请重新获取");
		} else if (pin.has("pinToken")) {
			return Reply.error(400, 400, "pinUsed", "验证码已使用，请重新获取");
		} else if (!Data.s(pin, "code").equals(r.p("pinCode"))) {
			return Reply.error(400, 400, "pinWrong", "验证码错误");
		}
		String pinToken = Long.toHexString(random.nextLong());
		pin.addProperty("pinToken", pinToken);
		pinTokens.put(pinToken, pin);
		JsonObject out = new JsonObject();
		out.addProperty("pinToken", pinToken);
		return Reply.json(out);
	}

	/** GET: the picture of the captcha's code; POST: its check, after which codes may be sent again. */
	private static Reply captcha(Request r) throws IOException {
		String[] captcha = captchas.get(r.p("captchaState"));
		if (captcha == null) {
			return Reply.error(400, 400, "captchaNotFound", "图片验证码已失效");
		} else if ("GET".equals(r.method)) {
			return Reply.bytes("image/png", picture(captcha[1]));
		} else if (!captcha[1].equals(r.p("captchaCode"))) {
			return Reply.error(400, 400, "captchaWrong", "图片验证码错误");
		}
		captchas.remove(r.p("captchaState"));
		asked.remove(captcha[0]);
		return Reply.empty();
	}

	/** The digits drawn as seven-segment figures (no font needed), dark on light. */
	private static byte[] picture(String code) throws IOException {
		int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
		int[][] bars = {{4, 2, 16, 3}, {19, 4, 3, 16}, {19, 22, 3, 16}, {4, 38, 16, 3}, {2, 22, 3, 16}, {2, 4, 3, 16}, {4, 20, 16, 3}};
		BufferedImage image = new BufferedImage(30 * code.length() + 10, 50, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0xF0F0E0));
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(new Color(0x203060));
		for (int i = 0; i < code.length(); i++) {
			int on = segments[code.charAt(i) - '0'];
			for (int b = 0; b < 7; b++) {
				if ((on >> b & 1) != 0) {
					g.fillRect(8 + 30 * i + bars[b][0], 4 + bars[b][1], bars[b][2], bars[b][3]);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The pin a pinToken (or, for the agent register, phone and code) checked, taken for one use. */
	private static JsonObject takePin(Request r) {
		JsonObject pin = pinTokens.remove(r.p("pinToken"));
		if (pin == null && !r.p("pinCode").isEmpty()) {
			for (Map.Entry<String, JsonObject> each : pinTokens.entrySet()) {
				if (Data.s(each.getValue(), "phone").equals(r.p("phone")) && Data.s(each.getValue(), "code").equals(r.p("pinCode"))) {
					pin = pinTokens.remove(each.getKey());
				}
			}
		}
		return pin;
	}

	private static Reply register(Request r) {
		String phone = r.p("phone");
		if (Data.find("users", "phone", phone) != null) {
			return Reply.error(400, 400, "phoneExists", "该手机号已注册");
		} else if (r.p("password").length() < 6) {
			return Reply.error(400, 400, "badPassword", "密码至少6位");
		}
		JsonObject pin = takePin(r);
		if (pin == null || !phone.equals(Data.s(pin, "phone"))) {
			return Reply.error(400, 400, "pinWrong", "验证码错误或已使用");
		}
		JsonObject user = new JsonObject();
		String uid = Data.nextId("users", "uid");
		user.addProperty("uid", uid);
		user.addProperty("unionUid", "n" + uid);
		user.addProperty("phone", phone);
		user.addProperty("password", r.p("password"));
		user.addProperty("nickName", "");
		user.addProperty("userName", phone);
		user.addProperty("userRole", "BR");
		user.addProperty("userType", "agent");
		user.addProperty("ha", false);
		user.addProperty("city", r.p("city").isEmpty() ? "bj" : r.p("city"));
		Data.add("users", user);
		JsonObject out = new JsonObject();
		out.addProperty("uid", uid);
		return Reply.json(out);
	}

	private static Reply resetByPhone(Request r) {
		JsonObject pin = takePin(r);
		JsonObject user = pin == null ? null : Data.find("users", "phone", Data.s(pin, "phone"));
		if (user == null) {
			return Reply.error(400, 400, "pinWrong", "验证码错误或已使用");
		} else if (r.p("password").length() < 6) {
			return Reply.error(400, 400, "badPassword", "密码至少6位");
		}
		user.addProperty("password", r.p("password"));
		return Reply.empty();
	}

	private static Reply changePassword(Request r) {
		JsonObject user = user(r);
		if (user == null) {
			return refuse(r);
		} else if (!Data.s(user, "password").equals(r.p("oldPassword"))) {
			return Reply.error(400, 400, "badPassword", "原密码错误");
		} else if (r.p("password").length() < 6) {
			return Reply.error(400, 400, "badPassword", "密码至少6位");
		}
		user.addProperty("password", r.p("password"));
		return Reply.empty();
	}

	/** Nickname and the other profile fields the body (JSON or form) carries. */
	private static Reply updateAccount(Request r) {
		JsonObject user = user(r);
		if (user == null) {
			return refuse(r);
		}
		for (String field : new String[] {"nickName", "realName", "sex", "birthday", "city", "citycode"}) {
			if (r.params.containsKey(field)) {
				user.addProperty(field, r.p(field));
			}
		}
		return Reply.json(profile(user));
	}

	private static Reply updatePhone(Request r) {
		JsonObject user = user(r);
		if (user == null) {
			return refuse(r);
		}
		JsonObject pin = takePin(r);
		if (pin == null) {
			return Reply.error(400, 400, "pinWrong", "验证码错误或已使用");
		} else if (Data.find("users", "phone", Data.s(pin, "phone")) != null) {
			return Reply.error(400, 400, "phoneExists", "该手机号已注册");
		}
		user.addProperty("phone", Data.s(pin, "phone"));
		return Reply.json(profile(user));
	}

	/** The provinces, their cities and each city's districts (aldelix ParseUtil.getCityList). */
	private static Reply cities(Request r) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><resultlist>");
		String province = null;
		for (JsonObject city : Data.where("cities", c -> true)) {
			if (!Data.s(city, "province").equals(province)) {
				xml.append(province == null ? "" : "</province>").append("<province name=\"").append(Data.s(city, "province")).append("\">");
				province = Data.s(city, "province");
			}
			xml.append("<city id=\"").append(Data.s(city, "id")).append("\" name=\"").append(Data.s(city, "name")).append("\">");
			for (JsonObject district : Data.where("districts", d -> Data.s(d, "city").equals(Data.s(city, "id")))) {
				xml.append("<district id=\"").append(Data.s(district, "id")).append("\">").append(Data.x(Data.s(district, "name"))).append("</district>");
			}
			xml.append("</city>");
		}
		return Reply.xml(xml.append(province == null ? "" : "</province>").append("</resultlist>").toString());
	}
}
