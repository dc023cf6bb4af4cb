/*
 * Toggles the search bar from an action and, on a key release, shows it, focuses it and fills it
 * with the typed character. The ctrlIsPressed flag carries the Control state from keyPressed to
 * keyReleased, so keys released after pressing Control are not sent into the bar.
 */
package zentarel.listeners;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import zentarel.view.main.SearchBar;

public class ShowSearchPanelListener implements ActionListener, KeyListener {

	private final SearchBar searchBar;
	private boolean ctrlIsPressed;

	public ShowSearchPanelListener(SearchBar pSearchBar) {
		this.searchBar = pSearchBar;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		searchBar.toggleVisibility();
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
			ctrlIsPressed = true;
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Delete, Tab, Escape and Enter are skipped, as is any release that follows a Control
		// press and any character the default font cannot display.
		if (e.getKeyCode() != KeyEvent.VK_DELETE && e.getKeyCode() != KeyEvent.VK_TAB
				&& e.getKeyCode() != KeyEvent.VK_ESCAPE && !ctrlIsPressed && e.getKeyCode() != KeyEvent.VK_ENTER
				&& new Font(null).canDisplay(e.getKeyChar())) {

			if (!searchBar.isVisible()) {
				searchBar.setVisible(true);
			}

			searchBar.focus();
			searchBar.setText(String.valueOf(e.getKeyChar()));
		}
		// The flag is cleared on every release, so it suppresses only the next key released after
		// Control was pressed.
		ctrlIsPressed = false;
	}

	@Override
	public void keyTyped(KeyEvent arg0) {
		// Nothing
	}

}
