package zentarel.view.player;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import zentarel.logger.Logger;
import zentarel.view.factory.Image;

import uk.co.caprica.vlcj.component.EmbeddedMediaPlayerComponent;

/**
 * Class for panel suited for media (video, music) playing.
 * 
 */
public class MediaPanel extends JPanel implements MediaPlayerInterface, ActionListener {

  /** Value to add/subtract to current media time when clicking forward/back buttons. */
  private static final int TEN_MINUTES = 1000 * 60 * 10;

  /** Media player component. */
  private final EmbeddedMediaPlayerComponent mediaPlayerComponent;

  /** Slider component, to move through current media. */
  private final JSlider slider;

  /** Slider thread. */
  private SliderThread sliderThread;

  /** Whether slider change is made by thread, or by listener. */
  private boolean changedByThread;

  /** Play/pause button. */
  private final JButton playBtn;

  /** Stop button. */
  private final JButton stopBtn;

  /** Forward 10 min button. */
  private final JButton forwardBtn;

  /** Back 10 min button. */
  private final JButton backBtn;

  /** Media progress time. */
  private final JLabel progressTime;

  /** Commands icons. */
  private final String[] commandsIcon;

  /** Current media path to play. */
  private String mediaPath;

  /** Slider behavior. */
  private final SliderThreadBehavior sliderBehavior;

