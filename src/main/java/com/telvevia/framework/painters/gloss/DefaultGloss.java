package com.telvevia.framework.painters.gloss;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Lays a translucent colour over the upper half of a shape.
 */
public class DefaultGloss implements Gloss {

	private final float alpha;
	private final Color color;

	/**
	 * @param alpha
	 *            The opacity of the highlight, from 0 to 1.
	 * @param color
	 *            The colour of the highlight.
	 */
	public DefaultGloss(float alpha, Color color) {
		this.alpha = alpha;
		this.color = color;
	}

	@Override
	public void paint(Graphics2D g, Shape shape) {
		Rectangle bounds = shape.getBounds();
		// The painting happens on a copy, so the clip and the translucent composite never reach
		// the caller's graphics. The copy is disposed at the end.
		Graphics2D glossGraphics = (Graphics2D) g.create();
		// Only the top half of the bounds is painted. An odd height rounds the half down, so a
		// height of 21 gives 10.
		glossGraphics.clip(new Rectangle(bounds.x, bounds.y, bounds.width,
				bounds.height / 2));
		glossGraphics.setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, alpha));
		glossGraphics.setColor(color);
		glossGraphics.fill(shape);
		glossGraphics.dispose();
	}
}
