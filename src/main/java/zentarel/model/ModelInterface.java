/*
 * Library operations: add, replace, remove from the library or from disk, search, and list
 * category values and collections. Model implements them with a map.
 */
package zentarel.model;

import java.util.List;
import java.util.Set;

public interface ModelInterface
{

	boolean addToDb(Media media);

	void editElToDb(Media oldMedia, Media newMedia);

	List<Media> search(String whatToSearch, SearchFor param,
			final String categoryString, Category category);

	void removeFromDb(Media media);

	void removeFromDisk(Media media);

	Set<Media> getDb();
	
	Set<String> getCategoryList(Category category);
	
	Set<VideoCollection> getVCollectionList();
	
}
