/*
 * Which Media field the text search in Model matches.
 */
package zentarel.model;

public enum SearchFor
{
	TITLE,
	AUTHOR
}
