/*
 * Stand-in for the unavailable REST backend, used by tests and the start command.
 * Helpers of the stand-in server: JWT check, MD5, raw JSON value extraction, query and
 * multipart parsing, and the small media files (PNG, WAV, MP4) it serves.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Static helpers used by the server. verifyJwt checks an HS256 signature with the secret that the
 * given function returns for the org_key claim, and gives null on any failure. rawMember scans
 * JSON text and returns a top-level member's value exactly as written, so push can check a
 * signature over the original payload text. parseQuery keeps the first value of a repeated key,
 * and parseMultipart splits a body on a boundary taken from the Content-Type or the first line.
 * makeFile picks seed bytes by extension: an 8x8 image, a quarter-second WAV tone, a two-box MP4,
 * or a line of text.
 */
final class StandInSupport {

    private StandInSupport() {
    }

    // ---- hashing and JWT ----

    /** 32 lower-case hex chars of the MD5 of the UTF-8 bytes of text. */
    static String md5hex(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Checks an HS256 JWT: three base64url parts, header alg HS256, claim org_key naming an
     * organisation whose secret (its bytes) signs header.payload. Returns the org_key, or null.
     */
    static String verifyJwt(String jwt, Function<String, String> secretOfOrgKey) {
        try {
            if (jwt == null) {
                return null;
            }
            jwt = jwt.trim();
            if (jwt.regionMatches(true, 0, "Bearer ", 0, 7)) {
                jwt = jwt.substring(7).trim();
            }
            String[] parts = jwt.split("\\.", -1);
            if (parts.length != 3 || parts[0].isEmpty() || parts[1].isEmpty() || parts[2].isEmpty()) {
                return null;
            }
            Base64.Decoder dec = Base64.getUrlDecoder();
            JsonObject header = JsonParser.parseString(new String(dec.decode(parts[0]), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject claims = JsonParser.parseString(new String(dec.decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!header.has("alg") || !"HS256".equals(header.get("alg").getAsString()) || !claims.has("org_key")) {
                return null;
            }
            String orgKey = claims.get("org_key").getAsString();
            String secret = secretOfOrgKey.apply(orgKey);
            if (secret == null) {
                return null;
            }
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] expected = mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            return MessageDigest.isEqual(expected, dec.decode(parts[2])) ? orgKey : null;
        } catch (RuntimeException | java.security.GeneralSecurityException e) {
            return null;
        }
    }

    // ---- raw JSON text of a top-level member ----

    /** The exact text of the value of top-level member name in a JSON object text, or null. */
    static String rawMember(String json, String name) {
        int n = json.length();
        int i = skipWs(json, 0);
        if (i >= n || json.charAt(i) != '{') {
            return null;
        }
        i++;
        while (true) {
            i = skipWs(json, i);
            if (i >= n) {
                return null;
            }
            char c = json.charAt(i);
            if (c == '}') {
                return null;
            }
            if (c == ',') {
                i++;
                continue;
            }
            if (c != '"') {
                return null;
            }
            int keyEnd = endOfString(json, i);
            if (keyEnd < 0) {
                return null;
            }
            String key = JsonParser.parseString(json.substring(i, keyEnd)).getAsString();
            i = skipWs(json, keyEnd);
            if (i >= n || json.charAt(i) != ':') {
                return null;
            }
            i = skipWs(json, i + 1);
            int end = endOfValue(json, i);
            if (end < 0) {
                return null;
            }
            if (key.equals(name)) {
                return json.substring(i, end);
            }
            i = end;
        }
    }

    private static int skipWs(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return i;
    }

    /** s.charAt(i) is '"'; returns the index after the closing quote, or -1. */
    private static int endOfString(String s, int i) {
        for (int j = i + 1; j < s.length(); j++) {
            char c = s.charAt(j);
            if (c == '\\') {
                j++;
            } else if (c == '"') {
                return j + 1;
            }
        }
        return -1;
    }

    /** Index after the JSON value starting at i (strings inside it may hold brackets), or -1. */
    private static int endOfValue(String s, int i) {
        if (i >= s.length()) {
            return -1;
        }
        char c = s.charAt(i);
        if (c == '"') {
            return endOfString(s, i);
        }
        if (c == '{' || c == '[') {
            int depth = 0;
            int j = i;
            while (j < s.length()) {
                char d = s.charAt(j);
                if (d == '"') {
                    j = endOfString(s, j);
                    if (j < 0) {
                        return -1;
                    }
                    continue;
                }
                if (d == '{' || d == '[') {
                    depth++;
                } else if ((d == '}' || d == ']') && --depth == 0) {
                    return j + 1;
                }
                j++;
            }
            return -1;
        }
        int j = i;
        while (j < s.length() && ",}] \t\r\n".indexOf(s.charAt(j)) < 0) {
            j++;
        }
        return j == i ? -1 : j;
    }

    // ---- query strings ----

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> q = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return q;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.putIfAbsent(decode(k), decode(v));
        }
        return q;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ---- multipart ----

    record Part(String name, String fileName, String contentType, byte[] data) {
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Parts of a multipart body; the boundary comes from the content type or the first line. */
    static List<Part> parseMultipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        String boundary = null;
        Matcher m = contentType == null ? null : BOUNDARY.matcher(contentType);
        if (m != null && m.find()) {
            boundary = m.group(1).trim();
        } else if (body.length > 2 && body[0] == '-' && body[1] == '-') {
            int eol = indexOf(body, "\r\n".getBytes(StandardCharsets.US_ASCII), 0);
            if (eol > 2) {
                boundary = new String(body, 2, eol - 2, StandardCharsets.ISO_8859_1);
            }
        }
        if (boundary == null) {
            return parts;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int hEnd = indexOf(body, headerEnd, start);
            int end = hEnd < 0 ? -1 : indexOf(body, nextDelim, hEnd + 4);
            if (end < 0) {
                break;
            }
            String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
            String name = null;
            String fileName = null;
            String type = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher nm = NAME.matcher(line);
                    name = nm.find() ? nm.group(1) : null;
                    Matcher fm = FILE_NAME.matcher(line);
                    fileName = fm.find() ? fm.group(1) : null;
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            byte[] data = new byte[end - (hEnd + 4)];
            System.arraycopy(body, hEnd + 4, data, 0, data.length);
            parts.add(new Part(name, fileName, type, data));
            pos = end + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- media ----

    static String extensionOf(String path) {
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1).toLowerCase() : "";
    }

    static String contentTypeOf(String path) {
        switch (extensionOf(path)) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "wav": return "audio/wav";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            case "pdf": return "application/pdf";
            case "json": return "application/json";
            default: return "application/octet-stream";
        }
    }

    static String extensionOfMime(String mime, String fallback) {
        if (mime == null) {
            return fallback;
        }
        String m = decode(mime).toLowerCase();
        if (m.contains("png")) return "png";
        if (m.contains("jpeg") || m.contains("jpg")) return "jpg";
        if (m.contains("gif")) return "gif";
        if (m.contains("mp4")) return "mp4";
        if (m.contains("wav")) return "wav";
        if (m.contains("mpeg")) return "mp3";
        return fallback;
    }

    /** Seed bytes for a path, chosen by its extension. */
    static byte[] makeFile(String path) {
        String ext = extensionOf(path);
        switch (ext) {
            case "png": case "jpg": case "jpeg": return image(ext.equals("png") ? "png" : "jpg", path.hashCode());
            case "wav": return wav(path.hashCode());
            case "mp4": return mp4();
            default: return ("stand-in file " + path).getBytes(StandardCharsets.UTF_8);
        }
    }

    /** A small 8x8 image in one colour derived from seed. */
    static byte[] image(String format, int seed) {
        try {
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x404040 | (seed & 0xbfbfbf);
            for (int y = 0; y < 8; y++) {
                for (int x = 0; x < 8; x++) {
                    img.setRGB(x, y, (x + y) % 4 == 0 ? 0xffffff : rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A quarter second of a quiet tone: 8 kHz, 16-bit, mono PCM. */
    static byte[] wav(int seed) {
        int rate = 8000;
        int samples = rate / 4;
        double freq = 300 + Math.floorMod(seed, 500);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 3000));
        }
        return b.array();
    }

    /** A placeholder MP4: an 'ftyp' box followed by an empty 'free' box. */
    static byte[] mp4() {
        ByteBuffer b = ByteBuffer.allocate(32).order(ByteOrder.BIG_ENDIAN);
        b.putInt(24).put("ftyp".getBytes(StandardCharsets.US_ASCII)).put("isom".getBytes(StandardCharsets.US_ASCII))
                .putInt(0x200).put("isom".getBytes(StandardCharsets.US_ASCII)).put("mp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8).put("free".getBytes(StandardCharsets.US_ASCII));
        return b.array();
    }
}
