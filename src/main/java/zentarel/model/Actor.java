/*
 * Holds a cast member's fixed name and a changeable image reference. Actor does not override
 * equals or hashCode, so cast sets compare actors by object identity.
 */
package zentarel.model;

import java.io.Serializable;

public class Actor implements Serializable
{

	private static final long serialVersionUID = 7216250603489571173L;

	private final String name;
	private String img;

	/**
	 * Image reference for an actor with no known picture.
	 */
	public static final String IMG_DEFAULT = "file:res/html/silhouette.png";

	public Actor(final String pName, final String pImg)
	{
		super();
		name = pName;
		img = pImg;
	}

	public String getImg()
	{
		return img;
	}

	public String getName()
	{
		return name;
	}

	public void setImg(final String pImg)
	{
		img = pImg;
	}

	@Override
	public String toString()
	{
		return new StringBuilder("Actor [name=").append(name).append(", img=")
				.append(img).append("]").toString();
	}

}
