package zentarel.view.player;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Class of media player view, used independently, and is not part of the main view window.
 * 
 */
public class MediaPlayerView extends JFrame {

  /** Width of the main frame. */
  private static final int FRAME_WIDTH = 800;

  /** Height of the main frame. */
  private static final int FRAME_HEIGHT = 600;

  /** View's media panel/component. */
  private final MediaPanel mediaPanel;

  /**
   * Constructor.
   * 
   * @param videoPath
   *          Path to play
   */
  public MediaPlayerView(final String videoPath) {

    setSize(new Dimension(FRAME_WIDTH, FRAME_HEIGHT));

    // Disposing fires windowClosed, which stops playback and releases the native player.
    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

    final JPanel mainPanel = new JPanel(new BorderLayout());

    getContentPane().add(mainPanel);

    // The panel fills the frame and uses the large icon set, in the order MediaPanel expects.
    mediaPanel = new MediaPanel(FRAME_WIDTH, FRAME_HEIGHT, new MediaProperties() {
      @Override
      public String[] getIconsPath() {
        return new String[] { "images/playIcon48.png",
            "images/pauseIcon48.png", "images/stopIcon48.png",
            "images/forwardIcon48.png", "images/backIcon48.png" };
      }
    }, new SliderThreadBehavior() {
      @Override
      public void whenFinished(final MediaPanel mp) {
        // At the end the panel stops instead of hiding, so this separate window stays open.
        mp.stop();
      }
    });

    mediaPanel.setMediaToPlay(videoPath);

    mainPanel.add(mediaPanel, BorderLayout.CENTER);

    addWindowListener(new WindowAdapter() {

      @Override
      public void windowClosed(final WindowEvent event) {

        // The panel is stopped before the player is released, because stopping still uses the
        // player.
        mediaPanel.stop();
        mediaPanel.releaseResources();

      }
    });

    setVisible(true);
  }

  /**
   * Starts media playing.
   * 
   * @throws IllegalStateException
   *           If media path is not set
   */
  public void play() {
    mediaPanel.startPlaying();
  }
}
