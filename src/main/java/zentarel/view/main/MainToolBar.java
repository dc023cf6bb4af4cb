/*
 * Builds a fixed, borderless toolbar of icon buttons and sends their clicks, except the search
 * button's, through one actionPerformed that compares the event source with the stored button
 * references. Adding a file, checking paths and the debug quit item are handed to the
 * ComponentObserver set by attachObserver, so attachObserver must run before those actions are
 * used, or observer is still null. Online lookups, the news feed and the log reader each run on a
 * new thread and pass their text back to Swing components through SwingUtilities.invokeLater. Help
 * and credits load HTML resources into a dialog, and the debug button opens a popup menu of log
 * and task actions.
 */
package zentarel.view.main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import zentarel.listeners.ShowSearchPanelListener;
import zentarel.logger.Logger;
import zentarel.model.Media;
import zentarel.onlineinfo.InfoManager;
import zentarel.onlineinfo.RSSReader;
import zentarel.task.BackgroundTasksManager;
import zentarel.view.factory.FilesChooser;
import zentarel.view.factory.Image;

/*
 * ToolBar of the main window of the application.
 */
public class MainToolBar extends JToolBar implements ObservableComponent, ActionListener {

    /**
     * A negated character class: it matches any character that is not an ASCII letter, a digit, a
     * space or one of the listed accented vowels, and replaceAll turns each match into a space.
     * For example, "Alien: 3" becomes "Alien  3".
     */
    private static final String ALLOWED_CHARACTERS = "[^a-zA-Z0-9éèàùò ]";
    /**
     * Pixel size of the help and credits dialog: 700 wide by 500 high.
     */
    private static final int HTML_DIALOG_HEIGHT = 500;
    private static final int HTML_DIALOG_WIDTH = 700;
    private final IconedButton addVideoButton;
    private final IconedButton fastSearchButton, onlineInfoButton;
    private final IconedButton debugButton;
    private final IconedButton creditsButton;
    private final IconedButton checkVideosPath;
    private final IconedButton helpButton;

    /**
     * Used here only to repaint the list after a path check.
     */
    private final MediaContainerInterface mci;
    private final InfoPanel infoPanel;
    private final FastSearchTree fastSearchPanel;

    /**
     * Stays null until attachObserver is called. The add-video, check-paths and debug-quit actions
     * dereference it.
     */
    private ComponentObserver observer;
    private final IconedButton randomNewsButton;

