package zentarel.onlineinfo;

import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.io.FeedException;
import com.sun.syndication.io.SyndFeedInput;
import com.sun.syndication.io.XmlReader;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;

import zentarel.logger.Logger;

/** 
 * Class that will retrieve the list of movies in theaters.
 */
public class RSSReader
{
  private String html;

  /**
   * It generates the HTML page to be showed into THEATERS tab in VGUI
   * @return String - the html to show
   */
  public String getHtml()
  {
	final InternetChecker ic = new InternetChecker();
	// When online but the feed fails, readRSS sets the same "no internet" page.
	if(ic.amIOnline(true))
		readRSS();
	else
		html = NOINTERNET;
	return html;
  }

  /** 
   * Reads RSS values writing in HTML the informations of the movie retrieving informations from htmlBeautify
   * @see htmlBeautify
   */
  private void readRSS()
  {
    XmlReader reader = null;
    SyndFeed feed;
    SyndEntry entry;
    String theDesc = "";
    try
    {
      final URL url = new URL("http://www.mymovies.it/cinema/xml/rss/?id=bologna");

      reader = new XmlReader(url);

      feed = new SyndFeedInput().build(reader);

      for (final Iterator<SyndEntry> i = feed.getEntries().iterator(); i.hasNext();)
      {
        entry = i.next();
        final String uniqueDesc = entry.getDescription().getValue();
        final String title = entry.getTitle();
        // Each entry's formatted block is appended to the running result, in feed order; an entry
        // whose description lacks the expected markers is left out.
        try
        {
          theDesc = htmlBeautify(uniqueDesc, title, theDesc);
        } catch (final StringIndexOutOfBoundsException sioobe)
        {
          Logger.getInstance().e("[RSSReader] - unreadable entry: " + title);
        }
      }

      html = theDesc;
    } catch (final IOException ioe)
    {
      html = NOINTERNET;
      Logger.getInstance().e("[RSSReader] - " + ioe.getMessage());
    } catch (final FeedException fe)
    {
      html = NOINTERNET;
      Logger.getInstance().e("[RSSReader] - " + fe.getMessage());
    } finally
    {
      try
      {
        if (reader != null) reader.close();
      } catch (final IOException ioe)
      {
        Logger.getInstance().e("[RSSReader] - " + ioe.getMessage());
      }
    }
  }
  
  private static final String NOINTERNET = "<body style=\"background-color:#000\"><center><h1 style=\"color:#FFFFFF;\">Ops.. No internet here!</h1><br></center>";

  /**
   * Makes the text a little more readable deleting tags and modifying others.
   * @param uniqueDesc : new result
   * @param title : the title of the movie
   * @param theDesc : previous result
   * @return String
   * @see readRSS 
   */
  private static String htmlBeautify(final String uniqueDesc, final String title, final String theDesc)
  {
    String desc = uniqueDesc;
    String descriptions = theDesc;
    // Throws StringIndexOutOfBoundsException when "Regia" or "Genere" is absent or "Genere" comes
    // first; readRSS then leaves the entry out.
    final String remove = desc.substring(desc.indexOf("Regia"), desc.indexOf("Genere"));
    desc = desc.replace(remove, "");
    final int pos = desc.indexOf("</b><br /><br /><b>");
    // A description without this marker makes pos -1, and substring then throws.
    desc = desc.substring(0, pos);
    desc = desc.replaceFirst("Genere", "<br/><span style=\"background-color:#969696;color:#FFFFFF;font-weight:bold;\">| Genere |</span>");
    desc = desc.replaceFirst("<img", "<div id=\"box\" style=\"background-color:#F2F2F2;\" width=\"370\"><div id=\"img\" align=\"center\"><br><img");
    desc = desc.replaceFirst("</b>", "</span>");
    // The title is HTML-escaped and quoted with quoteReplacement, so '$' and '\' in it are
    // inserted literally.
    desc = desc.replaceFirst("<b>", java.util.regex.Matcher.quoteReplacement("<br><span style=\"font-size:18px;\">" + escapeHtml(title) + "</span><br><span style=\"font-style:italic;\">"));
    // Runs after the "Regia"..."Genere" span is removed, so it matches only a later "Regia", if
    // one remains.
    desc = desc.replaceFirst("Regia", "</div><br/><br/> Regia");
    desc = desc.replaceFirst("mini", "imm");
    // Drops everything before the box opened by the <img replacement; without an <img, indexOf is
    // -1 and substring throws.
    desc = desc.substring(desc.indexOf("<div id=\"box\""), desc.length());
    desc = desc.replaceFirst("</a>", "");
    descriptions = descriptions.concat(desc.concat("</div></div><div style=\"background-color:#FFFFFF;\" width=\"370\"><img src=\"http://i.imgur.com/FMj7WKZ.jpg\"></div>"));
    return descriptions;
  }

  /**
   * Encodes the HTML special characters of a plain text string.
   * @param str : the text to encode
   * @return encoded text
   */
  private static String escapeHtml(final String str)
  {
    if (str == null) return "";
    final StringBuilder sb = new StringBuilder(str.length());
    for (final char c : str.toCharArray())
    {
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

}
