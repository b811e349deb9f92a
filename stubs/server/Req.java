/*
 * Stand-in for the app's HTTP backend (part of stubs/server, see PPCarServer): one request's parameters, read the
 * lenient way the app sends them (raw UTF-8 form values, leading '&', split on the first '=', stray '%', multipart
 * text and file parts on POST and PUT).
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class Req {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
	/** Values that the app passes through URLEncoder, where '+' stands for a space. */
	private static final Set<String> PLUS = new HashSet<String>(Arrays.asList("device_os_version", "device_vendor",
			"device_model", "content", "user_talk[content]", "text", "city", "departure", "destination",
			"user[device_os_version]", "user[device_vendor]", "user[device_model]"));

	final String method;
	final String path;
	final Map<String, String> params = new HashMap<String, String>();
	/** File parts by part name, in the order sent. */
	final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	final Map<String, String> fileNames = new HashMap<String, String>();
	String pathCode;

	Req(HttpExchange ex) throws IOException {
		method = ex.getRequestMethod().toUpperCase();
		path = ex.getRequestURI().getRawPath();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			form(query.getBytes(LATIN1));
		}
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/") && type.contains("boundary=")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim());
		} else if (body.length > 0) {
			form(body);
		}
	}

	String get(String key) {
		String v = params.get(key);
		return v == null ? "" : v.trim();
	}

	boolean has(String key) {
		return params.containsKey(key);
	}

	int getInt(String key, int def) {
		try {
			return Integer.parseInt(get(key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	double getDouble(String key) {
		try {
			return Double.parseDouble(get(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void form(byte[] b) {
		int start = 0;
		for (int i = 0; i <= b.length; i++) {
			if (i == b.length || b[i] == '&') {
				int eq = start;
				while (eq < i && b[eq] != '=') {
					eq++;
				}
				if (eq > start) {
					String key = decode(b, start, eq, false);
					params.put(key, eq < i ? decode(b, eq + 1, i, PLUS.contains(key)) : "");
				}
				start = i + 1;
			}
		}
	}

	private static String decode(byte[] b, int from, int to, boolean plus) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = from; i < to; i++) {
			int h1 = i + 2 < to ? Character.digit(b[i + 1], 16) : -1;
			int h2 = i + 2 < to ? Character.digit(b[i + 2], 16) : -1;
			if (b[i] == '%' && h1 >= 0 && h2 >= 0) {
				out.write(h1 * 16 + h2);
				i += 2;
			} else {
				out.write(plus && b[i] == '+' ? ' ' : b[i]);
			}
		}
		return new String(out.toByteArray(), UTF8);
	}

	private void multipart(byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(LATIN1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int partStart = pos + delim.length;
			if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
				break;
			}
			partStart += 2;
			int next = indexOf(body, delim, partStart);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(LATIN1), partStart);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(body, partStart, headEnd - partStart, UTF8);
				int dataEnd = Math.max(headEnd + 4, next - 2);
				byte[] data = Arrays.copyOfRange(body, headEnd + 4, dataEnd);
				String name = attr(head, "name");
				String file = attr(head, "filename");
				if (name != null && file != null) {
					files.put(name, data);
					fileNames.put(name, file);
				} else if (name != null) {
					params.put(name, new String(data, UTF8));
				}
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf("; " + key + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + key + "=\"");
			if (i < 0) {
				return null;
			}
			i--;
		}
		int s = i + key.length() + 4;
		int e = head.indexOf('"', s);
		return e < 0 ? null : head.substring(s, e);
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