    /**
     * The search button gets its own ShowSearchPanelListener and is not kept in a field, so
     * actionPerformed never receives its events. Every other button registers this toolbar as its
     * listener.
     */
    public MainToolBar(final MediaContainerInterface mci, final InfoPanel infoPanel, final SearchBar searchBar, final FastSearchTree fastSearchPanel) {

        this.mci = mci;
        this.infoPanel = infoPanel;
        this.fastSearchPanel = fastSearchPanel;

        setFloatable(false);
        setOpaque(false);
        setBorderPainted(false);


        // Each IconedButton takes its icon, caption, tooltip and mnemonic. The mnemonic provides
        // the ALT shortcut named in the tooltip.
        addVideoButton = new IconedButton(new Image("images/videoButtonIcon.png"), "Add Video/Dir", "Select a video file to add or a directory to automatically searching for video files! ALT+A", KeyEvent.VK_A);
        addVideoButton.addActionListener(this);
        checkVideosPath = new IconedButton(new Image("images/checkPathIcon.png"), "Check Paths", "Check videos path! ALT+C", KeyEvent.VK_C);
        checkVideosPath.addActionListener(this);

        IconedButton showSearchPanelButton = new IconedButton(new Image("images/searchButtonIcon.png"), "Search for..", "Shows search panel! ALT+F", KeyEvent.VK_F);
        showSearchPanelButton.addActionListener(new ShowSearchPanelListener(searchBar));
        fastSearchButton = new IconedButton(new Image("images/fastSearchButtonIcon.png"), "Search Tree", "Shows fast search tree! ALT+T", KeyEvent.VK_T);
        fastSearchButton.addActionListener(this);
        randomNewsButton = new IconedButton(new Image("images/randomButtonIcon.png"), "Random News", "Show info about new random film! ALT+R", KeyEvent.VK_R);
        randomNewsButton.addActionListener(this);
        onlineInfoButton = new IconedButton(new Image("images/onlineButtonIcon.png"), "Online Info", "Search for video info on online database! ALT+O", KeyEvent.VK_O);
        onlineInfoButton.addActionListener(this);

        helpButton = new IconedButton(new Image("images/helpButtonIcon.png"), "Help", "Shows the guide ALT+H", KeyEvent.VK_H);
        helpButton.addActionListener(this);
        creditsButton = new IconedButton(new Image("images/creditsButtonIcon.png"), "Credits", "Thanks to..! ALT+E", KeyEvent.VK_E);
        creditsButton.addActionListener(this);
        debugButton = new IconedButton(new Image("images/debugIcon.png"), "Debug", "Debug actions", KeyEvent.VK_D);
        debugButton.addActionListener(this);

        // The order of these add calls sets the left-to-right order of the buttons.
        add(addVideoButton);
        add(checkVideosPath);
        add(showSearchPanelButton);
        add(fastSearchButton);
        add(randomNewsButton);
        add(onlineInfoButton);
        add(helpButton);
        add(creditsButton);
        add(debugButton);
        add(new Separator());
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // The buttons are told apart by reference identity, so each branch below matches only the
        // exact instance created in the constructor.
        Object source = e.getSource();

        /**************************************************************************
         * Add video button
         *************************************************************************/
        if (source == addVideoButton) {
            FilesChooser.VideoFileChooser fileChooser = new FilesChooser.VideoFileChooser(true);
            // A null parent means the dialog is not tied to a particular window. Cancel or close
            // leaves value as something other than APPROVE_OPTION, and nothing is added.
            int value = fileChooser.showOpenDialog(null);
            if (value == JFileChooser.APPROVE_OPTION) {
                // Passes the selected path, file or directory, as a string. The observer decides
                // what to do with it.
                observer.add(fileChooser.getSelectedFile().toString());
            }
        } /**************************************************************************
         * Online info button
         *************************************************************************/
        else if (source == onlineInfoButton) {
            // showInputDialog returns null when the user cancels.
            String filmTitle = JOptionPane.showInputDialog(null, "Enter film title:");
            // A cancelled or blank entry ends here, before the info panel is shown or any thread
            // is started.
            if (filmTitle == null || filmTitle.trim().isEmpty()) {
                return;
            }
            // Unwanted characters become spaces rather than being dropped, so words stay
            // separated: "Se7en!" becomes "Se7en ".
            final String cleanfilmTitle = filmTitle.replaceAll(ALLOWED_CHARACTERS, " ");
            // The panel shows a "Searching for ..." placeholder at once, and the worker's result
            // replaces it later.
            infoPanel.setVisibility(true);
            infoPanel.setInfo(new StringBuilder("Searching for '").append(cleanfilmTitle).append("'...").toString());
            // The lookup runs on its own thread so the event thread stays free. The title is
            // captured through the final local variable.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A fresh empty Media is passed with the title. After init, the HTML is read
                    // from getTempMedia, not from that Media.
                    InfoManager iam = new InfoManager(new Media(), cleanfilmTitle);
                    iam.init();
                    final String newHtml = iam.getTempMedia().getHtml();
                    // The result is handed back to the event thread because Swing components must
                    // only be changed there.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            infoPanel.setInfo(newHtml);
                        }
                    });
                }
            }).start();
        } /**************************************************************************
         * Show search tree button
         *************************************************************************/
        else if (source == fastSearchButton) {
            fastSearchPanel.toggleVisibility();
        } /**************************************************************************
         * Debug button
         *************************************************************************/
        else if (source == debugButton) {
            // The popup is positioned relative to the button. Alignment values are floats from 0
            // to 1, so the int cast gives 0 for anything below 1. For a button 60 pixels high, the
            // menu therefore opens at (0, 60), just under its left edge. A new DebugMenu is built
            // on every click.
            new DebugMenu().show(debugButton, (int) debugButton.getAlignmentX(), (int) debugButton.getAlignmentY() + debugButton.getHeight());
        } /**************************************************************************
         * Checkpaths button
         *************************************************************************/
        else if (source == checkVideosPath) {
            // The check is refused while a task is running or any are queued, so path checking
            // never overlaps background work.
            if (BackgroundTasksManager.getInstance().getCurrentTask() != null || BackgroundTasksManager.getInstance().getRemainingTasks().size() > 0) {
                JOptionPane.showMessageDialog(null, "Please make sure no background tasks are running!");
                return;
            }
            // The observer returns how many problems it found. Zero selects the success message.
            int problems = observer.checkPaths();
            String result;
            if (problems == 0) {
                result = "There are no problems!:)";
            } else {
                result = new StringBuilder("Ops... there are ").append(problems).append(" problems! Use Edit Info procedure to realing video files and their path!").toString();
            }
            JOptionPane.showMessageDialog(null, result);
            // Repaints the list so rows reflect whatever the check changed.
            mci.repaintList();
        } /**************************************************************************
         * Help button
         *************************************************************************/
        else if (source == helpButton) {
            showHTMLPane("text/help.html");
        } /**************************************************************************
         * Credits button
         *************************************************************************/
        else if (source == creditsButton) {
            showHTMLPane("text/credits.html");
        } /**************************************************************************
         * Random News button
         *************************************************************************/
        else if (source == randomNewsButton) {
            // The button is disabled until the result arrives, so a second fetch cannot start
            // while one is pending. It is re-enabled on the event thread in the callback below.
            randomNewsButton.setEnabled(false);
            infoPanel.setVisibility(true);
            infoPanel.setInfo("Searching for 'News'...");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The feed is read on this worker thread. Only the finished HTML string
                    // crosses back to the event thread.
                    final String rss = new RSSReader().getHtml();
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            infoPanel.setInfo(rss);
                            randomNewsButton.setEnabled(true);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Loads an HTML resource through the system class loader into a read-only JTextPane inside a
     * scrolling dialog. The dialog title is ":: Help ::" for both help and credits. JDialog is
     * modeless by default, so the method returns as soon as the dialog is shown. The
     * try-with-resources closes the stream after read has consumed it, and a read IOException is
     * only logged.
     */
    private static void showHTMLPane(String source) {
        try (InputStream html = ClassLoader.getSystemClassLoader().getResourceAsStream(source)) {
            JDialog dialog = new JDialog();
            dialog.setTitle(":: Help ::");
            dialog.setSize(new Dimension(HTML_DIALOG_WIDTH, HTML_DIALOG_HEIGHT));
            JPanel panel = new JPanel(new BorderLayout());
            dialog.getContentPane().add(panel);
            JTextPane label = new JTextPane();
            label.setContentType("text/html");
            label.setEditable(false);
            // read parses the whole stream into the pane here, before the stream is closed at the
            // end of the try block.
            label.read(html, null);
            JScrollPane scroll = new JScrollPane();
            scroll.setViewportView(label);
            panel.add(scroll, BorderLayout.CENTER);
            dialog.setVisible(true);
        } catch (IOException ex) {
            Logger.getInstance().e("Error while reading help file!");
        }
    }

    /**
     * A plain JButton styled for the toolbar: no border, no focus ring, not opaque, and its
     * caption centred below its icon.
     */
    private static class IconedButton extends JButton {

        IconedButton(ImageIcon img, String text, String tootTipText, int mnemonic) {
            setIcon(img);
            setBorderPainted(false);
            setOpaque(false);
            setToolTipText(tootTipText);
            setFocusPainted(false);
            setMnemonic(mnemonic);
            setText(text);
            setVerticalTextPosition(SwingConstants.BOTTOM);
            setHorizontalTextPosition(SwingConstants.CENTER);
        }
    }

    /**
     * A non-static inner class, so its quit item can reach the toolbar's observer field. Each item
     * registers this menu as its listener, and actionPerformed tells them apart by identity.
     */
    private class DebugMenu extends JPopupMenu implements ActionListener {

        /**
         * Preferred pixel size of the scrolling log view: 600 by 400.
         */
        private static final int LOG_VIEW_HEIGHT = 400;
        private static final int LOG_VIEW_WIDTH = 600;
        private final JMenuItem showLog = new JMenuItem("Show Log");
        private final JMenuItem clearLog;
        private final JMenuItem remainingBTask;
        private final JMenuItem quitApp;

        public DebugMenu() {
            super();

            showLog.setIcon(new Image("images/showLogIcon.png"));
            showLog.addActionListener(this);
            clearLog = new JMenuItem("Clear Log");
            clearLog.setIcon(new Image("images/clearLogIcon.png"));
            clearLog.addActionListener(this);
            remainingBTask = new JMenuItem("Remaining Background Task");
            remainingBTask.setIcon(new Image("images/remBackTaskIcon.png"));
            remainingBTask.addActionListener(this);
            quitApp = new JMenuItem("Close now without saving");
            quitApp.setIcon(new Image("images/brutalQuittingIcon.png"));
            quitApp.addActionListener(this);

            add(showLog);
            add(clearLog);
            add(remainingBTask);
            add(quitApp);

        }

        @Override
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == showLog) {
                // The text area is final so the reader thread can append to it. The placeholder
                // text stays at the top, and the file contents are appended after it.
                final JTextArea textArea = new JTextArea();
                JScrollPane scroll = new JScrollPane(textArea);
                scroll.setPreferredSize(new Dimension(LOG_VIEW_WIDTH, LOG_VIEW_HEIGHT));
                textArea.setEditable(false);
                textArea.setText("Reading from log file...\n");
                // The log file is read on a worker thread. Meanwhile the modal message dialog
                // below blocks this handler, but it keeps processing events, so the invokeLater
                // append still reaches the open dialog.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BufferedReader in = null;
                        StringBuilder textToDisplay = new StringBuilder();
                        try {
                            in = new BufferedReader(new FileReader(Logger.getLogPath()));
                            boolean finished = false;

                            // Reads until readLine returns null. Each line gets back the newline
                            // that readLine strips.
                            while (!finished) {
                                String txt = in.readLine();
                                if (txt == null) {
                                    finished = true;
                                } else {
                                    textToDisplay.append(txt).append('\n');
                                }
                            }
                        } catch (IOException ex) {
                            Logger.getInstance().e("ERROR: IO Exception reading from Log file.");
                        } finally {
                            // The reader is closed in finally whether reading succeeded or not.
                            // The null check covers a FileReader that failed to open.
                            try {
                                if (in != null) {
                                    in.close();
                                }
                            } catch (IOException ex) {
                                Logger.getInstance().e("ERROR: IO Exception closing Log InputStream.");
                            }
                        }
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                textArea.append(textToDisplay.toString());
                            }
                        });
                    }
                }).start();
                // Modal: the call returns only when the user closes the log dialog.
                JOptionPane.showMessageDialog(null, scroll, "Log", JOptionPane.INFORMATION_MESSAGE);
            } else if (source == remainingBTask) {
                // The queued task descriptions are copied into a list model, one row per remaining
                // task.
                List<String> tasks = BackgroundTasksManager.getInstance().getRemainingTasks();
                DefaultListModel<String> lm = new DefaultListModel<String>();
                JList<String> tasksList = new JList<String>(lm);
                for (String s : tasks) {
                    lm.addElement(s);
                }
                JScrollPane listPane = new JScrollPane(tasksList);
                JPanel panel = new JPanel(new BorderLayout());
                panel.add(listPane, BorderLayout.CENTER);
                String currentText;
                // With no running task, the label reads "CURRENT: nothing!".
                if (BackgroundTasksManager.getInstance().getCurrentTask() == null) {
                    currentText = "nothing!";
                } else {
                    currentText = BackgroundTasksManager.getInstance().getCurrentTask().getDescription();
                }
                panel.add(new JLabel(new StringBuilder("CURRENT: ").append(currentText).toString()), BorderLayout.NORTH);
                // The title counts only queued tasks. The running one is shown separately in the
                // label and is not included in the count.
                JOptionPane.showMessageDialog(null, panel, new StringBuilder("There are ").append(tasks.size()).append(" remaining background tasks!").toString(), JOptionPane.INFORMATION_MESSAGE);
            } else if (source == quitApp) {
                // The item is labelled as closing without saving. The observer's exit(false)
                // carries out the exit.
                observer.exit(false);
            } else if (source == clearLog) {
                Logger.getInstance().clear();
            }

        }
    }

    /**
     * Stores the observer that the add, check-paths and quit actions call. A later call replaces
     * the earlier one.
     */
    @Override
    public void attachObserver(ComponentObserver observer) {
        this.observer = observer;
    }
}
