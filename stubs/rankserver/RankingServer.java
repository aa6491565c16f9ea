// Stand-in for the game's ranking server: a plain HTTP server on this machine (loopback) that the
// stand-in ranking library (jp.co.selnovex.satbox.scoreranklib) talks to. It keeps in memory what it
// is sent per ranking id and answers each ranking sorted by score, highest first.
//   POST /regist   kind=<id>&score=<n>&name=<url-encoded>   -> "OK"
//   POST /ranking  kind=<id>                                -> lines "<score>\t<url-encoded name>"
package rankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingServer {
	private static HttpServer sServer;
	private static final Map<Integer, List<Object[]>> sRankings = new HashMap<Integer, List<Object[]>>();

	/**
	 * Starts the server on 127.0.0.1 and points the ranking library at it.
	 * @param port 0 picks a free port
	 * @return the port it listens on
	 */
	public static synchronized int start(int port) throws IOException {
		stop();
		sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		sServer.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				answer(ex);
			}
		});
		sServer.start();
		int bound = sServer.getAddress().getPort();
		System.setProperty("scoreranklib.server", "http://127.0.0.1:" + bound);
		return bound;
	}

	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
	}

	private static void answer(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : read(ex.getRequestBody()).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String reply = null;
		Integer kind = Integer.valueOf(form.get("kind"));
		synchronized (sRankings) {
			List<Object[]> list = sRankings.get(kind);
			if (list == null) {
				list = new ArrayList<Object[]>();
				sRankings.put(kind, list);
			}
			if ("/regist".equals(ex.getRequestURI().getPath())) {
				int score = Integer.parseInt(form.get("score"));
				String name = form.get("name");
				// 降順を保って挿入（同点は先着順）
				int i = 0;
				while (i < list.size() && (Integer) list.get(i)[0] >= score) {
					i++;
				}
				list.add(i, new Object[] { score, name });
				reply = "OK";
			} else if ("/ranking".equals(ex.getRequestURI().getPath())) {
				StringBuilder sb = new StringBuilder();
				for (Object[] e : list) {
					sb.append(e[0]).append('\t').append(URLEncoder.encode((String) e[1], "UTF-8")).append('\n');
				}
				reply = sb.toString();
			}
		}
		byte[] body = (reply == null ? "bad request" : reply).getBytes("UTF-8");
		ex.sendResponseHeaders(reply == null ? 400 : 200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return buf.toString("UTF-8");
	}
}
