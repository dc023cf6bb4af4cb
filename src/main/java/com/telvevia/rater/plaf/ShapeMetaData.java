package com.telvevia.rater.plaf;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * A shape of a rater and the bounds it was made for.
 */
public class ShapeMetaData {

	private final Shape shape;
	/**
	 * These are the bounds the shape was made for. The UI clips partial fills and maps the
	 * pointer's x against them, not against the outline's own bounds.
	 */
	private final Rectangle bounds;

	/**
	 * @param shape
	 *            The shape.
	 * @param bounds
	 *            The bounds the shape fits in.
	 */
	public ShapeMetaData(Shape shape, Rectangle bounds) {
		this.shape = shape;
		this.bounds = bounds;
	}

	/**
	 * Gets the shape.
	 * 
	 * @return The shape.
	 */
	public Shape getShape() {
		return shape;
	}

	/**
	 * Gets the bounds.
	 * 
	 * @return The bounds.
	 */
	public Rectangle getBounds() {
		return bounds;
	}
}
