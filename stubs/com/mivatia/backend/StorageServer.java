// Stand-in for the storage server the app uploads files to (Qiniu's upload host), which can't be
// had. It lives inside BackendServer, on the same loopback port: the app's upload managers send each
// upload URL through HttpUtils.backendUrl, like every other request.
//
// It does the work of Qiniu's form upload: a multipart POST with the fields "token", "key", "file"
// and any "x:" variables.
// - The token must be "accessKey:sign:policy", policy being the URL-safe Base64 of a JSON object
//   with a "scope"; a missing or malformed token is refused with 401 {"error":"bad token"}.
// - The file's bytes are kept under the key (the file's hash when no key is sent); a GET of
//   "/<key>" gives them back.
// - The answer is 200, JSON, with the X-Reqid header the SDK looks for, and the body the token's
//   policy asks for: its "returnBody" with $(key), $(hash), $(fsize), $(fname) and $(x:...) filled
//   in, or {"key":...,"hash":...} when it has none. The hash is Qiniu's etag of the bytes.
// The signature is not checked: the stand-in has no secret key. Only the form upload is served, so
// files are to stay under the SDK's threshold for block uploads.
package com.mivatia.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StorageServer {

    private static final int BLOCK_SIZE = 4 << 20;
    private static final Pattern VARIABLE = Pattern.compile("\\$\\(([^)]*)\\)");

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong requests = new AtomicLong();

    /** An answer: its HTTP status and JSON body. */
    public static class Answer {
        public final int status;
        public final String body;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /** A form upload is a multipart POST; everything else is the backend's. */
    public boolean isUpload(String method, String contentType) {
        return "POST".equals(method) && contentType != null && contentType.startsWith("multipart/form-data");
    }

    /** The bytes kept under the key that the path names, or null. */
    public byte[] file(String path) {
        return files.get(path.substring(1));
    }

    /** A fresh id for the X-Reqid header. */
    public String requestId() {
        return "standin-" + requests.incrementAndGet();
    }

    public Answer upload(String contentType, byte[] body) {
        Map<String, String> fields = new HashMap<>();
        String[] fileName = new String[1];
        byte[] data = parse(contentType, body, fields, fileName);
        JsonObject policy = policy(fields.get("token"));
        if (policy == null) {
            return new Answer(401, "{\"error\":\"bad token\"}");
        }
        if (data == null) {
            return new Answer(400, "{\"error\":\"file is missing\"}");
        }
        String hash = etag(data);
        String key = fields.containsKey("key") ? fields.get("key") : hash;
        files.put(key, data);

        JsonElement returnBody = policy.get("returnBody");
        if (returnBody == null || !returnBody.isJsonPrimitive()) {
            JsonObject answer = new JsonObject();
            answer.addProperty("key", key);
            answer.addProperty("hash", hash);
            return new Answer(200, answer.toString());
        }
        Map<String, String> values = new HashMap<>();
        values.put("key", key);
        values.put("hash", hash);
        values.put("fsize", String.valueOf(data.length));
        values.put("fname", fileName[0] == null ? "" : fileName[0]);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getKey().startsWith("x:")) {
                values.put(field.getKey(), field.getValue());
            }
        }
        Matcher matcher = VARIABLE.matcher(returnBody.getAsString());
        StringBuffer filled = new StringBuffer();
        while (matcher.find()) {
            String value = values.containsKey(matcher.group(1)) ? values.get(matcher.group(1)) : "";
            String quoted = new JsonPrimitive(value).toString();
            matcher.appendReplacement(filled, Matcher.quoteReplacement(quoted.substring(1, quoted.length() - 1)));
        }
        matcher.appendTail(filled);
        return new Answer(200, filled.toString());
    }

    /** The policy of an "accessKey:sign:policy" token, or null when the token is missing or malformed. */
    private static JsonObject policy(String token) {
        if (token == null) {
            return null;
        }
        String[] parts = token.split(":");
        if (parts.length != 3 || parts[0].isEmpty() || parts[1].isEmpty()) {
            return null;
        }
        try {
            JsonElement policy = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
            JsonElement scope = policy.isJsonObject() ? policy.getAsJsonObject().get("scope") : null;
            if (scope == null || !scope.isJsonPrimitive() || scope.getAsString().isEmpty()) {
                return null;
            }
            return policy.getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Reads the multipart body into its text fields and returns the "file" part's bytes (null when
     * there is none); fileName[0] gets that part's file name.
     */
    private static byte[] parse(String contentType, byte[] body, Map<String, String> fields, String[] fileName) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = contentType.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] file = null;
        // The body starts with the delimiter less its line break.
        int part = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (part >= 0) {
            int start = part + delimiter.length - 2;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = indexOf(body, delimiter, headersEnd + 4);
            if (headersEnd < 0 || end < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, end);
            if ("file".equals(name)) {
                file = content;
                fileName[0] = attribute(headers, "filename");
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            part = end + 2;
        }
        return file;
    }

    /** A quoted attribute of the part's Content-Disposition header, e.g. name="key". */
    private static String attribute(String headers, String attribute) {
        Matcher matcher = Pattern.compile("[; ]" + attribute + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Qiniu's etag: for up to one 4 MB block, 0x16 and the SHA-1 of the bytes; for more, 0x96 and
     * the SHA-1 of the blocks' SHA-1s; in URL-safe Base64.
     */
    static String etag(byte[] data) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] digest;
            byte prefix;
            if (data.length <= BLOCK_SIZE) {
                prefix = 0x16;
                digest = sha1.digest(data);
            } else {
                prefix = (byte) 0x96;
                ByteArrayOutputStream blocks = new ByteArrayOutputStream();
                for (int offset = 0; offset < data.length; offset += BLOCK_SIZE) {
                    sha1.update(data, offset, Math.min(BLOCK_SIZE, data.length - offset));
                    blocks.write(sha1.digest(), 0, 20);
                }
                digest = sha1.digest(blocks.toByteArray());
            }
            byte[] tag = new byte[21];
            tag[0] = prefix;
            System.arraycopy(digest, 0, tag, 1, 20);
            return Base64.getUrlEncoder().encodeToString(tag);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
