/*
 * Swing actions that work on the media selected in a MediaContainerInterface and pass the real
 * work to a ComponentObserver. The actions are inner classes, so each one needs an MCIActions
 * instance to be created. Most of them go through iterateOnSelectedMedia, which splits the
 * selection across worker threads. Their per-media callbacks therefore run off the event thread
 * and at the same time as each other. The update, mark and collection actions refuse to start
 * while BackgroundTasksManager has a running or queued task.
 */
package zentarel.listeners;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import zentarel.logger.Logger;
import zentarel.model.Media;
import zentarel.model.Tag;
import zentarel.model.VideoCollection;
import zentarel.task.BackgroundTasksManager;
import zentarel.view.edit.EditView;
import zentarel.view.factory.CollectionSetting;
import zentarel.view.factory.FilesChooser;
import zentarel.view.main.ComponentObserver;
import zentarel.view.main.MediaContainerInterface;
import zentarel.view.main.View;
import zentarel.view.player.MediaPlayerView;

public class MCIActions {

	private static final String WARNING = "Please make sure no background tasks are running!";

	private final MediaContainerInterface mci;
	private final ComponentObserver observer;

	private final View view;

	public MCIActions(View pView, MediaContainerInterface pMci, ComponentObserver pObserver) {
		this.view = pView;
		this.mci = pMci;
		this.observer = pObserver;
	}

	/**
	 * Opens the containing directory of each selected media in the platform file browser. A
	 * selection larger than five is rejected before any thread starts.
	 */
	public class OpenInPath extends AbstractAction {

		private static final int OPNINPATH_MAXSELECTEDITEMS = 5;

		@Override
		public void actionPerformed(ActionEvent arg0) {
			if (MCIActions.this.mci.getSelectedValuesList().size() > OPNINPATH_MAXSELECTEDITEMS) {
				JOptionPane.showMessageDialog(null, "Too many videos selected!");
				return;
			}

			iterateOnSelectedMedia(new MenuAction() {

				@Override
				public void doAction(Media media) {
					try {
						Desktop.getDesktop().open(new File(media.getDirPath()));
					} catch (IOException e) {
						// Only IOException is caught here. Any other exception thrown by open ends
						// the worker thread it happens on, and the rest of that thread's chunk is
						// not processed.
						Logger.getInstance().e("[ERROR]: Desktop object not avaible...");
					}
				}
			});

		}
	}

	/**
	 * Copies or moves the selected media into a directory the user picks. Each target is the
	 * chosen directory, then "/", then the media's raw name.
	 */
	public class Organize extends AbstractAction {

		private final OrganizeOperation op;

