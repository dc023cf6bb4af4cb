/*
 * Lays out the rater's shapes as equal squares in one row inside the component's insets, asking
 * the shape provider for one shape per square, then hands them out in order. All layout is done
 * once in the constructor, so a change to the rater's size, insets, padding, shape count or
 * direction needs a new instance. next, reset and getIteratorPosition share one cursor over the
 * fixed list.
 */
package com.telvevia.rater.plaf;

import com.telvevia.framework.shapes.ShapeProvider;
import com.telvevia.rater.JSCRater;
import com.telvevia.rater.RaterAwareShapeProvider;
import com.telvevia.rater.RaterOrientation;

import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

/**
 * A shape iterator that provides an horizontal format.
 */
public class StandardFormatShapeIterator implements ShapeIterator<ShapeMetaData> {
	private List<ShapeMetaData> shapes;
	private int iteratorPosition = 0;
	private int availableWidth = 0;
	private int availableHeight = 0;
	private Rectangle bounds = null;

	public StandardFormatShapeIterator(JSCRater rater) {
		shapes = new ArrayList<ShapeMetaData>();

		int numShapes = rater.getNumShapes();
		int shapePadding = rater.getShapePadding();
		RaterOrientation orientation = RaterOrientation.HORIZONTAL;
		availableWidth = rater.getWidth() - rater.getInsets().left
				- rater.getInsets().right;
		availableHeight = rater.getHeight() - rater.getInsets().top
				- rater.getInsets().bottom;
		float newX;
		float newY;
		float shapeDimension;

		newX = rater.getInsets().left;
		newY = rater.getInsets().top;

		// The square side comes from integer division, so fractions are dropped, and is then
		// capped by the height: an inner area of 100 by 20 with 5 shapes and padding 5 gives (100
		// - 4*5)/5 = 16, and bounds becomes a strip 100 wide and 16 tall.
		if (RaterOrientation.HORIZONTAL == orientation) {
			// determine size and create an area to use
			shapeDimension = (availableWidth - ((numShapes - 1) * shapePadding))
					/ numShapes;
			shapeDimension = Math.min(shapeDimension, availableHeight);
			bounds = new Rectangle(Math.round(newX), Math.round(newY),
					availableWidth, Math.round(shapeDimension));


		} else {
			// determine size and create an area to use
			shapeDimension = (availableHeight - ((numShapes - 1) * shapePadding))
					/ numShapes;
			shapeDimension = Math.min(shapeDimension, availableWidth);
			bounds = new Rectangle(Math.round(newX), Math.round(newY),
					Math.round(shapeDimension), availableHeight);

		}

		
		// Left to right, each x is recomputed from the left inset as round(k*(side+padding)) so
		// rounding does not accumulate; with the numbers above and a left inset of 5 the squares
		// start at 5, 26, 47, 68 and 89.
		if (rater.getComponentOrientation().isLeftToRight()) {
			for (int shapePos = 1; shapePos != rater.getNumShapes() + 1; shapePos++) {
				// This local shadows the field, which keeps the whole strip.
				Rectangle bounds = new Rectangle(Math.round(newX),
						Math.round(newY), Math.round(shapeDimension),
						Math.round(shapeDimension));
				shapes.add(new ShapeMetaData(getShapeFromRater(rater, bounds,
						shapePos), bounds));

				if (RaterOrientation.HORIZONTAL == orientation) {
					newX = rater.getInsets().left
							+ Math.round((shapePos * (shapeDimension + shapePadding)));
				} else {
					newY = rater.getInsets().top
							+ Math.round((shapePos * (shapeDimension + shapePadding)));
				}
			}
		} else {
			// Right to left, the first shape starts at the right inner edge and each later one
			// steps left, so list index 0 is the rightmost square.
			newX = rater.getWidth() - rater.getInsets().right - shapeDimension;
			for (int shapePos = 1; shapePos != rater.getNumShapes() + 1; shapePos++) {

				Rectangle bounds = new Rectangle(Math.round(newX),
						Math.round(newY), Math.round(shapeDimension),
						Math.round(shapeDimension));
				shapes.add(new ShapeMetaData(getShapeFromRater(rater, bounds,
						shapePos), bounds));

				if (RaterOrientation.HORIZONTAL == orientation) {
					newX -= shapeDimension + shapePadding;
				}

			}

		}

	}

	private Shape getShapeFromRater(JSCRater rater, Rectangle bounds,
			int shapePos) {
		ShapeProvider shapeProvider = rater.getShapeProvider();
		// A rater-aware provider has the rater and the 1-based position set on it just before
		// getShape, so each call sees the position of the square being built.
		if (shapeProvider instanceof RaterAwareShapeProvider) {
			RaterAwareShapeProvider raterAwareShapeProvider = (RaterAwareShapeProvider) shapeProvider;
			raterAwareShapeProvider.setRater(rater);
			raterAwareShapeProvider.setShapePos(shapePos);
		}
		return shapeProvider.getShape(bounds);
	}

	@Override
	public boolean hasNext() {
		return iteratorPosition != shapes.size();
	}

	@Override
	public ShapeMetaData next() {
		// Call hasNext first, since List.get throws IndexOutOfBoundsException once the cursor
		// passes the last shape.
		ShapeMetaData shape = shapes.get(iteratorPosition);
		iteratorPosition++;
		return shape;
	}

	@Override
	public List<ShapeMetaData> getShapes() {
		return shapes;
	}

	@Override
	public void reset() {
		iteratorPosition = 0;
	}

	@Override
	public int getIteratorPosition() {
		return iteratorPosition;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getAvailableWidth() {
		return availableWidth;
	}

	@Override
	public int getAvailableHeight() {
		return availableHeight;
	}

	@Override
	public Rectangle getBounds() {
		return bounds;
	}
}
