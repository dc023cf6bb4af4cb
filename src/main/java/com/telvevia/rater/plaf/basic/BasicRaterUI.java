/*
 * Supplies the default look: a blank background, a yellow-to-orange gradient for selected shapes,
 * a white-to-light-grey gradient for unselected ones, a white gloss, and a 1.5-wide orange border
 * that turns red under the mouse. Every getter builds a fresh object on each call, so changing a
 * returned painter does not affect later calls.
 */
package com.telvevia.rater.plaf.basic;

import com.telvevia.framework.painters.configurationbound.BlankPainter;
import com.telvevia.framework.painters.configurationbound.ConfigurationBoundPainter;
import com.telvevia.framework.painters.configurationbound.GradientColorPainter;
import com.telvevia.framework.painters.gloss.DefaultGloss;
import com.telvevia.framework.painters.gloss.Gloss;
import com.telvevia.rater.plaf.RaterUI;
import com.telvevia.rater.plaf.StandardFormatRaterUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

import javax.swing.JComponent;

/**
 * The default ui.
 */
public class BasicRaterUI extends StandardFormatRaterUI {

	/**
	 * Swing's look-and-feel machinery calls this static factory; the component argument is ignored
	 * and each call returns a new delegate.
	 */
	public static RaterUI createUI(JComponent c) {
		return new BasicRaterUI();
	}

	@Override
	public ConfigurationBoundPainter getBackgroundPainter() {
		return new BlankPainter();
	}

	@Override
	public ConfigurationBoundPainter getSelectedPainter() {
		GradientColorPainter painter = new GradientColorPainter();
		painter.setStartColor(new Color(251, 251, 61));
		painter.setEndColor(new Color(252, 167, 42));
		return painter;
	}

	@Override
	public ConfigurationBoundPainter getUnselectedPainter() {
		GradientColorPainter painter = new GradientColorPainter();
		painter.setStartColor(new Color(255, 255, 255));
		painter.setEndColor(new Color(225, 225, 225));
		return painter;
	}

	@Override
	public Gloss getGloss() {
		return new DefaultGloss(0.3f, Color.WHITE);
	}

	@Override
	public Stroke getBorderStroke() {
		return new BasicStroke(1.5f);
	}

	@Override
	public Color getBorderColor() {
		return new Color(245, 121, 0);
	}

	@Override
	public Stroke getMouseOverBorderStroke() {
		return new BasicStroke(1.5f);
	}
	
	@Override
	public Color getMouseOverBorderColor() {
		return new Color(255, 0, 0);
	}

}
