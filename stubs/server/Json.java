// Part of the stand-in backend (see StandInServer): a small JSON reader and writer on plain Maps, Lists, Strings,
// Longs, Doubles and Booleans, so that the stand-in needs no Android org.json and also runs outside Robolectric.
package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static Object parse(String text) {
		Json j = new Json(text);
		Object v = j.value();
		if (j.skip() < text.length()) throw j.error();
		return v;
	}

	private int skip() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
		return i;
	}

	private IllegalArgumentException error() {
		return new IllegalArgumentException("bad JSON at " + i);
	}

	private Object value() {
		if (skip() >= s.length()) throw error();
		char c = s.charAt(i);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<>();
			i++;
			if (skip() < s.length() && s.charAt(i) == '}') { i++; return m; }
			do {
				skip();
				String k = string();
				if (skip() >= s.length() || s.charAt(i++) != ':') throw error();
				m.put(k, value());
			} while (more('}'));
			return m;
		}
		if (c == '[') {
			List<Object> l = new ArrayList<>();
			i++;
			if (skip() < s.length() && s.charAt(i) == ']') { i++; return l; }
			do l.add(value()); while (more(']'));
			return l;
		}
		if (c == '"') return string();
		for (String w : new String[] {"true", "false", "null"})
			if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
		int b = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
		String n = s.substring(b, i);
		try {
			// Numbers are read more loosely than JSON allows: "01" gives the Long 1, "+1" the
			// Double 1.0, and an integer too long for a long ends in the bad-JSON error.
			return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
		} catch (NumberFormatException e) {
			throw error();
		}
	}

	private boolean more(char close) {
		if (skip() >= s.length()) throw error();
		char c = s.charAt(i++);
		if (c == ',') return true;
		if (c == close) return false;
		throw error();
	}

	private String string() {
		if (i >= s.length() || s.charAt(i) != '"') throw error();
		StringBuilder b = new StringBuilder();
		for (i++; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"') { i++; return b.toString(); }
			if (c == '\\') {
				c = s.charAt(++i);
				switch (c) {
					case 'n': b.append('\n'); break;
					case 't': b.append('\t'); break;
					case 'r': b.append('\r'); break;
					case 'b': b.append('\b'); break;
					case 'f': b.append('\f'); break;
					case 'u': b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
					default: b.append(c);
				}
			} else b.append(c);
		}
		throw error();
	}

	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(v, b);
		return b.toString();
	}

	private static void write(Object v, StringBuilder b) {
		if (v instanceof Map) {
			b.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				b.append(sep);
				quote(String.valueOf(e.getKey()), b);
				b.append(':');
				write(e.getValue(), b);
				sep = ",";
			}
			b.append('}');
		} else if (v instanceof Collection) {
			b.append('[');
			String sep = "";
			for (Object o : (Collection<?>) v) {
				b.append(sep);
				write(o, b);
				sep = ",";
			}
			b.append(']');
		} else if (v == null || v instanceof Number || v instanceof Boolean) {
			// A NaN or infinite Double is written as NaN or Infinity, for which JSON has no
			// literal.
			b.append(v);
		} else {
			quote(v.toString(), b);
		}
	}

	private static void quote(String s, StringBuilder b) {
		b.append('"');
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c == '\n') b.append("\\n");
			else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		b.append('"');
	}
}
