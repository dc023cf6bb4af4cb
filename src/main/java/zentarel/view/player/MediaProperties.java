package zentarel.view.player;

/**
 * Class contains properties for {@link MediaPanel}.
 * 
 */
public interface MediaProperties {

  /**
   * Returns paths to commands images.
   * 
   * @return Paths to commands images, for all 5 commands
   */
  String[] getIconsPath();
}
