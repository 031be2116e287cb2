// Replacement backend (stand-in for the app's own server): one app request, its form or multipart fields, decrypted if encrypted.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.RecordedRequest;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class Request {
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");
    public final String method, path;
    /** Fields: form, multipart (a file part gives its file name) and the decrypted parameter_data. */
    public final Map<String, String> p = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Every file part by name, in order (a name may repeat, e.g. file[]). */
    public final Map<String, List<byte[]>> fileLists = new LinkedHashMap<>();
    public boolean encrypted;

    Request(RecordedRequest r) throws Exception {
        method = r.getMethod();
        String full = r.getPath();
        int q = full.indexOf('?');
        path = (q < 0 ? full : full.substring(0, q)).replaceFirst("^/+", "");
        if (q >= 0) form(full.substring(q + 1));
        String type = r.getHeader("Content-Type");
        byte[] body = r.getBody().readByteArray();
        if (type != null && type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9));
        else form(new String(body, UTF_8));
        if (p.containsKey("parameter_key") && p.containsKey("parameter_data")) {
            JsonObject json = Backend.GSON.fromJson(Crypto.decrypt(p.remove("parameter_key"), p.remove("parameter_data")), JsonObject.class);
            for (Map.Entry<String, JsonElement> e : json.entrySet())
                p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            encrypted = true;
        }
    }

    public String str(String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    public int num(String key) {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double dbl(String key) {
        try {
            return Double.parseDouble(str(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The token's user, or Fail -2 (no or unknown token) / -3 (logged in elsewhere since). */
    public State.User user() {
        return State.user(str("token"), true);
    }

    public State.User userOrNull() {
        return State.user(str("token"), false);
    }

    private void form(String body) throws Exception {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void multipart(byte[] body, String boundary) {
        for (String part : new String(body, ISO_8859_1).split("--" + Pattern.quote(boundary.replace("\"", "")))) {
            int head = part.indexOf("\r\n\r\n");
            String headers = head < 0 ? "" : new String(part.substring(0, head).getBytes(ISO_8859_1), UTF_8);
            Matcher name = NAME.matcher(headers), file = FILE.matcher(headers);
            if (!name.find()) continue;
            byte[] value = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(ISO_8859_1);
            boolean isFile = file.find();
            if (isFile) files.put(name.group(1), value);
            if (isFile) fileLists.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(value);
            p.put(name.group(1), isFile ? file.group(1) : new String(value, UTF_8));
        }
    }
}
