/*
 * Drives the running application's window to check its two ways of exiting: a window close, which
 * a running background task blocks and which otherwise saves the collection, and the Debug popup's
 * immediate close, which skips the save. Each test exits under ExitGuard, then starts a fresh
 * instance with launch() to read back what was stored. That second start relies on the first exit
 * having finished.
 */
package zentarel.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zentarel.TestSupport.*;

import java.awt.Color;
import java.awt.event.WindowEvent;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

import zentarel.TestSupport.ExitGuard;
import zentarel.model.Media;
import zentarel.model.Tag;
import zentarel.model.VideoCollection;
import zentarel.task.BackgroundTasksManager;

public class CloseJobsTest {

    /**
     * Read by exitBy. Its status stays null until the app asks to exit, and the test expects that
     * status to be 0.
     */
    private final ExitGuard guard = new ExitGuard();

    @After
    public void close() {
        // Runs even when a test fails mid-exit, so a later test is not left running under the
        // guard.
        System.setSecurityManager(null);
        disposeAll();
    }

    /**
     * Counts the rows before clicking, so the wait ends only once the chosen file has added
     * exactly one row.
     */
    private void addVideo(JFrame view, File file) {
        JTable table = table(view);
        int before = table.getRowCount();
        click(button(view, "Add Video/Dir"));
        choose(file);
        waitFor("the video", () -> table.getRowCount() == before + 1);
    }

    private void exitBy(Runnable action) {
        // The guard is set before the action runs, because the exit may come from another thread
        // at any point afterwards.
        System.setSecurityManager(guard);
        action.run();
        waitFor("the exit", () -> guard.status != null);
        System.setSecurityManager(null);
        assertEquals(Integer.valueOf(0), guard.status);
    }

    @Test
    public void closingIsRefusedWhileATaskRunsElseTheCollectionIsSavedForTheNextStart() throws Exception {
        Path dir = workDir();
        JFrame view = startApp();
        addVideo(view, video(dir.toFile(), "kept.mp4"));
        JTable table = table(view);
        menu(table, "Favorite", 0);
        menu(table, "Seen", 0);
        waitFor("the marks", () -> rows(table).get(0).isSeen() && rows(table).get(0).getMark() == Tag.FAVORITE);
        Media media = rows(table).get(0);
        media.setTitle("Kept Film");
        media.setLocalRating(new BigDecimal("3.5"));
        media.setCollection(new VideoCollection("Keep", Color.YELLOW, Color.BLACK));

        // The held task keeps the background manager busy until release is counted down, so the
        // first close attempt meets a running task.
        HeldTask task = new HeldTask("holding");
        task.schedule();
        Runnable closing = () -> onEdt(() -> {
            view.dispatchEvent(new WindowEvent(view, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        // The close is dispatched from a new thread because the refusal is a modal message;
        // answer("OK") reads that message and dismisses it while the close is still waiting.
        new Thread(closing).start();
        assertEquals("Please make sure no tasks are running!", answer("OK"));
        assertTrue(view.isShowing());
        task.release.countDown();
        // The second close is tried only once the manager reports no current task; otherwise it
        // would be refused again.
        waitFor("the task to end", () -> BackgroundTasksManager.getInstance().getCurrentTask() == null);

        exitBy(() -> new Thread(closing).start());
        // A fresh start sees only what the exit saved, so each field set above must come back from
        // disk.
        JFrame next = launch();
        JTable nextTable = table(next);
        waitFor("the saved media", () -> nextTable.getRowCount() == 1);
        Media saved = rows(nextTable).get(0);
        assertEquals("Kept Film", saved.getTitle());
        assertEquals(Tag.FAVORITE, saved.getMark());
        assertTrue(saved.isSeen());
        assertEquals(new BigDecimal("3.5"), saved.getLocalRating());
        assertEquals("Keep", saved.getCollection().getName());
    }

    @Test
    public void closeNowWithoutSavingKeepsTheSavedCollection() throws Exception {
        // The media passed to startApp is the collection the app starts with; the video added
        // afterwards exists only in memory.
        JFrame view = startApp(new Media(new File("saved.mp4")));
        waitFor("the media", () -> table(view).getRowCount() == 1);
        addVideo(view, video(workDir().toFile(), "unsaved.mp4"));
        click(button(view, "Debug"));
        javax.swing.AbstractButton quit = button(popup(), "Close now without saving");
        // After the relaunch only the starting media may return, which shows that the added video
        // was dropped.
        exitBy(() -> click(quit));
        JFrame next = launch();
        waitFor("the saved media", () -> table(next).getRowCount() == 1);
        assertEquals(Arrays.asList("saved.mp4"), titles(table(next)));
    }
}
