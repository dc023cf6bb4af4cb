/*
 * Describes one video file in the library: its location, descriptive details, viewing state, user
 * mark, cast and collection. Every field starts at a placeholder (Unknown, zero, a default cover,
 * a collection with no name), except html, which stays null until getHTMLOnce fills it. The file
 * constructor overwrites only the name and path fields. Model stores these objects by key and
 * detects duplicates by filePath.
 */
package zentarel.model;

import java.awt.Color;
import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

import zentarel.onlineinfo.InfoManager;

public class Media implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Zero, used as the start value of key, localRating and runtime alike.
	 */
	private static final int INITIAL_RATING = 0;

	public static final String UNKNOWN = "Unknown";
	
    public static final String COVER_DEFAULT = "http://i.imgur.com/YTHoRkr.png";

	private int key;
	private String rawName;
	private String title;
	private Set<String> genres;
	private String plot;
	private String cover;
	private BigDecimal localRating;
	private String date;
	private int runtime;
	private String html;
	private String filePath;
	private String dirPath;
	private boolean seen;
	private Tag mark;
	private Set<Actor> cast;
	private String author;
	private boolean valid;
	private VideoCollection collection;

	public Media()
	{
		super();
		key = INITIAL_RATING;
		title = rawName = UNKNOWN;
		genres = new HashSet<String>();
		genres.add(UNKNOWN);
		plot = UNKNOWN;
		cover = COVER_DEFAULT;
		localRating = new BigDecimal(INITIAL_RATING);
		date = UNKNOWN;
		runtime = INITIAL_RATING;
		filePath = UNKNOWN;
		dirPath = UNKNOWN;
		seen = false;
		mark = Tag.NOTHING;
		cast = new HashSet<Actor>();
		author = UNKNOWN;
		// A collection whose name is null means the media belongs to no collection;
		// belongsToCollection tests exactly this.
		collection = new VideoCollection(null, Color.WHITE, Color.BLACK);
		valid = true;
	}

	public Media(final File file)
	{
		// Runs the default constructor first, so every field the file does not supply keeps its
		// placeholder.
		this();
		rawName = file.getName();
		title = rawName;
		filePath = file.getAbsolutePath();
		// getParent returns null when the path has no parent part, so dirPath can be null here
		// instead of Unknown.
		dirPath = file.getParent();
	}

	/**
	 * Object.clone copies field references only, so the clone shares the genres and cast sets, the
	 * collection and the rating with the original. Changing a shared set through one object shows
	 * in the other.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	/**
	 * Fetches the HTML at most once while a result exists: if html is null, an InfoManager built
	 * from this media and its title is initialised, and the html of its temporary media is stored.
	 * Later calls return the stored value. If the fetched html is itself null, the next call
	 * fetches again.
	 */
	public String getHTMLOnce()
	{
		if (getHtml() == null)
		{
			final InfoManager infoManager = new InfoManager(this, getTitle());
			infoManager.init();
			setHtml(infoManager.getTempMedia().getHtml());
		}
		return getHtml();
	}

	public int getKey()
	{
		return key;
	}

	public void setKey(final int pKey)
	{
		key = pKey;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(final String pTitle)
	{
		title = pTitle;
	}

	public Set<String> getGenres()
	{
		return genres;
	}

	public void setGenres(final Set<String> pGenres)
	{
		genres = pGenres;
	}

	public String getPlot()
	{
		return plot;
	}

	public void setPlot(final String pPlot)
	{
		plot = pPlot;
	}

	public String getCover()
	{
		return cover;
	}

	public void setCover(final String pCover)
	{
		cover = pCover;
	}

	public BigDecimal getLocalRating()
	{
		return localRating;
	}

	public void setLocalRating(final BigDecimal pLocalRating)
	{
		localRating = pLocalRating;
	}

	public String getDate()
	{
		return date;
	}

	public void setDate(final String pDate)
	{
		date = pDate;
	}

	public int getRuntime()
	{
		return runtime;
	}

	public void setRuntime(final int pRuntime)
	{
		runtime = pRuntime;
	}

	public String getHtml()
	{
		return html;
	}

	public void setHtml(final String pHtml)
	{
		html = pHtml;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public void setFilePath(final String pFilePath)
	{
		filePath = pFilePath;
	}

	public String getDirPath()
	{
		return dirPath;
	}

	public void setDirPath(final String pDirPath)
	{
		dirPath = pDirPath;
	}

	public boolean isSeen()
	{
		return seen;
	}

	public void setSeen(final boolean pSeen)
	{
		seen = pSeen;
	}

	public Tag getMark()
	{
		return mark;
	}

	public void setMark(final Tag pMark)
	{
		mark = pMark;
	}

	public Set<Actor> getCast()
	{
		return cast;
	}

	public void setCast(final Set<Actor> pCast)
	{
		cast = pCast;
	}

	public String getAuthor()
	{
		return author;
	}

	public void setAuthor(final String pAuthor)
	{
		author = pAuthor;
	}

	public String getRawName()
	{
		return rawName;
	}

	public boolean isValid()
	{
		return valid;
	}

	public void setValid(final boolean pValid)
	{
		valid = pValid;
	}

	/**
	 * Reads the collection's name directly, so the collection must not be null when this is
	 * called.
	 */
	public boolean belongsToCollection()
	{
		return collection.getName() != null;
	}

	public VideoCollection getCollection()
	{
		return collection;
	}

	public void setCollection(final VideoCollection pCollection)
	{
		collection = pCollection;
	}

	@Override
	public String toString()
	{
		return new StringBuilder("Media [key=").append(key).append(", rawName=")
				.append(rawName).append(", title=").append(title).append(", html=")
				.append(html).append(", collection=").append(collection)
				.append(", valid=").append(valid).append("]").toString();
	}

}
