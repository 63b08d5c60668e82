/*
 * Stand-in for the web services the app calls (they can't be reached here): the daily picture
 * (open.iciba.com/dsapi and the picture it names), the iciba dictionary (XML, and the type=json
 * reply), Baidu's and Google's translation and the Bing dictionary. It is an HTTP proxy on this
 * machine: the app reaches it through http.proxyHost/http.proxyPort, and each request is answered
 * by its Host header in that service's format, computed from dictionary.tsv beside this file.
 * A sentence is translated word by word; a word the file lacks gets the service's miss reply.
 *
 * Run: java -cp target/classes webservices.WebServices PORT [BAIDU_KEY]
 */
package webservices;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class WebServices {
    public static final String PICTURE = "http://cdn.iciba.com/news/word/daily.png";

    /** One line of dictionary.tsv. */
    private static class Entry {
        String word, phEn, phAm, pos, chinese, pinyin, example, exampleTranslation;
        String[] means;
    }

    private final Map<String, Entry> english = new LinkedHashMap<>();
    private final Map<String, Entry> chinese = new HashMap<>();
    private final String baiduKey;
    private final HttpServer server;

    public WebServices(int port, String baiduKey) throws IOException {
        this.baiduKey = baiduKey;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                WebServices.class.getResourceAsStream("dictionary.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("#") || line.isEmpty()) {
                    continue;
                }
                String[] f = line.split("\t");
                Entry e = new Entry();
                e.word = f[0]; e.phEn = f[1]; e.phAm = f[2]; e.pos = f[3]; e.means = f[4].split(";");
                e.chinese = f[5]; e.pinyin = f[6]; e.example = f[7]; e.exampleTranslation = f[8];
                english.put(e.word, e);
                chinese.put(e.chinese, e);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public WebServices start() {
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        WebServices services = new WebServices(Integer.parseInt(args[0]),
                args.length > 1 ? args[1] : "YOUR_BAIDU_KEY").start();
        System.out.println("web services stand-in on 127.0.0.1:" + services.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (host.equals("open.iciba.com") && path.equals("/dsapi")) {
            Entry e = english.values().iterator().next();
            body = json("{'sid':'1','content':" + s(e.example) + ",'note':" + s(e.exampleTranslation)
                    + ",'picture':" + s(PICTURE) + ",'dateline':" + s(LocalDate.now().toString()) + "}");
        } else if (PICTURE.equals("http://" + host + path)) {
            BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setColor(new Color(0x1565C0));
            graphics.fillRect(0, 0, 64, 32);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            body = png.toByteArray();
            type = "image/png";
        } else if (host.equals("dict-co.iciba.com") && path.equals("/api/dictionary.php")) {
            if ("json".equals(q.get("type"))) {
                body = json(icibaJson(q.getOrDefault("w", "")));
            } else {
                body = icibaXml(q.getOrDefault("w", "")).getBytes(StandardCharsets.UTF_8);
                type = "text/xml; charset=utf-8";
            }
        } else if (host.equals("api.fanyi.baidu.com") && path.equals("/api/trans/vip/translate")) {
            body = json(baidu(q));
        } else if (host.equals("translate.googleapis.com") && path.equals("/translate_a/single")) {
            String text = q.getOrDefault("q", "");
            body = json("[[[" + s(translate(text)) + "," + s(text) + ",null,null,1]],null,'en']");
        } else if (host.equals("xtk.azurewebsites.net") && path.equals("/BingDictService.aspx")) {
            body = json(bing(q.getOrDefault("Word", "")));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String icibaJson(String word) {
        Entry e = english.get(word.toLowerCase());
        if (e != null) {
            String mp3 = s(mp3(e.word));
            return "{'word_name':" + s(e.word) + ",'symbols':[{'ph_en':" + s(e.phEn) + ",'ph_am':" + s(e.phAm)
                    + ",'ph_en_mp3':" + mp3 + ",'ph_am_mp3':" + mp3 + ",'ph_tts_mp3':" + mp3
                    + ",'parts':[{'part':" + s(e.pos) + ",'means':" + list(e.means) + "}]}]}";
        }
        e = chinese.get(word);
        if (e != null) {
            return "{'word_name':" + s(e.chinese) + ",'symbols':[{'word_symbol':" + s(e.pinyin)
                    + ",'symbol_mp3':" + s(mp3(e.word)) + ",'parts':[{'part_name':'','means':[{'word_mean':"
                    + s(e.word) + "}]}]}]}";
        }
        return "{'word_name':" + s(word) + "}";
    }

    private String icibaXml(String word) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dict num=\"219\" id=\"219\" name=\"219\">");
        Entry e = english.get(word.toLowerCase());
        if (e != null) {
            xml.append("<key>").append(e.word).append("</key><ps>").append(e.phEn).append("</ps><pron>")
                    .append(mp3(e.word)).append("</pron><ps>").append(e.phAm).append("</ps><pron>").append(mp3(e.word))
                    .append("</pron><pos>").append(e.pos).append("</pos><acceptation>").append(String.join("；", e.means))
                    .append("；</acceptation><sent><orig>").append(e.example).append("</orig><trans>")
                    .append(e.exampleTranslation).append("</trans></sent>");
        } else if ((e = chinese.get(word)) != null) {
            xml.append("<key>").append(e.chinese).append("</key><ps>").append(e.pinyin).append("</ps><pron>")
                    .append(mp3(e.word)).append("</pron><fy>").append(e.word).append("</fy><sent><orig>")
                    .append(e.exampleTranslation).append("</orig><trans>").append(e.example).append("</trans></sent>");
        }
        return xml.append("</dict>").toString();
    }

    private String baidu(Map<String, String> q) {
        String text = q.getOrDefault("q", "");
        String sign = md5(q.get("appid") + text + q.get("salt") + baiduKey);
        if (!sign.equals(q.get("sign"))) {
            return "{'error_code':'54001','error_msg':'Invalid Sign'}";
        }
        return "{'from':" + s(isEnglish(text) ? "en" : "zh") + ",'to':" + s(q.get("to"))
                + ",'trans_result':[{'src':" + s(text) + ",'dst':" + s(translate(text)) + "}]}";
    }

    private String bing(String word) {
        Entry e = english.get(word.toLowerCase());
        if (e != null) {
            return "{'word':" + s(e.word) + ",'pronunciation':{'AmE':" + s(e.phAm) + ",'AmEmp3':" + s(mp3(e.word))
                    + ",'BrE':" + s(e.phEn) + ",'BrEmp3':" + s(mp3(e.word)) + "},'defs':[{'pos':" + s(e.pos)
                    + ",'def':" + s(String.join("；", e.means)) + "},{'pos':'Web','def':" + s(e.means[0]) + "}],'sams':[]}";
        }
        e = chinese.get(word);
        if (e != null) {
            return "{'word':" + s(e.chinese) + ",'pronunciation':null,'defs':[{'pos':" + s(e.pos) + ",'def':"
                    + s(e.word) + "}],'sams':[]}";
        }
        return "{'word':" + s(word) + ",'pronunciation':null,'defs':null,'sams':null}";
    }

    /**
     * Word by word: English words to their first meaning, Chinese by the longest known word at each
     * place; what the dictionary lacks stays as it is, as the machine translators leave it.
     */
    private String translate(String text) {
        StringBuilder out = new StringBuilder();
        if (isEnglish(text)) {
            for (String token : text.trim().split("\\s+")) {
                String word = token.replaceAll("[^A-Za-z]", "").toLowerCase();
                Entry e = english.get(word);
                out.append(e != null ? token.replace(token.replaceAll("[^A-Za-z]+$|^[^A-Za-z]+", ""), e.means[0]) : token);
            }
            return out.toString();
        }
        for (int i = 0; i < text.length(); ) {
            int end = text.length();
            while (end > i + 1 && !chinese.containsKey(text.substring(i, end))) {
                end--;
            }
            Entry e = chinese.get(text.substring(i, end));
            out.append(out.length() > 0 && e != null ? " " : "").append(e != null ? e.word : text.substring(i, end));
            i = end;
        }
        return out.toString();
    }

    private static boolean isEnglish(String text) {
        return text.matches("[\\x00-\\x7F]*");
    }

    private static String mp3(String word) {
        return "http://res.iciba.com/resource/amp3/" + word + ".mp3";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /** JSON written with ' for " to keep it readable here; s() escapes the quotes in values. */
    private static byte[] json(String text) {
        return text.replace('\'', '"').getBytes(StandardCharsets.UTF_8);
    }

    private static String s(String value) {
        return "'" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\u0027") + "'";
    }

    private static String list(String[] values) {
        List<String> quoted = new ArrayList<>();
        for (String value : values) {
            quoted.add(s(value));
        }
        return "[" + String.join(",", quoted) + "]";
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
