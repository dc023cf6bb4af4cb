/*
 * Builds preconfigured Swing components for the views. createButton and createLabel pick a
 * constructor by the exact runtime class of their argument, either String or the package's Image,
 * and throw IllegalArgumentException for anything else. The other methods apply only the settings
 * they are given. createBitBucketButton wires a link-styled button to the desktop browser.
 */
package zentarel.view.factory;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import zentarel.logger.Logger;

/**
 * Factory for different view components.
 *
 */
public class ViewFactory implements ViewFactoryInterface {

    /**
     * Slider maximum, so color sliders cover 0 to 255.
     */
    private static final int RGB_COLORS = 255;
    /**
     * Repository address opened by the link button, and shown as text when the browser cannot open
     * it.
     */
    private static final String BITBUCKET_REPO = "https://code.example/sample-team/zentarel";

    @Override
    public JButton createBitBucketButton() {
        final JButton button = this.createButton("zentaRel by Sample Team", "Visit our Bitbucket repo!",
                new ActionListener() {
                    @Override
                    public void actionPerformed(final ActionEvent arg0) {
                        // If Desktop is unsupported, the click does nothing.
                        if (Desktop.isDesktopSupported()) {
                            try {
                                final URI uri = new URI(BITBUCKET_REPO);
                                Desktop.getDesktop().browse(uri);
                            } catch (final IOException ex) {
                                JOptionPane.showMessageDialog(null, "Visit " + BITBUCKET_REPO);
                            } catch (final URISyntaxException ex) {
                                Logger.getInstance().e("ERROR: URISyntaxException");
                            }
                        }
                    }
                });
        button.setForeground(Color.blue);
        button.setBorderPainted(false);
        return button;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> JButton createButton(final T arg, final String toolTipText, final ActionListener listener) {

        final JButton button;

        // A null argument returns a bare button, skipping both the listener and the tooltip.
        if (arg == null) {
            return new JButton();
        } else if (arg.getClass().equals(String.class)) {
            button = new JButton((String) arg);
        } else if (arg.getClass().equals(Image.class)) {
            button = new JButton((ImageIcon) arg);
            // Icon buttons drop the border and opacity so only the image shows.
            button.setBorderPainted(false);
            button.setOpaque(false);
        } else {
            throw new IllegalArgumentException();
        }

        button.addActionListener(listener);
        button.setToolTipText(toolTipText);
        return button;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> JLabel createLabel(final T arg) {

        if (arg == null) {
            return new JLabel();
        } else if (arg.getClass().equals(String.class)) {
            return new JLabel((String) arg);
        } else if (arg.getClass().equals(Image.class)) {
            return new JLabel((ImageIcon) arg);
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public JPanel createPanel(final LayoutManager layout, final String title, final Dimension preferredSize) {

        final JPanel panel = new JPanel();

        // Null arguments keep JPanel's defaults, a FlowLayout with no border and a computed
        // preferred size; CollectionSetting passes all three as null.
        if (layout != null) {
            panel.setLayout(layout);
        }

        if (title != null) {
            panel.setBorder(new TitledBorder(title));
        }

        if (preferredSize != null) {
            panel.setPreferredSize(preferredSize);
        }
        return panel;
    }

    @Override
    public JTextField createTextField(final Dimension preferredSize) {
        final JTextField field = new JTextField();
        field.setPreferredSize(preferredSize);
        return field;
    }

    @Override
    public JTextArea createTextArea(final boolean preference) {
        final JTextArea area = new JTextArea();
        // One flag sets both line wrapping and word-boundary wrapping, so text either wraps at
        // words or does not wrap at all.
        area.setWrapStyleWord(preference);
        area.setLineWrap(preference);
        return area;
    }

    @Override
    public JSlider createColorSlider(final String name, final Dimension preferredSize) {
        // JSlider(0, 255) starts at the midpoint, 127, until a caller sets a value.
        final JSlider colorSlider = new JSlider(0, RGB_COLORS);
        colorSlider.setPreferredSize(preferredSize);
        colorSlider.setBorder(new TitledBorder(name));
        return colorSlider;
    }

}
