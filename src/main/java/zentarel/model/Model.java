/*
 * Keeps the media library in memory as a map from an integer key to Media. Keys come from a
 * counter that only grows, so a removed media's key is not handed out again by later adds. Adding
 * rejects a media whose file path is already stored. Searching first matches text against the
 * title or author, then narrows the matches by a category. The class also lists the authors,
 * genres and collections found in the stored media, and can delete a media's file from disk before
 * dropping it from the map.
 */
package zentarel.model;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import zentarel.logger.Logger;

public class Model implements ModelInterface, Serializable
{

	private static final long serialVersionUID = 1L;

	private final Map<Integer, Media> db;
	/**
	 * Next key to assign; it starts at 0, rises by one with each successful add, and removals
	 * leave it unchanged.
	 */
	private int key;

	public Model()
	{
		super();
		db = new HashMap<Integer, Media>();
	}

	private static void checkMedia(final Media media)
	{
		if (media == null)
		{
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Linear scan comparing file paths exactly, so two different spellings of the same file count
	 * as different paths.
	 */
	private boolean searchPath(final String path)
	{
		for (final Media m : db.values())
		{
			if (m.getFilePath().equals(path))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true when the media was not added because its path is already stored; only a trace
	 * entry is logged in that case. Returns false when the media was stored under the next key.
	 * Example: adding to an empty model gives the media key 0 and moves the counter to 1.
	 */
	@Override
	public final boolean addToDb(final Media media)
	{
		checkMedia(media);
		final boolean mediaExist = searchPath(media.getFilePath());
		if (mediaExist)
		{
			Logger.getInstance().t(new StringBuilder(String.valueOf(media.getTitle())).append(" already exists.").toString());
		}
		else
		{
			media.setKey(key);
			db.put(key++, media);
		}
		return mediaExist;
	}

	/**
	 * Puts newMedia in oldMedia's slot and copies the old key onto it, so the entry keeps its key
	 * even if newMedia carried another one. No duplicate-path check is made here.
	 */
	@Override
	public void editElToDb(final Media oldMedia, final Media newMedia)
	{
		db.put(oldMedia.getKey(), newMedia);
		db.get(oldMedia.getKey()).setKey(oldMedia.getKey());
	}

	@Override
	public Set<Media> getDb()
	{
		// Returns a new set on each call, so adding to or removing from it leaves the map
		// unchanged. The Media objects in it are the same ones the map holds.
		return new HashSet<Media>(db.values());
	}

	/**
	 * ALL, or any category without a case, returns the text matches unchanged. AUTHOR, GENRE and
	 * COLLECTION compare categoryString exactly and case-sensitively, unlike the text step.
	 * Example: search("star", TITLE, "Drama", GENRE) keeps media whose title contains "star" in
	 * any case and whose genres contain exactly "Drama".
	 */
	@Override
	public List<Media> search(final String whatToSearch, final SearchFor param,
			final String categoryString, final Category category)
	{
		List<Media> result = new LinkedList<Media>();
		final List<Media> temp = searchInDb(whatToSearch, param);
		switch (category)
		{
		case AUTHOR:
			for (final Media m : temp)
			{
				if (m.getAuthor().equals(categoryString))
				{
					result.add(m);
				}
			}
			break;
		case GENRE:
			for (final Media m : temp)
			{
				if (m.getGenres().contains(categoryString))
				{
					result.add(m);
				}
			}
			break;
		case SEEN:
			for (final Media m : temp)
			{
				if (m.isSeen())
				{
					result.add(m);
				}
			}
			break;
		case NOT_SEEN:
			for (final Media m : temp)
			{
				if (!m.isSeen())
				{
					result.add(m);
				}
			}
			break;
		case COLLECTION:
			for (final Media m : temp)
			{
				// belongsToCollection is tested first, so equals is never called on a null
				// collection name.
				if (m.belongsToCollection() && m.getCollection().getName().equals(categoryString))
				{
					result.add(m);
				}
			}
			break;
		case NO_MARK:
			for (final Media m : temp)
			{
				if (m.getMark().equals(Tag.NOTHING))
				{
					result.add(m);
				}
			}
			break;
		case BLEAH:
			for (final Media m : temp)
			{
				if (m.getMark().equals(Tag.BLEAH))
				{
					result.add(m);
				}
			}
			break;
		case FAVORITE:
			for (final Media m : temp)
			{
				if (m.getMark().equals(Tag.FAVORITE))
				{
					result.add(m);
				}
			}
			break;
		default:
			result = temp;
			break;
		}
		return result;
	}

	@Override
	public void removeFromDb(final Media media)
	{
		checkMedia(media);
		db.remove(media.getKey());
	}

	/**
	 * The media is removed from the map whether or not the file delete succeeds. A failed delete
	 * logs through e(), which also notifies the log listeners.
	 */
	@Override
	public void removeFromDisk(final Media media)
	{
		if (new File(media.getFilePath()).delete())
		{
			Logger.getInstance().t(new StringBuilder(String.valueOf(media.getTitle())).append(" removed from disk.").toString());
		}
		else
		{
			Logger.getInstance().e(new StringBuilder("Cannot remove").append(media.getTitle()).append("from disk.. FILE NOT FOUND!")
						.toString());			
		}
		removeFromDb(media);
	}

	/**
	 * Collects authors or genres into a set that is sorted and deduplicated without regard to
	 * case. For example, if "Drama" is added first, a later "drama" counts as equal and is
	 * dropped. Other categories give an empty set.
	 */
	@Override
	public Set<String> getCategoryList(final Category category)
	{
		final Set<String> set = new TreeSet<String>(new Comparator<String>()
		{

			@Override
			public int compare(final String e1, final String e2)
			{
				return e1.toLowerCase(Locale.getDefault()).compareTo(e2.toLowerCase(Locale.getDefault()));
			}

		});

		switch (category)
		{
		case AUTHOR:
			for (final Media m : db.values())
			{
				set.add(m.getAuthor());
			}
			break;

		case GENRE:
			for (final Media m : db.values())
			{
				for (final String s : m.getGenres())
				{
					set.add(s);
				}
			}
			break;
		default:
			break;
		}
		return set;
	}

	/**
	 * Case-insensitive substring match on the title or author, using the default locale; a
	 * SearchFor value without a case gives an empty list.
	 */
	private List<Media> searchInDb(final String whatToSearch,
			final SearchFor param)
	{
		final List<Media> result = new LinkedList<Media>();
		switch (param)
		{
		case TITLE:
			for (final Media m : db.values())
			{
				if (m.getTitle().toLowerCase(Locale.getDefault()).contains(whatToSearch.toLowerCase(Locale.getDefault())))
				{
					result.add(m);
				}
			}
			break;

		case AUTHOR:
			for (final Media m : db.values())
			{
				if (m.getAuthor().toLowerCase(Locale.getDefault()).contains(whatToSearch.toLowerCase(Locale.getDefault())))
				{
					result.add(m);
				}
			}
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * VideoCollection does not override equals, so collections are deduplicated by identity, and
	 * two media holding separate collections with the same name yield two entries.
	 */
	@Override
	public Set<VideoCollection> getVCollectionList()
	{
		final Set<VideoCollection> set = new HashSet<VideoCollection>();
		for (final Media m : db.values())
		{
			if (m.belongsToCollection())
			{
				set.add(m.getCollection());
			}
		}
		return set;
	}

}
