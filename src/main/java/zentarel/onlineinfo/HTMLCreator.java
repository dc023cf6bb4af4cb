package zentarel.onlineinfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Set;

import zentarel.logger.Logger;
import zentarel.model.Actor;
import zentarel.model.Media;

/** 
 * Class that will create a customized HTML page
 */
public final class HTMLCreator
	{
	/** the writer of HTML back cover template. */
	private static final HTMLCreator HTMLCREATOR = new HTMLCreator();
	/** html string holder. */
	private static String rawhtml;
	private static final String EMPTY_STRING = "";
	
	/**
	 * It loads the html template file into a string.
	 */
	private HTMLCreator()
		{
		// Runs once, during static initialisation of HTMLCREATOR, so every caller shares one
		// template string.
		genHTMLTemplate();
		}
	/** 
	 * It uses the template HTML string to retrieve informations and writes them into the template, generating a back cover.
	 * @param m : the media to work with
	 */
	public synchronized void setDownloadedHTML(final Media m)
		{
		// Starts again from the shared template on every call, so earlier placeholder replacements
		// on this media are discarded.
		m.setHtml(rawhtml);
		
		// Each placeholder is replaced only at its first occurrence; replaceFirst treats the value
		// as a regex replacement, so a '$' or '\' in it is read as a group reference or escape.
		m.setHtml(m.getHtml().replaceFirst("#COVER#", (m.getCover() == null) ? "http://i.imgur.com/YTHoRkr.png" : m.getCover()));
		m.setHtml(m.getHtml().replaceFirst("#TITLE#", (m.getTitle() == null) ? "Unknown" : rmvSpecialChr(m.getTitle())));
		m.setHtml(m.getHtml().replaceFirst("#RATING#", (m.getLocalRating() == null) ? "Unknown" : m.getLocalRating().toPlainString()));
		m.setHtml(m.getHtml().replaceFirst("#PLOT#", (m.getPlot() == null) ? "Unknown" : rmvSpecialChr(m.getPlot())));
		m.setHtml(m.getHtml().replaceFirst("#DIRECTOR#", (m.getAuthor() == null) ? "Unknown" : rmvSpecialChr(m.getAuthor())));
		// Genres are joined in Set iteration order and rendered with brackets and commas, then
		// filtered by rmvSpecialChr.
		m.setHtml(m.getHtml().replaceFirst("#GENRES#", (m.getGenres() == null) ? "Unknown" : rmvSpecialChr((Arrays.toString(m.getGenres().toArray(new String[m.getGenres().size()]))))));
		m.setHtml(m.getHtml().replaceFirst("#DATE#", (m.getDate() == null) ? "Unknown" : rmvSpecialChr(m.getDate())));
		m.setHtml(m.getHtml().replaceFirst("#TIME#", Integer.toString(m.getRuntime())));
		m.setHtml(m.getHtml().replaceFirst("#CAST#", (m.getCast() == null || m.getCast().isEmpty()) ? "Unknown" : getHTMLCast(m.getCast())));

		}
	/**
	 * Generates an HTML string of the actors, concatenating each actor with it's picture in the page.
	 * @param set : the set containing all the actors
	 * @return string of html
	 */
	private static String getHTMLCast(final Set<Actor> set)
		{
		String str = EMPTY_STRING;
			
		// Image URLs keep only letters, digits, ':', '/' and '.'; names keep only letters and
		// spaces, so accented names lose characters.
		for(Actor a : set)
			str += "<img height=\"68\" width=\"45\" src=\"" + a.getImg().replaceAll("[^a-zA-Z0-9:/.]", "") + "\"/><br><font align=\"center\" size=\"2\">" + a.getName().replaceAll("[^a-zA-Z ]", "") + "</font><br>";
				
		return str;
		}

		/**
		 * Method to generate the html template file into a string.
		 * Only the first line of the template file is read.
		 */
		private static void genHTMLTemplate()
			{
				BufferedReader in = null;
				try
					{
						final InputStream htmlstrm =
								ClassLoader.getSystemClassLoader().getResourceAsStream("html/info_template.html");
						in = new BufferedReader(new InputStreamReader(htmlstrm));
						// Only the first line is kept, so the template must be a single line; if
						// the resource is missing the stream is null and setDownloadedHTML later
						// fails on a null template.
						rawhtml = in.readLine();
					} catch(final IOException e)
						{
							Logger.getInstance().e("Can not read the file info_template.html");
						} finally
						{
							try
							{
								if(in != null)
								{
									in.close();
								}
							} catch (final IOException e)
							{
								Logger.getInstance().e("Can not read the file info_template.html");
							}
						}

			}
	/**
	 * Returns the HTMLCreator.
	 * @return HTMLCreator
	 */
	public static synchronized HTMLCreator getHTMLCreator()
		{
		return HTMLCREATOR;
		}
	/**
	 * Removes the special characters from a string.
	 * @param str : the string to elaborate
	 * @return string without the special characters
	 */
	private static String rmvSpecialChr(final String str)
		{
		// Keeps word characters, whitespace, '.', ',', ';', '/' and the listed accented vowels;
		// everything else, including '$', is dropped.
		return str.replaceAll("[^\\w\\s.,;àéèòù/]", "");
		}
}
