package com.telvevia.framework.painters.configurationbound;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Paints a shape with a configuration set on the painter beforehand.
 */
public interface ConfigurationBoundPainter {

	/**
	 * Paints the shape.
	 * 
	 * @param g
	 *            The graphics to paint on.
	 * @param shape
	 *            The shape to fill.
	 */
	public void paint(Graphics2D g, Shape shape);
}
