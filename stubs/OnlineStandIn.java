/*
 * Stand-in for the online servers the program reaches (TMDb, the title suggestions, the cinema RSS
 * feed and the connectivity check), which this machine cannot reach. It is an HTTP proxy on
 * 127.0.0.1 that answers those requests itself from the movies in the data file beside it
 * (movies.txt); anything else gets 404. Start it with
 *     java stubs/OnlineStandIn.java PORT [DATA_FILE]
 * and point the program at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class OnlineStandIn {

    /** One movie of the data file. */
    static class Movie {
        String id, title, year, date, director, plot, vote, runtime, poster;
        List<String> genres = new ArrayList<>();
        List<String[]> cast = new ArrayList<>();
        boolean inTheatres;
    }

    private static final List<Movie> MOVIES = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String dataFile = args.length > 1 ? args[1] : "stubs/movies.txt";
        // id | title | release date | genres | director | cast | plot | vote | runtime | poster | in theatres
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            Movie m = new Movie();
            m.id = f[0].trim();
            m.title = f[1].trim();
            m.date = f[2].trim();
            m.year = m.date.substring(0, 4);
            m.genres.addAll(Arrays.asList(f[3].trim().split(",")));
            m.director = f[4].trim();
            for (String actor : f[5].trim().split(",")) {
                m.cast.add(actor.split("=", -1));
            }
            m.plot = f[6].trim();
            m.vote = f[7].trim();
            m.runtime = f[8].trim();
            m.poster = f[9].trim();
            m.inTheatres = Boolean.parseBoolean(f[10].trim());
            MOVIES.add(m);
        }
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("OnlineStandIn ready on port " + port);
            System.out.flush();
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> serve(socket)).start();
            }
        }
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            String host = "";
            for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                if (header.toLowerCase(Locale.ROOT).startsWith("host:")) {
                    host = header.substring(5).trim();
                }
            }
            if (requestLine == null) {
                return;
            }
            // The URI is all that stands between the method and the version: it may hold raw spaces.
            String uri = requestLine.substring(requestLine.indexOf(' ') + 1, requestLine.lastIndexOf(' '));
            if (uri.startsWith("http://")) {
                int slash = uri.indexOf('/', 7);
                host = slash < 0 ? uri.substring(7) : uri.substring(7, slash);
                uri = slash < 0 ? "" : uri.substring(slash);
            }
            host = host.replaceFirst(":\\d+$", "");
            int question = uri.indexOf('?');
            String path = question < 0 ? uri : uri.substring(0, question);
            String query = question < 0 ? "" : uri.substring(question + 1);
            String[] answer = answer(host, path, query);
            byte[] body = answer[2].getBytes(StandardCharsets.UTF_8);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.0 " + answer[0] + "\r\nContent-Type: " + answer[1] + "\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            System.err.println("OnlineStandIn: " + e);
        }
    }

    /** Returns status, content type and body. */
    private static String[] answer(String host, String path, String query) {
        if (host.equals("www.google.com") && (path.isEmpty() || path.equals("/"))) {
            return ok("text/html", "<html><body>online</body></html>");
        }
        if (host.equals("api.themoviedb.org")) {
            // Any api_key or page parameter is ignored here, unlike TMDb, which rejects requests
            // without a valid key and pages its search results 20 at a time; this stub puts every
            // match on page 1 with total_pages 1.
            if (path.equals("/3/search/movie")) {
                return ok("application/json", searchJson(param(query, "query")));
            }
            String[] parts = path.split("/");
            // /3/movie/{id} and /3/movie/{id}/credits
            if (parts.length >= 4 && parts[1].equals("3") && parts[2].equals("movie")) {
                Movie m = byId(parts[3]);
                if (m != null && parts.length == 4) {
                    return ok("application/json", movieJson(m));
                }
                if (m != null && parts.length == 5 && parts[4].equals("credits")) {
                    return ok("application/json", creditsJson(m));
                }
            }
        }
        if (host.equals("torrentz.eu") && path.equals("/suggestions.php")) {
            String q = param(query, "q").trim();
            List<String> names = new ArrayList<>();
            for (Movie m : matching(q)) {
                names.add(quote(m.title.toLowerCase(Locale.ROOT) + " " + m.year));
            }
            return ok("application/json", "[" + quote(q) + ", [" + String.join(", ", names) + "]]");
        }
        if (host.equals("www.mymovies.it") && path.startsWith("/cinema/xml/rss")) {
            return ok("application/rss+xml", rss());
        }
        return new String[] {"404 Not Found", "text/plain", "Not found"};
    }

    private static String[] ok(String type, String body) {
        return new String[] {"200 OK", type, body};
    }

    private static String param(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static Movie byId(String id) {
        for (Movie m : MOVIES) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** The movies whose title holds every word of the query, case aside; the year counts as a word. */
    private static List<Movie> matching(String query) {
        List<Movie> result = new ArrayList<>();
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("[^a-z0-9]+");
        for (Movie m : MOVIES) {
            List<String> titleWords = new ArrayList<>(Arrays.asList(m.title.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")));
            titleWords.add(m.year);
            boolean all = !query.isBlank();
            for (String w : words) {
                all &= w.isEmpty() || titleWords.contains(w);
            }
            if (all) {
                result.add(m);
            }
        }
        return result;
    }

    private static String searchJson(String query) {
        List<String> results = new ArrayList<>();
        List<Movie> found = matching(query);
        for (Movie m : found) {
            results.add("{\"adult\":false,\"id\":" + m.id + ",\"title\":" + quote(m.title) + ",\"release_date\":"
                    + quote(m.date) + ",\"poster_path\":" + quote(m.poster) + ",\"vote_average\":" + m.vote + "}");
        }
        // total_results stands last: the program reads the value after the last colon.
        return "{\"page\":1,\"results\":[" + String.join(",", results) + "],\"total_pages\":1,\"total_results\":"
                + found.size() + "}";
    }

    private static String movieJson(Movie m) {
        List<String> genres = new ArrayList<>();
        for (String g : m.genres) {
            // Genre ids come from the name's hash in this stub, while TMDb gives each genre a
            // fixed id from its own genre list.
            genres.add("{\"id\":" + (Math.abs(g.hashCode()) % 10000) + ",\"name\":" + quote(g) + "}");
        }
        // vote_count is always 100 here, while TMDb reports each movie's real number of votes.
        return "{\"adult\":false,\"genres\":[" + String.join(",", genres) + "],\"id\":" + m.id + ",\"overview\":"
                + quote(m.plot) + ",\"poster_path\":" + quote(m.poster) + ",\"release_date\":" + quote(m.date)
                + ",\"runtime\":" + m.runtime + ",\"title\":" + quote(m.title) + ",\"vote_average\":" + m.vote
                + ",\"vote_count\":100}";
    }

    private static String creditsJson(Movie m) {
        List<String> cast = new ArrayList<>();
        for (String[] actor : m.cast) {
            String picture = actor.length > 1 && !actor[1].isEmpty() ? quote(actor[1]) : "null";
            // character is always empty in this stub, while TMDb gives the role each cast member
            // plays.
            cast.add("{\"character\":\"\",\"name\":" + quote(actor[0]) + ",\"profile_path\":" + picture + "}");
        }
        return "{\"id\":" + m.id + ",\"cast\":[" + String.join(",", cast) + "],\"crew\":[{\"department\":\"Directing\","
                + "\"job\":\"Director\",\"name\":" + quote(m.director) + ",\"profile_path\":null}]}";
    }

    private static String rss() {
        StringBuilder items = new StringBuilder();
        for (Movie m : MOVIES) {
            if (!m.inTheatres) {
                continue;
            }
            String link = "http://www.mymovies.it/film/" + m.id + "/";
            String description = "<a href=\"" + link + "\"><img src=\"http://www.mymovies.it/mini/" + m.id
                    + ".jpg\" /></a><b>" + m.title + "</b><br />Regia di " + m.director + ". Genere "
                    + String.join(", ", m.genres) + " - " + m.year + ", durata " + m.runtime + " min.</b><br /><br /><b>"
                    + m.plot + "</b>";
            items.append("<item><title>").append(xml(m.title)).append("</title><link>").append(link)
                    .append("</link><description>").append(xml(description)).append("</description></item>");
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>Al cinema</title>"
                + "<link>http://www.mymovies.it/cinema/</link><description>Movies in theatres</description>" + items
                + "</channel></rss>";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
