package zentarel.view.player;

/**
 * Interface for slider thread behavior.
 * 
 */
public interface SliderThreadBehavior {

  /**
   * Describes what will happen when slider thread finishes.
   * 
   * @param mp
   *          Media panel to affect
   */
  void whenFinished(MediaPanel mp);

}
