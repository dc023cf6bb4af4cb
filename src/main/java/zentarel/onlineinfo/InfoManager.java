package zentarel.onlineinfo;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import zentarel.logger.Logger;
import zentarel.model.Actor;
import zentarel.model.Media;

/**
 * Class that work with initialized media to download informations from the web.
 */
public class InfoManager
{
	private final InternetChecker ic;
	
	private String result;
	private Media tempMedia;
	private final Media media;

	private boolean exists;

	/**
	 * Field indexes in the '@'-separated record returned by getRawData; the director sits right
	 * after CAST, at CAST+1.
	 */
	private static final int GENRES = 1;
	private static final int COVER = 2;
	private static final int PLOT = 3;
	private static final int RATING = 4;
	private static final int DATE = 5;
	private static final int RUNTIME = 6;
	private static final int CAST = 7;
	private static final int TITLE = 0;
	
	private static final int MAXRATE = 5;

  /**
   * Creates the instances of InternetChecker and the media.
   * @param pMedia : the media ti work with
   * @param movieName : the name of the movie to search
   */
  public InfoManager(final Media pMedia, final String movieName)
  {
	this.ic = new InternetChecker();
    media = pMedia;
    try
    {
      // If cloning fails tempMedia stays null and the setTitle call below throws.
      tempMedia = (Media) pMedia.clone();
    } catch (final CloneNotSupportedException e)
    {
      Logger.getInstance().e("An error occurred while cloning media");
    }
    tempMedia.setTitle(removeExtension(movieName));
  }

		/**
		 * It first cleans the title of the movie then retrieves information for it.
		 */
		public final void init()
		{
			// Only this first check passes true, so a missing connection is logged once per init.
			if(ic.amIOnline(true))
			{
				cleanName();
				if(movieExist())
				{
					setVideoInfo();
				}
			}
			// Runs even when offline or not found, so the page is always built, with fallback
			// values for missing fields.
			HTMLCreator.getHTMLCreator().setDownloadedHTML(tempMedia);
		}

		/**
		 * Removes the extensions from the title name.
		 * @param str : the title string
		 * @return string without the extension
		 */
		private static String removeExtension(final String str)
		{
			// A dot at position 0 is kept, so a name like ".avi" is returned whole; lastIndexOf
			// and substring both run on the trimmed string.
			final int dotPos = str.trim().lastIndexOf('.');
			if(dotPos > 0)
				return str.trim().substring(0, dotPos);
			else
				return str;
		}

		/**
		 * It activates a torrent search and retrieves torrents for the current movie, so to compare words found inside the torrent title with the movie name.
		 * This way it can know which is the real movie name.
		 */
  private void cleanName()
  {
    if (ic.amIOnline(false))
    {
      // The suffix is appended before RealMovieName strips non-alphanumerics, so it becomes extra
      // words in the query.
      final RealMovieName rmoviename = new RealMovieName(tempMedia.getTitle().concat(" [junkinfo]"));
      String name = rmoviename.getResult();
      if (name != null)
      {
        // An empty name makes substring(0, 1) throw.
        name = name.substring(0, 1).toUpperCase() + name.substring(1);
        tempMedia.setTitle(name);
      }
    }
  }

		/**
		 * It performs a check on the movie. It uses TMDbReader to retrieve the web result for the current media from TMDb API,
		 * or return null if no movie is found.
		 * @return true if call TMDbReader return a result that is an existing movie
		 */
		private boolean movieExist()
		{
			final boolean emptyname = tempMedia.getTitle().trim().isEmpty();
			// The result is fetched once and cached; later calls reuse it without another request.
			if(result == null && ic.amIOnline(false) && !emptyname)
				result = getRawData();

			// A blank title counts as not found even if a result was cached earlier.
			if(result != null && !emptyname)
			{
				exists = true;
				return true;
			}

			return false;
		}

		/**
		 * Returns the complete database string of the current media.
		 * @return db result
		 */
		private String getRawData()
			{
				if(result != null) return result;

				final TMDbReader movie = new TMDbReader(tempMedia.getTitle());
				return movie.getTMDbMovie();
			}
	
