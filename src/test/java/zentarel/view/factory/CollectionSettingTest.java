/*
 * Checks VideoCollection short names and drives the CollectionSetting dialog end to end. The
 * dialog is built on its own thread and found as a window. Its name field and three sliders are
 * set on the event thread, and it is then confirmed or refused and cancelled. getSetting is read
 * once the constructor has returned.
 */
package zentarel.view.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static zentarel.TestSupport.*;

import java.awt.Color;

import javax.swing.JDialog;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.Test;

import zentarel.model.VideoCollection;

public class CollectionSettingTest {

    @Test
    public void theShortNameIsTheFirstThreeLettersInLowerCase() {
        // At most three letters, lower-cased: "Star Wars" gives "sta", "AB" gives "ab", and a null
        // name gives null.
        assertEquals("sta", new VideoCollection("Star Wars", Color.BLACK, Color.WHITE).getShortName());
        assertEquals("ab", new VideoCollection("AB", Color.BLACK, Color.WHITE).getShortName());
        assertNull(new VideoCollection(null, Color.BLACK, Color.WHITE).getShortName());
    }

    private static CollectionSetting[] open() {
        CollectionSetting[] dialog = new CollectionSetting[1];
        // The constructor runs on a new thread and the dialog is stored only when it returns, so
        // the caller can drive the window meanwhile. The array carries the result out of the
        // lambda.
        new Thread(() -> dialog[0] = new CollectionSetting(null)).start();
        return dialog;
    }

    private static VideoCollection confirm(String name, int red, int green, int blue) {
        CollectionSetting[] result = open();
        JDialog dialog = window(JDialog.class, d -> d instanceof CollectionSetting);
        onEdt(() -> {
            find(dialog, JTextField.class, f -> true).setText(name);
            int[] values = {red, green, blue};
            int i = 0;
            // Sliders are filled in component order as red, green, then blue.
            for (java.awt.Component c : all(dialog)) {
                if (c instanceof JSlider) {
                    ((JSlider) c).setValue(values[i++]);
                }
            }
            return null;
        });
        // A name with no ASCII letters is refused with a message, so that dialog is closed through
        // Cancel instead.
        if (name.replaceAll("[^a-zA-Z]", "").isEmpty()) {
            click(button(dialog, "Confirm"));
            assertEquals("Invalid collection name.", answer("OK"));
            click(button(dialog, "Cancel"));
        } else {
            click(button(dialog, "Confirm"));
        }
        waitFor("the dialog to close", () -> result[0] != null);
        return result[0].getSetting();
    }

    @Test
    public void aNameWithoutLettersIsRefusedAndTheTextIsBlackOrWhiteByLuminance() {
        // The refused name yields a null name. "Noir 1" is kept as "Noir". Pure red gets white
        // text and pure green gets black text.
        assertNull(confirm("12 !", 0, 0, 0).getName());
        VideoCollection dark = confirm("Noir 1", 255, 0, 0);
        assertEquals("Noir", dark.getName());
        assertEquals(new Color(255, 0, 0), dark.getColorBg());
        assertEquals(Color.WHITE, dark.getColorText());
        assertEquals(Color.BLACK, confirm("Light", 0, 255, 0).getColorText());
    }
}
