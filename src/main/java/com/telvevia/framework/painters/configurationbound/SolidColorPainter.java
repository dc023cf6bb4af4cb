package com.telvevia.framework.painters.configurationbound;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Fills a shape with one colour.
 */
public class SolidColorPainter implements ConfigurationBoundPainter {

	private Color color = Color.BLACK;

	@Override
	public void paint(Graphics2D g, Shape shape) {
		// This changes the caller's graphics colour, and the colour stays set after the method
		// returns.
		g.setColor(color);
		g.fill(shape);
	}

	/**
	 * Sets the fill colour.
	 * 
	 * @param color
	 *            The colour.
	 */
	public void setColor(Color color) {
		this.color = color;
	}
}
