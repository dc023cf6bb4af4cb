package zentarel.utilities;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Static helper that decides by file name alone whether a file counts as a video; the file's
 * content is never read.
 */
public final class VideoFileUtilities {
	// The video extensions used by this application
	private static final String EXT_3G2 = "3g2";
	private static final String EXT_3GP = "3gp";
	private static final String M4V = "m4v";
	private static final String MKV = "mkv";
	private static final String MOV = "mov";
	private static final String MP4 = "mp4";
	private static final String MPG = "mpg";
	private static final String WMV = "wmv";
	private static final String AVI = "avi";
	private static final String DIVX = "divx";
	private static final String MPEG = "mpeg";
	private static final String FLV = "flv";
	// A set to hold video extension
	private static Set<String> extSet = new HashSet<>();
	static {
		extSet.add(AVI);
		extSet.add(FLV);
		extSet.add(EXT_3G2);
		extSet.add(EXT_3GP);
		extSet.add(M4V);
		extSet.add(MKV);
		extSet.add(MOV);
		extSet.add(MP4);
		extSet.add(MPG);
		extSet.add(WMV);
		extSet.add(DIVX);
		extSet.add(MPEG);
	}

	/**
	 * This method get an extension of the given file.
	 * @param pFile
	 * @return The String extension of the file.
	 */
	private static String getExtension(File pFile) {
		// Stays null for names with no dot, a leading dot only (".mkv"), or a trailing dot ("a.");
		// HashSet.contains(null) is then false.
		String ext = null;
		String fileName = pFile.getName();

		// get position of the (.)
		int index = fileName.lastIndexOf('.');
		// get the extension substring (extensions are always at least 1 letter)
		if (index > 0 && index < fileName.length() - 1) {
			// Lower-cased so "Movie.MKV" matches "mkv"; only the text after the last dot counts,
			// so "a.mp4.txt" yields "txt".
			ext = fileName.substring(index + 1).toLowerCase();
		}
		return ext;
	}

	/**
	 * Determines whether the given File is a valid Video file that ZentaRel can read.<br>
	 * <br>
	 * The extensions that are concerned are : <ul>
	 * <li> 3G2
	 * <li> 3GP
	 * <li> AVI
	 * <li> DIVX
	 * <li> FLV
	 * <li> M4V
	 * <li> MKV
	 * <li> MOV
	 * <li> MP4
	 * <li> MPEG
	 * <li> MPG
	 * <li> WMV
	 * </ul>
	 * @param pFile
	 * @return {@code true} if the given file is a valid video file, {@code false} otherwise.
	 */
	public static boolean isVideoFile(File pFile) {
		// check whether the extension is in the video set
		if (extSet.contains(getExtension(pFile)))
			return true;
		// Reached for unknown extensions and for names getExtension rejects, such as hidden files
		// like ".avi".
		return false;
	}

	/**
	 * Empty constructor
	 */
	private VideoFileUtilities() {}
}
