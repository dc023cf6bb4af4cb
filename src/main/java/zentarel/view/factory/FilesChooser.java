/*
 * Configures three JFileChooser subclasses in their constructors: a video chooser whose filter
 * defers to VideoFileUtilities.isVideoFile, a directories-only chooser, and an image chooser that
 * filters by file-name ending. Each turns off the accept-all filter, so its own filter or
 * directory mode is the only choice offered.
 */
package zentarel.view.factory;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import zentarel.utilities.VideoFileUtilities;

/**
 * Factory to create multiple types of JFileChoosers.
 *
 */
public class FilesChooser {

    /**
     * Create a file chooser for loading videos.
     *
     */
    public static class VideoFileChooser extends JFileChooser {

        /**
         * @param alsoDir
         *            (boolean).
         *            <p>
         *            True if you also want to load directories containing video
         *            files.
         */
        public VideoFileChooser(final boolean alsoDir) {
            // With alsoDir true the user may select a folder itself as well as single files.
            if (alsoDir) {
                this.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            } else {
                this.setFileSelectionMode(JFileChooser.FILES_ONLY);
            }
            // Without the accept-all filter, the video filter below is the only one listed.
            this.setAcceptAllFileFilterUsed(false);
            this.setFileFilter(new FileFilter() {

                @Override
                public boolean accept(final File file) {
                    // Directories always pass so the user can browse into them even in FILES_ONLY
                    // mode; other files pass only if isVideoFile accepts them.
                    if (!VideoFileUtilities.isVideoFile(file) && !file.isDirectory()) {
                        return false;
                    } else {
                        return true;
                    }
                }

                @Override
                public String getDescription() {
                    return "Video File (*.3g2,*.3gp,*.m4v,*.mkv,*.mov,*.mp4,*.mpg,*.wmv,*.avi,*.divx,*.mpeg,*.flv)";
                }
            });
        }
    }

    /**
     * Create a dir chooser, for changing the default dir.
     *
     */
    public static class DirChooser extends JFileChooser {

        public DirChooser() {
            // Opens in the process's working directory.
            this.setCurrentDirectory(new File("."));
            this.setDialogTitle("Where would you like to copy:");
            this.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            this.setAcceptAllFileFilterUsed(false);
        }
    }

    /**
     * Create a file chooser for loading images, like collection
     * cover-art/avatar.
     *
     */
    public static class ImageChooser extends JFileChooser {
        public ImageChooser() {
            this.setDialogTitle("Select Image");
            this.setAcceptAllFileFilterUsed(false);
            this.setFileSelectionMode(JFileChooser.FILES_ONLY);
            this.setFileFilter(new ImageFileFilter());
        }
    }

    /*
     * File Filters
     */
    private static class ImageFileFilter extends FileFilter {

        @Override
        public boolean accept(final File file) {
            // Directories pass so navigation still works while only files can be selected.
            if (file.isDirectory()) {
                return true;
            }
            // Lower-casing makes the ending check case-insensitive: "Cover.PNG" becomes
            // "cover.png" and is accepted.
            final String fname = file.getName().toLowerCase();
            if (fname.endsWith("jpg") || fname.endsWith("png") || fname.endsWith("gif") || fname.endsWith("jpeg")
                    || fname.endsWith("bmp")) {
                return true;
            }
            return false;
        }

        @Override
        public String getDescription() {
            return "File immagine (*.jpg,*.png,*.gif,*.JPEG,*.BMP)";
        }
    }

}
