package zentarel.logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JOptionPane;

import zentarel.view.main.LogObserver;

/**
 * Process-wide logger that keeps entries in memory and appends them to the file "log" once more
 * than 500 are queued, or when the log path is requested.
 */
public final class Logger
{

	private static final int SAVE_TO_FILE_FREQUENCY = 500;

	private static final ConcurrentLinkedQueue<String> LOG_TEXT = new ConcurrentLinkedQueue<String>();

	private static final Logger LOGGER = new Logger();

	private static final String LOG_PATH = "log";

	private static Set<LogObserver> listeners = new HashSet<LogObserver>();

	private Logger()
	{
		super();
		// The first queued entry is a banner with the start time, so each run's block in the
		// appended file can be told apart.
		LOG_TEXT.add(new StringBuilder(":::::")
				.append(" ").append(new Date().toString()).append(" :::::").toString());
	}

	public static synchronized Logger getInstance()
	{
		return LOGGER;
	}

	public static String getLogPath()
	{
		// Flushing first means a caller opening the file sees every queued entry, not just those
		// written by the last batch save. It takes the lock of e() and t(), so no entry is added
		// between the write and the clear.
		synchronized (LOGGER)
		{
			saveOnDiskProcedure();
		}
		return LOG_PATH;
	}

	private static void saveOnDiskProcedure()
	{
		if (LOG_TEXT == null)
		{
			return;
		}
		try
		{
			final FileWriter fileWriter = new FileWriter(LOG_PATH, true);
			// The writer appends, so earlier runs stay in the file; the queue is cleared only
			// after a write succeeds, so on failure the entries stay queued and are retried later.
			// The writer is closed either way.
			try (final BufferedWriter out = new BufferedWriter(fileWriter))
			{
				for (final String string : LOG_TEXT)
				{
					out.write(new StringBuilder(string).append("\n").toString());
				}
			}
			LOG_TEXT.clear();
		}
		catch (final IOException e)
		{
			JOptionPane.showMessageDialog(null, "IOException while saving log data..");
		}
	}

	public synchronized void e(final String text)
	{
		LOG_TEXT.add(new StringBuilder("[e]: ").append(text).toString());
		// Only error entries notify observers; trace entries from t() are queued silently.
		for(LogObserver observer : listeners)
		{
			observer.newMessageAdded();
		}
		// Saving starts at 501 queued entries, not 500, because the check is strictly greater
		// than.
		if (LOG_TEXT.size() > SAVE_TO_FILE_FREQUENCY)
		{
			saveOnDiskProcedure();
		}
	}

	public synchronized void t(final String text)
	{
		LOG_TEXT.add(new StringBuilder("[t]: ").append(text).toString());
		if (LOG_TEXT.size() > SAVE_TO_FILE_FREQUENCY)
		{
			saveOnDiskProcedure();
		}
	}

	public synchronized void clear()
	{
		// getLogPath() flushes the queue before the file is deleted, so those pending entries are
		// lost along with the old file.
		final File logFile = new File(getLogPath());
		if (logFile.exists())
		{
			logFile.delete();
			try
			{
				logFile.createNewFile();
			}
			catch (final IOException e)
			{
				// This goes through e(), which notifies observers and may trigger another save.
				getInstance().e("IO Exception: Error while creating log file!");
			}
		}
	}
	
	public void addListener(LogObserver notificator)
	{
		listeners.add(notificator);
	}
}
