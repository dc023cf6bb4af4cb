/*
 * Provides a non-floating toolbar with a text field and a Title/Author mode box. Every key release
 * in the focused field sends the trimmed text, the chosen mode and the string and category taken
 * from the FastSearchTree to the attached observer. A search is sent only when the
 * BackgroundTasksManager has no current task and no remaining ones. Otherwise a dialog is shown
 * and the bar hides itself. attachObserver must be called before the user types or toggles the
 * bar, because the observer field is used without a null check.
 */
package zentarel.view.main;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

import zentarel.model.SearchFor;
import zentarel.task.BackgroundTasksManager;

public class SearchBar extends JToolBar implements ObservableComponent {
    private final JTextField searchField;
    private final JComboBox<String> searchModeBox;
    private final FastSearchTree fst;
    private ComponentObserver observer;

    public SearchBar(FastSearchTree fastSearchPanel) {
        fst = fastSearchPanel;
        setFloatable(false);
        setBorderPainted(true);
        setOpaque(false);
        setBorder(new TitledBorder("Search"));

        this.searchField = new JTextField();
        this.searchField.setToolTipText("What would you like to search?");
        // The search runs on each key release, so results follow the text as it is typed. The
        // focus check ignores releases that arrive after focus has moved away.
        this.searchField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                if (searchField.hasFocus()) {
                    searchProcedure();
                }
            }
        });

        this.searchModeBox = createComboBox("Title", "Author");

        this.add(searchField);
        this.add(new Separator());
        this.add(searchModeBox);
    }

    private static JComboBox<String> createComboBox(String... args) {
        JComboBox<String> comboBox = new JComboBox<String>();

        for (String item : args) {
            comboBox.addItem(item);
        }

        return comboBox;
    }

    public void focus() {
        this.searchField.requestFocus();
    }

    private void searchProcedure() {
        // If either condition fails, nothing is sent and the bar is hidden, so the user must
        // reopen it once the tasks are done.
        if (BackgroundTasksManager.getInstance().getCurrentTask() == null
                && BackgroundTasksManager.getInstance().getRemainingTasks().size() <= 0) {
            String whatToSearch = this.searchField.getText();
            // Trimming makes a query of only spaces reach the observer as an empty string.
            whatToSearch = whatToSearch.trim();

            SearchFor mode = fromTextToSearchFor();

            FastSearchTree.FSBundle fsBundle = fst.getInfo();
            observer.search(whatToSearch, mode, fsBundle.getString(), fsBundle.getCategory());
        } else {
            JOptionPane.showMessageDialog(null, "Please make sure no background tasks are running!");
            setVisible(false);
        }
    }

    private SearchFor fromTextToSearchFor() {
        String stringMode = (String) this.searchModeBox.getSelectedItem();
        // Any selection other than the exact string "Title" maps to AUTHOR.
        if (stringMode.equals("Title")) {
            return SearchFor.TITLE;
        } else {
            return SearchFor.AUTHOR;
        }
    }

    public void toggleVisibility() {
        if (isVisible()) {
            setVisible(false);
            // Hiding the bar sends an empty Title search with the tree's current filter, which
            // clears the text filter from the results. The field is emptied in both branches.
            observer.search("", SearchFor.TITLE, fst.getInfo().getString(), fst.getInfo().getCategory());
        } else {
            setVisible(true);
            focus();
        }

        searchField.setText("");
    }

    public void setText(String text) {
        searchField.setText(text);
    }

    public SearchFor getMode() {
        return fromTextToSearchFor();
    }

    public String getText() {
        return searchField.getText();
    }

    @Override
    public void attachObserver(ComponentObserver pObserver) {
        this.observer = pObserver;
    }
}
