/*
 * Checks the online layer's text handling without the main window. This covers the JSON parser for
 * movie, search, error and credits answers, the HTML page builder, the real-name guesser, and the
 * RSS news reader. The last two run after online(), and some cases use one-off answering() sockets
 * from TestSupport that are closed once the call returns.
 */
package zentarel.onlineinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zentarel.TestSupport.answering;
import static zentarel.TestSupport.online;
import static zentarel.TestSupport.waitFor;


import java.io.File;
import java.net.ServerSocket;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

import zentarel.model.Actor;
import zentarel.model.Media;
import zentarel.task.ConnectivityDeamon;

public class OnlineParsingTest {

    /**
     * A movie answer with two genres, a plot holding $ and @, and a runtime; it is used as is and
     * again with the plot and runtime set to null.
     */
    private static final String MOVIE = "{\"adult\":false,\"genres\":[{\"id\":18,\"name\":\"Drama\"},{\"id\":35,"
        + "\"name\":\"Comedy\"}],\"id\":550,\"overview\":\"It costs $5 @ the door.\",\"poster_path\":\"/p.jpg\","
        + "\"release_date\":\"1999-10-15\",\"runtime\":139,\"title\":\"Night Shift\",\"vote_average\":8.4,"
        + "\"vote_count\":10}";

    @Test
    public void theParserReadsTmdbAnswers() {
        TMDbParser movie = new TMDbParser(MOVIE);
        assertEquals("Night Shift", movie.getTitle());
        // Each genre name is followed by '<', so Drama and Comedy give "Drama<Comedy<".
        assertEquals("Drama<Comedy<", movie.getGenres());
        // The poster path is appended to the image base address with the w500 size.
        assertEquals("http://image.tmdb.org/t/p/w500/p.jpg", movie.getIMG());
        // $ and @ are rewritten, so "$5 @" becomes "(dollars)5 (at)".
        assertEquals("It costs (dollars)5 (at) the door.", movie.getPlot());
        assertEquals("8.4", movie.getPopularity());
        // Dashes in the date become slashes: 1999-10-15 gives 1999/10/15.
        assertEquals("1999/10/15", movie.getReleaseDate());
        assertEquals("139", movie.getRuntime());

        TMDbParser empty = new TMDbParser(MOVIE.replace("\"It costs $5 @ the door.\"", "null")
            .replace("\"runtime\":139", "\"runtime\":null"));
        // A null plot reads as Unknown and a null runtime reads as 0.
        assertEquals("Unknown", empty.getPlot());
        assertEquals("0", empty.getRuntime());

        TMDbParser search = new TMDbParser("{\"page\":1,\"results\":[{\"adult\":false,\"genre_ids\":[18],\"id\":550,"
            + "\"title\":\"Night Shift\"}],\"total_pages\":1,\"total_results\":1}");
        // getId takes the first result's id and getRes the total_results count; an error answer
        // and a null input both give "0".
        assertEquals("550", search.getId());
        assertEquals("1", search.getRes());
        assertEquals("0", new TMDbParser("{\"status_code\":7,\"status_message\":\"Invalid API key\"}").getRes());
        assertEquals("0", new TMDbParser(null).getRes());

        TMDbParser credits = new TMDbParser("{\"id\":550,\"cast\":[{\"character\":\"A\",\"name\":\"Ann Bell\","
            + "\"profile_path\":\"/ann.jpg\"},{\"character\":\"B\",\"name\":\"Bo Kerr\",\"profile_path\":null}],"
            + "\"crew\":[{\"job\":\"Director\",\"name\":\"Dee Vance\",\"profile_path\":null},{\"name\":\"Other\"}]}");
        // The cast comes as name#image# pairs; the actor with a profile gets a w45 image, and the
        // one without gets a fixed default image.
        assertEquals("Ann Bell#http://image.tmdb.org/t/p/w45/ann.jpg#Bo Kerr#http://i.imgur.com/d4oa3n3.png#",
            credits.getCast());
        // Only the crew member whose job is Director is taken.
        assertEquals("Dee Vance", credits.getDirector());
    }

