/*
 * Serves every path through one synchronized handler that takes the session from a Cookie header
 * starting with sid=, or makes a new one, and answers by path. The constructor loads the accounts,
 * giving each listed file an expiry three days on, before binding to 127.0.0.1. A login attempt
 * removes the session's captcha whether it matches or not, so each captcha serves one try. Every
 * call but captcha and login gets 403 until that session has logged in.
 */
package mailstub;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the web mail service the mail tool logs into (the real one can't be reached here).
 * It does the work on its own data: the accounts file has one "account:password:file,file" line
 * each; every captcha request draws new random digits (also printed here) for the caller's
 * session cookie; login answers 0, 1 (wrong password) or 2 (wrong or used captcha); sent mails,
 * points (10 a mail), experience (5 a mail), level (1 per 20 experience) and stored files with
 * expiry dates that renewal moves on are kept in memory.
 * Start: java -cp target/classes mailstub.WebMailStub [port] [accounts file]
 */
public class WebMailStub {
	public static class Account {
		String password;
		public List<String> sent = new ArrayList<String>();
		int points, experience;
		public Map<String, LocalDate> files = new LinkedHashMap<String, LocalDate>();
	}

	public final Map<String, Account> accounts = new HashMap<String, Account>();
	final Map<String, String> captchas = new HashMap<String, String>();
	final Map<String, Account> logins = new HashMap<String, Account>();
	public String lastCaptcha;
	HttpServer server;

	public WebMailStub(int port, File accountsFile) throws IOException {
		for (String line : Files.readAllLines(accountsFile.toPath())) {
			String[] parts = (line + "::").split(":", -1);
			if (line.trim().length() == 0) continue;
			Account account = new Account();
			account.password = parts[1];
			for (String name : parts[2].split(",")) {
				if (name.length() > 0) account.files.put(name, LocalDate.now().plusDays(3));
			}
			accounts.put(parts[0], account);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	synchronized void handle(HttpExchange exchange) throws IOException {
		String session = exchange.getRequestHeaders().getFirst("Cookie");
		session = session != null && session.startsWith("sid=") ? session.substring(4) : UUID.randomUUID().toString();
		exchange.getResponseHeaders().add("Set-Cookie", "sid=" + session + "; Path=/");
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
			if (pair.indexOf('=') > 0)
				form.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
		}
		String path = exchange.getRequestURI().getPath();
		Account account = logins.get(session);
		byte[] body;
		int status = 200;
		if (path.equals("/captcha")) {
			lastCaptcha = String.format("%04d", new Random().nextInt(10000));
			captchas.put(session, lastCaptcha);
			System.out.println("captcha " + lastCaptcha);
			body = image(lastCaptcha);
		} else if (path.equals("/login")) {
			Account wanted = accounts.get(form.get("account"));
			String captcha = captchas.remove(session);
			String result = wanted == null || !wanted.password.equals(form.get("password")) ? "1"
					: captcha == null || !captcha.equals(form.get("captcha")) ? "2" : "0";
			if (result.equals("0")) logins.put(session, wanted);
			body = result.getBytes();
		} else if (account == null) {
			status = 403;
			body = "not logged in".getBytes();
		} else if (path.equals("/send")) {
			account.sent.add(form.get("subject"));
			account.points += 10;
			account.experience += 5;
			body = "ok".getBytes();
		} else if (path.equals("/deleteSent")) {
			account.sent.clear();
			body = "ok".getBytes();
		} else if (path.equals("/points")) {
			body = (account.points + "," + account.experience + "," + (account.experience / 20 + 1)).getBytes();
		} else if (path.equals("/files")) {
			String list = "";
			for (Map.Entry<String, LocalDate> file : account.files.entrySet()) list += file.getKey() + "|" + file.getValue() + "\n";
			body = list.getBytes("UTF-8");
		} else if (path.equals("/renew") && account.files.containsKey(form.get("name"))) {
			account.files.put(form.get("name"), LocalDate.now().plusDays(7));
			body = "ok".getBytes();
		} else if (path.equals("/logout")) {
			logins.remove(session);
			body = "ok".getBytes();
		} else {
			status = 404;
			body = "no such call".getBytes();
		}
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	static byte[] image(String digits) throws IOException {
		BufferedImage image = new BufferedImage(60, 24, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 60, 24);
		g.setColor(Color.BLUE);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 18));
		g.drawString(digits, 6, 18);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		File file = new File(args.length > 1 ? args[1] : "stubs/mailstub/accounts.txt");
		new WebMailStub(port, file);
		System.out.println("web mail stand-in on http://localhost:" + port);
	}
}
