/*
 * Builds and shows the main application window: a toolbar, a searchable media table with an info
 * panel and a video preview, and a bottom bar holding the task text and a clickable connectivity
 * label. Every interactive part is wired to the same ComponentObserver. The ViewInterface methods
 * forward list changes, task text and data refreshes to the media table, fast search tree and
 * bottom bar. Closing is refused while background tasks remain. An optional inner thread polls
 * connectivity and recolors the label on the event thread.
 */
package zentarel.view.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import zentarel.logger.Logger;
import zentarel.model.Media;
import zentarel.model.VideoCollection;
import zentarel.task.BackgroundTasksManager;
import zentarel.task.ConnectivityDeamon;
import zentarel.view.factory.ViewFactory;
import zentarel.view.factory.ViewFactoryInterface;
import zentarel.view.player.MediaPanel;
import zentarel.view.player.MediaProperties;
import zentarel.view.player.SliderThreadBehavior;

/**
 * Class for application main view.
 * 
 */
public class View extends JFrame implements ViewInterface {

  /** Smaller height for preview component. */
  private static final int PREVIEW_HEIGHT = 300;

  /** Smaller width for preview component. */
  private static final int PREVIEW_WIDTH = 400;

  /** Location to place the component in the container. */
  private static final String CENTER = "Center";
  /**
   * These strings match the BorderLayout region constants, so they can be passed as add()
   * constraints.
   */
  private static final String EAST = "East";
  private static final String WEST = "West";
  private static final String SOUTH = "South";
  private static final String NORTH = "North";

  /** Height of the main frame. */
  private static final int FRAME_HEIGHT = 600;

  /** Width of the main frame. */
  private static final int FRAME_WIDTH = 800;

  /** Application title. */
  private static final String APP_TITLE = "jSnail Motion Pictures";

  /**
   * Always a MediaTable, which is why the cast when adding it to the panel holds.
   */
  private final MediaContainerInterface mci;

  private final FastSearchTree fastSearchPanel;

  private final BottomBar bottomBar;

  private final JLabel connectivityLabel;

  private final ComponentObserver observer;

  /**
   * Non-null only while connectivity polling is on; it is replaced or cleared by label clicks on
   * the event thread.
   */
  private ConnectivityThread connectivityThread;

