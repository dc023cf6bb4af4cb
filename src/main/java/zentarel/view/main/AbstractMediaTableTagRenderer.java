package zentarel.view.main;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import zentarel.model.Media;
import zentarel.view.factory.Image;

/**
 * Common table cell renderer that shows a tag icon for a media object; subclasses only decide which icon
 * is shown.
 */
public abstract class AbstractMediaTableTagRenderer extends JPanel implements TableCellRenderer {
    /** Icons. */
    protected static final Icon SEEN_ICON = new Image("images/seenIcon.png");
    protected static final Icon FAVORITE_ICON = new Image("images/favoriteIcon.png");
    protected static final Icon BLEAH_ICON = new Image("images/bleahIcon.png");
    /** Background color for selected rows. */
    private static final Color SEL_BACK_COLOR = new Color(155, 232, 167);
    /** Background color for even not-selected rows. */
    private static final Color EVEN_UNS_BACK_COLOR = Color.WHITE;
    /** Background color for odd not-selected rows. */
    private static final Color ODD_UNS_BACK_COLOR = new Color(230, 247, 250);
    /** Icon label component. */
    private final JLabel iconLabel = new JLabel();

    /**
     * The label is added once here and is only updated afterwards, so each render call does not
     * add another component.
     */
    public AbstractMediaTableTagRenderer() {
        add(iconLabel);
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table,
            final Object value, final boolean isSelected, final boolean hasFocus,
            final int row, final int column) {
        // The cell value must be a Media instance; any other type makes this cast throw
        // ClassCastException. A null value passes the cast and is handed to getIcon as null.
        final Media video = (Media) value;

        iconLabel.setIcon(getIcon(video));

        if (isSelected) {
            setBackground(SEL_BACK_COLOR);
        } else {
            // Unselected rows alternate colours by view row index: rows 0, 2, 4 are white and rows
            // 1, 3, 5 are light blue.
            if (row % 2 == 0) {
                setBackground(EVEN_UNS_BACK_COLOR);
            } else {
                setBackground(ODD_UNS_BACK_COLOR);
            }
        }

        // One shared panel is returned for every cell, so the icon and background must be set on
        // every call or values from the previous cell would remain.
        return this;
    }

    /**
     * Returns the icon according to the tag type of the given media.
     *
     * @param video
     *            - object data from which it is taken mark
     * @return icon to be shown in the cell
     */
    protected abstract Icon getIcon(Media video);

}
