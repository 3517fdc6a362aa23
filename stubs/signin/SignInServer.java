package signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the sign-in server that LogInOutSystem posts to. It listens on 127.0.0.1 and
 * checks the posted id and pw against an accounts file (id,password,name,state per line).
 * It answers "key=value" lines: code 2 for an unknown id or a wrong password, else the
 * account's state as the code, with its name, today's date as the server's date, and every
 * subject unpaid.
 *
 * Run: java -cp target/classes signin.SignInServer [port] [accounts file]
 */
public class SignInServer {

	public static final int DEFAULT_PORT = 18089;
	public static final String DEFAULT_ACCOUNTS = "stubs/signin/accounts.txt";

	private static final String[] SUBJECTS = { "aga", "kor", "num", "eng", "song", "tale", "think",
			"science", "world", "hanja", "chodung" };

	private final HttpServer server;
	private final Map<String, String[]> accounts = new HashMap<String, String[]>();

	public SignInServer(int port, String accountsFile) throws IOException {
		List<String> lines = Files.readAllLines(Paths.get(accountsFile), StandardCharsets.UTF_8);
		for (String line : lines) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] fields = line.trim().split(",");
			accounts.put(fields[0], fields);
		}

		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/login", this::handleLogin);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handleLogin(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}

		StringBuilder answer = new StringBuilder();
		String[] account = accounts.get(form.get("id"));
		if (account == null || !account[1].equals(form.get("pw"))) {
			answer.append("code=2\n");
		} else {
			answer.append("code=").append(account[3]).append('\n');
			answer.append("name=").append(account[2]).append('\n');
			answer.append("serverDate=").append(LocalDate.now()).append('\n');
			for (String subject : SUBJECTS)
				answer.append(subject).append("=0000-00-00\n");
		}

		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		String file = args.length > 1 ? args[1] : DEFAULT_ACCOUNTS;
		new SignInServer(port, file).start();
		System.out.println("Sign-in server stand-in on 127.0.0.1:" + port);
	}
}
