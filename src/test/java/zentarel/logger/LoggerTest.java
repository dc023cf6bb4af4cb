/*
 * Checks that the Logger singleton notifies its listeners for errors but not for traces, writes
 * both kinds to the log file with their level prefixes, and empties that file on clear().
 */
package zentarel.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zentarel.TestSupport.logText;

import java.io.File;

import org.junit.Test;

public class LoggerTest {

    private int notified;

    @Test
    public void anErrorReachesTheObserversATraceDoesNotAndBothReachTheFileUntilCleared() throws Exception {
        Logger logger = Logger.getInstance();
        logger.addListener(() -> notified++);
        logger.t("only a trace");
        assertEquals(0, notified);
        logger.e("an error");
        assertEquals(1, notified);
        String text = logText();
        assertTrue(text.contains("[t]: only a trace\n[e]: an error\n"));
        logger.clear();
        // clear() empties the file named log in the working directory, so the next trace becomes
        // its only line.
        assertEquals(0, new File("log").length());
        logger.t("after");
        assertEquals("[t]: after\n", logText());
    }
}
