/*
 * Paints the collection cell as a panel filled with the media's collection background colour. A
 * bold 20-point label shows the collection's short name in its text colour, or stays empty when
 * the collection has no name. One instance renders every cell in the column, so each call resets
 * the background and text.
 */
package zentarel.view.main;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import zentarel.model.Media;

public class MediaTableCellBackgroundRenderer extends JPanel implements TableCellRenderer {

    private static final int BOLD = Font.BOLD;
    private static final int PATH_FONT_SIZE = 20;
    private static final Color DEFAULT_COLOR = Color.WHITE;
    private final JLabel label;

    public MediaTableCellBackgroundRenderer() {
        setBackground(DEFAULT_COLOR);
        label = new JLabel();
        label.setFont(new Font(label.getFont().getName(), BOLD, PATH_FONT_SIZE));
        add(label);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Media media = (Media) value;

        // The background comes only from the collection, and isSelected is not consulted, so this
        // cell keeps its collection colour when the row is selected.
        setBackground(media.getCollection().getColorBg());
        // For an unnamed collection only the text is cleared. The foreground keeps whatever the
        // previous cell set, but no text is shown.
        if (media.getCollection().getName() == null) {
            label.setText("");
        } else {
            label.setForeground(media.getCollection().getColorText());
            label.setText(media.getCollection().getShortName());
        }

        return this;
    }
}
