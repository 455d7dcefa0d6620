package app.mailer.service;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.ArrayList;

import app.mailer.model.MailAccount;

/**
 * One session with the web mail service, whose address is the system property mailer.baseUrl.
 * The service keeps the captcha and the login in the session's cookie.
 */
public class MailBrushService {
	String baseUrl = System.getProperty("mailer.baseUrl", "http://localhost:8089");
	HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	MailAccount account;

	String call(String path, String... form) throws IOException, InterruptedException {
		String body = "";
		for (int i = 0; i + 1 < form.length; i += 2) {
			body += (i > 0 ? "&" : "") + form[i] + "=" + URLEncoder.encode(form[i + 1], "UTF-8");
		}
		HttpRequest request = HttpRequest.newBuilder(URI.create(baseUrl + path))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(body)).build();
		HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
		if (response.statusCode() != 200) {
			throw new IOException(path + ": " + response.statusCode());
		}
		return response.body().trim();
	}

	/**
	 * -1 on an error, 1 for a wrong password, 2 for a wrong or used captcha, 0 when logged in.
	 * The account's account field holds the captcha typed.
	 */
	public int login(MailAccount account) {
		try {
			int result = Integer.parseInt(call("/login", "account", account.getCode(), "password",
					account.getTitle(), "captcha", account.getAccount().trim()));
			if (result == 0) {
				this.account = account;
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public void sendMail() {
		try {
			call("/send", "to", account.getCode(), "subject", "积分邮件", "body", "积分邮件");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteSent() {
		try {
			call("/deleteSent");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the logged-in account's points, experience and level.
	 */
	public void fetchPoints() {
		try {
			String[] values = call("/points").split(",");
			account.setPoints(values[0]);
			account.setExperience(values[1]);
			account.setLevel(values[2]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The names of the files the account keeps stored.
	 */
	public ArrayList getFileNames() {
		ArrayList names = new ArrayList();
		try {
			for (String line : call("/files").split("\n")) {
				if (line.indexOf('|') > 0) {
					names.add(line.substring(0, line.indexOf('|')));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return names;
	}

	public void renewFile(String name) {
		try {
			call("/renew", "name", name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void logout() {
		try {
			call("/logout");
		} catch (Exception e) {
			e.printStackTrace();
		}
		account = null;
	}

	/**
	 * Writes a new captcha image of this session to the file.
	 */
	public void fetchCaptcha(File file) {
		try {
			HttpRequest request = HttpRequest.newBuilder(URI.create(baseUrl + "/captcha")).build();
			HttpResponse<byte[]> response = client.send(request, HttpResponse.BodyHandlers.ofByteArray());
			if (response.statusCode() == 200) {
				Files.write(file.toPath(), response.body());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
