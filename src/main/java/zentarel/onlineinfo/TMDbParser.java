package zentarel.onlineinfo;

import zentarel.model.Media;

/** 
 * It will parse the JSON and retrieve the desired datas.
 */
public class TMDbParser
{
	private final String json;
	/**
	 * Each *_POS offset is the key length plus the characters before the value, e.g. TITLE_POS 9
	 * is the 8 characters of "title": plus the opening quote.
	 */
	private static final int CREW_CAST_POS = 7;
	private static final int SPACE = 1;
	private static final int TIME_POS = 10;
	private static final int DATE_POS = 16;
	private static final int RATE_POS = 15;
	private static final int PLOT_POS = 12;
	private static final int IMG_POS = 15;
	private static final int TITLE_POS = 9;
	private static final int GENRE_POS = 9;
	private static final int NAME_POS = 8;
	private static final int ACTOR_COVER_POS = 16;
	private static final int ID_POS = 5;
	private static final int NULL_POS = 4;
	private static final String TMDB_IMG_URL = "http://image.tmdb.org/t/p/w500";
	private static final String POSTER_PATH = "\"poster_path\":";
	private static final String TMDB_ACTOR_IMG_URL = "http://image.tmdb.org/t/p/w45";
	private static final String DEFAULT_IMG = "http://i.imgur.com/d4oa3n3.png";
	private static final String PROFILE_PATH = "\"profile_path\":";
	private static final String RELEASE_DATE = "\"release_date\":";
	private static final String VOTE_AVERAGE = "\"vote_average\":";
	private static final String RUNTIME = "\"runtime\":";
	private static final String TITLE = "\"title\":";
	private static final String OVERVIEW = "\"overview\":";
	private static final String ID = "\"id\":";
	private static final String GENRES = "\"genres\":";
	private static final String CREW = "\"crew\":";
	private static final String NAME_CAST = "\"name\":";
	private static final String CAST = "\"cast\":";
	private static final String GNR_ID = "\"id\"";
	private static final String NAME = "\"name\"";
	private static final String CLS_BRACE = "}";
	private static final String OPN_BRACE = "{";
	private static final String EMPTY_STRING = "";
	private static final String QUOTE = "\"";
	private static final String COLON = ":";
	private static final String QUOTE_COMMA = "\",";
	private static final String COMMA = ",";
	
	/**
	 * Initialize the parser with the datas that it has to find and returns. 
	 * @param pJSON : the json string to elaborate
	 */
	public TMDbParser(final String pJSON)
		{
			json = pJSON;
		}
	
	/** 
	 * Deletes tag usesless for clean string of genres
	 * @param pStr : the string to elaborate
	 * @return beautified string
	 */
	private static String elaborateGenres(final String pStr) 
	{
		String str = pStr;
		String genres = EMPTY_STRING;
		str = str.replaceAll(GNR_ID, EMPTY_STRING);
		str = str.replaceAll(NAME, EMPTY_STRING);
		final String[] res = str.split(QUOTE);
				
		for(final String s : res)
			if(!s.contains(OPN_BRACE) && !s.contains(CLS_BRACE))
			genres += s + "<";
		return genres;
	}
	/**
	 * Method to retrieve the name of the actor and it's image, prefixing the image path with the tmdb url.
	 * @param str : the html string to parse
	 * @return @representation name # imgurl 
	 */
	private static String getActorInfo(final String str)	{
		String name = getSimpleInfo(str, NAME_CAST, QUOTE, NAME_POS);
		// Reads up to the closing brace, so the leading quote is removed only for .jpg paths; null
		// or other paths get DEFAULT_IMG.
		String actorCover = getSimpleInfo(str, PROFILE_PATH, CLS_BRACE, ACTOR_COVER_POS);
		if(actorCover.contains(".jpg")) {
			actorCover = actorCover.replaceFirst(QUOTE, EMPTY_STRING);
			actorCover = TMDB_ACTOR_IMG_URL + actorCover;
		} else
			actorCover = DEFAULT_IMG;
		// Produces "name#url#"; InfoManager splits on '#' and reads the values in pairs.
		final StringBuilder sb = new StringBuilder(name);
		sb.append('#');
		sb.append(actorCover);
		sb.append('#');
		return sb.toString();
	}

	/**
	 * It receives a string containing the html cast and parses it's names and images and returns that information
	 * @return html string of actors
	 */
	public String getCast()
		{
			// Assumes "cast": comes before "crew":; otherwise substring throws.
			String tmpJSON = json.substring(json.indexOf(CAST) + CAST.length(), json.indexOf(CREW));
			String cast = EMPTY_STRING;
			int check = tmpJSON.indexOf('}');
			while(check != -1) {
				// Always parses the start of the remaining text, then drops everything up to the
				// next '}', giving one actor per object.
				cast += getActorInfo(tmpJSON);
				tmpJSON = tmpJSON.substring(check+1);
				check = tmpJSON.indexOf('}');
			}
			return cast;
		}

