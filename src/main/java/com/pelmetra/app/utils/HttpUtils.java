/*
 * Sends GET requests or URL-encoded form POSTs and returns the response body as bytes. Each public
 * method only builds a form from its arguments and passes it to request. A non-200 status, a
 * timeout or any I/O error gives null, so callers must check for null.
 */
package com.pelmetra.app.utils;

import com.pelmetra.app.entity.Account;
import com.pelmetra.app.pay.OrderInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Requests to the shop server; each gives the response's bytes, or null when it fails. */
public class HttpUtils {

	public static byte[] getDataFromHttp(String url) {
		return request(url, null);
	}

	public static byte[] getSearchHttpPost(String url, String keyword) {
		return request(url, form("keyword", keyword));
	}

	public static byte[] getDataFromHttpPost(String url, Account acc) {
		return request(url, form("phone", acc.accPhone, "password", acc.accPassword,
				"name", acc.accName, "address", acc.accAddress));
	}

	public static byte[] sendOrderHttpPost(String url, OrderInfo info) {
		// Numeric fields become text by concatenation and are always sent. A null String field is
		// dropped by form.
		return request(url, form("userid", info.userid + "", "areacode", info.areacode + "",
				"buildno", info.buildno, "roomno", info.roomno, "totalamount", info.totalamount + "",
				"score", info.score + "", "status", info.status + "", "type", info.type + "",
				"usermemo", info.usermemo, "address", info.address, "productname", info.productname,
				"outtradeno", info.outtradeno));
	}

	/** name=value pairs, URL-encoded; pairs without a value are left out. */
	private static String form(String... pairs) {
		StringBuilder sb = new StringBuilder();
		try {
			// Expects name and value to alternate, e.g. form("keyword", "a b") gives
			// "keyword=a+b", and a second pair is joined with "&".
			for (int i = 0; i < pairs.length; i += 2) {
				// A null value skips its pair, name included, so the server sees that field as
				// absent.
				if (pairs[i + 1] != null) {
					sb.append(sb.length() > 0 ? "&" : "").append(pairs[i]).append('=')
							.append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/** A GET, or a form POST when form is given. */
	private static byte[] request(String url, String form) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// A connect that takes over 5 s, or a read stall over 10 s, throws IOException, which
			// ends in null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			if (form != null) {
				conn.setDoOutput(true);
				// The body is written before getResponseCode, since reading the status sends the
				// request.
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = conn.getOutputStream();
				os.write(form.getBytes("UTF-8"));
				os.close();
			}
			// Any status but 200, redirects and 4xx/5xx included, returns null without reading a
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies the stream in 4 KB chunks until read returns -1, so the body can be any
			// length.
			for (int n; (n = is.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			is.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}
}
