/*
 * Drives the media table's right-click menu and the table's own behaviour: preview and embedded
 * playback, collections, seen and mark flags, rating, editing, removal, opening paths, copy and
 * move, sorting and Escape. start launches the app with the given media, waits for every row and
 * sorts by column 3 ascending. The menu and rightClick helpers select view row indexes, and row
 * reads the media at a view index. Each test's indexes therefore follow that sorted order.
 */
package zentarel.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zentarel.TestSupport.*;

import com.telvevia.rater.JSCRater;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.RowSorter;
import javax.swing.SortOrder;

import org.junit.After;
import org.junit.Test;

import zentarel.model.Media;
import zentarel.model.Tag;
import zentarel.model.VideoCollection;
import zentarel.view.player.MediaPanel;
import zentarel.view.player.MediaPlayerView;

/**
 * The jobs of the right-click menu and of the table itself.
 */
public class TableMenuJobsTest {

    /**
     * Main frame of the app started by start.
     */
    private JFrame view;
    /**
     * Media table of that frame, whose sort keys start sets.
     */
    private JTable table;

    @After
    public void close() {
        disposeAll();
    }

    private void start(Media... media) throws Exception {
        view = startApp(media);
        table = table(view);
        waitFor("the media", () -> table.getRowCount() == media.length);
        onEdt(() -> {
            // Without this sort the view order would not be fixed, and the indexes given to menu
            // could point at other media.
            table.getRowSorter().setSortKeys(Arrays.asList(new RowSorter.SortKey(3, SortOrder.ASCENDING)));
            return null;
        });
    }

    /**
     * Selects the given view rows, right-clicks and returns the popup for the caller to search.
     */
    private JPopupMenu rightClick(int... rows) {
        return zentarel.TestSupport.rightClick(table, rows);
    }

    private void menu(String item, int... rows) {
        zentarel.TestSupport.menu(table, item, rows);
    }

    private Media row(int row) {
        return rows(table).get(row);
    }

