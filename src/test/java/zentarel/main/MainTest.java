/*
 * Starts the real application once through Main.main, after saving one media with an author, genre
 * and collection, then checks the main window that opens. The first test checks the toolbar
 * labels, the look and feel, that the saved media fills both the table and the tree, and that the
 * splash window is gone. The second raises an error through the logger and checks that the
 * notification popup appears and closes on a mouse press. Both tests share the window found at
 * start.
 */
package zentarel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zentarel.TestSupport.*;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import zentarel.logger.Logger;
import zentarel.model.Media;
import zentarel.model.VideoCollection;
import zentarel.view.factory.NotificationPopup;

public class MainTest {

    private static JFrame view;

    @BeforeClass
    public static void start() throws Exception {
        Media media = media(new File("orchard.mp4"), "The Paper Orchard", "Ruth Okafor", "Animation");
        media.setCollection(new VideoCollection("Kids", Color.RED, Color.WHITE));
        // Saved before main runs, so the app must load it from disk at start.
        save(media);
        Main.main(new String[0]);
        view = window(JFrame.class, f -> APP_TITLE.equals(f.getTitle()));
    }

    @Test
    public void startShowsTheSavedCollectionInTheWindowAndTheTree() {
        for (String text : new String[] {"Add Video/Dir", "Check Paths", "Search for..", "Search Tree", "Random News",
            "Online Info", "Help", "Credits", "Debug"}) {
            // Each label is only looked up here; no button is clicked.
            button(view, text);
        }
        assertEquals("Metal", UIManager.getLookAndFeel().getName());
        JTable table = table(view);
        waitFor("the saved media", () -> table.getRowCount() == 1);
        assertEquals("The Paper Orchard", titles(table).get(0));
        JTree tree = find(view, JTree.class, t -> true);
        waitFor("the tree's names", () -> {
            // The root's text plus every descendant joined by '|' gives one string in which the
            // author, genre and collection names must all appear.
            String text = tree.getModel().getRoot().toString() + treeText(tree, tree.getModel().getRoot());
            return text.contains("Ruth Okafor") && text.contains("Animation") && text.contains("Kids");
        });
        for (Window w : Window.getWindows()) {
            assertFalse("the splash is gone", w instanceof JWindow && w.isShowing());
        }
    }

    /**
     * Walks the tree model depth-first, writing each child before its own subtree; for example, a
     * root whose child A has a child B gives "|A|B".
     */
    private static String treeText(JTree tree, Object node) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < tree.getModel().getChildCount(node); i++) {
            Object child = tree.getModel().getChild(node, i);
            text.append('|').append(child).append(treeText(tree, child));
        }
        return text.toString();
    }

    @Test
    public void anErrorShowsThePopupAndAClickDismissesIt() {
        Logger.getInstance().e("something failed");
        NotificationPopup popup = window(NotificationPopup.class, p -> true);
        assertTrue(popup.isShowing());
        onEdt(() -> {
            // A press at (5, 5) inside the popup with the first button is the click that should
            // dismiss it.
            popup.dispatchEvent(new MouseEvent(popup, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1,
                false, MouseEvent.BUTTON1));
            return null;
        });
        waitFor("the popup to go", () -> !popup.isShowing());
    }
}
