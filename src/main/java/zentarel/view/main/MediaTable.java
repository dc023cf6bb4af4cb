/*
 * Shows Media in a read-only JTable inside a scroll pane. Every row holds the same Media object in
 * all five columns, and each column's renderer draws its own part: mark icon, seen icon, rating,
 * name or collection. A TableRowSorter with Media comparators sorts the name, rating and
 * collection columns, and the selection getters read column 0 at view row indices. Mouse clicks
 * control selection, open a context menu built from the stored collections and observer, or, on a
 * double-click, fetch online info on a worker thread. add queues its row onto the event thread,
 * while removeAt and removeAllItems change the model on the calling thread.
 */
package zentarel.view.main;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import zentarel.listeners.MCIActions;
import zentarel.listeners.ShowSearchPanelListener;
import zentarel.model.Media;
import zentarel.model.Tag;
import zentarel.model.VideoCollection;
import zentarel.view.player.MediaPanel;

public class MediaTable extends JScrollPane implements MediaContainerInterface {

    /**
     * Model column indices. They must match the order of columnsName below, which puts Mark at 0,
     * Seen at 1, Rating at 2, Name at 3 and Collection at 4.
     */
    private static final int RATING_COLUMN_INDEX = 2;
    private static final int NAME_COLUMN_INDEX = 3;
    private static final int COLLECTION_COLUMN_INDEX = 4;
    private static final int ROW_HEIGHT = 35;
    private static final int RATING_COLUMN_WIDTH = 200;
    private static final int ICON_COLUMN_WIDTH = 50;
    private static final String NAME_STRING = "Name";
    private static final String RATING_STRING = "Rating";
    private static final String MARK_STRING = "Mark";
    private static final String SEEN_STRING = "Seen";
    private static final String COLLECTION_STRING = "Collection";
    private static final int COLL_COLUMN_WIDTH = 100;
    /*
     * List components
     */
    private final JTable table;
    private final DefaultTableModel model;
    /**
     * Null until refreshInfo is called. It is passed as-is to each new context menu.
     */
    private Collection<VideoCollection> collections;

    /**
     * Set by attachObserver and passed to the MCIActions built for each context menu.
     */
    private ComponentObserver observer;

    public MediaTable(final View view, final InfoPanel infoPanel, final MediaPanel previewPanel, final SearchBar searchBar) {
        table = new JTable();
        // No cell can be edited, so a double-click never opens an editor and is left for the
        // online-info fetch in the mouse listener.
        table.setModel(model = new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });

        String[] columnsName = {MARK_STRING, SEEN_STRING, RATING_STRING, NAME_STRING, COLLECTION_STRING};

        model.setColumnIdentifiers(columnsName);

        // Mark and Seen are fixed at 50 px and Rating at 200 px, while Collection can range from
        // 50 to 100 px. Name has no limits, so it takes the remaining width.
        table.getColumn(COLLECTION_STRING).setMinWidth(ICON_COLUMN_WIDTH);
        table.getColumn(COLLECTION_STRING).setMaxWidth(COLL_COLUMN_WIDTH);
        table.getColumn(MARK_STRING).setMinWidth(ICON_COLUMN_WIDTH);
        table.getColumn(MARK_STRING).setMaxWidth(ICON_COLUMN_WIDTH);
        table.getColumn(SEEN_STRING).setMinWidth(ICON_COLUMN_WIDTH);
        table.getColumn(SEEN_STRING).setMaxWidth(ICON_COLUMN_WIDTH);
        table.getColumn(RATING_STRING).setMinWidth(RATING_COLUMN_WIDTH);
        table.getColumn(RATING_STRING).setMaxWidth(RATING_COLUMN_WIDTH);
        table.getColumn(COLLECTION_STRING).setCellRenderer(new MediaTableCellBackgroundRenderer());
        table.getColumn(MARK_STRING).setCellRenderer(new AbstractMediaTableTagRenderer() {
            @Override
            public Icon getIcon(Media video) {
                // NOTHING draws no icon. Any other mark value not listed throws
                // IllegalArgumentException during painting.
                switch (video.getMark()) {
                    case FAVORITE:
                        return FAVORITE_ICON;
                    case BLEAH:
                        return BLEAH_ICON;
                    case NOTHING:
                        return null;
                    default:
                        throw new IllegalArgumentException();
                }
            }
        });
        table.getColumn(SEEN_STRING).setCellRenderer(new AbstractMediaTableTagRenderer() {
            @Override
            protected Icon getIcon(Media video) {
                return video.isSeen() ? SEEN_ICON : null;
            }
        });
        table.getColumn(RATING_STRING).setCellRenderer(new MediaTableRaterRenderer());
        table.getColumn(NAME_STRING).setCellRenderer(new MediaTableTextRenderer());

        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(table.getModel());
        // Titles are compared case-insensitively using the default locale, so "alien" sorts before
        // "Brazil".
        sorter.setComparator(NAME_COLUMN_INDEX, new Comparator<Media>() {
            @Override
            public int compare(Media o1, Media o2) {
                return o1.getTitle().toLowerCase(Locale.getDefault()).compareTo(o2.getTitle().toLowerCase(Locale.getDefault()));
            }
        });
        sorter.setComparator(RATING_COLUMN_INDEX, new Comparator<Media>() {
            @Override
            public int compare(Media o1, Media o2) {
                // Uses the natural ordering of the local rating value.
                return o1.getLocalRating().compareTo(o2.getLocalRating());
            }
        });
        sorter.setComparator(COLLECTION_COLUMN_INDEX, new Comparator<Media>() {
            @Override
            public int compare(Media o1, Media o2) {
                // A collection with a null name sorts before any named one, and two null names
                // compare equal. For example, null against "Anime" gives -1. Named collections are
                // compared case-insensitively.
                String name1 = o1.getCollection().getName();
                String name2 = o2.getCollection().getName();
                if (name1 == null) {
                    return name2 == null ? 0 : -1;
                }
                if (name2 == null) {
                    return 1;
                }
                if (name1.equals(name2)) {
                    return 0;
                }
                return name1.toLowerCase(Locale.getDefault()).compareTo(name2.toLowerCase(Locale.getDefault()));
            }
        });
        table.setRowSorter(sorter);
        table.setRowHeight(ROW_HEIGHT);