  /**
   * Constructor.
   * 
   * @param pObserver
   *          Observer for components
   */
  public View(final ComponentObserver pObserver) {

    observer = pObserver;

    final ViewFactoryInterface factory = new ViewFactory();

    setTitle(APP_TITLE);

    // Maximize the window
    setExtendedState(Frame.MAXIMIZED_BOTH);

    // The frame does not close by itself, so the window listener below decides whether the
    // application exits.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

    addWindowListener(new WindowAdapter() {

      @Override
      public void windowClosing(final WindowEvent e) {

        // Exit is allowed only when the task queue is empty and no task is current; otherwise a
        // dialog is shown and the window stays open.
        if (BackgroundTasksManager.getInstance().getRemainingTasks().size() <= 0
            && BackgroundTasksManager.getInstance().getCurrentTask() == null) {

          // The window is hidden before the observer is told to exit.
          setVisible(false);

          observer.exit(true);
        } else {
          JOptionPane.showMessageDialog(null, "Please make sure no tasks are running!");
        }
      }
    });

    setSize(new Dimension(FRAME_WIDTH, FRAME_HEIGHT));

    final JPanel mainPanel = factory.createPanel(new BorderLayout(), null, null);

    getContentPane().add(mainPanel);

    final JPanel leftPanel = factory.createPanel(new BorderLayout(), null, null);

    mainPanel.add(leftPanel, CENTER);

    final JPanel rightPanel = factory.createPanel(new BorderLayout(), null, null);

    final InfoPanel infoPanel = new InfoPanel();
    infoPanel.setVisibility(false);

    // Attach it to RIGHT panel
    rightPanel.add(infoPanel, CENTER);

    /* Preview panel. */
    final MediaPanel previewPanel = new MediaPanel(PREVIEW_WIDTH, PREVIEW_HEIGHT,
        new MediaProperties() {
          @Override
          public String[] getIconsPath() {
            return new String[] { "images/playIcon16.png",
                "images/pauseIcon16.png", "images/stopIcon16.png",
                "images/forwardIcon16.png", "images/backIcon16.png" };
          }
        }, new SliderThreadBehavior() {
          @Override
          public void whenFinished(final MediaPanel mp) {
            // When the preview reaches its end it hides itself; setVisibility(false) also stops
            // playback.
            mp.setVisibility(false);
          }
        });
    previewPanel.setBorder(new TitledBorder("Preview"));
    // Hidden until something is played; startPlaying() makes it visible.
    previewPanel.setVisible(false);

    rightPanel.add(previewPanel, SOUTH);

    mainPanel.add(rightPanel, EAST);

    final JPanel bottomPanel = factory.createPanel(new BorderLayout(), null, null);

    bottomBar = new BottomBar();

    bottomPanel.add(bottomBar, CENTER);

    connectivityLabel = factory.createLabel("Connectivity");
    connectivityLabel.setToolTipText("Click to enable/disable network state checking!");
    connectivityLabel.setForeground(Color.ORANGE);
    bottomPanel.add(connectivityLabel, EAST);

    // Polling starts off, and the label keeps its orange color until the first click.
    connectivityThread = null;

    connectivityLabel.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseReleased(final MouseEvent e) {
        // Each click toggles polling. It either starts a fresh thread, or asks the running one to
        // stop, resets the label to orange and forgets it.
        if (connectivityThread == null) {
          connectivityThread = new ConnectivityThread();
          connectivityThread.start();
        } else {
          connectivityThread.askToStop();
          connectivityThread = null;
        }
      }
    });

    mainPanel.add(bottomPanel, SOUTH);

    // Media list panel

    final JPanel leftDownPanel = factory.createPanel(new BorderLayout(), null, null);
    leftPanel.add(leftDownPanel, CENTER);

    fastSearchPanel = new FastSearchTree();
    // The tree and the search bar refer to each other. The bar is built with the tree, and the
    // tree receives the bar afterwards through setSearchBar.
    fastSearchPanel.attachObserver(observer);
    fastSearchPanel.setVisible(false);
    leftDownPanel.add(fastSearchPanel, WEST);

    final SearchBar searchBar = new SearchBar(fastSearchPanel);
    searchBar.attachObserver(observer);

    fastSearchPanel.setSearchBar(searchBar);

    searchBar.setVisible(false);
    leftPanel.add(searchBar, NORTH);

    final JPanel mediaListPanel = factory.createPanel(new BorderLayout(), "Media", null);

    // The table shows or hides the info panel, preview and search bar from its own selection and
    // actions.
    mci = new MediaTable(this, infoPanel, previewPanel, searchBar);
    mci.attachObserver(observer);
    mediaListPanel.add((MediaTable) mci, CENTER);

    leftDownPanel.add(mediaListPanel, CENTER);

    final MainToolBar toolBar = new MainToolBar(mci, infoPanel, searchBar, fastSearchPanel);

    toolBar.attachObserver(observer);

    mainPanel.add(toolBar, NORTH);

    // Escape is bound at window level, so it works whichever child component has focus.
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
        .put(KeyStroke.getKeyStroke("ESCAPE"), "closeTheDialog");

    // Add an ActionListener in the RootPane
    getRootPane().getActionMap().put("closeTheDialog", new AbstractAction() {
      private static final long serialVersionUID = 8360999630557775801L;

      @Override
      public void actionPerformed(final ActionEvent e) {
        // Escape clears the table selection, hides the info panel and stops the preview.
        mci.clearSelection();
        infoPanel.setVisibility(false);

        // Hiding the preview also stops playback, so it is only done while the preview is on
        // screen.
        if (previewPanel.isVisible()) {
          previewPanel.setVisibility(false);
        }
      }
    });

    // The frame is shown last, after every component is attached.
    setVisible(true);
  }

  @Override
  public void addToVideosList(final Media media) {
    mci.add(media);
  }

  @Override
  public void clearVideosList() {
    mci.removeAllItems();
  }

  @Override
  public void showCurrentTaskInfo(final String task) {
    bottomBar.setTaskLabelText(task);
  }

  private class ConnectivityThread extends Thread {

    private static final int REFRESH_TIME = 1000;
    /**
     * Volatile because the event thread writes it through askToStop() while this thread reads it
     * in its loop.
     */
    private volatile boolean run = true;

    public void run() {
      while (run) {
        // One check is posted about every second. An interrupt only logs and the loop goes on, so
        // only a cleared flag ends it, after the current sleep.
        notifyInternetConnection();

        try {
          sleep(REFRESH_TIME);
        } catch (InterruptedException e) {
          Logger.getInstance().t("Connectivity thread stopped!");
        }
      }
    }

    private void askToStop() {
      run = false;
      connectivityLabel.setForeground(Color.ORANGE);
    }

    private void notifyInternetConnection() {

      // The presence check and the recoloring both run on the event thread: green when a
      // connection is reported, red otherwise.
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          if (ConnectivityDeamon.getInstance().isPresent()) {
            connectivityLabel.setForeground(Color.green);
          } else {
            connectivityLabel.setForeground(Color.red);
          }
        }
      });
    }
  }

  @Override
  public void refreshDataInfo(final Collection<String> authors, final Collection<String> genres,
      final Collection<VideoCollection> collections) {
    // The tree gets authors, genres and collections, while the table only needs the collections
    // before it repaints.
    fastSearchPanel.refreshInfo(authors, genres, collections);
    mci.refreshInfo(collections);
    mci.repaintList();
  }

  @Override
  public void repaintList() {
    mci.repaintList();
  }
}
