/*
 * Filters applied by Model.search; ALL keeps every text match.
 */
package zentarel.model;

public enum Category
{
	ALL,
	AUTHOR,
	GENRE,
	SEEN,
	NOT_SEEN,
	COLLECTION,
	NO_MARK,
	BLEAH,
	FAVORITE,

}
