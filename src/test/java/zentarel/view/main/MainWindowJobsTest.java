/*
 * Drives the started application's main window through its toolbar, search bar, fast-search tree,
 * help and debug menus, stop button and connectivity label, and checks the effect on the media
 * table. Each test starts the app with chosen media and acts through TestSupport helpers that
 * click, choose files and answer dialogs. It then waits on visible state such as row counts, shown
 * titles, colors or the idle task manager, because many jobs finish on background tasks. close
 * runs disposeAll after every test.
 */
package zentarel.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zentarel.TestSupport.*;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

import zentarel.logger.Logger;
import zentarel.model.Media;
import zentarel.model.Tag;
import zentarel.model.VideoCollection;
import zentarel.task.BackgroundTasksManager;

/**
 * The jobs of the toolbar, the search bar, the fast-search tree and the bottom bar.
 */
public class MainWindowJobsTest {

    /**
     * Main frame of the app started by the current test, set by each test before use.
     */
    private JFrame view;

    @After
    public void close() {
        disposeAll();
    }

    @Test
    public void addVideoTakesAFileOnceAndAFolderByExtension() throws Exception {
        view = startApp();
        JTable table = table(view);
        Path dir = workDir();
        File first = video(dir.toFile(), "First Film.mp4");
        click(button(view, "Add Video/Dir"));
        choose(first);
        waitFor("the video", () -> table.getRowCount() == 1);
        click(button(view, "Add Video/Dir"));
        choose(first);
        waitFor("the refusal in the log", () -> logText().contains("First Film.mp4 already exists."));
        assertEquals(1, table.getRowCount());

        File folder = new File(dir.toFile(), "folder");
        new File(folder, "deep").mkdirs();
        video(folder, "a.mkv");
        video(new File(folder, "deep"), "b.AVI");
        video(folder, "notes.txt");
        video(folder, "c.mp4.txt");
        click(button(view, "Add Video/Dir"));
        choose(folder);
        waitFor("the folder's videos", () -> table.getRowCount() == 3);
        // The titles are compared only once the manager is idle.
        waitFor("the task to end", () -> BackgroundTasksManager.getInstance().getCurrentTask() == null);
        assertEquals(new HashSet<>(Arrays.asList("First Film.mp4", "a.mkv", "b.AVI")), new HashSet<>(titles(table)));
    }

    @Test
    public void checkPathsMarksTheMissingFilesAndCountsThem() throws Exception {
        Path dir = workDir();
        File kept = video(dir.toFile(), "kept.mp4");
        view = startApp(new Media(kept), new Media(new File(dir.toFile(), "gone.mp4")));
        JTable table = table(view);
        waitFor("the media", () -> table.getRowCount() == 2);
        click(button(view, "Check Paths"));
        assertTrue(answer("OK").startsWith("Ops... there are 1 problems!"));
        for (int row = 0; row < 2; row++) {
            Media media = rows(table).get(row);
            final int r = row;
            // Column 3's renderer is prepared for the row, and its second child is read as the
            // path label.
            JLabel path = onEdt(() -> (JLabel) ((MediaTableTextRenderer) table.prepareRenderer(
                table.getCellRenderer(r, 3), r, 3)).getComponent(1));
            assertEquals(media.getFilePath().endsWith("kept.mp4"), media.isValid());
            assertEquals(media.isValid() ? Color.LIGHT_GRAY : Color.RED, path.getForeground());
        }
    }

    /**
     * Builds a media named title.mp4 with the given author, genre, seen flag and mark. When
     * collection is non-null it also gets a new blue collection of that name.
     */
    private static Media media(String title, String author, String genre, boolean seen, Tag mark, String collection) {
        Media media = zentarel.TestSupport.media(new File(title + ".mp4"), title, author, genre);
        media.setSeen(seen);
        media.setMark(mark);
        if (collection != null) {
            media.setCollection(new VideoCollection(collection, Color.BLUE, Color.WHITE));
        }
        return media;
    }

