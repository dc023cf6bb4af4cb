package zentarel.onlineinfo;

import zentarel.logger.Logger;
import zentarel.task.ConnectivityDeamon;

/** 
 * Checks the internet connection working with the connectivity daemon.
 */
public class InternetChecker
{
  private static final int SLEEP_TIME = 2000;

  /**
   * This method tells whether connection to internet is or not present.
   * @param showpopup : it allows to show a popup if there is no connection
   * @return true if there is a connection active
   */
  public boolean amIOnline(final boolean showpopup)
  {
		  // Before the daemon's first check, waits SLEEP_TIME ms once and then reads whatever
		  // state is current, which may still be unset.
		  if (!ConnectivityDeamon.getInstance().isInit())
			  try
			  {
				  // Blocks the calling thread for two seconds.
				  Thread.sleep(SLEEP_TIME);
			  } catch (final InterruptedException e)
			  {
				  Logger.getInstance().e(Thread.currentThread() + " InterruptedException");
			  }

		  if (!ConnectivityDeamon.getInstance().isPresent())
		  {
			  if (showpopup)
				  Logger.getInstance().e("No internet connection!");
			  return false;
		  } else
			  return true;
  }

}
