/*
 * Shows a modal dialog where the user types a collection name and picks a background color with
 * three 0 to 255 sliders or a random-color button. A preview label shows that color with white or
 * black text, chosen by weighted luminance. The constructor builds the form, seeds a random color,
 * then blocks in setVisible(true) until the dialog is disposed, so the caller reads getSetting
 * only after the constructor returns. Slider changes go through setRGBValue, which caches r, g and
 * b, then setLuminance, which reads that cache; Confirm builds the collection from the same cache.
 */
package zentarel.view.factory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import zentarel.model.VideoCollection;

/**
 * Modal dialog used to set Collections' name and color.
 *
 */
public class CollectionSetting extends JDialog {

    /**
     * Luminance weights for each channel; they add up to 1, so the weighted sum of three 0 to 255
     * values also lies in 0 to 255.
     */
    private static final double BLUE_CONST = 0.0722, GREEN_CONST = 0.7152, RED_CONST = 0.2126;
    private static final int RGB_TOTAL_VALUE = 256;
    private static final int WIDTH_DEFAULT = 250, HEIGHT_DEFAULT = 380;
    private static final long serialVersionUID = 1L;

    /**
     * Returned by getSetting when the dialog closes without a valid Confirm, so the caller then
     * gets a null name with a white background and black text.
     */
    private VideoCollection collection = new VideoCollection(null, Color.WHITE, Color.BLACK);
    private final JSlider sliderRed, sliderGreen, sliderBlue;
    private final JTextField nameText;
    private final JLabel color;
    /**
     * Last slider values copied by setRGBValue; setLuminance, the preview and Confirm all read
     * these rather than the sliders.
     */
    private int r, g, b;

    /**
     * @param frame
     *            the owner of the dialog.
     */
    public CollectionSetting(final JFrame frame) {
        super(frame, true);
        this.setSize(WIDTH_DEFAULT, HEIGHT_DEFAULT);
        final ViewFactoryInterface factory = new ViewFactory();
        final JPanel panel = factory.createPanel(null, null, null);

        final JLabel name = factory.createLabel("Name: ");
        this.color = factory.createLabel("Text");
        this.color.setHorizontalAlignment(JLabel.CENTER);
        this.color.setPreferredSize(new Dimension(100, 100));
        this.color.setOpaque(true);

        final Dimension nameDim = new Dimension(150, 25);
        this.nameText = factory.createTextField(nameDim);

        final JButton okButton = factory.createButton("Confirm", "setting confirmation ", new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent event) {
                // Strips every character that is not an ASCII letter, so "My List 2" becomes
                // "MyList"; a name with no letters ends up empty and is rejected below.
                final String collectionName = nameText.getText().replaceAll("[^a-zA-Z]", "").trim();
                if (collectionName.equals("")) {
                    JOptionPane.showMessageDialog(CollectionSetting.this, "Invalid collection name.");
                } else {
                    // The text color stored is whatever setLuminance last set on the preview
                    // label.
                    collection = new VideoCollection(collectionName, new Color(r, g, b), color.getForeground());
                    CollectionSetting.this.dispose();
                }
            }
        });

        final JButton cancelButton = factory.createButton("Cancel", "cancel operation", new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent event) {
                CollectionSetting.this.dispose();
            }
        });

        final JButton rButton = factory.createButton(new Image("images/RandomColorIcon.png"), "New Random Color!",
                new ActionListener() {

                    @Override
                    public void actionPerformed(final ActionEvent event) {
                        CollectionSetting.this.randomColor();
                    }
                });
        rButton.setBackground(Color.WHITE);

        final Dimension sliderDim = new Dimension(200, 50);
        this.sliderRed = factory.createColorSlider("Red", sliderDim);
        this.sliderGreen = factory.createColorSlider("Green", sliderDim);
        this.sliderBlue = factory.createColorSlider("Blue", sliderDim);

        // Listeners are not attached yet, so randomColor's own calls to setRGBValue and
        // setLuminance fill the cache, and the next line paints the first background.
        this.randomColor();
        this.color.setBackground(new Color(this.r, this.g, this.b));
        final ChangeListener listener = new ChangeListener() {

            @Override
            public void stateChanged(final ChangeEvent event) {
                CollectionSetting.this.setRGBValue();
                CollectionSetting.this.setLuminance();
                CollectionSetting.this.color.setBackground(new Color(r, g, b));
            }
        };
        this.sliderRed.addChangeListener(listener);
        this.sliderGreen.addChangeListener(listener);
        this.sliderBlue.addChangeListener(listener);

        panel.add(name);
        panel.add(this.nameText);
        panel.add(this.sliderRed);
        panel.add(this.sliderGreen);
        panel.add(this.sliderBlue);
        panel.add(this.color);
        panel.add(rButton);
        panel.add(okButton);
        panel.add(cancelButton);

        this.add(panel);
        this.setVisible(true);

    }

    private void randomColor() {
        final Random rand = new Random();
        // nextInt(256) yields 0 to 255, the same range as the sliders; once listeners exist, each
        // setValue that changes a value also fires stateChanged and repaints the preview.
        this.sliderRed.setValue(rand.nextInt(RGB_TOTAL_VALUE));
        this.sliderGreen.setValue(rand.nextInt(RGB_TOTAL_VALUE));
        this.sliderBlue.setValue(rand.nextInt(RGB_TOTAL_VALUE));
        // Refreshes the cache and text color directly because during the constructor's call no
        // listener is registered to do it.
        CollectionSetting.this.setRGBValue();
        CollectionSetting.this.setLuminance();
    }

    /**
     * @return get the new collection.
     */
    public VideoCollection getSetting() {
        return this.collection;
    }

    // Picks a readable text color (white or black) for the current background.
    private void setLuminance() {
        // Compared against 256 / 2 = 128: r = g = b = 100 gives 100, so the text turns white;
        // yellow (255, 255, 0) gives about 236.6, so the text turns black.
        final double luminance = RED_CONST * this.r + GREEN_CONST * this.g + BLUE_CONST * this.b;
        if (luminance < RGB_TOTAL_VALUE / 2) {
            this.color.setForeground(Color.WHITE);
        } else {
            this.color.setForeground(Color.BLACK);
        }
    }

    private void setRGBValue() {
        this.r = this.sliderRed.getValue();
        this.g = this.sliderGreen.getValue();
        this.b = this.sliderBlue.getValue();
    }
}
