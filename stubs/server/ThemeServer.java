package server;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;

/**
 * Stand-in for the theme store and theme download servers.
 * <ul>
 * <li>{@code /theme/index.php/store/top/...}: the store page, one link a theme in the app's
 * callback scheme ({@code apppkgcalcallback://theme?cd=..&ver=..&name=..&bid=-1&dev=..&lng=..}; bid -1: a
 * store theme, downloaded rather than taken from the bundled ones).</li>
 * <li>{@code /dl/apppkgcal/themeapi/package/detail/apppkgcal/{dev}/{lng}/{dpi}/{cd}.json}: the
 * head JSON ("code", "version", "bodysize", "packageId" = Base64 of the body's MD5, "file" = one object
 * a file with "filename", "orgfilesize", "size" and "header").</li>
 * <li>{@code /dl/apppkgcal/theme/{dev}/{lng}/{dpi}/{cd}.dat}: the body, a 4-byte little-endian
 * format version (1), 4 spare bytes, the theme code in 248 NUL-padded bytes, then each file
 * deflated, less the first bytes of its deflate stream, which travel Base64 in "header".</li>
 * </ul>
 * Themes and their files come from the test.
 */
public class ThemeServer extends StandInServer {
    private static final String DETAIL_PREFIX = "/dl/apppkgcal/themeapi/package/detail/apppkgcal/";
    private static final String BODY_PREFIX = "/dl/apppkgcal/theme/";
    private static final int HEADER_BYTES = 8;

    private final Map<String, Theme> themes = new LinkedHashMap<>();

    public ThemeServer addTheme(String code, String name, String version, Map<String, byte[]> files) {
        themes.put(code, new Theme(code, name, version, files));
        return this;
    }

    /**
     * The store page's link for a theme, as the store page carries it.
     */
    public String callbackUrl(String code) {
        Theme theme = themes.get(code);
        try {
            return "apppkgcalcallback://theme?cd=" + theme.code + "&ver=" + theme.version + "&name="
                    + URLEncoder.encode(theme.name, "utf-8") + "&bid=-1&auth=&dev=" + theme.code + "&lng=" + theme.version;
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Reply handle(String path, String query) {
        if (path.startsWith("/theme/index.php/store/top/")) {
            StringBuilder page = new StringBuilder("<html><body><ul>");
            for (Theme theme : themes.values()) {
                page.append("<li><a href=\"").append(xml(callbackUrl(theme.code))).append("\">")
                        .append(xml(theme.name)).append("</a></li>");
            }
            return text("text/html; charset=utf-8", page.append("</ul></body></html>").toString());
        }
        if (path.startsWith(DETAIL_PREFIX) && path.endsWith(".json")) {
            Theme theme = themes.get(fileName(path, ".json"));
            return theme == null ? null : json(theme.headJson());
        }
        if (path.startsWith(BODY_PREFIX) && path.endsWith(".dat")) {
            Theme theme = themes.get(fileName(path, ".dat"));
            return theme == null ? null : bytes(theme.body);
        }
        return null;
    }

    /**
     * The theme code: the last path segment less its extension.
     */
    private static String fileName(String path, String extension) {
        String last = path.substring(path.lastIndexOf('/') + 1);
        return last.substring(0, last.length() - extension.length());
    }

    private static final class Theme {
        final String code;
        final String name;
        final String version;
        final byte[] body;
        final List<String> fileEntries = new ArrayList<>();

        Theme(String code, String name, String version, Map<String, byte[]> files) {
            this.code = code;
            this.name = name;
            this.version = version;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(1).array(), 0, 4);
            out.write(new byte[4], 0, 4);
            byte[] codeBytes = new byte[248];
            byte[] raw = code.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(raw, 0, codeBytes, 0, Math.min(raw.length, 247));
            out.write(codeBytes, 0, codeBytes.length);
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                byte[] packed = deflate(file.getValue());
                int head = Math.min(HEADER_BYTES, packed.length);
                out.write(packed, head, packed.length - head);
                byte[] header = new byte[head];
                System.arraycopy(packed, 0, header, 0, head);
                fileEntries.add("{\"filename\":" + quote(file.getKey()) + ",\"orgfilesize\":" + file.getValue().length
                        + ",\"size\":" + (packed.length - head) + ",\"header\":"
                        + quote(Base64.getEncoder().encodeToString(header)) + "}");
            }
            this.body = out.toByteArray();
        }

        String headJson() {
            return "{\"code\":" + quote(code) + ",\"version\":" + quote(version) + ",\"bodysize\":" + body.length
                    + ",\"packageId\":" + quote(md5Base64(body)) + ",\"file\":[" + String.join(",", fileEntries) + "]}";
        }

        private static byte[] deflate(byte[] data) {
            Deflater deflater = new Deflater();
            deflater.setInput(data);
            deflater.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (!deflater.finished()) {
                int n = deflater.deflate(buffer);
                out.write(buffer, 0, n);
            }
            deflater.end();
            return out.toByteArray();
        }

        private static String md5Base64(byte[] data) {
            try {
                return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(data));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
