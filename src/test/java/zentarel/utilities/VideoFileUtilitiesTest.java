/*
 * Checks that isVideoFile accepts each listed video extension, whatever its case, and judges a
 * name only by its last extension.
 */
package zentarel.utilities;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class VideoFileUtilitiesTest {

    @Test
    public void videoFilesAreKnownByTheirExtensionCaseAside() {
        for (String ext : "3g2 3gp avi divx flv m4v mkv mov mp4 mpeg mpg wmv".split(" ")) {
            assertEquals(ext, true, VideoFileUtilities.isVideoFile(new File("film." + ext)));
        }
        // Upper case passes. A video extension followed by another extension, a bare extension
        // word, a dot-led name and a trailing dot all fail.
        String[][] cases = {{"FILM.MKV", "true"}, {"a.mp4.txt", "false"}, {"notes.txt", "false"},
            {"mp4", "false"}, {".avi", "false"}, {"film.", "false"}};
        for (String[] c : cases) {
            assertEquals(c[0], Boolean.parseBoolean(c[1]), VideoFileUtilities.isVideoFile(new File(c[0])));
        }
    }
}
