// Stand-in for peakpx.com, which no machine here reaches: searches a small catalogue (the .jpg files in
// img/) by every word of the query, pages the results and answers the markup the app reads; serves the
// images. Run it from the project root: java stubs/peakpx/Peakpx.java PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

public class Peakpx {
    static final int PER_PAGE = 3;
    static final Path IMAGES = Path.of("stubs/peakpx/img");
    static final String[][] CATALOGUE = { // image file name, title
        {"felix-smile", "Stray Kids Felix smile"},
        {"bang-chan", "Stray Kids Bang Chan"},
        {"felix-stage", "Felix, Stray Kids on stage"},
        {"mountain-lake", "Mountain lake at dawn"},
        {"felix-red-hair", "stray kids FELIX red hair"},
        {"felix-blue", "Felix of Stray Kids in blue"},
    };

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Peakpx::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Path image = IMAGES.resolve(path.substring(path.lastIndexOf('/') + 1));
        byte[] body = path.equals("/en/search")
                ? search(ex.getRequestURI().getRawQuery(), "http://" + ex.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8)
                : path.matches("/img/[\\w-]+\\.jpg") && Files.exists(image) ? Files.readAllBytes(image) : null;
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) ex.getResponseBody().write(body);
        ex.close();
    }

    static String search(String rawQuery, String base) {
        String q = "";
        int page = 1, match = 0;
        for (String pair : String.valueOf(rawQuery).split("&")) {
            String[] kv = (pair + "=").split("=");
            if (kv[0].equals("q")) q = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            if (kv[0].equals("page")) page = Integer.parseInt(kv[1]);
        }
        StringBuilder html = new StringBuilder("<html><body>\n");
        for (String[] entry : CATALOGUE) {
            if (!Arrays.asList(entry[1].toLowerCase().split("\\W+")).containsAll(Arrays.asList(q.toLowerCase().split(" ")))
                    || match++ / PER_PAGE + 1 != page) continue;
            html.append("<figure><link itemprop=\"url\" href=\"" + base + "/en/free-wallpaper-hd-" + entry[0] + "\">"
                    + "<link itemprop=\"contentUrl\" href=\"" + base + "/img/" + entry[0] + ".jpg\">"
                    + "<figcaption>" + entry[1] + "</figcaption></figure>\n");
        }
        return html.append("</body></html>\n").toString();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("peakpx stand-in on http://127.0.0.1:" + args[0]);
    }
}
