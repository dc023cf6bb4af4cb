package zentarel.view.edit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import zentarel.logger.Logger;
import zentarel.model.Media;
import zentarel.onlineinfo.HTMLCreator;
import zentarel.onlineinfo.InfoManager;
import zentarel.task.BackgroundTasksManager;
import zentarel.view.factory.Image;
import zentarel.view.factory.ViewFactory;
import zentarel.view.factory.ViewFactoryInterface;
import zentarel.view.main.ComponentObserver;

/**
 * An extension of the class JDialog that create the appropriate content for the editor.
 */
public class EditView extends JDialog implements ActionListener {
	// The height of the window
	private static final int EDIT_HEIGHT = 650;
	// The width of the window
	private static final int EDIT_WIDHT = 850;
	// The first position of the every list
	private static final int FIRST = 0;
	// The list of the videos
	private final List<Media> list;
	// The edit (info) table
	private final EditTable editTable;
	// The button that indicates the next video
	private final JButton nextButton;
	// The button that indicates the previous video
	private final JButton previousButton;
	// The button that is used for the save changes
	private final JButton saveButton;
	// The restore button
	private final JButton restoreButton;
	// The online info button
	private final JButton onlineInfoButton;
	// Thrack the index of the selected video
	private int index;
	// The current observer
	private final ComponentObserver observer;

