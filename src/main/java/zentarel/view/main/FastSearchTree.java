package zentarel.view.main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import zentarel.model.Category;
import zentarel.model.VideoCollection;
import zentarel.task.BackgroundTasksManager;

/**
 * Implements a data tree, for fast searching throught data.
 *
 */
public class FastSearchTree extends JPanel implements ObservableComponent, TreeSelectionListener {
    /** Width. */
    private static final int FST_WIDTH = 150;
    /** Height. */
    private static final int FST_HEIGHT = 200;
    /** Tree Component. */
    private final JTree tree;
    /** Model for tree. */
    private final DefaultTreeModel model;
    /** Authors node.*/
    private DefaultMutableTreeNode authorNode;
    /** Genre node.*/
    private DefaultMutableTreeNode genreNode;
    /** Collection node.*/
    private DefaultMutableTreeNode collectionNode;
    /** Root node. */
    private final DefaultMutableTreeNode root;
    /** Search bar, used to call method 'getMode()' when needed.*/
    private SearchBar searchBar;
    /** Observer for this class, for calling 'search' when value of tree changes. */
    private ComponentObserver observer;

    /** Constructs the fast search tree. */
    public FastSearchTree() {
        setLayout(new BorderLayout());
        setBorder(new TitledBorder("Fast Serch"));

        tree = new JTree();
        model = (DefaultTreeModel) tree.getModel();
        root = (DefaultMutableTreeNode) model.getRoot();
        root.removeAllChildren();
        root.setUserObject("Media");

        createMainNodes(root);
        model.setRoot(root);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addTreeSelectionListener(this);

        add(new JScrollPane(tree), "Center");
        setPreferredSize(new Dimension(FST_WIDTH, FST_HEIGHT));
    }

    /**
     * Creates all main nodes.
     *
     * @param top - top of the tree
     */
    private void createMainNodes(final DefaultMutableTreeNode top) {
        authorNode = new DefaultMutableTreeNode("Author");
        top.add(authorNode);
        genreNode = new DefaultMutableTreeNode("Genre");
        top.add(genreNode);

        DefaultMutableTreeNode seenNode = new DefaultMutableTreeNode("Seen");
        top.add(seenNode);
        DefaultMutableTreeNode notSeenNode = new DefaultMutableTreeNode("Not Seen");
        top.add(notSeenNode);

        DefaultMutableTreeNode favoriteNode = new DefaultMutableTreeNode("Favorite");
        DefaultMutableTreeNode bleahNode = new DefaultMutableTreeNode("Bleeah!");
        DefaultMutableTreeNode nothingNode = new DefaultMutableTreeNode("Nothing");
        top.add(favoriteNode);
        top.add(bleahNode);
        top.add(nothingNode);

        collectionNode = new DefaultMutableTreeNode("Collection");
        top.add(collectionNode);
    }

    /**
     * When current value of tree changes (when you select some node of tree),
     * asks observer to search with new value as parameter.
     *
     * @param tse - event which occured when value changed
     */
    @Override
    public void valueChanged(final TreeSelectionEvent tse) {
        // While any task is running or queued, selection does not search. The panel is hidden
        // instead, and the selection made by the user remains.
        if (BackgroundTasksManager.getInstance().getCurrentTask() != null
                || BackgroundTasksManager.getInstance().getRemainingTasks().size() > 0) {
            JOptionPane.showMessageDialog(null, "Please make sure no background tasks are running!");
            setVisible(false);
            return;
        }

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

        if (node == null) {
            return;
        }

        Category category = categoryFromNode(node);

        // Since we can filter by "SEEN" only, not by any seen object...
        if (category.equals(Category.SEEN) || category.equals(Category.NOT_SEEN) || node.isRoot()) {
            observer.search(searchBar.getText(), searchBar.getMode(), "", category);
        } else {
            observer.search(searchBar.getText(), searchBar.getMode(), node.toString(), category);
        }
    }

    /**
     * Makes this visible or opposite, and clears the tree selection.
     * When this gets hidden, search is done via 'search bar' without fast search value, so the 'result' of
     * database search will not be as previous fast search value...
     */
    public void toggleVisibility() {
        if (isVisible()) {
            setVisible(false);
            // The selection is cleared before the search so the hidden tree no longer restricts
            // the results, and the search then runs over every category.
            tree.clearSelection();
            observer.search(searchBar.getText(), searchBar.getMode(), "", Category.ALL);
        } else {
            setVisible(true);
        }
    }

