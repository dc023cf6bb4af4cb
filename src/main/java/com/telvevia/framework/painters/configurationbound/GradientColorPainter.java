package com.telvevia.framework.painters.configurationbound;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Fills a shape with a vertical gradient, from the start colour at the top of the shape's bounds to
 * the end colour at the bottom.
 */
public class GradientColorPainter implements ConfigurationBoundPainter {

	/**
	 * Until the setters are called, the fill runs from white at the top to black at the bottom.
	 */
	private Color startColor = Color.WHITE;
	private Color endColor = Color.BLACK;

	@Override
	public void paint(Graphics2D g, Shape shape) {
		Rectangle bounds = shape.getBounds();
		// Both points share the same x, so the gradient runs vertically. For bounds with y 10 and
		// height 20, the end colour is reached at y 30.
		g.setPaint(new GradientPaint(bounds.x, bounds.y, startColor, bounds.x,
				bounds.y + bounds.height, endColor));
		g.fill(shape);
	}

	/**
	 * Sets the colour at the top.
	 * 
	 * @param startColor
	 *            The colour.
	 */
	public void setStartColor(Color startColor) {
		this.startColor = startColor;
	}

	/**
	 * Sets the colour at the bottom.
	 * 
	 * @param endColor
	 *            The colour.
	 */
	public void setEndColor(Color endColor) {
		this.endColor = endColor;
	}
}
