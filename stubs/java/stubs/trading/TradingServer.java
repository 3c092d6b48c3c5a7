package stubs.trading;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the broker's trading gateway, the outside server the app reaches at
 * AyersNetworkConfig's host and port. It speaks the app's line protocol: each connection carries
 * one request line {@code <message type="request" msgnum=".." session_id=".." lang="..">body</message>}
 * and gets one reply line {@code <message type="response" msgnum=".." session_id=".." token_prefix="..">..</message>},
 * or {@code <message type="error" msgnum=".."><error_code>..</error_code><msg>..</msg></message>}.
 * Lists come as repeated {@code <record>} elements. Accounts, products with their market price
 * and opening positions come from /trading.txt; an HKEX product's market price is the quote
 * stand-in's live one instead when {@link #hkPrices} links it. Sessions, cash, positions, orders
 * and trades live in memory, and every reply is computed from the request and that state.
 * Each message code has a {@link Handler} in {@link #handlers}; more codes can be added there.
 */
public final class TradingServer {

	/** One account of the data file and its holdings. */
	public static final class Account {
		public final String code;
		public String password;
		public final String name;
		public final List<String> services;
		public final String twoFactorMode;
		public double cash;
		/** Quantity held by "exchange|product". */
		public final Map<String, Long> positions = new TreeMap<String, Long>();
		String lastLogin = "";

		Account(String[] f) {
			code = f[1];
			password = f[2];
			name = f[3];
			services = Arrays.asList(f[4].split(","));
			twoFactorMode = f[5];
			cash = Double.parseDouble(f[6]);
		}
	}

	/** A login of an account; marked duplicate when the account logs in again. */
	public static final class Session {
		public final String id;
		public final String tokenPrefix;
		public final Account account;
		boolean duplicate = false;

		Session(String id, String tokenPrefix, Account account) {
			this.id = id;
			this.tokenPrefix = tokenPrefix;
			this.account = account;
		}
	}

	/** A request: its body elements and its session (the new one, for a login). */
	public static final class Request {
		public final Map<String, String> body;
		public Session session;

		Request(Map<String, String> body, Session session) {
			this.body = body;
			this.session = session;
		}

		public String get(String name) {
			String value = body.get(name);
			return value == null ? "" : value;
		}
	}

	/** Answers one request with the elements of its reply, or refuses it. */
	public interface Handler {
		String handle(Request request) throws Refusal;
	}

	/** A refused request: its code and text become the error reply. */
	public static final class Refusal extends Exception {
		final String code;

		public Refusal(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	private static final class Order {
		String no, account, exchange, product, side, type, reference, status, msg = "";
		double price, filledValue;
		long qty, filled;
	}

	public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	public final Map<Integer, Handler> handlers = new HashMap<Integer, Handler>();
	/** Account information, registration and two-factor codes (1104, 1105, 1501, 1502). */
	public final LoginServices loginServices;
	/** The live price of an HKEX product by code (e.g. stubs.quote.QuoteServer::last), or null: then the data's. */
	public Function<String, Double> hkPrices;
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<String, Double> prices = new HashMap<String, Double>();
	private final Map<String, String> names = new HashMap<String, String>();
	private final List<Order> orders = new ArrayList<Order>();
	private final List<String> trades = new ArrayList<String>();
	private final SecureRandom random = new SecureRandom();
	private final ServerSocket server;
	private int sessionCount = 0;

	/** Serves on 127.0.0.1; port 0 takes a free port. */
	public TradingServer(int port) throws IOException {
		load();
		handlers.put(1101, this::login);
		handlers.put(1102, r -> { sessions.remove(r.session.id); return el("msg", "Logged out"); });
		handlers.put(1103, this::status);
		handlers.put(1201, this::place);
		handlers.put(1202, this::amend);
		handlers.put(1203, this::cancel);
		handlers.put(1301, this::portfolio);
		handlers.put(1302, this::tradeList);
		handlers.put(1303, r -> "<record>" + orderElements(order(r)) + "</record>");
		handlers.put(1304, this::orderList);
		handlers.put(1401, this::changePassword);
		handlers.put(1402, r -> el("input_channel", r.get("input_channel")));
		loginServices = new LoginServices(this);
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(this::accept, "trading-stand-in");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
	}

	public static void main(String[] args) throws Exception {
		TradingServer gateway = new TradingServer(args.length > 0 ? Integer.parseInt(args[0]) : 20807);
		System.out.println("trading gateway stand-in on 127.0.0.1:" + gateway.getPort());
		Thread.currentThread().join();
	}

	private void load() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				TradingServer.class.getResourceAsStream("/trading.txt"), StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] f = line.split("\\|");
			if (f[0].equals("account")) {
				accounts.put(f[1], new Account(f));
			} else if (f[0].equals("product")) {
				names.put(f[1] + "|" + f[2], f[3]);
				prices.put(f[1] + "|" + f[2], Double.valueOf(f[4]));
			} else if (f[0].equals("position")) {
				accounts.get(f[1]).positions.put(f[2] + "|" + f[3], Long.valueOf(f[4]));
			}
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				new Thread(() -> serve(socket)).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			String line = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
			if (line != null) {
				Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
				out.write(answer(line) + "\n");
				out.flush();
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	/** The reply line to a request line. */
	synchronized String answer(String line) {
		String code = "0";
		try {
			Element message;
			try {
				// The app writes runs of spaces as &nbsp;, which XML does not define.
				message = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(
						line.replace("&nbsp;", " ").getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			} catch (Exception e) {
				throw new Refusal("BAD_REQUEST", "Unreadable request");
			}
			code = message.getAttribute("msgnum");
			Map<String, String> body = new HashMap<String, String>();
			for (Node n = message.getFirstChild(); n != null; n = n.getNextSibling()) {
				body.put(n.getNodeName(), n.getTextContent());
			}
			Handler handler = handlers.get(Integer.valueOf(code.matches("\\d+") ? code : "0"));
			if (handler == null) {
				throw new Refusal("BAD_REQUEST", "Unknown request " + code);
			}
			Request request = new Request(body, null);
			if (!code.equals("1101")) {
				request.session = session(message.getAttribute("session_id"), body);
			}
			String reply = handler.handle(request);
			String session = request.session == null ? ""
					: " session_id=\"" + request.session.id + "\" token_prefix=\"" + request.session.tokenPrefix + "\"";
			return "<message type=\"response\" msgnum=\"" + code + "\"" + session + ">" + reply + "</message>";
		} catch (Refusal e) {
			return "<message type=\"error\" msgnum=\"" + esc(code) + "\">" + el("error_code", e.code) + el("msg", e.getMessage()) + "</message>";
		}
	}

	/** The request's live session; a body with a password must name its account rightly. */
	private Session session(String id, Map<String, String> body) throws Refusal {
		Session session = sessions.get(id);
		if (session == null) {
			throw new Refusal("NO_SESSION", "Not logged in, or the session has ended");
		}
		if (session.duplicate) {
			sessions.remove(id);
			throw new Refusal("DUPLICATE_LOGIN", "This account has logged in elsewhere");
		}
		if (body.containsKey("password") && !(session.account.code.equals(body.get("client_acc_code"))
				&& session.account.password.equals(body.get("password")))) {
			throw new Refusal("BAD_PASSWORD", "Account code or password is wrong");
		}
		return session;
	}

	private String login(Request r) throws Refusal {
		Account account = accounts.get(r.get("client_acc_code"));
		if (account == null || !account.password.equals(r.get("pwd"))) {
			throw new Refusal("BAD_PASSWORD", "Invalid account code or password");
		}
		for (Session other : sessions.values()) {
			other.duplicate |= other.account == account;
		}
		r.session = new Session("S" + (++sessionCount), String.format("%04d", random.nextInt(10000)), account);
		sessions.put(r.session.id, r.session);
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		String previous = account.lastLogin.isEmpty() ? now : account.lastLogin;
		account.lastLogin = now;
		return accountElements(account, previous) + el("two_factor_mode", account.twoFactorMode)
				+ el("swtoken_activate", "N") + el("msg", "Welcome, " + account.name);
	}

	private static String accountElements(Account account, String lastLogin) {
		return el("client_acc_code", account.code) + el("client_acc_name", account.name)
				+ el("enable_internet_trading", "Y") + el("enable_mobile_trading", "Y") + el("alert_change_pwd", "false")
				+ el("force_change_pwd", "false") + el("last_login_time", lastLogin) + el("client_acc_type", "CASH");
	}

	/** 1103: the token must be the session's prefix followed by a seed. */
	private String status(Request r) throws Refusal {
		String token = r.get("token");
		if (!r.get("client_acc_code").equals(r.session.account.code) || !token.startsWith(r.session.tokenPrefix)
				|| token.length() == r.session.tokenPrefix.length()) {
			throw new Refusal("BAD_TOKEN", "Session token does not match");
		}
		return accountElements(r.session.account, r.session.account.lastLogin);
	}

	private String place(Request r) {
		Order o = new Order();
		o.no = String.valueOf(orders.size() + 1);
		o.account = r.session.account.code;
		o.side = r.get("bs_flag");
		o.exchange = r.get("exchange_code");
		o.product = r.get("product_code");
		o.type = r.get("order_type");
		o.reference = r.get("reference");
		orders.add(o);
		Double market = market(o);
		try {
			o.qty = Long.parseLong(r.get("qty"));
			o.price = o.type.equals("A") && market != null ? market : Double.parseDouble(r.get("price"));
		} catch (NumberFormatException e) {
			o.qty = -1;
		}
		Long held = r.session.account.positions.get(o.exchange + "|" + o.product);
		if (!o.side.matches("B|S") || !o.exchange.matches("HKEX|SHA|SZA") || o.product.isEmpty()) {
			o.msg = "Invalid side, exchange or product";
		} else if (!o.type.matches("E|S|L|I|A|PL")) {
			o.msg = "Invalid order type";
		} else if (o.qty <= 0 || o.price <= 0) {
			o.msg = "Invalid price or quantity";
		} else if (o.side.equals("B") && o.price * o.qty > r.session.account.cash) {
			o.msg = "Insufficient cash";
		} else if (o.side.equals("S") && (held == null || held < o.qty)) {
			o.msg = "Insufficient holding";
		}
		if (!o.msg.isEmpty()) {
			o.status = "REJ";
			return el("order_no", o.no) + el("status", o.status) + el("title", "Order rejected") + el("msg", o.msg);
		}
		o.status = "NEW";
		match(o, r.session.account);
		return el("order_no", o.no) + el("status", o.status) + el("title", "Order accepted")
				+ el("msg", "Order " + o.no + " " + o.status);
	}

	/** Fills the open rest of an order whose price reaches the product's market price. */
	private void match(Order o, Account account) {
		Double market = market(o);
		if (market == null || (o.side.equals("B") ? o.price < market : o.price > market)) {
			return;
		}
		long qty = o.qty - o.filled;
		long signed = o.side.equals("B") ? qty : -qty;
		o.filled = o.qty;
		o.filledValue += market * qty;
		o.status = "FEX";
		o.msg = "Filled " + qty + " at " + num(market);
		account.positions.merge(o.exchange + "|" + o.product, signed, Long::sum);
		account.cash -= signed * market;
		trades.add(o.account + "|" + el("order_no", o.no) + el("exchange_code", o.exchange) + el("product_code", o.product)
				+ el("bs_flag", o.side) + el("price", num(market)) + el("qty", qty)
				+ el("trade_time", new SimpleDateFormat("HH:mm:ss").format(new Date())));
	}

	/** The product's market price: the live one of an HKEX product when linked and known, else its data's. */
	private Double market(Order o) {
		Double live = o.exchange.equals("HKEX") && hkPrices != null ? hkPrices.apply(o.product) : null;
		return live != null ? live : prices.get(o.exchange + "|" + o.product);
	}

	/** The account's order named by order_no. */
	private Order order(Request r) throws Refusal {
		for (Order o : orders) {
			if (o.no.equals(r.get("order_no")) && o.account.equals(r.session.account.code)) {
				return o;
			}
		}
		throw new Refusal("NO_ORDER", "Order " + r.get("order_no") + " not found");
	}

	private Order openOrder(Request r) throws Refusal {
		Order o = order(r);
		if (!o.status.equals("NEW")) {
			throw new Refusal("ORDER_CLOSED", "Order " + o.no + " is " + o.status);
		}
		return o;
	}

	private String amend(Request r) throws Refusal {
		Order o = openOrder(r);
		long qty;
		double price;
		try {
			qty = Long.parseLong(r.get("qty"));
			price = r.body.containsKey("price") ? Double.parseDouble(r.get("price")) : o.price;
		} catch (NumberFormatException e) {
			throw new Refusal("BAD_ORDER", "Invalid price or quantity");
		}
		if (qty <= 0 || price <= 0) {
			throw new Refusal("BAD_ORDER", "Invalid price or quantity");
		}
		o.qty = qty;
		o.price = price;
		o.msg = "Amended";
		match(o, r.session.account);
		return el("order_no", o.no) + el("status", o.status) + el("title", "Order amended")
				+ el("msg", "Order " + o.no + " " + o.status);
	}

	private String cancel(Request r) throws Refusal {
		Order o = openOrder(r);
		o.status = "CAN";
		o.msg = "Cancelled";
		return el("order_no", o.no) + el("status", o.status) + el("title", "Order cancelled")
				+ el("msg", "Order " + o.no + " " + o.status);
	}

	private String portfolio(Request r) {
		StringBuilder reply = new StringBuilder(el("cash", num(r.session.account.cash)));
		for (Map.Entry<String, Long> position : r.session.account.positions.entrySet()) {
			if (position.getValue() != 0 || r.get("show_zero_qty").equals("Y")) {
				String[] key = position.getKey().split("\\|");
				reply.append("<record>").append(el("exchange_code", key[0])).append(el("product_code", key[1]))
						.append(el("product_name", names.getOrDefault(position.getKey(), key[1])))
						.append(el("qty", position.getValue())).append("</record>");
			}
		}
		return reply.toString();
	}

	private String tradeList(Request r) {
		StringBuilder reply = new StringBuilder();
		for (String trade : trades) {
			if (trade.startsWith(r.session.account.code + "|")) {
				reply.append("<record>").append(trade.substring(trade.indexOf('|') + 1)).append("</record>");
			}
		}
		return reply.toString();
	}

	private String orderList(Request r) {
		StringBuilder reply = new StringBuilder();
		for (Order o : orders) {
			if (o.account.equals(r.session.account.code)) {
				reply.append("<record>").append(orderElements(o)).append("</record>");
			}
		}
		return reply.toString();
	}

	private String orderElements(Order o) {
		String key = o.exchange + "|" + o.product;
		return el("order_no", o.no) + el("exchange_code", o.exchange) + el("product_code", o.product)
				+ el("product_name", names.getOrDefault(key, o.product)) + el("bs_flag", o.side) + el("order_type", o.type)
				+ el("price", num(o.price)) + el("qty", o.qty) + el("os_qty", o.status.equals("NEW") ? o.qty - o.filled : 0)
				+ el("avg_price", num(o.filled > 0 ? o.filledValue / o.filled : 0)) + el("amount", num(o.filledValue))
				+ el("status", o.status) + el("condition_code", "") + el("reference", o.reference) + el("msg", o.msg);
	}

	private String changePassword(Request r) throws Refusal {
		Account account = r.session.account;
		if (!account.code.equals(r.get("client_acc_code")) || !account.password.equals(r.get("old_pwd"))) {
			throw new Refusal("BAD_PASSWORD", "Old password is wrong");
		}
		if (r.get("new_pwd").isEmpty()) {
			throw new Refusal("BAD_NEW_PASSWORD", "New password is empty");
		}
		account.password = r.get("new_pwd");
		return el("msg", "Password changed");
	}

	private static String num(double value) {
		return BigDecimal.valueOf(value).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	/** One element with its text escaped. */
	public static String el(String name, Object value) {
		return "<" + name + ">" + esc(String.valueOf(value)) + "</" + name + ">";
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