    /**
     * Gives information about selected node (String) and object type (Category).
     *
     * @return Information
     */
    public FSBundle getInfo() {
        final DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

        if ((isVisible()) && (node != null)) {
            // A selected branch node returns an empty value, so only a leaf's own text is used as
            // the filter value.
            if (!node.isLeaf()) {
                return new FSBundle("", categoryFromNode(node));
            } else {
                return new FSBundle(node.getUserObject().toString(), categoryFromNode(node));
            }
        } else {
            // When the tree is hidden or nothing is selected, searches are not restricted by it.
            return new FSBundle("", Category.ALL);
        }
    }

    /**
     * Returns Category of current treenode.
     *
     * @param node node which category we need
     * @return category
     */
    private static Category categoryFromNode(final DefaultMutableTreeNode node) {
        // Only the root has no parent. Checking it first keeps the getParent calls further down
        // from returning null.
        if (node.getParent() == null) {
            return Category.ALL;
        }

        // The tag leaves, children of the root, are matched by their exact labels from
        // createMainNodes, so renaming a node there also requires changing it here. A child of
        // Author, Genre or Collection with the same label is not a tag.
        if (node.getParent() == node.getRoot() && (node.toString().equals("Seen"))) {
            return Category.SEEN;
        }

        if (node.getParent() == node.getRoot() && (node.toString().equals("Not Seen"))) {
            return Category.NOT_SEEN;
        }

        if (node.getParent() == node.getRoot() && (node.toString().equals("Favorite"))) {
            return Category.FAVORITE;
        }

        if (node.getParent() == node.getRoot() && (node.toString().equals("Bleeah!"))) {
            return Category.BLEAH;
        }

        if (node.getParent() == node.getRoot() && (node.toString().equals("Nothing"))) {
            return Category.NO_MARK;
        }

        // Children of Author, Genre and Collection are matched by their parent's label. An empty
        // branch node such as Author falls through to ALL because its parent is the root.
        if (node.getParent().toString().equals("Author")) {
            return Category.AUTHOR;
        }

        if (node.getParent().toString().equals("Genre")) {
            return Category.GENRE;
        }

        if (node.getParent().toString().equals("Collection")) {
            return Category.COLLECTION;
        }

        return Category.ALL;
    }

    /**
     * Method that refresh Authors / Genre / Collection sub-trees on 'Fast Search'. Invokes later.
     */
    public void refreshInfo(final Collection<String> authors, final Collection<String> genres,
            final Collection<VideoCollection> collections) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Each branch is rebuilt from scratch, so duplicates in the given collections
                // appear as duplicate nodes. reload is needed afterwards because nodes were
                // changed directly and the model does not report those changes.
                authorNode.removeAllChildren();
                for (String s : authors) {
                    authorNode.add(new DefaultMutableTreeNode(s));
                }

                genreNode.removeAllChildren();
                for (String s : genres) {
                    genreNode.add(new DefaultMutableTreeNode(s));
                }

                collectionNode.removeAllChildren();
                for (VideoCollection s : collections) {
                    collectionNode.add(new DefaultMutableTreeNode(s.getName()));
                }


                // Reloading from the root collapses expanded nodes and drops a selection under the
                // rebuilt branches.
                model.reload(root);
                tree.repaint();
            }
        });
    }

    /**
     * Holds the selected node text and its category.
     */
    class FSBundle {
        /** Information String holder. */
        private final String string;
        /** Object category holder. */
        private final Category category;

        /**
         * Constructs new bundle.
         * @param pString - string
         * @param pCategory - category
         */
        public FSBundle(final String pString, final Category pCategory) {
            string = pString;
            category = pCategory;
        }

        /** Returns string from bundle. */
        public String getString() {
            return string;
        }

        /** Returns category from bundle. */
        public Category getCategory() {
            return category;
        }

        /** Overrides to string. */
        @Override
        public String toString() {
            return new StringBuilder("FSBundle [string=").append(string).append(", category=")
                    .append(category).append("]").toString();
        }
    }

    /**
     * Sets search bar that will be used to get SearchBar.getMode() each time the class change its selection value.
     */
    public void setSearchBar(final SearchBar pSearchBar) {
        searchBar = pSearchBar;
    }

    /**
     * Attaches an observer.
     *
     * @param pObserver
     *            - observer for this component
     */
    @Override
    public void attachObserver(final ComponentObserver pObserver) {
        observer = pObserver;
    }
}