		/**
		 * Splits the database result string in an array of string for faster data retrieval.
		 * @return array of strings
		 */
		private String[] getRawDataSplitted()
			{
				final String rawData = getRawData();
				if(rawData != null)
					{
						return rawData.split("@");
					}
				return null;
			}

		/**
		 * @return the tempMedia
		 */
		public Media getTempMedia()
			{
				return tempMedia;
			}

		/**
		 * Sets the information of the video searching how they are written into the database array of string.
		 */
		private void setVideoInfo()
			{
				final Set<Actor> tempcast = new HashSet<Actor>();
				final String[] splittedData = getRawDataSplitted();
				// movie found check
				if(splittedData != null)
				{
					// Assumes at least CAST+2 fields; fewer throws ArrayIndexOutOfBoundsException,
					// and a non-numeric rating or runtime throws NumberFormatException.
					tempMedia.setTitle(splittedData[TITLE]);
					final String[] genresArray = splittedData[GENRES].split("<");
					tempMedia.setGenres(new HashSet<String>(Arrays.asList(genresArray)));
					tempMedia.setCover(splittedData[COVER]);
					tempMedia.setPlot(splittedData[PLOT]);
					tempMedia.setLocalRating(getUniformedRating(new BigDecimal(splittedData[RATING])));
					tempMedia.setDate(splittedData[DATE]);
					tempMedia.setRuntime(Integer.parseInt(splittedData[RUNTIME]));
					final String[] castSplitted = splittedData[CAST].split("#");
					// Cast entries come in name/image pairs; a trailing unpaired element is
					// ignored.
					for(int i = 0; i < castSplitted.length-1;i += 2)
					{
						final Actor actor = new Actor(castSplitted[i], castSplitted[i+1]);
						tempcast.add(actor);
					}
					tempMedia.setCast(tempcast);
					tempMedia.setAuthor(splittedData[CAST+1]);
				}
			}
			/**
			 * It overrides the old media informations with the new one and controls if those informations are not null, since later they will be written in te HTML template.
			 * Prevents null attributes to be wrote in the html file.
			 */
  public void fillInfo()
  {
    // Replaces every field of the original media, including genres, cast and rating, which may be
    // null.
    media.setCover((tempMedia.getCover() == null) ? "http://i.imgur.com/YTHoRkr.png" : tempMedia.getCover());
    media.setTitle((tempMedia.getTitle() == null) ? "Unknown" : tempMedia.getTitle());
    media.setPlot((tempMedia.getPlot() == null) ? "Unknown" : tempMedia.getPlot());
    media.setAuthor((tempMedia.getAuthor() == null) ? "Unknown" : tempMedia.getAuthor());
    media.setGenres(tempMedia.getGenres());
    media.setDate((tempMedia.getDate() == null) ? "Unknown" : tempMedia.getDate());
    media.setCast(tempMedia.getCast());
    media.setRuntime(tempMedia.getRuntime());
    media.setLocalRating(tempMedia.getLocalRating());
    media.setHtml(tempMedia.getHtml());
  }

		/**
		 * Retrieves the average vote of the movie and makes an uniformed rating based on a MAX_RATE value.
		 * @param bd value of the vote
		 * @return biguniformed rating
		 */
		private static BigDecimal getUniformedRating(BigDecimal bd)
			{
				double rating = bd.doubleValue();
				// Rescales a 0-10 vote to 0-MAXRATE, e.g. 7.3 gives 3.65.
				rating = ((rating * MAXRATE) / 10F);
				bd = BigDecimal.valueOf(rating);
				// Truncates to one decimal, so 3.65 becomes 3.6; valueOf keeps 3.4 as written.
				bd = round(bd, 1, false);
				return bd;
			}
		/**
		 * Extracts a rounded number of a certain scale. 
		 * @param d : the value to round
		 * @param scale : the scale value
		 * @param roundUp : if round up the value
		 * @return rounded value
		 */
		private static BigDecimal round(final BigDecimal d, final int scale, final boolean roundUp)
			{
				// ROUND_DOWN truncates toward zero instead of rounding to nearest.
				final int mode = (roundUp) ? BigDecimal.ROUND_UP : BigDecimal.ROUND_DOWN;
				return d.setScale(scale,mode);
			}
		/**
		 * 
		 * @return true if the movie exists
		 */
		public boolean isExists()
			{
				return exists;
			}

}
