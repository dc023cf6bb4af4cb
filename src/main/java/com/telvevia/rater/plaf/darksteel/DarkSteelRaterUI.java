/*
 * Supplies fixed rendering choices for a rating component's UI delegate. Items use a blank
 * background, a gradient from near-white to dark grey when selected and solid black when
 * unselected. A white gloss and grey borders 1.5 wide turn light grey on mouse-over. Each getter
 * builds a new object on every call, so no painter, gloss or stroke instance is shared between
 * calls.
 */
package com.telvevia.rater.plaf.darksteel;

import com.telvevia.framework.painters.configurationbound.BlankPainter;
import com.telvevia.framework.painters.configurationbound.ConfigurationBoundPainter;
import com.telvevia.framework.painters.configurationbound.GradientColorPainter;
import com.telvevia.framework.painters.configurationbound.SolidColorPainter;
import com.telvevia.framework.painters.gloss.DefaultGloss;
import com.telvevia.framework.painters.gloss.Gloss;
import com.telvevia.rater.plaf.RaterUI;
import com.telvevia.rater.plaf.StandardFormatRaterUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

import javax.swing.JComponent;

public class DarkSteelRaterUI extends StandardFormatRaterUI {
    
    /**
     * The component argument is ignored, and every call returns a fresh delegate, so no state is
     * shared between rated components.
     */
    public static RaterUI createUI(JComponent c) {
        return new DarkSteelRaterUI();
    }

    public ConfigurationBoundPainter getBackgroundPainter() {
        return new BlankPainter();
    }

    public ConfigurationBoundPainter getSelectedPainter() {
        // Selected items run from (231, 230, 235) to the dark (77, 77, 77). That end colour is the
        // only value that differs from the steel delegate.
        GradientColorPainter configurationBoundPainter = new GradientColorPainter();
        configurationBoundPainter.setStartColor(new Color(231, 230, 235));
        configurationBoundPainter.setEndColor(new Color(77, 77, 77));
        return configurationBoundPainter;
    }

    public ConfigurationBoundPainter getUnselectedPainter() {
        SolidColorPainter configurationBoundPainter = new SolidColorPainter();
        configurationBoundPainter.setColor(Color.BLACK);
        return configurationBoundPainter;
    }

    public Gloss getGloss() {
        return new DefaultGloss(0.3f, Color.WHITE);
    }

    public Stroke getBorderStroke() {
        return new BasicStroke(1.5f);
    }

    public Color getBorderColor() {
        return Color.GRAY;
    }

    /**
     * The width matches the normal border stroke, so hovering changes only the border colour, from
     * gray to light gray.
     */
    public Stroke getMouseOverBorderStroke() {
        return new BasicStroke(1.5f);
    }

    public Color getMouseOverBorderColor() {
        return Color.LIGHT_GRAY;
    }        

}
