package zentarel.onlineinfo;

import java.util.Locale;
import java.util.regex.Pattern;

/** 
 * Retrieves the real name from torrentz search, using suggestions.
 */
public class RealMovieName
{
  private String name;

  private static final String SUGGESTIONS = "http://torrentz.eu/suggestions.php?q=";
  private static final int MINYEAR = 1900;
  private static final int WORDS_NUM = 2;
  
  /**
   * It initializez the name to work with.
   * @param pName : the name of the movie
   */
  public RealMovieName(final String pName)
  {
    name = removeArt(pName);
  }

  /**
   * Removes articles from a string
   * @param str : the string to elaborate
   * @return : the string without articles
   */
  private static String removeArt(final String str)
  {
    // Articles are removed only between spaces, so a leading or trailing article stays.
    return str.toLowerCase(Locale.getDefault()).replaceAll(" ('s|in|of|an|for|who) ", " ").replaceAll(" (a|i) ", " ");
  }

  /**
   * Method to perform the actual search on the torrent site of torrentz, using a WebReader to parse the html search page.
   * @return String - the html page
   */
  private String getRawData()
  {
    String querry = "";
    // Collapses non-alphanumerics into single spaces; the result is stored back into name and used
    // later by getResult.
    name = name.replaceAll("[^a-zA-Z0-9]", " ").replaceAll("( )+", " ").trim();
    final String[] splittedMovieName = name.split(" ");

    // With more than WORDS_NUM words, only the first WORDS_NUM are queried, skipping year-like
    // tokens, each followed by '+'.
    if (splittedMovieName.length > WORDS_NUM)
    {
      for (int i = 0; i < WORDS_NUM; i++)
        if ((!isDate(splittedMovieName[i])))
          querry = querry.concat(splittedMovieName[i]).concat("+");
    }
    else
      // short names are used as they are
      querry = name;

    return (new WebReader().getWebData(SUGGESTIONS + querry));
  }

  /**
   * Method to retrieve the torrentz suggestions, splitting the result 
   * @return String : the clean name
   */
  public String getResult()
  {
    final String rawdata = getRawData();
    if ((rawdata != null) && !(rawdata.equals("")) && !(rawdata.equals(" ")))
    {
      // [""something" ] -> probably no results
      final int start = rawdata.lastIndexOf('[');
      // Assumes the response ends in three fixed characters after the suggestion list.
      final int end = rawdata.length() - 3;

      // just a [
      if (start == end)
      {
        String betterName = "";
		    // removing articles
        final String[] splittedName = name.replaceFirst("the ", "").split(" ");
        
        for (int i = 0; (i < WORDS_NUM) && (splittedName.length > i); i++)
          betterName = betterName.concat(splittedName[i]).concat(" ");
        
		  // returning
        return betterName;
      }

	// getting suggestions
      final String subresult = rawdata.substring(start + 2, end);
      // Suggestions are split on the "quote, comma, space, quote" separator.
      final String[] splittedSubRes = subresult.split("\", \"");

	// finding better name
      int index = -1;
      for (int i = 0; i < splittedSubRes.length; i++)
      {
        final String[] splittedResultName = splittedSubRes[i].split(" ");
        index = i;
        for (int j = 0; j < splittedResultName.length; j++)
          // removing dates: every other word has to stand in the name, taken literally
          if ((!isDate(splittedResultName[j])) && !name.toLowerCase().matches(".*?\\b" + Pattern.quote(splittedResultName[j]) + "\\b.*?"))
            // or setting a not found result
            index = -1;
        // name has been found
        if (index != -1)
          return splittedSubRes[index];
      }
      // ... the better name
      return splittedSubRes[0];
    } else
      // .. no name
      return null;
  }

  /**
   * It checks whether the passed string is a number greater than MINYEAR.
   * @param str : the string to check
   * @return true if the string is a date
   */
  private static boolean isDate(final String str)
  {
    for (final char c : str.toCharArray())
      if (!Character.isDigit(c)) return false;
    // A run of digits longer than int range throws NumberFormatException; an empty string counts
    // as digits and then fails to parse.
    if (Integer.parseInt(str) > MINYEAR)
      return true;
    else
      return false;
  }
}
