package zentarel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import zentarel.control.Controller;
import zentarel.logger.Logger;
import zentarel.model.Media;
import zentarel.model.Model;
import zentarel.task.AbstractBackgroundTask;

/**
 * Drives the program's windows from a test: finds components by their text, answers modal
 * dialogs from the test thread, and starts the online stand-in of stubs/.
 */
public final class TestSupport {

    /**
     * launch() matches this title to find the main frame.
     */
    public static final String APP_TITLE = "jSnail Motion Pictures";
    /**
     * The limit for every waitFor, so a window that never appears fails the test after 30 seconds.
     */
    private static final long TIMEOUT_MS = 30000;
    /**
     * Started once per JVM by online() and killed by a shutdown hook.
     */
    private static Process standIn;
    private static int standInPort;

    private TestSupport() {
    }

    /** Waits until the condition holds, failing after the timeout. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        // Polls every 100 ms. The condition is checked before the deadline, so one that holds at
        // the last poll still passes.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            sleep(100);
        }
    }

    /** The condition on the event thread; a list changed under it by a task counts as not yet. */
    private static boolean holds(Callable<Boolean> condition) {
        // onEdt turns any exception into an AssertionError, which here just means try again.
        try {
            return onEdt(condition);
        } catch (AssertionError e) {
            return false;
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs on the event thread and returns the result. */
    public static <T> T onEdt(Callable<T> call) {
        // On the event thread the call runs directly, because invokeAndWait throws when called
        // from there.
        if (SwingUtilities.isEventDispatchThread()) {
            try {
                return call.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        try {
            // The exception is caught inside the runnable, so the reported cause is the call's own
            // exception rather than an InvocationTargetException.
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(call.call());
                } catch (Exception e) {
                    error.set(e);
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return result.get();
    }

    /** All components below the container, submenus included. */
    public static List<Component> all(Container root) {
        List<Component> list = new ArrayList<>();
        // A JMenu keeps its items in its popup, so getComponents would miss them.
        Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
        for (Component c : children) {
            list.add(c);
            if (c instanceof Container) {
                list.addAll(all((Container) c));
            }
        }
        return list;
    }

    /**
     * Searches depth-first on the event thread. The first match wins, and the result is null when
     * nothing matches.
     */
    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        return onEdt(() -> {
            for (Component c : all(root)) {
                if (type.isInstance(c) && test.test(type.cast(c))) {
                    return type.cast(c);
                }
            }
            return null;
        });
    }

    public static AbstractButton button(Container root, String text) {
        AbstractButton b = find(root, AbstractButton.class, x -> text.equals(x.getText()));
        if (b == null) {
            throw new AssertionError("No button " + text);
        }
        return b;
    }

    /** Clicks later on the event thread, so a modal dialog it opens does not block the test. */
    public static void click(AbstractButton button) {
        // invokeLater returns at once. A direct doClick on a button that opens a modal dialog
        // would block until the dialog closed.
        SwingUtilities.invokeLater(button::doClick);
    }

    /** The showing window that passes the test, waited for. */
    public static <T extends Window> T window(Class<T> type, Predicate<T> test) {
        // If several windows match, the last one found wins.
        AtomicReference<T> found = new AtomicReference<>();
        waitFor("a window " + type.getSimpleName(), () -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
                    found.set(type.cast(w));
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** The showing popup menu. */
    public static JPopupMenu popup() {
        AtomicReference<JPopupMenu> found = new AtomicReference<>();
        waitFor("a popup menu", () -> {
            for (Window w : Window.getWindows()) {
                // Hidden windows are skipped. A popup is only found inside a showing window.
                for (Component c : w.isShowing() ? all(w) : new ArrayList<Component>()) {
                    if (c instanceof JPopupMenu && c.isShowing()) {
                        found.set((JPopupMenu) c);
                        return true;
                    }
                }
            }
            return false;
        });
        return found.get();
    }

    /** The message of the showing option dialog, answered with the button of that text. */
    public static String answer(String buttonText) {
        // Waits for the first showing dialog that contains an option pane.
        JDialog dialog = window(JDialog.class, d -> find(d, JOptionPane.class, p -> true) != null);
        JOptionPane pane = find(dialog, JOptionPane.class, p -> true);
        String message = onEdt(() -> String.valueOf(pane.getMessage()));
        // The helper waits for the dialog to close after the click, so the next step cannot find
        // the same dialog again.
        click(button(dialog, buttonText));
        waitFor("the dialog to close", () -> !dialog.isShowing());
        return message;
    }

    /** Chooses the file in the showing file chooser. */
    public static void choose(File file) {
        JDialog dialog = window(JDialog.class, d -> find(d, JFileChooser.class, c -> true) != null);
        JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
        // approveSelection accepts the file as the chooser's approve button would.
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    /** Disposes every window the test left. */
    public static void disposeAll() {
        for (Window w : Window.getWindows()) {
            // Each window is disposed on the event thread. Windows opened during this loop are not
            // in the array.
            onEdt(() -> {
                w.dispose();
                return null;
            });
        }
    }

    /** Writes the collection to save.bin, where the program keeps it. */
    public static void save(Media... media) throws IOException {
        Model model = new Model();
        for (Media m : media) {
            model.addToDb(m);
        }
        // save.bin is resolved against the current directory and overwritten.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("save.bin"))) {
            out.writeObject(model);
        }
    }

    /** A new Controller with its View over these media, initialised as the program does it. */
    public static JFrame startApp(Media... media) throws IOException {
        // The file is written before the Controller starts, so the program reads these media.
        save(media);
        return launch();
    }

    /** A new Controller with its View over the collection that save.bin holds. */
    public static JFrame launch() {
        // The Controller is constructed on the event thread, but init runs on the test thread.
        Controller controller = onEdt(Controller::new);
        controller.init();
        return window(JFrame.class, f -> APP_TITLE.equals(f.getTitle()));
    }

    /** A media of that title, author and genre on the file given. */
    public static Media media(File file, String title, String author, String genre) {
        Media media = new Media(file);
        media.setTitle(title);
        media.setAuthor(author);
        // Clears any genres already present, leaving exactly the one given.
        media.getGenres().clear();
        media.getGenres().add(genre);
        return media;
    }

    /** The media on the table's rows, in view order. */
    public static List<Media> rows(JTable table) {
        return onEdt(() -> {
            List<Media> list = new ArrayList<>();
            for (int row = 0; row < table.getRowCount(); row++) {
                // Column 0 holds the Media itself. getValueAt uses view indices, so any sorting
                // shows in the order.
                list.add((Media) table.getValueAt(row, 0));
            }
            return list;
        });
    }

    public static List<String> titles(JTable table) {
        List<String> list = new ArrayList<>();
        for (Media m : rows(table)) {
            list.add(m.getTitle());
        }
        return list;
    }

    public static JTable table(Container view) {
        // The media table is the one with five columns.
        return find(view, JTable.class, t -> t.getColumnCount() == 5);
    }

    /** Right-clicks the first of the rows selected, as a user does, and returns the menu. */
    public static JPopupMenu rightClick(JTable table, int... rows) {
        onEdt(() -> {
            // The rows are selected first so the menu acts on them. rows needs at least one index.
            table.clearSelection();
            for (int row : rows) {
                table.addRowSelectionInterval(row, row);
            }
            // The click lands in column 3, 5 px inside the cell, with the popup-trigger flag set.
            Rectangle cell = table.getCellRect(rows[0], 3, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                InputEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        return popup();
    }

    /** Chooses the item of that text in the right-click menu of the rows. */
    public static void menu(JTable table, String item, int... rows) {
        JPopupMenu popup = rightClick(table, rows);
        AbstractButton button = button(popup, item);
        onEdt(() -> {
            // The popup is hidden before the click, as choosing a real menu item hides it.
            popup.setVisible(false);
            return null;
        });
        click(button);
    }

    /** Copies the sample video into the folder under the name given. */
    public static File video(File dir, String name) throws IOException {
        File file = new File(dir, name);
        // Read from the test classpath. A file of the same name is replaced.
        try (InputStream in = TestSupport.class.getResourceAsStream("/sample.mp4")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    public static Path workDir() throws IOException {
        // Created under the current directory, with the prefix case.
        return Files.createTempDirectory(Path.of("").toAbsolutePath(), "case");
    }

    /** Starts the online stand-in of stubs/ once and points Java's http proxy at it. */
    public static synchronized void online() throws IOException {
        if (standIn == null) {
            // A free port is found by binding 0, then released so the child process can bind it.
            try (ServerSocket free = new ServerSocket(0)) {
                standInPort = free.getLocalPort();
            }
            // When basedir is unset, stubs/ is looked for two directories up.
            String root = System.getProperty("basedir", "../..");
            // Runs the source file directly with java, passing the port and the movies list as
            // arguments.
            standIn = new ProcessBuilder("java", root + "/stubs/OnlineStandIn.java", Integer.toString(standInPort),
                    root + "/stubs/movies.txt").redirectErrorStream(true).start();
            // Blocks until the child prints its first line, which must contain ready. stderr is
            // merged into this stream.
            String ready = new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
            if (ready == null || !ready.contains("ready")) {
                throw new IOException("The stand-in did not start: " + ready);
            }
            // The child is destroyed when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(standIn::destroy));
        }
        // The proxy is set on every call, so online() also replaces a proxy set by answering() or
        // offline().
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(standInPort));
    }

    /** Points Java's http proxy at a server that answers every request with this body; close it after. */
    public static ServerSocket answering(String body) throws IOException {
        // Listens on loopback only, with a backlog of 50.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Reads the request headers up to the blank line before answering.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        // the request itself does not matter
                    }
                    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                    // HTTP/1.0 with a Content-Length, and the socket closes after each reply.
                    String head = "HTTP/1.0 200 OK\r\nContent-Type: text/xml\r\nContent-Length: " + bytes.length + "\r\n\r\n";
                    // The head is written in ISO-8859-1 and the body in UTF-8. The length counts
                    // body bytes, not characters.
                    socket.getOutputStream().write(head.getBytes(StandardCharsets.ISO_8859_1));
                    socket.getOutputStream().write(bytes);
                } catch (IOException e) {
                    // closed by the test, or the client went away
                }
            }
        });
        // A daemon thread, so a server left open does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.getLocalPort()));
        return server;
    }

    /** Points Java's http proxy at a closed port: no server answers. */
    public static void offline() throws IOException {
        // The port is released before any request arrives, so nothing listens there.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", Integer.toString(free.getLocalPort()));
        }
    }

    /** A background task that runs until the test lets it go. */
    public static class HeldTask extends AbstractBackgroundTask {
        public final CountDownLatch release = new CountDownLatch(1);
        public volatile boolean started;

        public HeldTask(String description) {
            super(null, null);
            setDescription(description);
        }

        @Override
        public void run() {
            // volatile, so the test thread sees that run has begun.
            started = true;
            try {
                // Blocks until release counts down. An interrupt also ends the task, with the
                // interrupt flag restored.
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The log file's text, with what was queued written first, as Show Log reads it. */
    public static String logText() throws IOException {
        // Decoded with the platform default charset.
        return new String(Files.readAllBytes(new File(Logger.getLogPath()).toPath()));
    }

    /** Releases the mouse on the label, as a click ends. */
    public static void release(JLabel label) {
        onEdt(() -> {
            // Button 1 is released at 2,2 inside the label, with a click count of 1.
            label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 2, 2,
                1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    /** Turns System.exit into an exception that records the status. */
    public static final class ExitGuard extends SecurityManager {
        public volatile Integer status;

        @Override
        public void checkExit(int pStatus) {
            // The status is stored before the throw, so the test can read it after catching the
            // SecurityException.
            status = pStatus;
            throw new SecurityException("exit " + pStatus);
        }

        @Override
        public void checkPermission(Permission perm) {
            // everything else is allowed
        }
    }
}