        table.setBackground(Color.WHITE);


        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // rowAtPoint returns -1 for a click below the last row. That clears the selection
                // and hides the info panel.
                int selectedRow = table.rowAtPoint(e.getPoint());
                if (selectedRow == -1) {
                    table.clearSelection();
                    infoPanel.setVisibility(false);
                    return;
                }
                // JTable does not select on a right-click, so when nothing is selected the clicked
                // row is selected first. That gives the menu and the double-click a target. If
                // another row is already selected, that selection is kept.
                if (table.getRowCount() > 0 && getSelectedValue() == null) {
                    table.setRowSelectionInterval(selectedRow, selectedRow);
                }


                // If right-click, show the menu, otherwise, if double-click, show the online info of the media.
                if (SwingUtilities.isRightMouseButton(e)) {
                    Point point = e.getPoint();
                    // A new menu is built on each right-click, so it uses whatever collections and
                    // observer are set at that moment.
                    TableMenu contextMenu = new TableMenu(MediaTable.this, previewPanel, collections, new MCIActions(view, MediaTable.this, observer));
                    contextMenu.setLocation(point);
                    contextMenu.show(e.getComponent(), e.getX(), e.getY());
                } else if (e.getClickCount() == 2) {
                    infoPanel.setInfo("Retraiving internet information..");
                    infoPanel.setVisibility(true);
                    // The selection is read here, on the event thread, before the worker starts.
                    final Media media = getSelectedValue();
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // getHTMLOnce runs on the worker thread, and only the resulting string
                            // is handed back to the event thread.
                            final String newHtml = media.getHTMLOnce();
                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run() {
                                    infoPanel.setInfo(newHtml);
                                }
                            });
                        }
                    }).start();

                }
            }
        });
        table.addKeyListener(new ShowSearchPanelListener(searchBar));


        setViewportView(table);

    }

    @Override
    public Media getSelectedValue() {
        // The selected row is a view index, and getValueAt also takes view indices, so the lookup
        // respects sorting. Column 0 holds the row's Media like every other column.
        return (table.getSelectedRow() == -1) ? null : (Media) table.getValueAt(table.getSelectedRow(), 0);
    }

    @Override
    public List<Media> getSelectedValuesList() {
        List<Media> list = new LinkedList<Media>();

        // getSelectedRows returns view indices in ascending view order, so the list follows the
        // sorted display order.
        for (int i : table.getSelectedRows()) {
            list.add((Media) table.getValueAt(i, 0));
        }
        return list;
    }

    @Override
    public void add(final Media media) {
        // The row is added later on the event thread, so a read straight after add on another
        // thread may not see it yet.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The same Media fills all five cells so each column's renderer and comparator
                // receives the whole object.
                model.addRow(new Media[]{media, media, media, media, media});
                table.repaint();
            }
        });
    }

    @Override
    public void removeAt(int tableRow) {
        // The caller passes a view row. Sorting can reorder rows, so it is converted to the model
        // index first: sorted view row 0 may be model row 3.
        model.removeRow(table.convertRowIndexToModel(tableRow));
        table.repaint();
    }


    @Override
    public int getSelectedIndex() {
        return table.getSelectedRow();
    }

    @Override
    public void clearSelection() {
        table.clearSelection();
    }

    @Override
    public void removeAllItems() {
        // Dropping the row count to zero removes every row and notifies the table.
        model.setRowCount(0);

    }

    @Override
    public void attachObserver(ComponentObserver observer) {
        this.observer = observer;
    }

    @Override
    public void repaintList() {
        table.repaint();
    }


    @Override
    public void refreshInfo(Collection<VideoCollection> collections) {
        // Only stored here. The context menu reads it when it is next built.
        this.collections = collections;
    }
}
