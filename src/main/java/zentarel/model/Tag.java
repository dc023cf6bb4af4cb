/*
 * User mark on a media; Media starts every mark at NOTHING.
 */
package zentarel.model;

public enum Tag
{
	FAVORITE,
	BLEAH,
	NOTHING
}