	/**
	 * This method will retrieve the director of the movie taking the first name of the crew in the json string.
	 * @return String : the director informations
	 */
	public String getDirector()
	{
		final int crewpos = json.indexOf(CREW);
		String tmpJSON = json.substring(crewpos);
		if(!tmpJSON.contains(NAME_CAST))
			return null;
		tmpJSON = getSimpleInfo(tmpJSON, NAME_CAST, QUOTE, NAME_POS);
		return tmpJSON;
	}
	/**
	 * Retrieves the genres from json string 
	 * @return String : the genres
	 */
	public String getGenres()
		{
			String tmpJSON = json;
			final int posQdrAperta = tmpJSON.indexOf(GENRES);
			// Searching for ']' from the "genres" key stops at the end of the genre array, not at
			// an earlier bracket.
			final int posQdrChiusa = tmpJSON.indexOf(']', posQdrAperta);
			tmpJSON = tmpJSON.substring(posQdrAperta + GENRES.length(), posQdrChiusa);			
			return elaborateGenres(tmpJSON);
		}

	/** 
	 * Method to retrieve the id
	 * @return String : the id
	 */
	public String getId()
		{
			return getSimpleInfo(json, ID, COMMA, ID_POS);
		}
		
	/** 
	 * Retrieves url to cover from poster_path
	 * @return String : the cover location
	 */
	public String getIMG()
		{
			// A movie without a poster has "poster_path":null, which has no quotes to trim.
			if(json.startsWith("null", json.indexOf(POSTER_PATH) + POSTER_PATH.length()))
				return Media.COVER_DEFAULT;
			final String tmpJSON = getSimpleInfo(json, POSTER_PATH, QUOTE, IMG_POS);
			return TMDB_IMG_URL + tmpJSON;
		}
		
	/** 
	 * Method to retrieve the plot
	 * @return String : the plot
	 */
	public String getPlot()
		{
			final int checknull = json.indexOf(OVERVIEW);
			// Checks the four characters after "overview": for a JSON null, which has no quotes to
			// trim.
			if(json.substring(checknull + PLOT_POS - SPACE, checknull + PLOT_POS + NULL_POS - SPACE).equals("null"))
				return "Unknown";
			else {
				final String plot = getSimpleInfo(json, OVERVIEW, QUOTE_COMMA, PLOT_POS);
				// '@' is replaced because InfoManager splits the record on '@'; '$' is removed for
				// the later regex replacement.
				return plot.replaceAll("\\$", "(dollars)").replace("@", "(at)").replace("\\", " ");
			}
		}
		
	/** 
	 * Method to retrieve the rating
	 * @return String : the rating
	 */
	public String getPopularity()
		{
			return getSimpleInfo(json, VOTE_AVERAGE, COMMA, RATE_POS);
		}
		
	/** 
	 * Method to retrieve the release date
	 * @return String : the date
	 */
	public String getReleaseDate()
		{
			final String tmpJSON = getSimpleInfo(json, RELEASE_DATE, QUOTE, DATE_POS);
			return tmpJSON.replaceAll("-", "/");
		}
		
	/** 
	 * Method to retrieve the last value of the json, or 0 when there is no usable result
	 * @return String : the last value, 0 otherwise
	 */
	public String getRes()
		{
			int lastColon;
			int lastBrace;
			// An error response containing "status_code" past index 0 yields "0"; otherwise
			// returns the text between the last colon and the last closing brace.
			if(json != null && !json.trim().isEmpty() && json.indexOf("status_code") <= 0) {
				lastColon = json.lastIndexOf(COLON);
				lastBrace = json.lastIndexOf(CLS_BRACE);
				return json.substring(lastColon + 1, lastBrace);
			}
			return Integer.toString(0);
		}

	/** 
	 * Retrieves runtime of the movie
	 * @return String : the runtime
	 */
	public String getRuntime()
		{
			final String rtime = getSimpleInfo(json, RUNTIME, COMMA, TIME_POS);
			// A non-numeric runtime such as null becomes "0"; an empty string counts as numeric.
			if(isNumeric(rtime))
				return rtime;
			else
				return Integer.toString(0);
		}
		
	/** 
	 * Method to retrieve the title
	 * @return String : the title
	 */
	public String getTitle()
		{
			return getSimpleInfo(json, TITLE, QUOTE, TITLE_POS);
		}

	/**
	 * Method to retrieve the html information of something, choosing borders
	 * @param str : the string to parse
	 * @param tag : the tag to find 
	 * @param end : the limiter 
	 * @param pos : position of the tag
	 * @return String result
	 */
	private static String getSimpleInfo(final String str, final String tag, final String end, final int pos)
		{
			final int posAperto = str.indexOf(tag);
			// The end marker is searched only from the value start; a missing tag or end marker
			// makes the offsets invalid and substring throws.
			final int posChiuso = str.indexOf(end, posAperto+pos);
			return str.substring(posAperto + pos, posChiuso);
		}

	/**
	 * Method to check if a String is numeric
	 * @param str : the string
	 * @return boolean 
	 */
	private static boolean isNumeric(final String str) {
		for(final char c : str.toCharArray())
			if(!Character.isDigit(c))
				return false;
		return true;
	}

}
