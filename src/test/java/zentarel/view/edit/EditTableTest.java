/*
 * Checks that EditTable shows a media in its fields and writes edited fields back through
 * setMediaByInfo, all on the event thread. Each field is found by the value setInfoByMedia put in
 * it, then set to several inputs and read back through the media.
 */
package zentarel.view.edit;

import static org.junit.Assert.assertEquals;
import static zentarel.TestSupport.find;
import static zentarel.TestSupport.onEdt;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

import zentarel.model.Actor;
import zentarel.model.Media;
import zentarel.model.Tag;

public class EditTableTest {

    @Test
    public void runtimeCastAndMarkAreReadBackByTheirRules() {
        onEdt(() -> {
            Media media = new Media(new File("x.mp4"));
            media.setRuntime(90);
            media.setMark(Tag.BLEAH);
            media.setCast(new HashSet<>(Arrays.asList(new Actor("Ann Bell", "http://pics/ann.jpg"))));
            EditTable table = new EditTable();
            table.setInfoByMedia(media);
            // The runtime shows 90 as plain digits, and the cast area lists each name followed by
            // a comma.
            JTextField runtime = find(table, JTextField.class, f -> "90".equals(f.getText()));
            JTextArea cast = find(table, JTextArea.class, a -> "Ann Bell,".equals(a.getText()));
            JComboBox<?> mark = find(table, JComboBox.class, c -> true);
            assertEquals(Tag.BLEAH, table.setMediaByInfo(media).getMark());
            // Pairs of typed text and expected runtime: "1h 45" reads back as 145, while a
            // five-digit number and empty text both read back as 0.
            String[][] runtimes = {{"1h 45", "145"}, {"12345", "0"}, {"", "0"}};
            for (String[] r : runtimes) {
                runtime.setText(r[0]);
                assertEquals(r[0], Integer.parseInt(r[1]), table.setMediaByInfo(media).getRuntime());
            }
            cast.setText("Ann Bell, Bo Kerr");
            Set<Actor> actors = table.setMediaByInfo(media).getCast();
            assertEquals(2, actors.size());
            // The actor already in the cast keeps its stored image, and the new name gets
            // Actor.IMG_DEFAULT.
            for (Actor actor : actors) {
                assertEquals(actor.getName().equals("Ann Bell") ? "http://pics/ann.jpg" : Actor.IMG_DEFAULT,
                    actor.getImg());
            }
            cast.setText("");
            assertEquals(0, table.setMediaByInfo(media).getCast().size());
            // Combo labels are mapped to tag constants, e.g. "Bleah" to BLEAH.
            String[][] marks = {{"Nothing", "NOTHING"}, {"Favorite", "FAVORITE"}, {"Bleah", "BLEAH"}};
            for (String[] m : marks) {
                mark.setSelectedItem(m[0]);
                assertEquals(Tag.valueOf(m[1]), table.setMediaByInfo(media).getMark());
            }
            // onEdt is used with a value-returning block, hence the null.
            return null;
        });
    }
}
