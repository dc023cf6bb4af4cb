package zentarel.view.splashscreen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JLabel;
import javax.swing.JWindow;

import zentarel.view.factory.Image;

/**
 * The Interface for the SplashScreen.
 */
public interface SplashScreenInterface {

	/**
	 * Shows the splash screen.
	 */
	public void showSplashScreen();

	/**
	 * After the application has started the SplashScreen will
	 * be removed.
	 */
	public void disposeSplashScreen();
	
	/**
	 * This class shows a SplashScreen.
	 */
	public class SplashScreen extends JWindow implements SplashScreenInterface {

		private static final String IMAGE = "images/splashscreen.png";
		private static final int SC_HEIGHT = 360, SC_WIDTH = 640;

		/**
		 * Constructor of SplashScreen.
		 */
		public SplashScreen() {
			// The image is shown at its own size inside the window, so an image larger than
			// 640x360 is clipped.
			JLabel splashPanel = new JLabel(new Image(IMAGE));
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			this.setSize(new Dimension(SC_WIDTH, SC_HEIGHT));
			// Centres the fixed 640x360 window on the primary screen; e.g. on a 1920x1080 screen
			// the top-left corner lands at (640, 360).
			this.setLocation(screen.width / 2 - SC_WIDTH / 2,
					screen.height / 2 - SC_HEIGHT / 2);
			this.setLayout(new BorderLayout());
			this.add(splashPanel, BorderLayout.CENTER);
		}

		/**
		 * Diposes the splash screen after the start of the application.
		 */
		public void disposeSplashScreen() {
			// Releases the native window resources; calling showSplashScreen again afterwards
			// recreates them.
			this.dispose();
		}

		/**
		 * Shows the spash screen.
		 */
		public void showSplashScreen() {
			this.setVisible(true);
		}
	}
}
