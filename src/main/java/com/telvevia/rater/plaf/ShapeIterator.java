package com.telvevia.rater.plaf;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.List;

/**
 * An iterator of shapes that allows a number of shapes to be displayed on a rater.
 */
public interface ShapeIterator<T extends ShapeMetaData> extends Iterator<T>{
	
	/**
	 * Gets the next shape.
	 * 
	 * @return The next shape.
	 */
	public T next();
	
	/**
	 * Checks if there is another shape.
	 * 
	 * @return True if there is another, false otherwise.
	 */
	public boolean hasNext();

	/**
	 * Gets all the shapes.
	 * 
	 * @return All the shapes.
	 */
	public List<T> getShapes();

	/**
	 * Resets the iterator to start from the beginning.
	 */
	public void reset();

	/**
	 * Gets position of the iterator.
	 * 
	 * @return The position of the iterator.
	 */
	public int getIteratorPosition();

	/**
	 * Rater size minus its insets.
	 */
	public int getAvailableWidth();
	public int getAvailableHeight();
	
	/**
	 * Area covered by the shapes.
	 */
	public Rectangle getBounds();
}
