// Stand-in for the two servers the code calls, reached as an HTTP proxy (http.proxyHost and
// http.proxyPort), so the code keeps its own URLs:
// - apod.nasa.gov: GET /apod/ap<yyMMdd>.html answers a page with the day's title and picture
//   link, and GET /apod/image/... answers a JPEG made for that day;
// - votes.example: PUT /apod/vote/<id>/<rating> records the rating and answers what it holds.
// A file <folder>/<host>/<path> is served in place of what it would make, so a day can be given
// a page without a picture. Run: java stubs.APODServerStub <port> [folder]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class APODServerStub {
    private static final Pattern PAGE = Pattern.compile("/apod/ap(\\d{6})\\.html");
    /**
     * Only pictures named sky<yyMMdd>.jpg under a four-digit folder are answered, whereas real
     * APOD picture files carry their own names.
     */
    private static final Pattern IMAGE = Pattern.compile("/apod/image/\\d{4}/sky(\\d{6})\\.jpg");
    private static final Pattern VOTE = Pattern.compile("/apod/vote/(\\d{6})/(\\d+)");

    /** The rating each photo id holds. */
    public final Map<String, Integer> votes = new ConcurrentHashMap<>();
    /** Every request, as "METHOD host/path". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final File folder;
    private final HttpServer server;

    public APODServerStub(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private static APODServerStub proxy;

    /** Starts one stand-in on a free port as this JVM's HTTP proxy, serving files given under served/. */
    public static synchronized APODServerStub proxy() throws IOException {
        if (proxy == null) {
            proxy = new APODServerStub(0, new File("served"));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(proxy.getPort()));
        }
        return proxy;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost();
        if (host == null) host = exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        requests.add(method + " " + host + path);
        File given = folder == null ? null : new File(folder, host + path);
        Matcher m;
        if (given != null && given.isFile()) {
            answer(exchange, 200, Files.readAllBytes(given.toPath()));
        } else if ("apod.nasa.gov".equals(host) && (m = PAGE.matcher(path)).matches()) {
            answer(exchange, 200, page(m.group(1)).getBytes(StandardCharsets.ISO_8859_1));
        } else if ("apod.nasa.gov".equals(host) && (m = IMAGE.matcher(path)).matches()) {
            answer(exchange, 200, picture(m.group(1)));
        } else if ("votes.example".equals(host) && method.equals("PUT") && (m = VOTE.matcher(path)).matches()) {
            votes.put(m.group(1), Integer.valueOf(m.group(2)));
            answer(exchange, 200, ("{\"" + m.group(1) + "\":" + votes.get(m.group(1)) + "}").getBytes(StandardCharsets.UTF_8));
        } else {
            answer(exchange, 404, "Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String page(String id) {
        // Any well-formed day gets a page here, including days not yet come, for which
        // apod.nasa.gov has no page; ids below "95" are read as 20xx, so ap240101 is 2024 January
        // 1.
        LocalDate day = LocalDate.parse((id.compareTo("95") < 0 ? "20" : "19") + id, DateTimeFormatter.BASIC_ISO_DATE);
        String date = day.format(DateTimeFormatter.ofPattern("yyyy MMMM d", Locale.ENGLISH));
        // The page holds only the title and the linked picture, without the explanation and
        // credits of a real APOD page, and the title repeats the date where the real one names the
        // picture.
        return "<html>\n<head>\n<title>APOD: " + date + " - Sky of " + date + "</title>\n</head>\n<body>\n"
                + "<a href=\"image/" + id.substring(0, 4) + "/sky" + id + ".jpg\">\n"
                + "<IMG SRC=\"image/" + id.substring(0, 4) + "/sky" + id + ".jpg\" alt=\"sky\"></a>\n"
                + "</body>\n</html>\n";
    }

    /** A 1280x720 picture: the day's own colour with a lighter band, so days tell apart. */
    private static byte[] picture(String id) throws IOException {
        BufferedImage image = new BufferedImage(1280, 720, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color color = Color.getHSBColor((Integer.parseInt(id) % 97) / 97f, 0.7f, 0.6f);
        g.setColor(color);
        g.fillRect(0, 0, 1280, 720);
        g.setColor(color.brighter());
        g.fillRect(0, 300, 1280, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        APODServerStub stub = new APODServerStub(port, args.length > 1 ? new File(args[1]) : null);
        System.out.println("APOD server stand-in on 127.0.0.1:" + stub.getPort());
    }
}
