package zentarel.view.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;

import zentarel.view.factory.Image;
import zentarel.view.factory.ViewFactory;

/**
 * The class represents a graphic interface for showing information about currently selected media.
 *
 */
public class InfoPanel extends JPanel {
    /** Represents where text should begin. */
    private static final int TEXT_BEGIN = 0;
    /** Width of this panel.*/
    private  static final int IP_WIDTH = 400;
    /** Height of this panel. */
    private static final int IP_HEIGHT = 0;
    /** TextPane component for showing text information. */
    private final JTextPane textpane;

    /** Constructor. */
    public InfoPanel() {
        setBorder(new TitledBorder("Info"));

        // Only the width of 400 matters here; a preferred height of 0 leaves the height to the
        // enclosing layout.
        setPreferredSize(new Dimension(IP_WIDTH, IP_HEIGHT));
        setLayout(new BorderLayout());

        textpane = new JTextPane();
        // HTML content type means setInfo expects HTML markup, and plain text is rendered as HTML.
        textpane.setContentType("text/html");
        textpane.setEditable(false);

        add(new JScrollPane(textpane), "Center");

        JPanel topPanel = new JPanel(new BorderLayout());
        add(topPanel, "North");

        JButton closeButton = new ViewFactory().createButton(new Image("images/closeInfoIcon.png"),
                null, new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                // The close button only hides the panel, and its contents stay in place for when
                // it is shown again.
                setVisibility(false);
            }
        });
        closeButton.setBackground(Color.WHITE);

        topPanel.add(closeButton, "East");
    }

    /**
     * Sets the new information in the InfoPanel.
     *
     * @param text
     *            - String representation of information
     */
    public void setInfo(final String text) {
        textpane.setText(text);
        // Moving the caret to the start scrolls the pane back to the top for each new text,
        // instead of keeping the scroll position of the previous media.
        textpane.setCaretPosition(TEXT_BEGIN);
    }

    /**
     * Sets visibility of this InfoPanel.
     *
     * @param state
     *            - desired state
     */
    public void setVisibility(final boolean state) {
        setVisible(state);
    }
}
