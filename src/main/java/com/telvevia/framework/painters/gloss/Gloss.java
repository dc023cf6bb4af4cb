package com.telvevia.framework.painters.gloss;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Paints a highlight on a shape.
 */
public interface Gloss {

	/**
	 * Paints the highlight.
	 * 
	 * @param g
	 *            The graphics to paint on.
	 * @param shape
	 *            The shape to highlight.
	 */
	public void paint(Graphics2D g, Shape shape);
}
