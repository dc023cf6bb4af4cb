/*
 * Names a collection and gives the background and text colours used to show it; a null name marks
 * a media that is outside any collection. shortName is computed only in the constructor.
 */
package zentarel.model;

import java.awt.Color;
import java.io.Serializable;
import java.util.Locale;

public class VideoCollection implements Serializable
{
	
	private static final long serialVersionUID = 1L;
	
	private String name;
	private String shortName;
	private Color colorBg;
	private Color colorText;
	
	public VideoCollection(final String pName, final Color pColorBg, final Color pColorText)
	{
		super();
		name = pName;
		if (name != null)
		{
			// Takes the first three characters, or the whole name if it is shorter, then
			// lower-cases them. Example: "Alien Saga" gives "ali", and "X1" gives "x1".
			shortName = name.substring(0, name.length() < 3 ? name.length() : 3);
			shortName = shortName.toLowerCase(Locale.getDefault());			
		}
		colorBg = pColorBg;
		colorText = pColorText;
	}
	
	public String getName()
	{
		return name;
	}
	
	/**
	 * The name changes here, but shortName keeps the value computed from the old name.
	 */
	public void setName(final String pName)
	{
		name = pName;
	}
	
	public Color getColorBg()
	{
		return colorBg;
	}
	
	public void setColorBg(final Color color)
	{
		colorBg = color;
	}
	public Color getColorText()
	{
		return colorText;
	}
	
	public void setColorText(final Color pColorText)
	{
		colorText = pColorText;
	}

	public String getShortName()
	{
		return shortName;
	}
	
}
