package com.telvevia.rater;

import com.telvevia.framework.shapes.ShapeProvider;

/**
 * A shape provider that is told which rater and which shape it draws before each getShape call.
 */
public interface RaterAwareShapeProvider extends ShapeProvider {

	/**
	 * Sets the rater the next shape is drawn for.
	 * 
	 * @param rater
	 *            The rater.
	 */
	public void setRater(JSCRater rater);

	/**
	 * Sets the 1-based position of the next shape.
	 * 
	 * @param shapePos
	 *            The position.
	 */
	public void setShapePos(int shapePos);
}
