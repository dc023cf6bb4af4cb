/*
 * Turns a rater's rating into pixels and pointer input into ratings, with state shared between the
 * mouse handler and paint. A press runs ratingAt, which walks the laid-out shapes from
 * StandardFormatShapeIterator and hands the summed fraction to the model to snap. Moves fill
 * previewRating and entering or leaving sets mouseOver, and paint reads both. Each shape is drawn
 * unselected, then selected inside a strip the width of the covered fraction, then gloss, then
 * border. installUI must run before any paint or mouse event, because both read the rater field it
 * sets.
 */
package com.telvevia.rater.plaf;

import com.telvevia.framework.painters.configurationbound.ConfigurationBoundPainter;
import com.telvevia.framework.painters.gloss.Gloss;
import com.telvevia.rater.JSCRater;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;

import javax.swing.JComponent;

/**
 * Paints the rater's shapes in a row and sets the rating from the mouse. Subclasses give the
 * painters, gloss and borders.
 */
public abstract class StandardFormatRaterUI extends RaterUI {

	private static final int SHAPE_SIZE = 20;

	private JSCRater rater;
	private boolean mouseOver;
	private BigDecimal previewRating;

	private final MouseAdapter mouseHandler = new MouseAdapter() {

		@Override
		public void mousePressed(MouseEvent e) {
			// The preview is dropped before the rating is set, so the repaint that setRating asks
			// for shows the committed rating and not the last hover value.
			previewRating = null;
			rater.setRating(ratingAt(e.getX()));
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			if (rater.isAnimated()) {
				// The preview only repaints and never reaches the model, so no listener hears
				// about hovering.
				previewRating = ratingAt(e.getX());
				rater.repaint();
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			mouseOver = true;
			rater.repaint();
		}

		@Override
		public void mouseExited(MouseEvent e) {
			mouseOver = false;
			// With the preview cleared, paint falls back to the model's rating once the pointer
			// has left.
			previewRating = null;
			rater.repaint();
		}
	};

	public abstract ConfigurationBoundPainter getBackgroundPainter();

	public abstract ConfigurationBoundPainter getSelectedPainter();

	public abstract ConfigurationBoundPainter getUnselectedPainter();

	public abstract Gloss getGloss();

	public abstract Stroke getBorderStroke();

	public abstract Color getBorderColor();

	public abstract Stroke getMouseOverBorderStroke();

	public abstract Color getMouseOverBorderColor();

	@Override
	public void installUI(JComponent c) {
		// paint and ratingAt read this field rather than their JComponent argument.
		rater = (JSCRater) c;
		rater.addMouseListener(mouseHandler);
		rater.addMouseMotionListener(mouseHandler);
	}

	@Override
	public void uninstallUI(JComponent c) {
		c.removeMouseListener(mouseHandler);
		c.removeMouseMotionListener(mouseHandler);
		rater = null;
	}

	/**
	 * Lays the shapes out, then paints the background, each shape unselected, the part the rating
	 * covers selected, the gloss and the border.
	 */
	@Override
	public void paint(Graphics g, JComponent c) {
		// A copy is used so the antialiasing hint, strokes and colours set below stay off the
		// caller's graphics. The copy is released at the end of paint.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		StandardFormatShapeIterator shapes = new StandardFormatShapeIterator(rater);
		getBackgroundPainter().paint(g2, shapes.getBounds());

		ConfigurationBoundPainter unselectedPainter = getUnselectedPainter();
		ConfigurationBoundPainter selectedPainter = getSelectedPainter();
		Gloss gloss = getGloss();
		boolean leftToRight = rater.getComponentOrientation().isLeftToRight();
		float rating = (previewRating != null ? previewRating : rater.getRating())
				.floatValue();
		while (shapes.hasNext()) {
			// This is read before next(). With a rating of 2.5 the shapes get 1, 1, 0.5, 0 and 0:
			// the result is clamped to the range 0 to 1.
			float covered = Math.max(0f,
					Math.min(1f, rating - shapes.getIteratorPosition()));
			ShapeMetaData shapeMetaData = shapes.next();
			Rectangle bounds = shapeMetaData.getBounds();
			unselectedPainter.paint(g2, shapeMetaData.getShape());
			if (covered > 0) {
				float coveredWidth = bounds.width * covered;
				// Right to left, the strip is anchored at the trailing edge. For bounds x=0, width
				// 20 and covered 0.5, the strip starts at x=10.
				float coveredX = leftToRight ? bounds.x : bounds.x + bounds.width
						- coveredWidth;
				// Intersecting the shape with the strip fills only the star's own part of the
				// covered width, never the corners of its bounds.
				Area selectedArea = new Area(shapeMetaData.getShape());
				selectedArea.intersect(new Area(new Rectangle2D.Float(coveredX,
						bounds.y, coveredWidth, bounds.height)));
				selectedPainter.paint(g2, selectedArea);
			}
			// The gloss goes over both fills, and the border is drawn last so the outline stays on
			// top.
			gloss.paint(g2, shapeMetaData.getShape());
			g2.setStroke(mouseOver ? getMouseOverBorderStroke() : getBorderStroke());
			g2.setColor(mouseOver ? getMouseOverBorderColor() : getBorderColor());
			g2.draw(shapeMetaData.getShape());
		}
		g2.dispose();
	}

	/**
	 * The rater's shapes at about 20 pixels each, with its padding and insets.
	 */
	@Override
	public Dimension getPreferredSize(JComponent c) {
		JSCRater jscRater = (JSCRater) c;
		Insets insets = jscRater.getInsets();
		int numShapes = jscRater.getNumShapes();
		// With 5 shapes and padding 2: 5*20 + 4*2 = 108 wide and 20 high, plus the insets.
		return new Dimension(numShapes * SHAPE_SIZE + (numShapes - 1)
				* jscRater.getShapePadding() + insets.left + insets.right,
				SHAPE_SIZE + insets.top + insets.bottom);
	}

	/**
	 * Converts a pointer position to a rating: 0 at the leading edge of the first shape, the number
	 * of shapes at the trailing edge of the last, snapped by the model.
	 */
	private BigDecimal ratingAt(int x) {
		boolean leftToRight = rater.getComponentOrientation().isLeftToRight();
		float value = 0;
		for (ShapeMetaData shapeMetaData : new StandardFormatShapeIterator(rater)
				.getShapes()) {
			Rectangle bounds = shapeMetaData.getBounds();
			// This is the fraction of the shape the pointer has passed. For x=30, bounds.x=22 and
			// width 20, it is 0.4, so after one full shape the value is 1.4.
			float along = (leftToRight ? x - bounds.x : bounds.x + bounds.width - x)
					/ (float) bounds.width;
			// A pointer before this shape, or in the gap before it, ends the walk and keeps only
			// the whole shapes already passed.
			if (along <= 0) {
				break;
			}
			value += Math.min(along, 1f);
			// A value of 1 or more means the whole shape was passed, so the walk goes on to the
			// next shape.
			if (along < 1) {
				break;
			}
		}
		return rater.getModel().convertSelectionToRating(value);
	}
}
