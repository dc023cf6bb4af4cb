package com.telvevia.framework.painters.configurationbound;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * A painter that paints nothing.
 */
public class BlankPainter implements ConfigurationBoundPainter {

	/**
	 * Draws nothing and leaves the graphics state unchanged.
	 */
	@Override
	public void paint(Graphics2D g, Shape shape) {
		// Nothing to paint.
	}
}