		public Organize(OrganizeOperation pOp) {
			this.op = pOp;
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			// The chooser is final so the anonymous callbacks running on the worker threads can
			// read the selected directory.
			final FilesChooser.DirChooser chooser = new FilesChooser.DirChooser();
			// A cancelled dialog does nothing.
			if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
				// Any operation other than COPY, which means MOVE, takes the move branch.
				if (op == OrganizeOperation.COPY) {
					iterateOnSelectedMedia(new MenuAction() {

						@Override
						public void doAction(Media media) {
							MCIActions.this.observer.copyTo(
									media.getFilePath(),
									chooser.getSelectedFile().toString() + "/" + media.getRawName());
						}
					});
				} else {
					iterateOnSelectedMedia(new MenuAction() {

						@Override
						public void doAction(Media media) {
							MCIActions.this.observer.moveTo(media,
									chooser.getSelectedFile().toString() + "/" + media.getRawName());
						}
					});
				}
			}
		}
	}

	/**
	 * Per-media callback that iterateOnSelectedMedia calls on its worker threads.
	 */
	private interface MenuAction {
		public void doAction(Media media);
	}

	/**
	 * Splits the selected media into chunks and runs the action on each chunk
	 * in its own thread
	 */
	private void iterateOnSelectedMedia(MenuAction menuAction) {

		// Example: with 3 processors there are 4 threads, and 10 items give an offset of 2. The
		// first three threads get [0,2), [2,4) and [4,6), and the last thread gets [6,10). With
		// fewer items than threads the offset is 0, so only the last thread receives work.
		int begin = 0, current = 0;
		final List<Media> list = this.mci.getSelectedValuesList();
		final int threads = Runtime.getRuntime().availableProcessors() + 1;
		final int offset = list.size() / threads;
		current = offset;

		for (int i = 0; i < threads - 1; i++) {
			// Copying into a LinkedList gives each thread its own list rather than a view backed
			// by the selection list.
			final List<Media> subList = new LinkedList<Media>(list.subList(begin, current));
			begin = current;
			current += offset;
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					for (Media m : subList) {
						menuAction.doAction(m);
					}

				}
			});
			t.start();
		}

		// The final chunk runs from the last boundary to the end, so the remainder left by the
		// integer division is never dropped.
		final List<Media> lastSubList = new LinkedList<Media>(list.subList(begin, list.size()));
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				for (Media m : lastSubList) {
					menuAction.doAction(m);
				}

			}
		});
		// The threads are not joined, so the method returns at once. Callbacks from different
		// chunks can interleave in any order.
		t.start();
	}

	public enum OrganizeOperation {
		COPY, MOVE;
	}

	/**
	 * After a yes, the whole selection goes to observer.remove in one call on the calling thread.
	 * The fromDisk value chosen at construction is passed through unchanged.
	 */
	public class Remove extends AbstractAction {
		private final boolean fromDisk;

		public Remove(boolean pFromDisk) {
			this.fromDisk = pFromDisk;
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			if (JOptionPane.showConfirmDialog(null, "Do you really want to continue?", "Warning",
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

				List<Media> list = mci.getSelectedValuesList();
				observer.remove(list, fromDisk);
			}
		}
	}

	public class EditInfo extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			// Builds an EditView from the whole selection and the observer. The action keeps no
			// reference to it.
			new EditView(view, mci.getSelectedValuesList(), observer);
		}
	}

	/**
	 * Runs observer.onlineUpdate for each selected media on the worker threads, so several online
	 * lookups can be in progress at once.
	 */
	public class UpdateInfo extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent arg0) {

			if (backgroundTasksAreRunning()) {
				JOptionPane.showMessageDialog(null, WARNING);
				return;
			}

			iterateOnSelectedMedia(new MenuAction() {

				@Override
				public void doAction(Media media) {
					observer.onlineUpdate(media);
				}
			});
		}
	}

	/**
	 * X is expected to be a Tag, which sets the mark, or a Boolean, which sets the seen flag. Any
	 * other type passes construction and only throws IllegalStateException when the action fires.
	 */
	public class MarkAs<X> extends AbstractAction {
		private final X tag;

		public MarkAs(X pTag) {
			this.tag = pTag;
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			if (backgroundTasksAreRunning()) {
				JOptionPane.showMessageDialog(null, WARNING);
				return;
			}

			if (tag instanceof Tag) {
				markProcedure((Tag) tag);
			} else if (tag instanceof Boolean) {
				if ((Boolean) tag) {
					seenOrNotSeenProcedure(true);
				} else {
					seenOrNotSeenProcedure(false);
				}
			} else {
				throw new IllegalStateException();
			}
		}

		private void markProcedure(final Tag pTag) {
			iterateOnSelectedMedia(new MenuAction() {

				@Override
				public void doAction(Media media) {
					// The media's current seen flag, rating and collection are passed back
					// unchanged, so only the mark changes.
					observer.setSomeInfo(media, media.isSeen(), pTag, media.getLocalRating(), media.getCollection());
				}
			});
		}

		private void seenOrNotSeenProcedure(final boolean b) {
			iterateOnSelectedMedia(new MenuAction() {

				@Override
				public void doAction(Media media) {
					// The current mark, rating and collection are passed back unchanged, so only
					// the seen flag changes.
					observer.setSomeInfo(media, b, media.getMark(), media.getLocalRating(), media.getCollection());
				}
			});
		}

	}

	public class CreateCollection extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			CollectionSetting cs = new CollectionSetting(view);
			// A null name in the dialog's result is treated as a cancelled dialog, and nothing is
			// assigned.
			if (cs.getSetting().getName() != null) {
				setCollectionProcedure(cs.getSetting());
			}
		}

	}

	public class RemoveFromCollection extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			// A collection with a null name means removal. setCollectionProcedure assigns it to
			// every selected media without asking.
			setCollectionProcedure(new VideoCollection(null, Color.WHITE, Color.BLACK));
		}
	}

	/**
	 * Assigns the collection to each selected media. A media already in a collection is changed
	 * only after the user confirms. The confirmations come from the worker threads, so with
	 * several chunks more than one dialog can be open at once.
	 */
	public void setCollectionProcedure(final VideoCollection collection) {

		if (backgroundTasksAreRunning()) {
			JOptionPane.showMessageDialog(null, WARNING);
			return;
		}

		iterateOnSelectedMedia(new MenuAction() {

			@Override
			public void doAction(Media media) {
				if (collection.getName() == null || !media.belongsToCollection()) {
					observer.setSomeInfo(media, media.isSeen(), media.getMark(), media.getLocalRating(), collection);

				} else if (JOptionPane.showConfirmDialog(
						null, "Ops it seems that " + media.getTitle()
								+ " is already in "
								+ media.getCollection().getName()
								+ ". Would you like to change to "
								+ collection.getName() + "?",
						"Warning", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

					observer.setSomeInfo(media, media.isSeen(), media.getMark(), media.getLocalRating(), collection);
				}

			}
		});

	}

	public class PlayDefaultPlayer extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				// Only the single selected value is opened. open throws IllegalArgumentException
				// when the file is missing, which is how the first catch detects a stale path.
				Desktop.getDesktop().open(new File(mci.getSelectedValue().getFilePath()));
			} catch (IllegalArgumentException e1) {
				Logger.getInstance().e("File doesn't exist in the saved path!");
				// The media is marked invalid, and the repaint is queued on the event thread so
				// the list redraws it with that state.
				mci.getSelectedValue().setValid(false);
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						mci.repaintList();
					}
				});
			} catch (IOException e1) {
				Logger.getInstance().e("[ERROR]: Desktop object not avaible...");
			}
		}
	}

	public class PlayEmbeddedPlayer extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent arg0) {
			// The player is created and started on its own thread so the action returns
			// immediately.
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					MediaPlayerView mediaPlayer = 
							new MediaPlayerView(mci.getSelectedValue().getFilePath());
					mediaPlayer.play();
				}
			});
			thread.start();

		}
	}

	/**
	 * Returns true while a task is running or any task is still queued.
	 */
	private static boolean backgroundTasksAreRunning() {
		if (BackgroundTasksManager.getInstance().getCurrentTask() == null &&
				BackgroundTasksManager.getInstance().getRemainingTasks().size() <= 0) {
			return false;
		}
		return true;
	}

}
