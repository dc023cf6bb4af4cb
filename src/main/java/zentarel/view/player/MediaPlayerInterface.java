package zentarel.view.player;

/**
 * Interface for media player component.
 * 
 */
public interface MediaPlayerInterface {

  /**
   * Sets media to play.
   * 
   * @param path
   *          Path to play
   */
  void setMediaToPlay(String path);

  /**
   * Starts playing.
   */
  void startPlaying();

  /**
   * Continues playing.
   */
  void play();

  /**
   * Pauses the current media if playing.
   */
  void pause();

  /**
   * Stop current media playing.
   */
  void stop();

  /**
   * Skip current media forward.
   */
  void skipForward();

  /**
   * Skip current media back.
   */
  void skipBack();

  /**
   * Release player resources.
   */
  void releaseResources();
}
