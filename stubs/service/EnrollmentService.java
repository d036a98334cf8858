/*
 * Stand-in for the enrollment web service that the app posts to under Util.getUrl(); the real
 * service is not in this repository. It answers the app's paths from enrollment-data.json beside
 * it (users, schools and the help text) and from the records it receives while it runs.
 * Start: mvn -q test-compile exec:java -Dexec.mainClass=service.EnrollmentService
 *        -Dexec.classpathScope=test [-Dexec.args="PORT DATAFILE"]   (port 8080 by default)
 */
package service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class EnrollmentService {

	private final HttpServer server;
	private final JSONArray users;
	private final JSONArray schools;
	private final String help;
	private final List<JSONObject> records = new ArrayList<JSONObject>();

	public EnrollmentService(int port, File dataFile) throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
			JSONObject data = (JSONObject) JSONValue.parse(in);
			users = (JSONArray) data.get("users");
			schools = (JSONArray) data.get("schools");
			help = (String) data.get("help");
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Object body;
		try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
			body = JSONValue.parse(in);
		}
		Object answer;
		synchronized (this) {
			answer = answer(exchange.getRequestURI().getPath().substring(1), body);
		}
		int status = answer == null ? 404 : 200;
		byte[] out = JSONValue.toJSONString(answer == null ? message("Unknown path") : answer)
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	@SuppressWarnings("unchecked")
	public Object answer(String path, Object body) {
		JSONObject req = body instanceof JSONObject ? (JSONObject) body : new JSONObject();
		switch (path) {
		case "loginServiceNew": {
			JSONObject user = find(users, "userName", req.get("USERNAME"));
			if (user == null || !user.get("password").equals(req.get("PASSWORD"))) {
				return message("Invalid User Name or Password.");
			}
			return user;
		}
		case "school/listAllSchools": {
			JSONArray list = new JSONArray();
			for (Object school : schools) {
				if (((JSONObject) school).get("district").equals(req.get("DISTRICT"))) {
					list.add(school);
				}
			}
			return list;
		}
		case "maxid": {
			long max = 0;
			for (JSONObject record : records) {
				if (record.get("semis").equals(req.get("SEMIS"))) {
					try {
						max = Math.max(max, Long.parseLong((String) record.get("grNo")));
					} catch (NumberFormatException e) {
						// a GR number that is not a number takes no part in the count
					}
				}
			}
			JSONObject id = new JSONObject();
			id.put("ID", max + 1);
			return id;
		}
		case "enrollment/save": {
			if (!(body instanceof JSONArray)) {
				return message("Expected an array of records.");
			}
			for (Object o : (JSONArray) body) {
				JSONObject record = (JSONObject) o;
				if (find(schools, "schId", record.get("semis")) == null || record.get("studentName") == null) {
					return message("Unknown school or missing student: " + record.get("semis"));
				}
			}
			for (Object o : (JSONArray) body) {
				records.add((JSONObject) o);
			}
			JSONObject saved = new JSONObject();
			saved.put("saved", ((JSONArray) body).size());
			return saved;
		}
		case "printData": {
			JSONArray list = new JSONArray();
			for (JSONObject record : records) {
				JSONObject school = find(schools, "schId", record.get("semis"));
				if (school.get("district").equals(req.get("DISTRICT"))) {
					list.add(printRecord(record, school));
				}
			}
			return list;
		}
		case "employee/changePassword": {
			JSONObject user = find(users, "userLoginId", req.get("ID"));
			if (user == null || !user.get("password").equals(req.get("OLD"))) {
				return message("Invalid User Name or Old Password.");
			}
			user.put("password", req.get("NEW"));
			return new JSONObject();
		}
		case "message":
			return message(help);
		default:
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private JSONObject printRecord(JSONObject record, JSONObject school) {
		JSONObject user = find(users, "userLoginId", record.get("entryBy"));
		String[][] keys = { { "birthCert", "birthCert" }, { "classEnr", "classEnr" }, { "crcNo", "crc" },
				{ "dateofAdmission", "dateOfAdmission" }, { "dateofBirth", "dateOfBirth" },
				{ "entryDate", "entryDate" }, { "grNo", "grNo" }, { "guardianCNIC", "gCNIC" },
				{ "guardianContact", "gContact" }, { "guardianName", "gName" }, { "imei", "imei" },
				{ "semis", "semis" }, { "studentName", "studentName" } };
		JSONObject print = new JSONObject();
		for (String[] key : keys) {
			print.put(key[0], record.get(key[1]));
		}
		print.put("schoolName", school.get("schPrefix") + " " + school.get("schName"));
		print.put("tehsil", school.get("tehsil"));
		print.put("uc", school.get("uc"));
		print.put("district", school.get("district"));
		print.put("userName", user == null ? "" : user.get("userName"));
		print.put("designation", user == null ? "" : user.get("userType"));
		return print;
	}

	/** The first entry whose key has the given value, compared as text; null when none has. */
	private static JSONObject find(JSONArray list, String key, Object value) {
		for (Object o : list) {
			Object v = ((JSONObject) o).get(key);
			if (v != null && value != null && v.toString().equals(value.toString())) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static JSONObject message(String text) {
		JSONObject message = new JSONObject();
		message.put("message", text);
		return message;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File data = new File(args.length > 1 ? args[1] : "stubs/service/enrollment-data.json");
		EnrollmentService service = new EnrollmentService(port, data);
		System.out.println("Enrollment service on http://localhost:" + service.getPort() + "/");
	}
}
