package com.telvevia.framework.shapes;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Provides the shape drawn inside given bounds.
 */
public interface ShapeProvider {

	/**
	 * Gets a shape that fits the bounds.
	 * 
	 * @param bounds
	 *            The area the shape has to fit in.
	 * @return The shape.
	 */
	public Shape getShape(Rectangle bounds);
}
