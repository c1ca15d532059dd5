// Stand-in for the shop's ASP.NET .asmx JSON services, which cannot be reached here: a small HTTP
// server on 127.0.0.1 that keeps accounts, verify codes, categories and device registrations in
// memory; a login answers with a fresh token. Each call is a POST of a JSON object, answered with
// {"d": result}. It prints each verify code it issues, standing in for the SMS.
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Each request goes through handle, which answers 404 unless it is a POST whose path contains
 * /services/, and otherwise passes the rest of the lowercased path and the parsed body to call.
 * call runs under the object's lock and looks up the account by PhoneNumber. A login returns a
 * token only for a verified account whose password matches. Verify codes are six digits, and a
 * matched code is cleared, so each code works once.
 */
public class ShopServer {

    static class Account {
        String password;
        String code;
        boolean verified;
    }

    private final HttpServer server;
    private final List<String> categories;
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Set<String> devices = new HashSet<String>();
    private final SecureRandom random = new SecureRandom();

    /**
     * Starts on a free port and points the app at it: Globals reads SERVER_URL from "shop.server".
     */
    public static ShopServer start(String... categories) throws IOException {
        ShopServer shop = new ShopServer(categories);
        System.setProperty("shop.server", shop.url());
        return shop;
    }

    public ShopServer(String... categories) throws IOException {
        this.categories = Arrays.asList(categories);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/en";
    }

    /** The code last issued to this phone, as the SMS would bring it. */
    public synchronized String verifyCode(String phone) {
        Account account = accounts.get(phone);
        return account == null ? null : account.code;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String result;
        try {
            String path = exchange.getRequestURI().getPath().toLowerCase();
            int at = path.indexOf("/services/");
            if (!"POST".equals(exchange.getRequestMethod()) || at < 0) {
                status = 404;
                result = "Not found";
            } else {
                result = call(path.substring(at + "/services/".length()), new JSONObject(body(exchange)));
                if (result == null) {
                    status = 404;
                    result = "Unknown service";
                }
            }
        } catch (Exception ex) {
            status = 500;
            result = "" + ex.getMessage();
        }
        byte[] answer = ("{\"d\":" + JSONObject.quote(result) + "}").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static String body(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
        return body.isEmpty() ? "{}" : body;
    }

    private synchronized String call(String service, JSONObject in) {
        String phone = in.optString("PhoneNumber");
        Account account = accounts.get(phone);
        switch (service) {
            case "account.asmx/register":
                if (account != null)
                    return "Phone number " + phone + " is already registered.";
                account = new Account();
                account.password = in.optString("Password");
                accounts.put(phone, account);
                return issueCode(phone, account);
            case "account.asmx/resendverifycode2":
                return account == null ? "Phone number " + phone + " is not registered." : issueCode(phone, account);
            case "account.asmx/verify":
                if (!codeMatches(account, in))
                    return "Wrong verify code.";
                account.verified = true;
                return "ok";
            case "account.asmx/login":
                if (account == null || !account.verified || !account.password.equals(in.optString("Password")))
                    return "error";
                return UUID.randomUUID().toString();
            case "account.asmx/resetpassword":
                if (!codeMatches(account, in))
                    return "Wrong verify code.";
                account.password = in.optString("Password");
                return "ok";
            case "account.asmx/changepassword":
                if (account == null || !account.password.equals(in.optString("CurrentPassword")))
                    return "Wrong current password.";
                account.password = in.optString("Password");
                return "ok";
            case "post.asmx/listcategories":
                return new JSONArray(categories).toString();
            case "notification.asmx/registerall":
                return devices.add(in.optString("DeviceID")) ? "ok" : "exist";
            default:
                return null;
        }
    }

    /** A code is good for one use. */
    private static boolean codeMatches(Account account, JSONObject in) {
        if (account == null || account.code == null || !account.code.equals(in.optString("VerifyCode")))
            return false;
        account.code = null;
        return true;
    }

    private String issueCode(String phone, Account account) {
        account.code = String.format("%06d", random.nextInt(1000000));
        System.out.println("Verify code for " + phone + ": " + account.code);
        return "ok";
    }
}
