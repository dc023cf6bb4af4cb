package zentarel.task;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import zentarel.logger.Logger;

/**
 * This class is single thread that checks connectivity which is used in
 * particular for the online api features
 *
 */
public final class ConnectivityDeamon extends AbstractBackgroundTask {

    /**
     * Connect and read timeout in milliseconds, so a server that stalls cannot block the check.
     */
    private static final int TIMEOUT = 500;
    private static final int SLEEP_TIME = 500;
    private static final String DEFAULT_TEST_URL = "http://www.google.com";
    /**
     * Created and started once, on the first getInstance call; it runs for as long as runTask is
     * true.
     */
    private static ConnectivityDeamon thread;
    private volatile boolean init;
    private volatile boolean present;

    //connectivity availability is still unknown
    private ConnectivityDeamon() {
        // No view is given, so getView() returns null for this task.
        super(null, null);
        setRunTask(true);
        setDescription("ConnectivityDaemon started up!");
        // Until the first successful check, present is false and init is false.
        present = false;
    }

    /**
     * Get instance of the thread
     *
     * @return instance
     */
    public static synchronized ConnectivityDeamon getInstance() {
        if (thread == null) {
            thread = new ConnectivityDeamon();
            new Thread(thread).start();
        }
        return thread;
    }

    /**
     * Received data is not important
     */
    private void checkIfConnectionIsAvailable() {
        try {
            //This url should be most reliable server
            URL url = new URL(DEFAULT_TEST_URL);
            //open connection to this url
            HttpURLConnection urlConnect = (HttpURLConnection) url.openConnection();
            //for troubles with connecting use timeout to prevent
            //this thread from executing forever if its difficult to
            //confirm that connectivity is not avaible
            urlConnect.setConnectTimeout(TIMEOUT);
            urlConnect.setReadTimeout(TIMEOUT);
            //connection is done on this line; the stream is closed so its socket is released
            urlConnect.getInputStream().close();
        } catch (MalformedURLException e) {
            // Falls through to mark the connection present even though no request was made.
            Logger.getInstance().e("CONNECTIVITY DAEMON: MalformedURLException");
        } catch (UnknownHostException e) {
            // Never sets init, so isInit stays false until a check succeeds.
            present = false;
            return;/*
             * because when data is not reachable connectivity is not avaible
             */
        } catch (IOException e) {
            present = false;
            return;
        }
        present = true;
        // init only goes from false to true and is never reset.
        init = true;
    }

    /**
     * Periodically checks the connectivity while the task runs.
     */
    @Override
    public void run() {
        while (isRunTask()) {
            try {
                // A check is made about every 500 ms plus however long the request takes.
                Thread.sleep(SLEEP_TIME);
            } catch (InterruptedException e) {
                Logger.getInstance().e("Connectivity Thread InterruptedException");
            }
            checkIfConnectionIsAvailable();
        }
    }

    /**
     * This parameter is important that connectivity is changing and there for
     * it should be safe to call this method to inform other part of program if
     * there is possible connection or not
     *
     * @return true when connectivity is present
     */
    public boolean isPresent() {
        // These fields are volatile, so readers on other threads see the daemon thread's last
        // check.
        return present;
    }

    public boolean isInit() {
        return init;
    }

    /**
     * Overrite schedule method so it cant be used
     */
    @Override
    public void schedule() {
        // The daemon starts its own thread in getInstance instead of using the task queue.
        throw new UnsupportedOperationException();
    }

}
