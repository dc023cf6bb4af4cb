package zentarel.view.factory;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Image Factory, only used for ImageIcon loading.
 *
 */
public class Image extends ImageIcon {
    /**
     * @param source (String).
     *                  <p>
     *                  Pass the path of the image resource.
     */
    public Image(final String source) {

        // Use the system class loader to get a URL.
        final URL url = ClassLoader.getSystemClassLoader().getResource(source);
        // The image is copied from a temporary ImageIcon, because a subclass constructor can only
        // call the super constructor first.
        this.setImage(new ImageIcon(url).getImage());
    }
}