	/**
	 * The constructor of the editor view that used from the user in order to make his own changes of the videos.
	 * 
	 * @param frame The owner of the dialog.
	 * @param pList The list of the videos that the user can edit.
	 * @param pObserver the observer that is notified about the edits.
	 */
	public EditView(JFrame frame, List<Media> pList, ComponentObserver pObserver) {
		// creates a new JDialog object that is modal
		super(frame, true);
		
		// get the list in this class
		this.list = pList;
		// get observer
		observer = pObserver;
		// set the index to the first position
		index = FIRST;
		// set the title with the first video
		setTitle(new StringBuilder(String.valueOf(FIRST)).append(" - ").append(pList.get(index).getTitle()).toString());
		// set size
		setSize(new Dimension(EDIT_WIDHT, EDIT_HEIGHT));
		// create view factory
		ViewFactoryInterface f = new ViewFactory();
		// create main panel
		JPanel mainPanel = f.createPanel(new BorderLayout(), null, null);
		// add main panel
		getContentPane().add(mainPanel);
		// set the video info in the edit-table
		editTable = new EditTable();
		// Default visible
		editTable.setInfoByMedia(pList.get(index));
		// create south (bottom) panel
		JPanel bottomPanel = f.createPanel(new FlowLayout(FlowLayout.CENTER), "Commands", null);
		// create a previous-button panel
		previousButton = f.createButton(new Image("images/previousIcon.png"), "Previous selected video", this);
		// Set its properties
		buttonSetup(previousButton);
		// create the next-button panel
		nextButton = f.createButton(new Image("images/nextIcon.png"), "Next selected video", this);
		// Set its properties
		buttonSetup(nextButton);
		// create save-button
		saveButton = f.createButton(new Image("images/saveIcon.png"), "Save information!", this);
		// Set its properties
		buttonSetup(saveButton);
		// Create the restore-button
		restoreButton = f.createButton(new Image("images/restoreIcon.png"), "Restore saved data", this);
		// Set its properties
		buttonSetup(restoreButton);
		// Create online info-button
		onlineInfoButton = f.createButton(new Image("images/onlineInfoIcon.png"), "Catch online info!", this);
		// Set its properties
		buttonSetup(onlineInfoButton);
		// add backward-forward-save-button in bottom panel
		bottomPanel.add(previousButton);
		// Buttons are added in on-screen order, left to right, with previous and next at the ends.
		bottomPanel.add(restoreButton);
		bottomPanel.add(saveButton);
		bottomPanel.add(onlineInfoButton);
		bottomPanel.add(nextButton);
		// add central panel in main panel
		mainPanel.add(editTable, BorderLayout.CENTER);
		// add south (bottom) panel in main panel
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);
		// The dialog is modal, so this call blocks until it closes; everything else must be built
		// before it.
		setVisible(true);
	}

	/**
	 * Thsi method set the appropriate properties of the button.
	 * @param button The appropriate button that it going to be set.
	 */
	private static void buttonSetup(JButton button) {
		// Only the icons show: no border, no focus ring, no filled background.
		button.setBorderPainted(false);
		button.setOpaque(false);
		button.setFocusPainted(false);
		button.setBackground(Color.WHITE);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// All five buttons share this listener, so the branches tell them apart by source.
		Object source = e.getSource();
		// if "previous" button was pressed
		if (source == previousButton) {
			// if the index is on the first position
			if (index == FIRST) 
				index = list.size(); // set it to the last position
			// Stepping back from the first item wraps to the last: with 5 items, 0 goes to 4.
			index--; //index = index - 1;
			loadVideoTitle();
			editTable.setInfoByMedia(list.get(index)); // set the info-table as with the current video
		}
		// if "next" button was pressed
		else if (source == nextButton) {
			// Moving forward from the last item wraps to the first: with 5 items, 4 goes to 0.
			index = ++index % list.size(); // set index one position forward
			loadVideoTitle();
			editTable.setInfoByMedia(list.get(index));
		}
		/* if "save" button were pressed we replace current video with the video new info, in case that everything is okay
		 * (no background task and a valid path). Set the new video inside the list.
		 */
		else if (source == saveButton) {
			// make sure no background task is running
			if(BackgroundTasksManager.getInstance().getCurrentTask() == null && BackgroundTasksManager.getInstance().getRemainingTasks().size() <= 0) {
				// Saving requires that the chosen file path exists on disk.
				if(editTable.checkPath()) {
					// set title, author, cast, plot, date and seen value
					Media m = editTable.setMediaByInfo(list.get(index));
					// insert the requested download
					HTMLCreator.getHTMLCreator().setDownloadedHTML(m);
					// notify the observer about the edit
					observer.edit(list.get(index), m);
					// The observer is told first, while it can still get the old media from the
					// list; then the list entry is replaced.
					list.set(index, m);
				} else {
					JOptionPane.showMessageDialog(this, "Invalid Path file.");
				}
			} else {
				// The message has no owner window, so it is not centred on this dialog.
				JOptionPane.showMessageDialog(null, "Please make sure no background tasks are running!");
			}
		}	
		// if "online info" button was pressed
		else if (source == onlineInfoButton) {
			// Disable all the buttons
			changeButtonState(false);
			// Create a thread for the task
			new Thread(new Runnable(){

				// Runs off the event thread, so the network lookup does not freeze the dialog
				// while the buttons are disabled.
				@Override
				public void run() {
					// get titel
					String titletext = editTable.getTitleText().replaceAll("[^a-zA-Z0-9 ]", " ");
					// If the title is empty
					if(titletext.trim().isEmpty()) {
						// Re-enabled on the event thread, like the re-enable inside invokeLater
						// below.
						SwingUtilities.invokeLater(new Runnable(){

							@Override
							public void run() {
								changeButtonState(true);
							}
						});
						return;
					}
					// Use info manager object
					InfoManager iam = new InfoManager(list.get(index), titletext);
					// Get the result and at the same time run it
					iam.init();
					// Checker
					boolean exists = iam.isExists();
					// A failed search is only logged; the table is then reloaded with the stored
					// media.
					if(!exists)
						Logger.getInstance().e(new StringBuilder("@[").append(titletext).append("]       -Cannot find any information about this movie...").append(
								"\n       -please change the movie's name and check your internet connection").toString());
					// use the found media, or the original media if the search was unsuccessful
					final Media newMedia = exists ? iam.getTempMedia() : list.get(index);
					// Wait to change the table
					SwingUtilities.invokeLater(new Runnable(){

						// Swing components are updated only on the event thread, so both the
						// reload and the re-enable go through invokeLater.
						@Override
						public void run() {
							editTable.setInfoByMedia(newMedia);
							changeButtonState(true);
						}
					});
				}
			}).start();
		}
		// if "restore" button was pressed
		else if (source == restoreButton) {
			// Set the info of the edit table by this method
			editTable.setInfoByMedia(list.get(index));
		}
	}

	/**
	 * This method enable or disable all the buttons. It is related with the true functionality of the threads.
	 * 
	 * @param state of the buttons.
	 */
	private void changeButtonState(boolean state) {
		// Disabled during the online lookup so index and the table cannot change underneath it.
		previousButton.setEnabled(state);
		restoreButton.setEnabled(state);
		saveButton.setEnabled(state);
		onlineInfoButton.setEnabled(state);
		nextButton.setEnabled(state);
	}
	
	/**
	 * Load the title by selecting the next-previous one
	 */
	private void loadVideoTitle() {
		// The title shows the zero-based position followed by the stored title, not the edited
		// one.
		setTitle(new StringBuilder(String.valueOf(index)).append(" - ").append(list.get(index).getTitle()).toString());
	}
}
