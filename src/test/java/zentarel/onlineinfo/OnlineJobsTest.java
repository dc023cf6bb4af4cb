/*
 * Runs the online features through the main window, either after online() or after offline() from
 * TestSupport. Each test waits for the connectivity daemon to report the chosen state before
 * starting the app. It then triggers a job from a button, the table menu, a double-click or the
 * edit dialog. The result is read from the info panel's text pane, the table rows, the tree or the
 * log.
 */
package zentarel.onlineinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zentarel.TestSupport.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;

import org.junit.After;
import org.junit.Test;

import zentarel.model.Media;
import zentarel.task.ConnectivityDeamon;
import zentarel.view.main.InfoPanel;

/**
 * The online jobs, through the stand-in of stubs/, and their answers without it.
 */
public class OnlineJobsTest {

    private JFrame view;

    @After
    public void close() {
        disposeAll();
    }

    private void start(boolean online, Media... media) throws Exception {
        if (online) {
            online();
        } else {
            offline();
        }
        // The app is started only after the daemon reports the chosen state, so it begins in that
        // state; the row wait then confirms that every given media is loaded.
        waitFor("the connectivity check", () -> ConnectivityDeamon.getInstance().isPresent() == online);
        view = startApp(media);
        waitFor("the media", () -> table(view).getRowCount() == media.length);
    }

    /**
     * Returns null while the info panel is hidden, so the waits check for null before reading the
     * page.
     */
    private String info() {
        InfoPanel panel = find(view, InfoPanel.class, p -> true);
        return panel.isVisible() ? find(panel, JTextPane.class, p -> true).getText() : null;
    }

    private void onlineInfo(String title) {
        click(button(view, "Online Info"));
        // The Online Info prompt is the dialog holding a JOptionPane, and its only text field
        // takes the title.
        JDialog dialog = window(JDialog.class, d -> find(d, JOptionPane.class, p -> true) != null);
        onEdt(() -> {
            find(dialog, JTextField.class, f -> true).setText(title);
            return null;
        });
        click(button(dialog, "OK"));
    }

    @Test
    public void onlineInfoShowsTheTypedTitlesPageAndABlankTitleDoesNothing() throws Exception {
        start(true);
        onlineInfo("   ");
        // A blank title gives nothing to wait for, so a fixed pause gives any page shown by
        // mistake time to appear before the null check.
        sleep(500);
        // info() is also passed as the message, so a failure shows the unexpected text.
        assertEquals(info(), null, info());
        onlineInfo("two words");
        waitFor("the page", () -> info() != null && info().contains("Mara Lindqvist"));
        // Whitespace runs are folded into single spaces so that multi-word parts still match
        // across the page's line breaks.
        String page = info().replaceAll("\\s+", " ");
        for (String part : new String[] {"Two Words", "print shop", "3.6", "Drama", "2003/04/18", "104",
            "Otto Brenner", "Ilse Varga", "http://image.tmdb.org/t/p/w45/otto.jpg"}) {
            assertTrue(part, page.contains(part));
        }
    }

