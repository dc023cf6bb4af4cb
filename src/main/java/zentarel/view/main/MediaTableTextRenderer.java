/*
 * Draws a table cell as a two-line panel, with the Media title above its file path in a smaller
 * italic font. One panel instance is reused for every cell. Each call sets both label texts, the
 * path colour and the background, so nothing leaks between rows. The path turns red when the Media
 * reports itself invalid. Selected rows get a green background with white title text. Other rows
 * alternate white and pale blue with black title text.
 */
package zentarel.view.main;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import zentarel.model.Media;

public class MediaTableTextRenderer extends JPanel implements TableCellRenderer {
    private static final Color NOT_VALID_PATH_COLOR = Color.RED;
    private static final int ITALIC = Font.ITALIC;
    private static final int PATH_FONT_SIZE = 12;

    private static final Color PATH_FOR_COLOR = Color.LIGHT_GRAY;
    private static final Color SEL_TEXT_COLOR = Color.WHITE;
    private static final Color UNS_TEXT_COLOR = Color.BLACK;
    private static final Color SEL_BACK_COLOR = new Color(155, 232, 167);
    private static final Color EVEN_UNS_BACK_COLOR = Color.WHITE;
    private static final Color ODD_UNS_BACK_COLOR = new Color(230, 247, 250);
    private final JLabel nameLabel;
    private final JLabel pathLabel;

    public MediaTableTextRenderer() {
        // A 2x1 grid gives each label half of the cell height, stacking the title over the path.
        setLayout(new GridLayout(2, 1));

        nameLabel = new JLabel();
        pathLabel = new JLabel();

        // Only the style and size change; the font family is the label's default one.
        pathLabel.setFont(new Font(pathLabel.getFont().getName(),
                ITALIC,
                PATH_FONT_SIZE));
        this.add(nameLabel);
        this.add(pathLabel);
        this.setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        Media media = (Media) value;
        nameLabel.setText(media.getTitle());
        pathLabel.setText(media.getFilePath());

        // The path colour depends only on validity and not on selection, so an invalid path stays
        // red even on a selected row.
        if (media.isValid()) {
            pathLabel.setForeground(PATH_FOR_COLOR);
        } else {
            pathLabel.setForeground(NOT_VALID_PATH_COLOR);
        }

        if(isSelected) {
            setBackground(SEL_BACK_COLOR);
            nameLabel.setForeground(SEL_TEXT_COLOR);
        } else {
            if (row % 2 == 0) {
                setBackground(EVEN_UNS_BACK_COLOR);
            } else {
                setBackground(ODD_UNS_BACK_COLOR);
            }

            // The title colour has to be reset here as well; otherwise the white text left from a
            // selected row would stay on this reused panel.
            nameLabel.setForeground(UNS_TEXT_COLOR);
        }

        return this;
    }
}
