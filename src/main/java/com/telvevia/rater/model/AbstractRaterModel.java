/*
 * Holds the rating, the shape count (five until set) and the listener list for a concrete rater
 * model, and keeps the rating between zero and the shape count. setRating clamps the value and
 * then notifies listeners in the order they were added. setNumShapes calls setRating when the new
 * count falls below the rating, so listeners also hear of that cut.
 */
package com.telvevia.rater.model;

import com.telvevia.rater.JSCRater;
import com.telvevia.rater.listener.RatingChangeEvent;
import com.telvevia.rater.listener.RatingChangeListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRaterModel implements RaterModel {

	private BigDecimal rating = new BigDecimal("0");
	private int numShapes = 5;
	private JSCRater rater;
	private List<RatingChangeListener> ratingChangeListeners = new ArrayList<RatingChangeListener>();

	@Override
	public BigDecimal getRating() {
		return rating;
	}

	@Override
	public void setRating(BigDecimal rating) {
		// Read before the assignment so the event reports the prior value; listeners are told even
		// when nothing changed. With 5 shapes, setRating(7.5) stores 5 and setRating(-1) stores 0.
		BigDecimal oldRating = this.rating;
		this.rating = rating;
		if (this.numShapes < rating.floatValue()) {
			this.rating = new BigDecimal(Integer.toString(this.numShapes));
		}
		if (rating.signum() == -1) {
			this.rating = BigDecimal.ZERO;
		}
		// The event's source is whatever setRater supplied, which is null until then.
		notifyRatingChangeListeners(new RatingChangeEvent(rater, oldRating,
				this.rating));
	}

	@Override
	public int getNumShapes() {
		return numShapes;
	}

	@Override
	public void setNumShapes(int numShapes) {
		this.numShapes = numShapes;
		if (numShapes < rating.floatValue()) {
			setRating(new BigDecimal(Integer.toString(numShapes)));
		}
	}

	@Override
	public void addRatingChangeListener(
			RatingChangeListener ratingChangeListener) {
		ratingChangeListeners.add(ratingChangeListener);
	}

	@Override
	public void removeRatingChangeListener(
			RatingChangeListener ratingChangeListener) {
		ratingChangeListeners.remove(ratingChangeListener);
	}

	@Override
	public void notifyRatingChangeListeners(RatingChangeEvent ratingChangeEvent) {
		for (RatingChangeListener ratingChangeListener : ratingChangeListeners) {
			ratingChangeListener.ratingChanged(ratingChangeEvent);
		}
	}

	@Override
	public void clearRatingChangeListeners() {
		ratingChangeListeners.clear();
	}

	@Override
	public JSCRater getRater() {
		return rater;
	}

	@Override
	public void setRater(JSCRater rater) {
		this.rater = rater;
	}

}
