/*
 * Draws a table cell as a panel holding a star rater, which shows the local rating of the row's
 * Media. The same panel instance is returned for every cell. Each call therefore overwrites both
 * the rating and the background, so no earlier cell's state carries over.
 */
package zentarel.view.main;

import com.telvevia.rater.JSCRater;
import com.telvevia.rater.plaf.basic.BasicRaterUI;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import zentarel.model.Media;

public class MediaTableRaterRenderer extends JPanel implements TableCellRenderer {
    private static final Color SEL_BACK_COLOR = new Color(155, 232, 167);
    private static final Color EVEN_UNS_BACK_COLOR = Color.WHITE;
    private static final Color ODD_UNS_BACK_COLOR = new Color(230, 247, 250);
    private final JSCRater rater;

    public MediaTableRaterRenderer() {
        setOpaque(true);
        rater = new JSCRater();
        rater.setUI(BasicRaterUI.createUI(this));
        // Animation is turned off because the panel is only stamped onto the table as an image, so
        // an animation would never be seen.
        rater.setAnimated(false);
        this.add(rater);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        // The cell value must be a Media. Any other type fails the cast, and a null value fails on
        // the getter call.
        rater.setRating(((Media) value).getLocalRating());

        if(isSelected) {
            setBackground(SEL_BACK_COLOR);
        } else {
            // Unselected rows alternate by parity: row 0 gets white, row 1 pale blue, row 2 white
            // again.
            if (row % 2 == 0) {
                setBackground(EVEN_UNS_BACK_COLOR);
            } else {
                setBackground(ODD_UNS_BACK_COLOR);
            }
        }

        return this;
    }
}
