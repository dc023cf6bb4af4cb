package com.telvevia.rater;

import com.telvevia.framework.shapes.ShapeProvider;
import com.telvevia.rater.listener.RatingChangeListener;
import com.telvevia.rater.model.DefaultRaterModel;
import com.telvevia.rater.model.RaterModel;
import com.telvevia.rater.plaf.RaterUI;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.math.BigDecimal;

import javax.swing.JComponent;

/**
 * A rater: a row of shapes, five stars by default, filled up to the rating.
 */
public class JSCRater extends JComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * The gap in pixels between neighbouring shapes. It is fixed and has no setter.
	 */
	private static final int SHAPE_PADDING = 2;

	private final RaterModel model = new DefaultRaterModel();
	private final ShapeProvider shapeProvider = new StarShapeProvider();
	private boolean animated = true;

	/**
	 * Creates a rater with five shapes and a rating of 0.
	 */
	public JSCRater() {
		// The model is given its rater straight away, before any rating is set or any listener is
		// added.
		model.setRater(this);
	}

	/**
	 * Sets the look of the rater.
	 * 
	 * @param ui
	 *            The ui delegate.
	 */
	public void setUI(RaterUI ui) {
		super.setUI(ui);
	}

	/**
	 * Sets the rating through the model, which clamps it and notifies the listeners.
	 * 
	 * @param rating
	 *            The rating.
	 */
	public void setRating(BigDecimal rating) {
		model.setRating(rating);
		// Repaints even when the model leaves the rating unchanged.
		repaint();
	}

	/**
	 * Gets the rating.
	 * 
	 * @return The rating.
	 */
	public BigDecimal getRating() {
		return model.getRating();
	}

	/**
	 * Adds a listener told of every rating set.
	 * 
	 * @param ratingChangeListener
	 *            The listener.
	 */
	public void addRatingChangeListener(
			RatingChangeListener ratingChangeListener) {
		model.addRatingChangeListener(ratingChangeListener);
	}

	/**
	 * Gets the model that holds the rating.
	 * 
	 * @return The model.
	 */
	public RaterModel getModel() {
		return model;
	}

	/**
	 * Gets the number of shapes.
	 * 
	 * @return The number of shapes.
	 */
	public int getNumShapes() {
		return model.getNumShapes();
	}

	/**
	 * Gets the space between two shapes.
	 * 
	 * @return The padding in pixels.
	 */
	public int getShapePadding() {
		return SHAPE_PADDING;
	}

	/**
	 * Gets the provider of the shapes.
	 * 
	 * @return The shape provider.
	 */
	public ShapeProvider getShapeProvider() {
		return shapeProvider;
	}

	/**
	 * Sets whether the shapes follow the pointer to preview a rating.
	 * 
	 * @param animated
	 *            True to preview.
	 */
	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	/**
	 * Tells whether the shapes follow the pointer.
	 * 
	 * @return True when animated.
	 */
	public boolean isAnimated() {
		return animated;
	}

	/**
	 * A five-pointed star that fills its bounds.
	 */
	private static class StarShapeProvider implements ShapeProvider {

		private static final int POINTS = 5;
		private static final double INNER_RADIUS = 0.4;

		@Override
		public Shape getShape(Rectangle bounds) {
			// The star fits the smaller side and is centred in the bounds. Bounds of 20 by 30 give
			// a radius of 10.
			double radius = Math.min(bounds.width, bounds.height) / 2.0;
			double centerX = bounds.getCenterX();
			double centerY = bounds.getCenterY();
			Path2D.Double star = new Path2D.Double();
			// Ten vertices alternate between the outer and inner radius, 36 degrees apart. The
			// first sits at -90 degrees, which is the top point because y grows downward.
			for (int i = 0; i < POINTS * 2; i++) {
				// Inner vertices lie at 0.4 of the outer radius.
				double r = (i % 2 == 0) ? radius : radius * INNER_RADIUS;
				double angle = -Math.PI / 2 + i * Math.PI / POINTS;
				double x = centerX + r * Math.cos(angle);
				double y = centerY + r * Math.sin(angle);
				if (i == 0) {
					star.moveTo(x, y);
				} else {
					star.lineTo(x, y);
				}
			}
			star.closePath();
			return star;
		}
	}
}
