package com.telvevia.rater.listener;

/**
 * Allows clients to listen for ratings changes to the rater.
 */
public interface RatingChangeListener {
	/**
	 * In AbstractRaterModel this is called on every setRating, even when the value is unchanged or
	 * was clamped.
	 */
	public void ratingChanged(RatingChangeEvent ratingChangeEvent);
}
