package com.telvevia.rater;

/**
 * The direction in which a rater lays out its shapes.
 */
public enum RaterOrientation {
	/**
	 * Horizontal lays the shapes in a row, vertical in a column.
	 */
	HORIZONTAL, VERTICAL
}
