// Stand-in for the Cyvenor reward server: not the real service. A plain JDK HTTP server on loopback that answers the
// SDK's URLs (net.cyvenor.sdk.Const) from offers.txt beside this file and from the taps it was sent. It is a
// purchase-like gate: unpaid by default, so no reward is confirmed; only a test may call setPaid(true).
package net.cyvenor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RewardServer {
	private static final String OFFERS_FILE = "stubs/net/cyvenor/server/offers.txt";

	private static HttpServer sServer;
	private static String sCurrency = "";
	// app_id -> {app_id, package_name, app_name, point, android_url, catchcopy, summary, outcome_condition}
	private static final Map<String, String[]> sOffers = new LinkedHashMap<String, String[]>();
	private static final List<String> sRequests = new ArrayList<String>();
	private static final Set<String> sTaps = new HashSet<String>();
	private static final Set<String> sCredited = new HashSet<String>();
	private static boolean sPaid = false;
	private static boolean sMaintenance = false;

	/** Starts on 127.0.0.1 (port 0: any free port) and returns the port. */
	public static synchronized int start(int port) throws IOException {
		stop();
		for (String line : Files.readAllLines(Paths.get(OFFERS_FILE), StandardCharsets.UTF_8)) {
			String[] cols = line.split("\t");
			if (line.startsWith("#") || cols.length < 2) continue;
			if (cols[0].equals("currency")) sCurrency = cols[1];
			else sOffers.put(cols[0], cols);
		}
		sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		sServer.createContext("/", RewardServer::handle);
		sServer.start();
		return sServer.getAddress().getPort();
	}

	/** Stops the server and forgets every request, tap and setting. */
	public static synchronized void stop() {
		if (sServer != null) sServer.stop(0);
		sServer = null;
		sOffers.clear();
		sRequests.clear();
		sTaps.clear();
		sCredited.clear();
		sPaid = false;
		sMaintenance = false;
	}

	/** Paid: a tapped offer's points are confirmed (once) on the next result request. */
	public static synchronized void setPaid(boolean paid) {
		sPaid = paid;
	}

	/** Under maintenance every URL answers HTTP 503. */
	public static synchronized void setMaintenance(boolean maintenance) {
		sMaintenance = maintenance;
	}

	/** The requests received so far, each as "path?parameters". */
	public static synchronized List<String> requests() {
		return new ArrayList<String>(sRequests);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = "POST".equals(exchange.getRequestMethod())
				? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
				: exchange.getRequestURI().getRawQuery();
		String body;
		int status = 200;
		synchronized (RewardServer.class) {
			if (sMaintenance) {
				status = 503;
				body = "maintenance";
			} else {
				sRequests.add(path + "?" + (query == null ? "" : query));
				body = answer(path, parse(query));
				if (body == null) {
					status = 404;
					body = "not found";
				}
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String answer(String path, Map<String, String> params) {
		String aid = params.get("aid");
		String[] offer = sOffers.get(aid);
		String tap = params.get("cuid") + "\t" + aid;
		switch (path) {
		case "/list":
			StringBuilder list = new StringBuilder("[");
			for (String[] o : sOffers.values()) {
				if (list.length() > 1) list.append(',');
				list.append("{\"app_id\":").append(q(o[0])).append(",\"package_name\":").append(q(o[1]))
						.append(",\"app_name\":").append(q(o[2])).append(",\"point\":").append(o[3]).append('}');
			}
			return list.append(']').toString();
		case "/reward":
			return "{\"reward_currency\":" + q(sCurrency) + "}";
		case "/detail":
		case "/detail_daily":
			if (offer == null) return null;
			return "{\"package_name\":" + q(offer[1]) + ",\"app_name\":" + q(offer[2]) + ",\"point\":" + offer[3]
					+ ",\"android_url\":" + q(offer[4]) + ",\"catchcopy\":" + q(offer[5]) + ",\"summary\":" + q(offer[6])
					+ ",\"outcome_condition\":" + q(offer[7]) + ",\"reward_currency\":" + q(sCurrency) + "}";
		case "/tap":
			if (offer == null) return null;
			sTaps.add(tap);
			return "OK";
		case "/watch":
			return sTaps.contains(tap) ? "OK" : "NG";
		case "/result":
			// FN: tapped but not paid yet; OK:aid:points once when paid; NG otherwise
			if (!sTaps.contains(tap) || sCredited.contains(tap)) return "NG:" + aid + ":0";
			if (!sPaid) return "FN:" + aid + ":0";
			sCredited.add(tap);
			return "OK:" + aid + ":" + offer[3];
		case "/view":
		case "/install":
		case "/access":
			return "OK";
		case "/report":
			return "<html><body>Cyvenor report received.</body></html>";
		default:
			return null;
		}
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query == null || query.isEmpty()) return params;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}

	private static String q(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
