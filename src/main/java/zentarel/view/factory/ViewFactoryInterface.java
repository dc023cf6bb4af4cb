package zentarel.view.factory;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Factory for different view components.
 *
 */
public interface ViewFactoryInterface {

    /**
     * @return a {@link JButton} that opens the project repository in the browser.
     */
    JButton createBitBucketButton();

    /**
     * @param <T>
     * @param arg
     *            (String or Image).
     *            <p>
     *            Used for generic button creation, accepts Strings and Images
     *            as parameter.
     * @param toolTipText
     * @param listener
     * @return a {@link JButton}, depending on type of parameter.
     */
    <T> JButton createButton(final T arg, final String toolTipText, final ActionListener listener);

    /**
     * @param <T>
     * @param arg
     * @return a {@link JLabel}, depending on the type of parameter passed.
     */
    <T> JLabel createLabel(final T arg);

    /**
     * @param layout
     * @param title
     * @param preferredSize
     * @return a {@link JPanel}, depending on the parameters passed.
     */
    JPanel createPanel(final LayoutManager layout, final String title, final Dimension preferredSize);

    /**
     * @param preferredSize
     * @return a {@link JTextField}, depending on the parameter passed.
     */
    JTextField createTextField(final Dimension preferredSize);

    /**
     * @param preference
     *            (boolean).
     *            <p>
     *            True to wrap lines at word boundaries.
     * @return a {@link JTextArea}, depending on the parameter passed.
     */
    JTextArea createTextArea(final boolean preference);

    /**
     * @param name
     * @param preferredSize
     * @return a {@link JSlider}, depending on the parameter passed.
     */
    JSlider createColorSlider(final String name, final Dimension preferredSize);
}
