/*
 * Fetches the text at a URL by opening its stream and returns only the first line read, or null
 * after logging when the URL is malformed or the stream cannot be opened or read.
 */
package zentarel.onlineinfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

import zentarel.logger.Logger;

/**
 * This class provides methods to read data from web.
 */
public class WebReader {

    /**
     * This method is written to receive and clear data from webpage.
     *
     * @param dataurl
     * @return clean info.
     */
    public String getWebData(String dataurl) {
        InputStream is = null;
        Scanner reader = null;
        String retdata = null;
        try {
            URL url = new URL(dataurl);
            is = url.openStream();
            reader = new Scanner(is);
            // Only the first line is kept, so a response spread over several lines is cut at the
            // first line break.
            retdata = reader.nextLine();
        } catch (MalformedURLException e) {
            Logger.getInstance().e("MalformedURLException while reading the page");
            return null;
        } catch (IOException e) {
            Logger.getInstance().e("IOException while reading the page");
            return null;
        } finally {
            // The finally block runs on success and on both early returns, so the reader and
            // stream are closed in each of these cases.
            if (reader != null) {
                reader.close();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.getInstance().e("[WebReader] IOException while closing an InputStream");
                }
            }
        }
        return retdata;
    }
}
