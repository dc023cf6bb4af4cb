/*
 * Builds a small borderless, always-on-top dialog anchored at the bottom-right of the screen above
 * the task bar and painted with a vertical gradient. As a LogObserver it becomes visible when
 * newMessageAdded is called and stays up until dismiss hides it. The static block fills the
 * fraction and color arrays before any constructor builds the gradient from them.
 */
package zentarel.view.factory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JPanel;

import zentarel.view.main.LogObserver;

/**
 * Create a customized, always on-top popup dialog, with Log result notification.
 *
 */
public class NotificationPopup extends JDialog implements LogObserver {

    private static final float ZERO = 0.0f, ZERO3 = 0.3f, ZERO6 = 0.6f, ZERO7 = 0.7f, ONE = 1.0f, ZERO8 = 0.8f;
    private static final int NP_HEIGHT = 100, NP_WIDTH = 150;
    /**
     * F holds the gradient fractions; R, G and B hold the red, green and blue components of the
     * three stop colors.
     */
    private static final float[] F = new float[3], R = new float[3], G = new float[3], B = new float[3];
    private final LinearGradientPaint lpg;

    static {
        // Stops at 0, 0.3 and 1.0; the first two share the color (0.8, 0.7, 0.6), so the first 30%
        // of the gradient is flat before it fades to white.
        F[0] = ZERO;
        F[1] = ZERO3;
        F[2] = ONE;

        R[0] = ZERO8;
        R[1] = ZERO8;
        R[2] = ONE;

        G[0] = ZERO7;
        G[1] = ZERO7;
        G[2] = ONE;

        B[0] = ZERO6;
        B[1] = ZERO6;
        B[2] = ONE;
    }

    /**
     * Default constructor.
     */
    public NotificationPopup() {

        this.setUndecorated(true);
        this.setSize(NP_WIDTH, NP_HEIGHT);

        /*
         * Place the window in the bottom-right corner, above the task bar.
         */

        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        final Insets scnMax = Toolkit.getDefaultToolkit().getScreenInsets(this.getGraphicsConfiguration());
        final int taskBarSize = scnMax.bottom;
        // Example: on a 1920 by 1080 screen with a 40-pixel bottom inset, the 150 by 100 window
        // lands at (1770, 940).
        this.setLocation(screenSize.width - this.getWidth(), screenSize.height - taskBarSize - this.getHeight());

        // The gradient ends at half the window height, 50 pixels, and the default no-cycle mode
        // paints everything past that end in white.
        this.lpg = new LinearGradientPaint(ZERO, ZERO, ZERO, this.getHeight() / 2, new float[] { F[0], F[1], F[2] },
                new Color[] { new Color(R[0], G[0], B[0]), new Color(R[1], G[1], B[1]), new Color(R[2], G[2], B[2]) });

        this.setContentPane(new BackgroundPanel());
        this.setAlwaysOnTop(true);
    }

    private class BackgroundPanel extends JPanel {
        private static final long serialVersionUID = 1L;

        public BackgroundPanel() {
            this.setOpaque(true);
        }

        @Override
        protected void paintComponent(final Graphics g) {
            final Graphics2D g2d = (Graphics2D) g;
            g2d.setPaint(lpg);
            // The fill stays one pixel inside the edges, then drawRect with width and height minus
            // 1 outlines the outermost pixels in black.
            g2d.fillRect(1, 1, this.getWidth() - 2, this.getHeight() - 2);
            g2d.setColor(Color.BLACK);
            g2d.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
        }

    }

    @Override
    public void newMessageAdded() {
        // Further messages while the popup is showing change nothing.
        if (!this.isVisible()) {
            this.setVisible(true);
        }
    }

    /**
     * Make the popup disappear from screen.
     */
    public void dismiss() {
        this.setVisible(false);
    }
}
