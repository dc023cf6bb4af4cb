/*
 * Builds the right-click menu for the media list. Most entries use MCIActions inner-class actions,
 * which act on the container's current selection. Preview, add-to-collection and rating are wired
 * here directly. The collection submenu is filled from the collections passed in when the menu is
 * built. Its rater applies the chosen rating to every selected Media and then repaints the list.
 * The three play/preview entries are disabled when more than one item is selected. That check
 * reads the selection once, while the constructor runs.
 */
package zentarel.view.main;

import com.telvevia.rater.JSCRater;
import com.telvevia.rater.listener.RatingChangeEvent;
import com.telvevia.rater.listener.RatingChangeListener;
import com.telvevia.rater.plaf.basic.BasicRaterUI;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import zentarel.listeners.MCIActions;
import zentarel.model.Media;
import zentarel.model.Tag;
import zentarel.model.VideoCollection;
import zentarel.view.factory.ContextMenuFactoryInterface;
import zentarel.view.factory.ContextMenuFactoryInterface.MenuItemType;
import zentarel.view.factory.Image;
import zentarel.view.player.MediaPanel;

public class TableMenu extends JPopupMenu {
    private final MediaContainerInterface mci;
    private final MediaPanel preview;
    private final MCIActions mciActions;

    public TableMenu(final MediaContainerInterface pMci,
                     MediaPanel pPreview,
                     Collection<VideoCollection> collections,
                     MCIActions pMciActions) {
        mci = pMci;
        preview = pPreview;
        mciActions = pMciActions;

        ContextMenuFactoryInterface f = new ContextMenuFactoryInterface.ContextMenuFactory();

        JMenuItem videoPreview = f.createMenuItem("Preview",
                new Image("images/previewIcon.png"),
                MenuItemType.TEXT);
        videoPreview.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Preview uses the single selected value, getSelectedValue, not the whole
                // selection list.
                preview.setMediaToPlay(mci.getSelectedValue().getFilePath());
                preview.startPlaying();
            }
        });

        JMenuItem playWithDefaultPlayer = f.createMenuItem(MenuItemType.TEXT);
        // Each action is an inner instance bound to the given MCIActions. setupMenuItem runs after
        // setAction because setAction sets the item's text and icon from the action, and the
        // labels set here must replace them.
        playWithDefaultPlayer.setAction(pMciActions.new PlayDefaultPlayer());
        setupMenuItem(playWithDefaultPlayer, "Play (default player)",
                new Image("images/playDefaultIcon.png"));

        JMenuItem playWithEmbeddedPlayer = f.createMenuItem(MenuItemType.TEXT);
        playWithEmbeddedPlayer.setAction(pMciActions.new PlayEmbeddedPlayer());
        setupMenuItem(playWithEmbeddedPlayer, "Play (embedded player)",
                new Image("images/playEmbeddedIcon.png"));

        JMenuItem addToCollection = f.createMenuItem("Add to collection",
                new Image("images/addToCollectionIcon.png"),
                MenuItemType.MENU);

        // With no collections the submenu shows only a label, then the separator and the create
        // entry.
        if(collections.isEmpty()) {
            addToCollection.add(new JLabel("There are no collection!"));
        }

        // The loop variable is final so each listener keeps its own collection and passes it to
        // setCollectionProcedure.
        for (final VideoCollection vc : collections) {
            JMenuItem menuItem = new JMenuItem(vc.getName());
            addToCollection.add(menuItem);

            menuItem.addActionListener(new AbstractAction(vc.getName()) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    mciActions.setCollectionProcedure(vc);
                }
            });
        }

        addToCollection.add(new JSeparator());

        JMenuItem createCollection = f.createMenuItem(MenuItemType.TEXT);
        createCollection.setAction(pMciActions.new CreateCollection());
        setupMenuItem(createCollection, "Create new collection",
                new Image("images/newCollectionIcon.png"));
        addToCollection.add(createCollection);

        JMenuItem rmFromCollection = f.createMenuItem(MenuItemType.TEXT);
        rmFromCollection.setAction(pMciActions.new RemoveFromCollection());
        setupMenuItem(rmFromCollection, "Remove from collection",
                new Image("images/rmFromCollectionIcon.png"));

        // The cast assumes that the factory returns a JMenu for MenuItemType.MENU; otherwise a
        // ClassCastException is thrown here.
        JMenu markAs = (JMenu) f.createMenuItem("Mark as",
                new Image("images/markAsIcon.png"),
                MenuItemType.MENU);

        JMenuItem markAsSeen = f.createMenuItem(MenuItemType.TEXT);
        // The same generic MarkAs action takes a boolean for seen/not-seen and a Tag for favorite,
        // bleah or nothing.
        markAsSeen.setAction(pMciActions.new MarkAs<>(true));
        setupMenuItem(markAsSeen, "Seen",
                new Image("images/seenIcon.png"));

        JMenuItem markAsNotSeen = f.createMenuItem(MenuItemType.TEXT);
        markAsNotSeen.setAction(pMciActions.new MarkAs<>(false));
        setupMenuItem(markAsNotSeen, "Not Seen",
                new Image("images/notSeenIcon.png"));

        JMenuItem markAsFavourite = f.createMenuItem(MenuItemType.TEXT);
        markAsFavourite.setAction(pMciActions.new MarkAs<>(Tag.FAVORITE));
        setupMenuItem(markAsFavourite, "Favorite",
                new Image("images/favoriteIcon.png"));

        JMenuItem markAsBleah = f.createMenuItem(MenuItemType.TEXT);
        markAsBleah.setAction(pMciActions.new MarkAs<>(Tag.BLEAH));
        setupMenuItem(markAsBleah, "Bleeeah!",
                new Image("images/bleahIcon.png"));

        JMenuItem markAsNothing = f.createMenuItem(MenuItemType.TEXT);
        markAsNothing.setAction(pMciActions.new MarkAs<>(Tag.NOTHING));
        setupMenuItem(markAsNothing, "Nothing",
                new Image("images/nothingIcon.png"));

        markAs.add(markAsSeen);
        markAs.add(markAsNotSeen);
        markAs.add(new JSeparator());
        markAs.add(markAsFavourite);
        markAs.add(markAsBleah);
        markAs.add(markAsNothing);

        JMenuItem rate = f.createMenuItem("Rate",
                new Image("images/rateIcon.png"),
                MenuItemType.MENU);

        // The rater sits inside the Rate submenu. Unlike the table renderer, it stays animated and
        // interactive.
        JSCRater rater = new JSCRater();
        rater.setUI(BasicRaterUI.createUI(rater));
        rater.addRatingChangeListener(new RatingChangeListener() {
            @Override
            public void ratingChanged(RatingChangeEvent ratingChangeEvent) {
                BigDecimal newValue = ratingChangeEvent.getNewValue();

                // Each selected Media gets the same BigDecimal value. If nothing is selected, only
                // the repaint happens.
                for (Media media : mci.getSelectedValuesList()) {
                    media.setLocalRating(newValue);
                }

                // The repaint is needed so the table's rater renderer shows the new ratings.
                pMci.repaintList();
            }
        });
        rate.add(rater);

        JMenuItem editInfo = f.createMenuItem(MenuItemType.TEXT);
        editInfo.setAction(pMciActions.new EditInfo());
        setupMenuItem(editInfo, "Edit Info", new Image("images/editInfoIcon.png"));

        JMenuItem updInfo = f.createMenuItem(MenuItemType.TEXT);
        updInfo.setAction(pMciActions.new UpdateInfo());
        setupMenuItem(updInfo, "AutoUp Info", new Image("images/updInfoIcon.png"));

        JMenuItem rmFromList = f.createMenuItem(MenuItemType.TEXT);
        // The flag chooses between removing only from the list (false) and deleting from disk as
        // well (true).
        rmFromList.setAction(pMciActions.new Remove(false));
        setupMenuItem(rmFromList, "Remove from list", new Image("images/rmFromListIcon.png"));

        JMenuItem rmFromDisk = f.createMenuItem(MenuItemType.TEXT);
        rmFromDisk.setAction(pMciActions.new Remove(true));
        setupMenuItem(rmFromDisk, "Remove from disk", new Image("images/rmFromDiskIcon.png"));

        JMenuItem opnInPath = f.createMenuItem(MenuItemType.TEXT);
        opnInPath.setAction(pMciActions.new OpenInPath());
        setupMenuItem(opnInPath, "Open in path", new Image("images/opnInPathIcon.png"));

        JMenuItem organize = f.createMenuItem("Organize",
                new Image("images/organizeIcon.png"),
                MenuItemType.MENU);

        JMenuItem copyTo = f.createMenuItem(MenuItemType.TEXT);
        copyTo.setAction(pMciActions.new Organize(MCIActions.OrganizeOperation.COPY));
        setupMenuItem(copyTo, "Copy to..", new Image("images/copyToIcon.png"));

        JMenuItem moveTo = f.createMenuItem(MenuItemType.TEXT);
        moveTo.setAction(pMciActions.new Organize(MCIActions.OrganizeOperation.MOVE));
        setupMenuItem(moveTo, "Move to..", new Image("images/moveToIcon.png"));

        organize.add(copyTo);
        organize.add(moveTo);

        // The order of the arguments is the order of the popup entries, with separators between
        // groups.
        this.add(videoPreview,
                playWithDefaultPlayer,
                playWithEmbeddedPlayer,
                new JSeparator(),
                addToCollection,
                rmFromCollection,
                new JSeparator(),
                markAs,
                rate,
                editInfo,
                updInfo,
                new JSeparator(),
                rmFromList,
                rmFromDisk,
                opnInPath,
                organize
        );

        // Play and preview work on a single file, so they are disabled once the selection has two
        // or more entries.
        if (pMci.getSelectedValuesList().size() > 1) {
            videoPreview.setEnabled(false);
            playWithDefaultPlayer.setEnabled(false);
            playWithEmbeddedPlayer.setEnabled(false);
        }
    }

    /**
     * Inside the loop, the single-argument call resolves to the inherited add(Component) rather
     * than back to this varargs method. No varargs method is chosen while a fixed-arity match
     * exists.
     */
    private void add(Component... items) {
        for (Component item : items) {
            this.add(item);
        }
    }

    /**
     * This overrides the text and icon that setAction took from the action.
     */
    private static void setupMenuItem(JMenuItem menuItem, String text, ImageIcon icon) {
        menuItem.setText(text);
        menuItem.setIcon(icon);
    }
}