  /**
   * Constructor.
   * 
   * @param width
   *          Panel width
   * @param height
   *          Panel height
   * @param mediaProperties
   *          Concrete implementation (strategy)
   * @param stBehavior
   *          Slider behaviour
   */
  public MediaPanel(final int width, final int height,
      final MediaProperties mediaProperties, final SliderThreadBehavior stBehavior) {

    // Called when the slider thread ends, either because playback reached the end or because it
    // was asked to stop.
    sliderBehavior = stBehavior;

    setPreferredSize(new Dimension(width, height));
    setLayout(new BorderLayout());

    mediaPlayerComponent = new EmbeddedMediaPlayerComponent();

    add(mediaPlayerComponent, BorderLayout.CENTER);

    final JPanel bottomPanel = new JPanel(new GridLayout(2, 1));
    add(bottomPanel, BorderLayout.SOUTH);

    slider = new JSlider();

    slider.setBackground(Color.BLACK);
    slider.setForeground(Color.YELLOW);

    slider.setValue(0);
    slider.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(final ChangeEvent event) {
        // Only a user drag seeks; updates made by the slider thread are skipped so playback is not
        // pushed back to where it already is.
        if (!changedByThread) {
          goTo(slider.getValue());
        }
      }
    });

    final JPanel progressPanel = new JPanel(new BorderLayout(10, 0));
    progressPanel.setBackground(Color.BLACK);
    bottomPanel.add(progressPanel);

    progressTime = new JLabel("0:0:0");

    progressTime.setForeground(Color.WHITE);
    progressTime.setOpaque(false);

    progressPanel.add(progressTime, BorderLayout.WEST);
    progressPanel.add(slider, BorderLayout.CENTER);

    bottomPanel.add(progressPanel);

    final JToolBar commandsPanel = new JToolBar();

    commandsPanel.setFloatable(false);

    commandsPanel.setOpaque(true);
    commandsPanel.setBackground(Color.BLACK);

    bottomPanel.add(commandsPanel, BorderLayout.WEST);

    // The array must hold at least five paths in this order: play, pause, stop, forward, back.
    commandsIcon = mediaProperties.getIconsPath();

    playBtn = new JButton(new Image(commandsIcon[1]));
    playBtn.addActionListener(this);

    playBtn.setOpaque(false);
    playBtn.setBackground(Color.BLACK);
    playBtn.setBorderPainted(false);

    commandsPanel.add(playBtn);

    backBtn = new JButton(new Image(commandsIcon[4]));
    backBtn.addActionListener(this);

    commandsPanel.add(backBtn);

    backBtn.setOpaque(false);
    backBtn.setBackground(Color.BLACK);
    backBtn.setBorderPainted(false);

    stopBtn = new JButton(new Image(commandsIcon[2]));
    stopBtn.addActionListener(this);

    commandsPanel.add(stopBtn);

    stopBtn.setOpaque(false);
    stopBtn.setBackground(Color.BLACK);
    stopBtn.setBorderPainted(false);

    forwardBtn = new JButton(new Image(commandsIcon[3]));
    forwardBtn.addActionListener(this);

    commandsPanel.add(forwardBtn);

    forwardBtn.setOpaque(false);
    forwardBtn.setBackground(Color.BLACK);
    forwardBtn.setBorderPainted(false);

  }

  @Override
  public void setMediaToPlay(final String path) {
    // A null path is rejected here so that startPlaying can treat null as "nothing set".
    if (path == null) {
      throw new IllegalArgumentException();
    }

    // A paused media still has its slider thread, which is stopped too, so it cannot follow the
    // new media with the old length.
    if (mediaPlayerComponent.getMediaPlayer().isPlaying() || sliderThread != null && sliderThread.isAlive()) {
      stop();
    }

    mediaPath = path;

    playBtn.setIcon(new Image(commandsIcon[1]));

  }

  @Override
  public void startPlaying() {
    if (mediaPath == null) {
      throw new IllegalStateException();
    }

    setVisible(true);

    mediaPlayerComponent.getMediaPlayer().playMedia(mediaPath);

    sliderThread = new SliderThread();
    sliderThread.start();
  }

  @Override
  public void stop() {
    // The slider thread is created by startPlaying or play, so calling stop before either one
    // fails on a null thread.
    sliderThread.askToStop();
    // The interrupt cuts the thread's sleep short so the stop flag is seen sooner.
    sliderThread.interrupt();
    mediaPlayerComponent.getMediaPlayer().stop();
    slider.setValue(0);
  }

  /**
   * Sets the current time to match the given value.
   * 
   * @param value
   *          Value to go to, in percent of the media length
   */
  private void goTo(final int value) {
    if (value < 0 || value > 100) {
      throw new IllegalArgumentException();
    }
    final long length = mediaPlayerComponent.getMediaPlayer().getLength();
    // The value is a percentage of the media length; for example 25 on a 3,600,000 ms video seeks
    // to 900,000 ms.
    mediaPlayerComponent.getMediaPlayer().setTime(value * length / 100L);
  }

  @Override
  public void releaseResources() {
    mediaPlayerComponent.release();
  }

  @Override
  public void play() {
    mediaPlayerComponent.getMediaPlayer().play();

    // A thread that ended, for example after stop, is replaced because a thread cannot be started
    // twice.
    if (!sliderThread.isAlive()) {
      sliderThread = new SliderThread();
      sliderThread.start();
    }
  }

  @Override
  public void pause() {
    mediaPlayerComponent.getMediaPlayer().pause();
  }

  @Override
  public void skipForward() {
    mediaPlayerComponent.getMediaPlayer().skip(TEN_MINUTES);

  }

  @Override
  public void skipBack() {
    mediaPlayerComponent.getMediaPlayer().skip(-TEN_MINUTES);
  }

  /**
   * Thread class used to move slider over progress, and provide wanted behavior when media is
   * finished.
   * 
   * 
   * @see SliderThreadBehavior
   */
  private class SliderThread extends Thread {

    private static final int SIXTY = 60;
    private static final int SEC_IN_MS = 1000;
    private static final int MIN_IN_MS = 1000 * 60;
    private static final int HOUR_IN_MS = 1000 * 60 * 60;
    private static final int SLEEP_TIME = 500;
    private static final int LENGTH_WAIT_TIME = 2000;

    private SliderThread() {
      askedToStop = false;
    }

    private boolean askedToStop = false;

    public void askToStop() {
      askedToStop = true;
    }

    public void run() {

      long val = 0l;
      long length = 0l;

      // Wait until the player reports the media length
      while (!askedToStop && length == 0l) {
        length =
            mediaPlayerComponent.getMediaPlayer().getLength();

        try {
          sleep(LENGTH_WAIT_TIME);
        } catch (InterruptedException e) {
          Logger.getInstance().t("Preview stopped before end!");
        }
      }

      while (!askedToStop && val < 100L) {
        final long time =
            mediaPlayerComponent.getMediaPlayer().getTime();

        // For example 3,725,000 ms gives h=1, min=2, sec=5, shown as "1:2:5" without zero padding.
        final int h = ((int) (time / HOUR_IN_MS));
        final int min = ((int) (time / MIN_IN_MS)) - h * SIXTY;
        final int sec = (int) ((time / SEC_IN_MS) - (h * SIXTY + min) * SIXTY);

        // This is the progress in percent. The loop ends at 100, which is also where the slider
        // stops; once the media has ended the player reports a time of -1.
        val = time < 0 ? 100L : time * 100L / length;
        final int percent = (int) val;

        // Swing is changed on the event thread, where the flag stops the change listener from
        // treating this update as a user seek.
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            progressTime.setText(h + ":" + min + ":" + sec);
            changedByThread = true;
            MediaPanel.this.slider.setValue(percent);
            changedByThread = false;
          }
        });

        try {
          sleep(SLEEP_TIME);
        } catch (InterruptedException e) {
          Logger.getInstance().t("Preview stopped before end!");
        }
      }

      // This also runs when the thread was asked to stop, so the finish behaviour fires after a
      // manual stop as well.
      sliderBehavior.whenFinished(MediaPanel.this);
    }

  }

  /**
   * Only hiding is handled, and it also stops playback; passing true does nothing.
   */
  public void setVisibility(final boolean state) {
    if (!state) {
      setVisible(false);
      stop();
    }
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    final Object source = e.getSource();

    if (source == playBtn) {
      if (mediaPlayerComponent.getMediaPlayer().isPlaying()) {
        pause();

        playBtn.setIcon(new Image(commandsIcon[0]));
      } else {
        play();

        playBtn.setIcon(new Image(commandsIcon[1]));
      }
    } else if (source == stopBtn) {

      stop();

      playBtn.setIcon(new Image(commandsIcon[0]));

    } else if (source == forwardBtn) {
      skipForward();
    } else if (source == backBtn) {
      skipBack();
    }

  }
}
