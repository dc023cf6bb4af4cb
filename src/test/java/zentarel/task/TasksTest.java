/*
 * Checks the background task classes on their own: the shared manager's queue, copy and move tasks
 * on a source that does not exist, and a bulk remove stopped partway. RecordingView keeps the
 * texts the tasks show and counts repaints, so each test can assert on what the user would see.
 * Each HeldTask from the test support is scheduled and then let go by counting down its release.
 * While a task is held, the queue test can read the manager's current task and its remaining list.
 */
package zentarel.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zentarel.TestSupport.logText;
import static zentarel.TestSupport.waitFor;

import zentarel.TestSupport.HeldTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

import zentarel.model.Media;
import zentarel.model.VideoCollection;
import zentarel.view.main.ViewInterface;

public class TasksTest {

    /** Records what the tasks tell the view. */
    static class RecordingView implements ViewInterface {
        /**
         * Every text given to showCurrentTaskInfo, in call order; tests read the last entry as the
         * final status.
         */
        final List<String> said = new ArrayList<>();
        /**
         * Number of repaintList calls; the move test expects exactly one after a failed move.
         */
        int repaints;

        @Override
        public void addToVideosList(Media media) {
        }

        @Override
        public void clearVideosList() {
        }

        @Override
        public void showCurrentTaskInfo(String task) {
            said.add(task);
        }

        @Override
        public void refreshDataInfo(Collection<String> a, Collection<String> g, Collection<VideoCollection> c) {
        }

        @Override
        public void repaintList() {
            repaints++;
        }
    }

    @Test
    public void theManagerRunsTasksOneAtATimeInOrderAndListsWhatWaits() {
        BackgroundTasksManager manager = BackgroundTasksManager.getInstance();
        HeldTask first = new HeldTask("first");
        HeldTask second = new HeldTask("second");
        HeldTask third = new HeldTask("third");
        first.schedule();
        second.schedule();
        third.schedule();
        waitFor("the first", () -> manager.getCurrentTask() == first);
        assertEquals(Arrays.asList("second", "third"), manager.getRemainingTasks());
        // The second has not started while the first is held, so tasks do not run side by side.
        assertFalse(second.started);
        first.release.countDown();
        waitFor("the second", () -> manager.getCurrentTask() == second);
        assertEquals(Arrays.asList("third"), manager.getRemainingTasks());
        second.release.countDown();
        third.release.countDown();
        waitFor("the end", () -> manager.getCurrentTask() == null);
        assertTrue(third.started);
    }

    @Test
    public void copyAndMoveOfAMissingSourceAreLoggedAndLeaveTheMedia() throws Exception {
        RecordingView view = new RecordingView();
        new CopyTask(view, "missing-source.mp4", "copy-target.mp4").run();
        assertTrue(logText().contains("missing-source.mp4 not found!!"));
        assertEquals("nothing..", view.said.get(view.said.size() - 1));

        Media media = new Media(new File("missing-moved.mp4"));
        // Captured before the move so the assertion can show that a failed move leaves the path as
        // it was.
        String path = media.getFilePath();
        new MoveTask(null, view, media, new File("elsewhere.mp4").getAbsolutePath()).run();
        assertTrue(logText().contains("Failed to move missing-moved.mp4"));
        assertEquals(path, media.getFilePath());
        assertEquals(1, view.repaints);
    }

    @Test
    public void aBulkRemoveStoppedPartWayStillRefreshesTheList() {
        RecordingView view = new RecordingView();
        List<Media> removed = new ArrayList<>();
        // One-element arrays let the anonymous class write a result and reach the task being
        // built, since captured locals must be effectively final.
        boolean[] refreshed = {false};
        List<Media> list = Arrays.asList(new Media(new File("1.mp4")), new Media(new File("2.mp4")),
            new Media(new File("3.mp4")), new Media(new File("4.mp4")));
        BulkRemoveTask[] task = new BulkRemoveTask[1];
        task[0] = new BulkRemoveTask(null, view, new BulkRemoveTask.RemoveAction() {
            @Override
            public void remove(Media media) {
                removed.add(media);
                if (removed.size() == 2) {
                    task[0].askToStop();
                }
            }

            @Override
            public void atTheEnd() {
                refreshed[0] = true;
            }
        }, list);
        // The description counts every media given, before any is removed.
        assertEquals("Removing 4 videos..", task[0].getDescription());
        task[0].run();
        assertEquals(list.subList(0, 2), removed);
        assertTrue(refreshed[0]);
        assertFalse(view.said.isEmpty());
    }
}