    /**
     * The four media are chosen so each search and tree node leaves a known subset. Two share an
     * author and genre, two are seen, two are in Kids, and the marks differ.
     */
    private void startWithFourMedia() throws Exception {
        view = startApp(media("Alpha One", "Kim Park", "Drama", true, Tag.FAVORITE, "Kids"),
            media("Beta Two", "Lee Chan", "Comedy", false, Tag.BLEAH, null),
            media("Gamma Three", "Kim Park", "Drama", false, Tag.NOTHING, null),
            media("Alpha Four", "Ann Lee", "Horror", true, Tag.NOTHING, "Kids"));
        waitFor("the media", () -> table(view).getRowCount() == 4);
    }

    /**
     * Titles now visible in the table, as a set since order is not checked.
     */
    private HashSet<String> shown() {
        return new HashSet<>(titles(table(view)));
    }

    private static HashSet<String> set(String... titles) {
        return new HashSet<>(Arrays.asList(titles));
    }

    @Test
    public void theSearchBarFindsByTitleOrAuthorWithTheTreeAndHidingItClearsTheText() throws Exception {
        startWithFourMedia();
        JTable table = table(view);
        SearchBar bar = find(view, SearchBar.class, b -> true);
        JTextField field = find(bar, JTextField.class, f -> true);
        // typing in the table opens the bar with that letter
        onEdt(() -> {
            table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                KeyEvent.VK_A, 'a'));
            return null;
        });
        assertTrue(bar.isVisible());
        assertEquals("a", field.getText());
        type(field, "ALPHA");
        waitFor("title search", () -> shown().equals(set("Alpha One", "Alpha Four")));
        onEdt(() -> {
            find(bar, JComboBox.class, c -> true).setSelectedItem("Author");
            return null;
        });
        type(field, "KIM");
        waitFor("author search", () -> shown().equals(set("Alpha One", "Gamma Three")));
        click(button(view, "Search Tree"));
        select(find(view, JTree.class, t -> true), "Seen");
        waitFor("author and Seen", () -> shown().equals(set("Alpha One")));
        click(button(view, "Search for.."));
        // With the text cleared, only Seen still limits the list, leaving the two seen media.
        waitFor("the bar hidden, only the tree's filter", () -> !bar.isVisible()
            && shown().equals(set("Alpha One", "Alpha Four")));
        assertEquals("", field.getText());
    }

    /**
     * Focuses the field, sets the whole text, then sends one key release carrying its last
     * character, the event this test relies on to run the search.
     */
    private static void type(JTextField field, String text) {
        onEdt(() -> {
            field.requestFocusInWindow();
            return null;
        });
        // Waits for focus first so the key event reaches a focused field.
        waitFor("the field's focus", field::hasFocus);
        onEdt(() -> {
            field.setText(text);
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                KeyEvent.VK_A, text.charAt(text.length() - 1)));
            return null;
        });
    }

    /**
     * Walks from the root by slash-separated names, matching children by toString, and selects the
     * node reached. Each name must exist under the previous node, since a miss leaves node null.
     */
    private static void select(JTree tree, String path) {
        onEdt(() -> {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
            for (String name : path.split("/")) {
                DefaultMutableTreeNode next = null;
                for (int i = 0; i < node.getChildCount(); i++) {
                    // When siblings share a name the last match wins.
                    if (node.getChildAt(i).toString().equals(name)) {
                        next = (DefaultMutableTreeNode) node.getChildAt(i);
                    }
                }
                node = next;
            }
            tree.setSelectionPath(new TreePath(node.getPath()));
            return null;
        });
    }

    @Test
    public void theFastSearchTreeFiltersByEachKindOfNode() throws Exception {
        startWithFourMedia();
        click(button(view, "Search Tree"));
        JTree tree = find(view, JTree.class, t -> true);
        waitFor("the tree", tree::isShowing);
        String[][] cases = {
            {"Author/Kim Park", "Alpha One", "Gamma Three"},
            {"Genre/Drama", "Alpha One", "Gamma Three"},
            {"Seen", "Alpha One", "Alpha Four"},
            {"Not Seen", "Beta Two", "Gamma Three"},
            {"Favorite", "Alpha One"},
            {"Bleeah!", "Beta Two"},
            {"Nothing", "Gamma Three", "Alpha Four"},
            {"Collection/Kids", "Alpha One", "Alpha Four"},
        };
        for (String[] c : cases) {
            select(tree, c[0]);
            waitFor(c[0], () -> shown().equals(set(Arrays.copyOfRange(c, 1, c.length))));
        }
        click(button(view, "Search Tree"));
        waitFor("all again", () -> shown().size() == 4);
    }

    /**
     * Help and Credits both open a dialog titled ":: Help ::". Its pane text is read and then the
     * dialog is disposed, so the next lookup finds the new window.
     */
    private static String htmlDialogText() {
        JDialog dialog = window(JDialog.class, d -> ":: Help ::".equals(d.getTitle()));
        String text = onEdt(() -> find(dialog, JTextPane.class, p -> true).getText());
        onEdt(() -> {
            dialog.dispose();
            return null;
        });
        return text;
    }

    @Test
    public void helpAndCreditsShowTheirPages() throws Exception {
        view = startApp();
        click(button(view, "Help"));
        assertTrue(htmlDialogText().contains("Check Paths"));
        click(button(view, "Credits"));
        assertTrue(htmlDialogText().contains("ROME"));
    }

    /**
     * Opens the Debug popup and returns its item with the given text.
     */
    private JMenuItem debugItem(String text) {
        click(button(view, "Debug"));
        return (JMenuItem) button(popup(), text);
    }

    @Test
    public void debugShowsAndClearsTheLogAndListsTheTasks() throws Exception {
        view = startApp();
        Logger.getInstance().t("a trace to read");
        click(debugItem("Show Log"));
        JDialog log = window(JDialog.class, d -> "Log".equals(d.getTitle()));
        JTextArea area = find(log, JTextArea.class, a -> true);
        waitFor("the log's text", () -> area.getText().contains("[t]: a trace to read"));
        click(button(log, "OK"));

        click(debugItem("Clear Log"));
        waitFor("an empty log", () -> new File("log").length() == 0);

        HeldTask current = new HeldTask("holding");
        HeldTask queued = new HeldTask("waiting");
        current.schedule();
        queued.schedule();
        waitFor("the task to run", () -> BackgroundTasksManager.getInstance().getCurrentTask() == current);
        click(debugItem("Remaining Background Task"));
        // The title counts only the queued task, not the running one.
        JDialog tasks = window(JDialog.class, d -> "There are 1 remaining background tasks!".equals(d.getTitle()));
        assertTrue(find(tasks, JLabel.class, l -> "CURRENT: holding".equals(l.getText())) != null);
        click(button(tasks, "OK"));
        current.release.countDown();
        queued.release.countDown();
        waitFor("the tasks to end", () -> BackgroundTasksManager.getInstance().getCurrentTask() == null);
    }

    @Test
    public void theStopButtonStopsTheCurrentTaskOrSaysThereIsNone() throws Exception {
        view = startApp();
        AbstractButton stop = find(view, AbstractButton.class,
            b -> "Ask current BACKGROUND task to terminate! ALT+S".equals(b.getToolTipText()));
        click(stop);
        assertEquals("Nothing to stop!", answer("OK"));

        Path dir = workDir();
        for (int i = 0; i < 40; i++) {
            File sub = new File(dir.toFile(), "d" + i);
            sub.mkdir();
            video(sub, "v" + i + ".mp4");
        }
        click(button(view, "Add Video/Dir"));
        choose(dir.toFile());
        JTable table = table(view);
        waitFor("the first videos", () -> table.getRowCount() > 0);
        click(stop);
        waitFor("the task to stop", () -> BackgroundTasksManager.getInstance().getCurrentTask() == null);
        // Extra pause so that any row added after the stop would show in the count.
        sleep(300);
        assertTrue(table.getRowCount() < 40);
    }

    @Test
    public void theConnectivityLabelTogglesTheNetworkCheck() throws Exception {
        offline();
        view = startApp();
        JLabel label = find(view, JLabel.class, l -> "Connectivity".equals(l.getText()));
        assertEquals(Color.ORANGE, label.getForeground());
        release(label);
        waitFor("red while offline", () -> Color.RED.equals(label.getForeground()));
        release(label);
        waitFor("orange when off", () -> Color.ORANGE.equals(label.getForeground()));
    }
}
