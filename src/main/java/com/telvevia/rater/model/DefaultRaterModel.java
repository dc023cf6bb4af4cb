/*
 * Snaps raw float positions to the step set by the selection mode, rounding up to the next whole,
 * half or quarter. It moves the rating one step at a time through setRating, which clamps the
 * value and notifies listeners.
 */
package com.telvevia.rater.model;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DefaultRaterModel extends AbstractRaterModel {

	/**
	 * Enum for selections
	 */
	public enum Selection {
		/**
		 * Each constant holds the step that incrementRating and decrementRating add or subtract.
		 */
		FULL(BigDecimal.ONE), HALVES(new BigDecimal("0.5")), QUARTERS(
				new BigDecimal("0.25"));

		private BigDecimal value;

		Selection(BigDecimal value) {
			this.value = value;
		}

		public BigDecimal getValue() {
			return value;
		}
	}

	private Selection selection = Selection.FULL;

	@Override
	public BigDecimal convertSelectionToRating(float selectedValue) {
		// Input below 0 or above the shape count is clamped first; other values round up to a
		// step, so 2.3 gives 3 in FULL, 2.5 in HALVES and 2.50 in QUARTERS, while values already
		// on a step come back unchanged.
		if (selectedValue < 0) {
			return new BigDecimal(0);
		}
		if (selectedValue > getNumShapes()) {
			return new BigDecimal(getNumShapes());
		}
		BigDecimal convertedValue = new BigDecimal(selectedValue);

		switch (selection) {
		case FULL:
			return convertedValue.divide(BigDecimal.ONE, 0, RoundingMode.UP);
		case HALVES: {
			int quotient = convertedValue.intValue();
			float remainder = convertedValue.remainder(BigDecimal.ONE)
					.floatValue();
			if (remainder > .5) {
				return new BigDecimal(quotient + 1);
			} else if (remainder > 0) {
				return new BigDecimal(quotient + ".5");
			} else {
				return convertedValue;
			}
		}
		case QUARTERS: {
			int quotient = convertedValue.intValue();
			float remainder = convertedValue.remainder(BigDecimal.ONE)
					.floatValue();
			if (remainder > .75) {
				return new BigDecimal(quotient + 1);
			} else if (remainder > .5) {
				return new BigDecimal(quotient + ".75");
			} else if (remainder > .25) {
				// Results differ in scale (2.50 against 2.5 or 3), so compare ratings with
				// compareTo rather than equals.
				return new BigDecimal(quotient + ".50");
			} else if (remainder > 0) {
				return new BigDecimal(quotient + ".25");
			} else {
				return convertedValue;
			}
		}
		default:
			return convertedValue;
		}
	}

	@Override
	public BigDecimal incrementRating() {
		// With 5 shapes, incrementing from 5 is clamped back to 5 by the conversion, and
		// decrementing from 0 likewise yields 0.
		setRating(convertSelectionToRating(getRating().add(selection.value)
				.floatValue()));
		return getRating();
	}

	@Override
	public BigDecimal decrementRating() {
		setRating(convertSelectionToRating(getRating()
				.subtract(selection.value).floatValue()));
		return getRating();
	}

	/**
	 * Gets the Selection mode.
	 * 
	 * @return The selection mode.
	 */
	public Selection getSelection() {
		return selection;
	}

	/**
	 * Sets the selection mode.
	 * 
	 * @param selection
	 *            The selection mode.
	 */
	public void setSelection(Selection selection) {
		this.selection = selection;
	}
}
