/*
 * Checks DefaultRaterModel's snapping, clamping and events on its own, then JSCRater with real UI
 * delegates. Presses are sent as MouseEvents and the painted pixels are read back. No window lays
 * the raters out, so each is sized to its preferred size first.
 */
package com.telvevia.rater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvevia.rater.listener.RatingChangeEvent;
import com.telvevia.rater.model.DefaultRaterModel;
import com.telvevia.rater.model.DefaultRaterModel.Selection;
import com.telvevia.rater.plaf.basic.BasicRaterUI;
import com.telvevia.rater.plaf.darksteel.DarkSteelRaterUI;
import com.telvevia.rater.plaf.steel.SteelRaterUI;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RaterTest {

	/**
	 * Attaching a fresh JSCRater gives the model the default five shapes, which is why the cases
	 * below clamp at 5.
	 */
	private static DefaultRaterModel model(Selection selection) {
		DefaultRaterModel model = new DefaultRaterModel();
		model.setRater(new JSCRater());
		model.setSelection(selection);
		return model;
	}

	@Test
	public void selectionsSnapUpToTheirStepAndClampToTheShapes() {
		// Each case is selection, input and expected rating. An input snaps up to the next step,
		// so QUARTERS turns 2.1 into 2.25, while a value already on a step, such as FULL 2, stays
		// put. -1 and 7 clamp to 0 and 5.
		String[][] cases = { { "FULL", "2.1", "3" }, { "FULL", "2", "2" },
				{ "HALVES", "2.3", "2.5" }, { "HALVES", "2.6", "3" },
				{ "HALVES", "2.5", "2.5" }, { "QUARTERS", "2.1", "2.25" },
				{ "QUARTERS", "2.3", "2.50" }, { "QUARTERS", "2.6", "2.75" },
				{ "QUARTERS", "2.8", "3" }, { "FULL", "-1", "0" },
				{ "HALVES", "7", "5" } };
		for (String[] c : cases) {
			BigDecimal rating = model(Selection.valueOf(c[0]))
					.convertSelectionToRating(Float.parseFloat(c[1]));
			// compareTo ignores scale, so an expected "2.50" matches a rating of 2.5.
			assertEquals(c[0] + " " + c[1], 0,
					new BigDecimal(c[2]).compareTo(rating));
		}
	}

	@Test
	public void stepsClampAndTheListenersHearEverySet() {
		DefaultRaterModel model = model(Selection.HALVES);
		List<RatingChangeEvent> events = new ArrayList<RatingChangeEvent>();
		model.addRatingChangeListener(events::add);
		model.setRating(new BigDecimal("4.5"));
		assertEquals(0, BigDecimal.valueOf(5).compareTo(model.incrementRating()));
		assertEquals(0, BigDecimal.valueOf(5).compareTo(model.incrementRating()));
		model.setRating(new BigDecimal("7"));
		// BigDecimal.equals also compares scale, so the clamped rating must be exactly "5", not
		// 5.0.
		assertEquals(new BigDecimal("5"), model.getRating());
		model.setRating(new BigDecimal("-1"));
		assertEquals(BigDecimal.ZERO, model.getRating());
		assertEquals(0, BigDecimal.ZERO.compareTo(model.decrementRating()));
		model.setSelection(Selection.FULL);
		model.setRating(new BigDecimal("2.3"));
		assertEquals(0, BigDecimal.valueOf(2).compareTo(model.decrementRating()));
		model.setRating(new BigDecimal("4.5"));
		// Shrinking to three shapes clamps 4.5 to 3 and fires an event carrying both values.
		model.setNumShapes(3);
		assertEquals(new BigDecimal("3"), model.getRating());
		RatingChangeEvent last = events.get(events.size() - 1);
		assertEquals(new BigDecimal("4.5"), last.getOldValue());
		assertEquals(new BigDecimal("3"), last.getNewValue());
		// Ten events come from the seven setRating, increment and decrement calls, the two
		// setRating calls after setSelection, and the clamp. This includes the second increment
		// that stays at 5, while setSelection fires none.
		assertEquals(10, events.size());
	}

	private static JSCRater laidOut(JSCRater rater) {
		rater.setSize(rater.getPreferredSize());
		return rater;
	}

	@Test
	public void aClickSetsTheRatingAtThePointerAndReachesTheListeners() {
		JSCRater rater = new JSCRater();
		rater.setUI(BasicRaterUI.createUI(rater));
		laidOut(rater);
		List<BigDecimal> heard = new ArrayList<BigDecimal>();
		rater.addRatingChangeListener(e -> heard.add(e.getNewValue()));
		// Each pair is pointer x and expected rating. x=0 lies on the first shape's leading edge,
		// so the walk breaks at once and gives 0.
		int[][] clicks = { { 1, 1 }, { rater.getWidth() / 2, 3 },
				{ rater.getWidth() - 1, 5 }, { 0, 0 } };
		for (int[] click : clicks) {
			rater.dispatchEvent(new MouseEvent(rater, MouseEvent.MOUSE_PRESSED,
					0, 0, click[0], 5, 1, false, MouseEvent.BUTTON1));
			assertEquals(0, BigDecimal.valueOf(click[1]).compareTo(rater.getRating()));
		}
		assertEquals(4, heard.size());
	}

	private static BufferedImage paint(JSCRater rater) {
		BufferedImage image = new BufferedImage(rater.getWidth(),
				rater.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// Magenta is filled first so a pixel the rater leaves unpainted cannot pass for the black
		// expected below.
		g.setColor(Color.MAGENTA);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		rater.paint(g);
		g.dispose();
		return image;
	}

	/** The colour at a point across the shape's width, just below its middle. */
	private static Color at(BufferedImage image, JSCRater rater, int shape,
			float across) {
		// This takes five shapes sharing the width less four paddings, with no insets. A width of
		// 108 gives (108-8)/5 = 20.
		float size = (rater.getWidth() - 4 * rater.getShapePadding()) / 5f;
		// For shape 2 at 0.45 across: round(2*22 + 0.45*20) = 53.
		int x = Math.round(shape * (size + rater.getShapePadding()) + across
				* size);
		return new Color(image.getRGB(x, Math.round(size * 0.55f)));
	}

	@Test
	public void theSelectedPainterCoversThePartTheRatingCovers() {
		JSCRater[] raters = { new JSCRater(), new JSCRater() };
		raters[0].setUI(SteelRaterUI.createUI(raters[0]));
		raters[1].setUI(DarkSteelRaterUI.createUI(raters[1]));
		Color start = new Color(231, 230, 235);
		Color[] ends = { new Color(160, 162, 175), new Color(77, 77, 77) };
		for (int i = 0; i < raters.length; i++) {
			JSCRater rater = laidOut(raters[i]);
			rater.setRating(new BigDecimal("2.5"));
			BufferedImage image = paint(rater);
			Color selected = at(image, rater, 0, 0.5f);
			// the gradient just below the middle of the shape
			int[] from = { start.getRed(), start.getGreen(), start.getBlue() };
			int[] to = { ends[i].getRed(), ends[i].getGreen(), ends[i].getBlue() };
			int[] seen = { selected.getRed(), selected.getGreen(), selected.getBlue() };
			for (int channel = 0; channel < 3; channel++) {
				// The sample row sits at 0.55 of the shape's height, so the gradient colour should
				// be 55% of the way from start to end, within 8 per channel.
				float expected = from[channel] + (to[channel] - from[channel]) * 0.55f;
				assertTrue(selected.toString(), Math.abs(seen[channel] - expected) < 8);
			}
			assertEquals(selected, at(image, rater, 1, 0.5f));
			// At 2.5 the third shape is selected only on its left half, so 0.45 across is selected
			// and 0.55 across is not.
			assertEquals(selected, at(image, rater, 2, 0.45f));
			assertEquals(Color.BLACK, at(image, rater, 2, 0.55f));
			assertEquals(Color.BLACK, at(image, rater, 3, 0.5f));
		}
	}
}