    @Test
    public void thePageFillsEveryPlaceholderAndUnknownForWhatIsMissing() {
        Media media = new Media(new File("x.mp4"));
        media.setTitle("Night Shift");
        media.setLocalRating(new BigDecimal("4.2"));
        media.setPlot("A plot.");
        media.setAuthor(null);
        media.setGenres(new HashSet<>(Collections.singletonList("Drama")));
        media.setDate("1999/10/15");
        media.setRuntime(139);
        media.setCast(new HashSet<>(Collections.singletonList(new Actor("Ann Bell", Actor.IMG_DEFAULT))));
        HTMLCreator.getHTMLCreator().setDownloadedHTML(media);
        String page = media.getHtml();
        // The pattern catches any leftover placeholder of capital letters between # signs,
        // including the one for the null author.
        assertFalse(page, page.matches(".*#[A-Z]+#.*"));
        for (String part : new String[] {"Night Shift", "4.2", "A plot.", "Unknown", "Drama", "1999/10/15",
            "139", "Ann Bell", "file:res/html/silhouette.png", Media.COVER_DEFAULT}) {
            assertTrue(part, page.contains(part));
        }
        media.setCast(new HashSet<Actor>());
        media.setAuthor("Dee Vance");
        HTMLCreator.getHTMLCreator().setDownloadedHTML(media);
        // With an empty cast the page still shows Unknown, even though the author is now set.
        assertTrue(media.getHtml().contains("Unknown"));
    }

    @Test
    public void theRealNameComesFromTheSuggestionsOrTheFirstWords() throws Exception {
        online();
        // A dotted name becomes lower case with spaces, keeps the year and drops the [junkinfo]
        // part.
        assertEquals("silent harbour lights 2019",
            new RealMovieName("Silent.Harbour.Lights.2019 [junkinfo]").getResult());
        // Here the result drops "The" and the bracket and ends with a space.
        assertEquals("qqqq zzzz ", new RealMovieName("The Qqqq Zzzz [junkinfo]").getResult());

        // Of two suggestions, the one holding the file's year 2003 is taken, whether the other
        // entry has a different year or no year at all.
        ServerSocket server = answering("[\"two words\", [\"two words apart 2010\", \"two words 2003\"]]");
        assertEquals("two words 2003", new RealMovieName("Two.Words.2003 [junkinfo]").getResult());
        server.close();
        server = answering("[\"two words\", [\"two words (director's cut)\", \"two words 2003\"]]");
        assertEquals("two words 2003", new RealMovieName("Two.Words.2003 [junkinfo]").getResult());
        server.close();
    }

    @Test
    public void theNewsLeaveOutAnEntryTheyCannotRead() throws Exception {
        ServerSocket server = answering("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>t</title>"
            + "<link>http://x/</link><description>d</description>"
            + "<item><title>Odd One</title><link>http://x/1</link><description>No markers here</description></item>"
            + "<item><title>Glass Meridian</title><link>http://x/2</link><description>&lt;img src=\"m.jpg\" /&gt;"
            + "&lt;b&gt;Glass Meridian&lt;/b&gt;&lt;br /&gt;Regia di Ana Petrescu. Genere Adventure - 2025"
            + "&lt;/b&gt;&lt;br /&gt;&lt;br /&gt;&lt;b&gt;A plot.&lt;/b&gt;</description></item></channel></rss>");
        // The read starts only after the daemon reports a connection.
        waitFor("the connectivity check", () -> ConnectivityDeamon.getInstance().isPresent());
        String page = new RSSReader().getHtml();
        server.close();
        assertTrue(page, page.contains("Glass Meridian") && page.contains("Adventure"));
        // The first item lacks the markup the reader parses, so it is left out while the second
        // item appears with its genre.
        assertFalse(page, page.contains("Odd One"));
    }
}
