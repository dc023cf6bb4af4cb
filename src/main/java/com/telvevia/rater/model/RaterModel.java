/*
 * Contract for a rater's state: the rating and shape count, snapping a raw selection to a valid
 * rating, stepping it up or down, managing rating change listeners and linking back to the rater
 * component.
 */
package com.telvevia.rater.model;

import com.telvevia.rater.JSCRater;
import com.telvevia.rater.listener.RatingChangeEvent;
import com.telvevia.rater.listener.RatingChangeListener;

import java.math.BigDecimal;

public interface RaterModel {
	/**
	 * Turns a raw float position into a rating the model accepts.
	 */
	public BigDecimal convertSelectionToRating(float selectedValue);
	
	public BigDecimal incrementRating();

	public BigDecimal decrementRating();

	public void setRating(BigDecimal rating);

	public BigDecimal getRating();

	public int getNumShapes();

	public void setNumShapes(int numShapes);

	public void addRatingChangeListener(RatingChangeListener ratingChangeListener);

	public void removeRatingChangeListener(RatingChangeListener ratingChangeListener);

	public void notifyRatingChangeListeners(RatingChangeEvent ratingChangeEvent);

	public void clearRatingChangeListeners();

	public JSCRater getRater();

	public void setRater(JSCRater rater);
}