    /**
     * Runs the root pane's Escape action directly, found through the window-wide input map, so no
     * key event or focus is needed.
     */
    private void escape() {
        onEdt(() -> {
            JComponent root = view.getRootPane();
            Object key = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke("ESCAPE"));
            root.getActionMap().get(key).actionPerformed(new ActionEvent(root, ActionEvent.ACTION_PERFORMED, null));
            return null;
        });
    }

    @Test
    public void previewPlaysInThePanelAndHidesAtTheEndOrOnEscape() throws Exception {
        Path dir = workDir();
        start(new Media(video(dir.toFile(), "clip.mp4")));
        MediaPanel preview = find(view, MediaPanel.class, p -> true);
        menu("Preview", 0);
        waitFor("the preview", preview::isShowing);
        waitFor("the end of the video", () -> !preview.isShowing());
        menu("Preview", 0);
        waitFor("the preview", preview::isShowing);
        escape();
        waitFor("the preview hidden", () -> !preview.isShowing());
        // -1 means no row is selected after Escape.
        assertEquals(-1, table.getSelectedRow());

        menu("Preview", 0);
        JSlider slider = find(preview, JSlider.class, s -> true);
        waitFor("the preview running", () -> preview.isShowing() && slider.getValue() > 0);
        // The preview toolbar's first button is read on the event thread.
        click((AbstractButton) onEdt(() -> find(preview, javax.swing.JToolBar.class, t -> true).getComponent(0)));
        sleep(1000);
        menu("Preview", 0);
        sleep(1500);
        // Counts live threads by class name: one slider thread after the restart.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream()
            .filter(t -> t.getClass().getName().endsWith("MediaPanel$SliderThread")).count());
        assertTrue(preview.isShowing());
        waitFor("the end of the video", () -> !preview.isShowing());
    }

    @Test
    public void playWithTheDefaultPlayerMarksAMissingFileInvalid() throws Exception {
        start(new Media(new File(workDir().toFile(), "gone.mp4")));
        menu("Play (default player)", 0);
        waitFor("the media marked invalid", () -> !row(0).isValid());
    }

    /**
     * Matches the unpadded hours:minutes:seconds label, e.g. 0:0:0 or 0:1:5.
     */
    private static JLabel timeLabel(Container player) {
        return find(player, JLabel.class, l -> l.getText() != null && l.getText().matches("\\d+:\\d+:\\d+"));
    }

    @Test
    public void theEmbeddedPlayerPlaysPausesSeeksAndStops() throws Exception {
        start(new Media(video(workDir().toFile(), "clip.mp4")));
        menu("Play (embedded player)", 0);
        MediaPlayerView player = window(MediaPlayerView.class, p -> true);
        JLabel time = timeLabel(player);
        List<Component> buttons = onEdt(() -> all(find(player, javax.swing.JToolBar.class, t -> true)));
        AbstractButton play = (AbstractButton) buttons.get(0);
        AbstractButton stop = (AbstractButton) buttons.get(2);
        waitFor("the time to run", () -> !"0:0:0".equals(time.getText()));
        click(play);
        sleep(1500);
        String paused = time.getText();
        sleep(1500);
        assertEquals(paused, time.getText());
        click(play);
        waitFor("playing again", () -> !paused.equals(time.getText()));
        JSlider slider = find(player, JSlider.class, s -> true);
        onEdt(() -> {
            slider.setValue(10);
            return null;
        });
        waitFor("the seek back", () -> "0:0:0".equals(time.getText()) || "0:0:1".equals(time.getText()));
        click(stop);
        waitFor("stopped", () -> slider.getValue() == 0);
    }

    /**
     * The collection dialog is found as any dialog holding a Confirm button.
     */
    private JDialog collectionDialog() {
        return window(JDialog.class, d -> find(d, AbstractButton.class, b -> "Confirm".equals(b.getText())) != null);
    }

    @Test
    public void collectionsAreCreatedJoinedAndLeft() throws Exception {
        Media old = new Media(new File("b.mp4"));
        old.setCollection(new VideoCollection("Old", Color.BLACK, Color.WHITE));
        start(new Media(new File("a.mp4")), old);

        menu("Create new collection", 1);
        click(button(collectionDialog(), "Cancel"));
        sleep(500);
        assertEquals("Old", row(1).getCollection().getName());
        menu("Create new collection", 0);
        JDialog dialog = collectionDialog();
        JTextField name = find(dialog, JTextField.class, f -> true);
        onEdt(() -> {
            name.setText("123 !");
            return null;
        });
        click(button(dialog, "Confirm"));
        assertEquals("Invalid collection name.", answer("OK"));
        onEdt(() -> {
            name.setText("Kids 2");
            // The first slider found drives the red component, as the getRed assertion shows.
            find(dialog, JSlider.class, s -> true).setValue(255);
            return null;
        });
        click(button(dialog, "Confirm"));
        waitFor("the new collection", () -> "Kids".equals(row(0).getCollection().getName()));
        assertEquals(255, row(0).getCollection().getColorBg().getRed());

        // The new collection is offered as its own menu item named Kids.
        menu("Kids", 1);
        assertTrue(answer("Yes").contains("is already in Old. Would you like to change to Kids?"));
        waitFor("moved to Kids", () -> "Kids".equals(row(1).getCollection().getName()));

        menu("Remove from collection", 0, 1);
        waitFor("out of the collection", () -> !row(0).belongsToCollection() && !row(1).belongsToCollection());
    }

    @Test
    public void marksAreSetOnTheSelectionAndRefusedWhileATaskRuns() throws Exception {
        start(new Media(new File("a.mp4")), new Media(new File("b.mp4")));
        menu("Seen", 0, 1);
        waitFor("seen", () -> row(0).isSeen() && row(1).isSeen());
        menu("Not Seen", 1);
        waitFor("not seen", () -> !row(1).isSeen());
        // Menu labels differ from tag names, e.g. "Bleeeah!" maps to BLEAH.
        String[][] marks = {{"Favorite", "FAVORITE"}, {"Bleeeah!", "BLEAH"}, {"Nothing", "NOTHING"}};
        for (String[] mark : marks) {
            menu(mark[0], 0);
            waitFor(mark[0], () -> row(0).getMark() == Tag.valueOf(mark[1]));
        }
        HeldTask task = new HeldTask("holding");
        task.schedule();
        menu("Favorite", 1);
        assertEquals("Please make sure no background tasks are running!", answer("OK"));
        task.release.countDown();
        // Checked after the release, so the refused mark was not applied later either.
        assertEquals(Tag.NOTHING, row(1).getMark());
    }

    @Test
    public void theRaterOfTheMenuRatesEverySelectedMedia() throws Exception {
        start(new Media(new File("a.mp4")), new Media(new File("b.mp4")));
        JPopupMenu popup = rightClick(0, 1);
        JMenu rate = (JMenu) button(popup, "Rate");
        onEdt(() -> {
            rate.setPopupMenuVisible(true);
            return null;
        });
        JSCRater rater = find(rate, JSCRater.class, r -> true);
        waitFor("the rater", () -> rater.isShowing() && rater.getWidth() > 0);
        onEdt(() -> {
            // the right half of the third of five stars
            int x = rater.getWidth() * 5 / 10 + 3;
            // For width 100, x is 53, within the third star's 40 to 60 span, and both rows get 3.
            rater.dispatchEvent(new MouseEvent(rater, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x,
                rater.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        assertEquals(new BigDecimal(3), row(0).getLocalRating());
        assertEquals(new BigDecimal(3), row(1).getLocalRating());
    }

    /**
     * Finds a button by tool tip; the edit dialog's buttons are found this way.
     */
    private static AbstractButton tip(Container root, String toolTip) {
        return find(root, AbstractButton.class, b -> toolTip.equals(b.getToolTipText()));
    }

    @Test
    public void editInfoSavesRestoresAndMovesThroughTheSelection() throws Exception {
        Path dir = workDir();
        start(new Media(video(dir.toFile(), "a.mp4")), new Media(new File(dir.toFile(), "b.mp4")));
        menu("Edit Info", 0, 1);
        JDialog edit = window(JDialog.class, d -> d.getTitle() != null && d.getTitle().startsWith("0 - "));
        JTextField title = find(edit, JTextField.class, f -> "a.mp4".equals(f.getText()));
        JSCRater rater = find(edit, JSCRater.class, r -> true);
        waitFor("the dialog laid out", () -> rater.getWidth() > 0);
        onEdt(() -> {
            title.setText("Changed");
            return null;
        });
        click(tip(edit, "Restore saved data"));
        waitFor("restored", () -> "a.mp4".equals(title.getText()));
        onEdt(() -> {
            title.setText("Changed");
            // A press two pixels from the right edge falls on the fifth star, giving 5.
            rater.dispatchEvent(new MouseEvent(rater, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                rater.getWidth() - 2, rater.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        click(tip(edit, "Save information!"));
        waitFor("saved in the list", () -> titles(table).contains("Changed"));
        Media saved = rows(table).stream().filter(m -> "Changed".equals(m.getTitle())).findFirst().get();
        assertEquals(new BigDecimal(5), saved.getLocalRating());

        click(tip(edit, "Next selected video"));
        waitFor("the second", () -> edit.getTitle().equals("1 - b.mp4"));
        click(tip(edit, "Save information!"));
        assertEquals("Invalid Path file.", answer("OK"));
        click(tip(edit, "Next selected video"));
        waitFor("wrapped to the first", () -> edit.getTitle().equals("0 - Changed"));
        click(tip(edit, "Previous selected video"));
        waitFor("wrapped to the last", () -> edit.getTitle().equals("1 - b.mp4"));
    }

    @Test
    public void removeFromListOrDiskAfterAYes() throws Exception {
        Path dir = workDir();
        File onDisk = video(dir.toFile(), "b.mp4");
        start(new Media(video(dir.toFile(), "a.mp4")), new Media(onDisk), new Media(video(dir.toFile(), "c.mp4")));
        menu("Remove from list", 0);
        answer("No");
        menu("Remove from list", 0);
        answer("Yes");
        waitFor("removed from the list", () -> titles(table).equals(Arrays.asList("b.mp4", "c.mp4")));
        assertTrue(new File(dir.toFile(), "a.mp4").exists());
        menu("Remove from disk", 0);
        answer("Yes");
        waitFor("removed from disk", () -> titles(table).equals(Arrays.asList("c.mp4")) && !onDisk.exists());
    }

    @Test
    public void openInPathRefusesMoreThanFive() throws Exception {
        Media[] media = new Media[6];
        for (int i = 0; i < 6; i++) {
            media[i] = new Media(new File("m" + i + ".mp4"));
        }
        start(media);
        menu("Open in path", 0, 1, 2, 3, 4, 5);
        assertEquals("Too many videos selected!", answer("OK"));
    }

    @Test
    public void organizeCopiesAndMovesToTheChosenFolder() throws Exception {
        Path dir = workDir();
        File target = Files.createDirectory(dir.resolve("target")).toFile();
        File moved = video(dir.toFile(), "moved.mp4");
        Media copied = new Media(video(dir.toFile(), "copied.mp4"));
        copied.setTitle("A Copied Clip");
        start(copied, new Media(moved));
        menu("Copy to..", 0);
        choose(target);
        waitFor("the copy", () -> new File(target, "copied.mp4").length() > 0);
        assertTrue(new File(dir.toFile(), "copied.mp4").exists());
        menu("Move to..", 1);
        choose(target);
        waitFor("the move", () -> new File(target, "moved.mp4").exists() && !moved.exists());
        waitFor("the new path", () -> row(1).getFilePath().equals(new File(target, "moved.mp4").getPath()));
    }

    @Test
    public void theTableSortsByNameRatingAndCollectionAndEscapeClearsTheSelection() throws Exception {
        Media a = new Media(new File("b.mp4"));
        a.setLocalRating(new BigDecimal(4));
        a.setCollection(new VideoCollection("Zoo", Color.BLACK, Color.WHITE));
        Media b = new Media(new File("A.mp4"));
        b.setLocalRating(new BigDecimal(1));
        Media c = new Media(new File("c.mp4"));
        c.setLocalRating(new BigDecimal(2));
        c.setCollection(new VideoCollection("apes", Color.BLACK, Color.WHITE));
        start(a, b, c);
        assertEquals(Arrays.asList("A.mp4", "b.mp4", "c.mp4"), titles(table));
        sortBy(2);
        assertEquals(Arrays.asList("A.mp4", "c.mp4", "b.mp4"), titles(table));
        sortBy(4);
        assertEquals(Arrays.asList("A.mp4", "c.mp4", "b.mp4"), titles(table));
        // After the collection sort row 1 is c.mp4, whose cell shows the three-letter short name.
        JLabel shortName = onEdt(() -> (JLabel) ((JComponent) table.prepareRenderer(table.getCellRenderer(1, 4), 1, 4))
            .getComponent(0));
        assertEquals("ape", shortName.getText());

        InfoPanel info = find(view, InfoPanel.class, p -> true);
        onEdt(() -> {
            table.setRowSelectionInterval(0, 1);
            info.setVisibility(true);
            return null;
        });
        escape();
        assertEquals(0, table.getSelectedRowCount());
        assertFalse(info.isVisible());
    }

    /**
     * Sorts ascending by the given view column on the event thread.
     */
    private void sortBy(int column) {
        onEdt(() -> {
            table.getRowSorter().setSortKeys(Arrays.asList(new RowSorter.SortKey(column, SortOrder.ASCENDING)));
            return null;
        });
    }
}