    @Test
    public void aDoubleClickShowsTheMediasPage() throws Exception {
        start(true, new Media(new File("Silent.Harbour.Lights.2019.mkv")));
        JTable table = table(view);
        onEdt(() -> {
            table.setRowSelectionInterval(0, 0);
            // The cell rectangle of column 3 gives a point inside row 0 for a double click (click
            // count 2).
            java.awt.Rectangle cell = table.getCellRect(0, 3, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                cell.x + 5, cell.y + 5, 2, false, MouseEvent.BUTTON1));
            return null;
        });
        waitFor("the page", () -> info() != null && info().contains("Joaquim Serra"));
        assertTrue(info().contains("lighthouse keeper"));
    }

    @Test
    public void randomNewsListsTheMoviesInTheatres() throws Exception {
        start(true);
        click(button(view, "Random News"));
        waitFor("the news", () -> info() != null && info().contains("Glass Meridian"));
        assertTrue(info().contains("Silent Harbour Lights"));
        assertTrue(info().contains("The Paper Orchard"));
        assertFalse(info().contains("Winter Circuit"));
    }

    @Test
    public void autoUpInfoFillsTheMediaAndTheTree() throws Exception {
        start(true, new Media(new File("Two.Words.2003.avi")), new Media(new File("Qqqq.Zzzz.avi")),
            new Media(new File("Silent.Harbour.Lights.2019.mkv")));
        JTable table = table(view);
        // All three rows are updated in one call; Qqqq.Zzzz finds no data, and the log line
        // checked below records that miss.
        menu(table, "AutoUp Info", 0, 1, 2);
        waitFor("the data", () -> titles(table).containsAll(Arrays.asList("Two Words", "Silent Harbour Lights")));
        Media media = rows(table).stream().filter(m -> "Two Words".equals(m.getTitle())).findFirst().get();
        assertEquals("Mara Lindqvist", media.getAuthor());
        assertEquals(new HashSet<>(Arrays.asList("Drama", "Comedy")), media.getGenres());
        assertTrue(media.getPlot().startsWith("Two brothers"));
        assertEquals(new BigDecimal("3.6"), media.getLocalRating());
        // Each found movie gets its own local rating, 3.6 and 3.4 here.
        assertEquals(new BigDecimal("3.4"), rows(table).stream()
            .filter(m -> "Silent Harbour Lights".equals(m.getTitle())).findFirst().get().getLocalRating());
        JTree tree = find(view, JTree.class, t -> true);
        waitFor("the tree", () -> {
            Object root = tree.getModel().getRoot();
            HashSet<String> names = new HashSet<>();
            // Only the first two branches are read, and each child name is prefixed with its
            // branch, as in "Author/..." and "Genre/...".
            for (int branch = 0; branch < 2; branch++) {
                Object node = tree.getModel().getChild(root, branch);
                for (int i = 0; i < tree.getModel().getChildCount(node); i++) {
                    names.add(node + "/" + tree.getModel().getChild(node, i));
                }
            }
            return names.containsAll(Arrays.asList("Author/Mara Lindqvist", "Genre/Drama", "Genre/Comedy"));
        });
        // The unmatched file leaves this line in the log rather than stopping the other updates.
        waitFor("the miss in the log", () -> logText()
            .contains("-Cannot find any information about this movie..."));
    }

    @Test
    public void theEditDialogsOnlineButtonFillsItsFields() throws Exception {
        start(true, new Media(new File("glass meridian.mp4")));
        menu(table(view), "Edit Info", 0);
        JDialog edit = window(JDialog.class, d -> d.getTitle() != null && d.getTitle().startsWith("0 - "));
        // The dialog's buttons are found by their tooltips.
        click(find(edit, AbstractButton.class, b -> "Catch online info!".equals(b.getToolTipText())));
        waitFor("the author", () -> find(edit, JTextField.class, f -> "Ana Petrescu".equals(f.getText())) != null);
        assertTrue(find(edit, JTextField.class, f -> "Glass Meridian".equals(f.getText())) != null);
        // Genres appear as checkboxes, so the fetched genre shows up as a selected box.
        assertTrue(find(edit, javax.swing.JCheckBox.class, c -> "Adventure".equals(c.getText())).isSelected());
    }

    @Test
    public void theConnectivityLabelTurnsGreenOnline() throws Exception {
        start(true);
        JLabel label = find(view, JLabel.class, l -> "Connectivity".equals(l.getText()));
        release(label);
        // The label's foreground turns green once the app sees the connection.
        waitFor("green", () -> Color.GREEN.equals(label.getForeground()));
    }

    @Test
    public void withoutTheServersTheJobsGiveTheirOfflineAnswers() throws Exception {
        start(false);
        click(button(view, "Random News"));
        // With no connection, Random News shows a fixed message, Online Info fills the page with
        // Unknown, and the log records the missing connection.
        waitFor("the news", () -> info() != null && info().contains("Ops.. No internet here!"));
        onlineInfo("two words");
        waitFor("the page", () -> info() != null && info().contains("Unknown"));
        assertTrue(logText()
            .contains("No internet connection!"));
    }
}
