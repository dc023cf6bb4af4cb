package zentarel.onlineinfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TMDbReader {

    /**
     * Sent as a query parameter, joined with "&" for a search and with "?" for the movie and
     * credits paths.
     */
    private static final String API = "api_key=YOUR_TMDB_API_KEY";
    private final String videoname;
    /**
     * NOMOVIES and ID share the value 0, so either selects the search branch in getJSON.
     */
    private static final int NOMOVIES = 0, ID = 0, ALL = 1, CAST = 2;
    private String id;

    /**
     * Init search by videoname;
     *
     * @param vname
     */
    public TMDbReader(String vname) {
        videoname = vname;
    }

    /**
     * Search on tmdb website
     *
     * @param choice values can be [0,1,2] [searching ID, searching movie data,
     * searching cast data]
     * @return json file as string
     */
    private String getJSON(int choice) {
        String apiurl = "http://api.themoviedb.org/3/movie/";
        String moviename = null, dataurl = null;
        if (choice == NOMOVIES) { //search for movie with name as videoname
            apiurl = "http://api.themoviedb.org/3/search/movie?query=";
            moviename = videoname;
            try {
                // Trimming before encoding keeps stray spaces out of the query; if UTF-8 were
                // unsupported, spaces alone are replaced with "+".
                moviename = URLEncoder.encode(moviename.trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                moviename = moviename.trim().replace(" ", "+");
            }
            dataurl = apiurl + moviename + "&" + API;
        } else if (choice == ALL) { //search for movie info() 
            // Uses id, so this branch is meaningful only after getTMDbMovie has stored it from the
            // search result.
            dataurl = apiurl + id + "?" + API;
        } else {//search for movie credits()
            dataurl = apiurl + id + "/credits?" + API;
        }
        return (new WebReader().getWebData(dataurl));
    }

    /**
     * Procedure called to make complete search.
     */
    public String getTMDbMovie() {
        TMDbParser p;
        p = new TMDbParser(getJSON(NOMOVIES));
        // Throws NumberFormatException if the result count is not a number.
        if (Integer.parseInt(p.getRes()) == 0) {//no movie had been found!
            return null;
        }
        id = p.getId();
        p = new TMDbParser(getJSON(ALL));
        // The fields are joined with '@' in a fixed order: title, genres, image, plot, popularity,
        // release date, runtime, cast, director. Whatever splits this string depends on that
        // order.
        StringBuilder res = new StringBuilder(p.getTitle()).append('@');
        res.append(p.getGenres()).append('@');
        res.append(p.getIMG()).append('@');
        res.append(p.getPlot()).append('@');
        res.append(p.getPopularity()).append('@');
        res.append(p.getReleaseDate()).append('@');
        res.append(p.getRuntime()).append('@');
        p = new TMDbParser(getJSON(CAST));
        res.append(p.getCast()).append('@');
        res.append(p.getDirector());
        return res.toString();
    }

}
