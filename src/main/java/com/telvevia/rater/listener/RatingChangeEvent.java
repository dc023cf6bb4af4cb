package com.telvevia.rater.listener;

import com.telvevia.rater.JSCRater;

import java.math.BigDecimal;
import java.util.EventObject;

/**
 * Tells a rater's listeners the rating it had and the rating it has now.
 */
public class RatingChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Both values are kept exactly as passed in; no rounding happens here.
	 */
	private final BigDecimal oldValue;
	private final BigDecimal newValue;

	/**
	 * @param rater
	 *            The rater whose rating was set.
	 * @param oldValue
	 *            The rating before.
	 * @param newValue
	 *            The rating after.
	 */
	public RatingChangeEvent(JSCRater rater, BigDecimal oldValue,
			BigDecimal newValue) {
		// The rater becomes the event source, so getSource() returns it.
		super(rater);
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 * Gets the rating before the change.
	 * 
	 * @return The old rating.
	 */
	public BigDecimal getOldValue() {
		return oldValue;
	}

	/**
	 * Gets the rating after the change.
	 * 
	 * @return The new rating.
	 */
	public BigDecimal getNewValue() {
		return newValue;
	}
}
