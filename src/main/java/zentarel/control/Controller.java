package zentarel.control;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.List;

import zentarel.logger.Logger;
import zentarel.model.Category;
import zentarel.model.Media;
import zentarel.model.Model;
import zentarel.model.ModelInterface;
import zentarel.model.SearchFor;
import zentarel.model.Tag;
import zentarel.model.VideoCollection;
import zentarel.onlineinfo.InfoManager;
import zentarel.task.AAVTask;
import zentarel.task.BackgroundTaskInterface;
import zentarel.task.BulkRemoveTask;
import zentarel.task.ConnectivityDeamon;
import zentarel.task.CopyTask;
import zentarel.task.MoveTask;
import zentarel.view.main.ComponentObserver;
import zentarel.view.main.View;
import zentarel.view.main.ViewInterface;

/**
 * Links the view's requests to the model and keeps the view's list and author, genre and
 * collection lists in step with the model.
 */
public class Controller implements ComponentObserver {
	
	/**
	 * A relative path, so the database file is read and written in the working directory.
	 */
	private static final String PATH_SAVE = "save.bin";
	
	private ModelInterface model;
	
	private final ViewInterface view;
	
	public Controller() {
		model = new Model();
		view = new View(this);
	}
	
	/**
	 * Initialize the View container list
	 */
	@Override
	public void init() {
		view.showCurrentTaskInfo("Loading videos list... Please wait...");
		// Must run before the loop: loadDb may replace the model, and the list has to come from
		// the loaded one.
		loadDb();
		for (Media m : model.getDb()) {
			view.addToVideosList(m);
		}
		pushInfoToView();
		view.showCurrentTaskInfo("Nothing..");
	}
	
	/**
	 * Exitprocedure
	 */
	@Override
	public void exit(boolean save) {
		if (save) {
			saveDb();
		}
		// The connectivity daemon is asked to stop before the JVM exits.
		ConnectivityDeamon.getInstance().askToStop();
		System.exit(0);
	}
	
	/**
	 * Add a new video to the list from a file path. If the path refers to a
	 * directory, a background task adds the videos found in it
	 */
	@Override
	public void add(String filePath) {
		
		File file = new File(filePath);
		if (file.isFile()) {
			Media media = new Media(file);
			// The media goes into the view only when addToDb returns false, so the view follows
			// the model's return value.
			if (!model.addToDb(media)) {
				view.addToVideosList(media);
				pushInfoToView();
			}
		} else if (file.isDirectory()) {
			
			BackgroundTaskInterface autoAddVideosTask = 
					new AAVTask(this, view, file.getAbsolutePath());
			autoAddVideosTask.schedule();
			
		}
	}
	
	/**
	 * Remove a video from list of videos with an option whether the file on harddisk 
	 * should be erased or not. A background task will be set to do the
	 * reading/writing involved
	 */
	@Override
	public synchronized void remove(List<Media> list, boolean fromDisk) {
		BulkRemoveTask.RemoveAction action;
		if (fromDisk) {
			action = new BulkRemoveTask.RemoveAction() {
				
				@Override
				public void remove(Media media) {
					model.removeFromDisk(media);
				}
				
				@Override
				public void atTheEnd() {
					bulkRemoveAtTheEndAction();
				}
			};
		} else {
			action = new BulkRemoveTask.RemoveAction() {
				
				@Override
				public void remove(Media media) {
					model.removeFromDb(media);
				}
				
				@Override
				public void atTheEnd() {
					bulkRemoveAtTheEndAction();
				}
			};
		}
		
		BackgroundTaskInterface rt = new BulkRemoveTask(model, view, action, list);
		rt.schedule();
	}
	/**
	 * Clears and refills the view from the model, then refreshes the category lists.
	 */
	private void bulkRemoveAtTheEndAction() {
		view.clearVideosList();
		for (Media m : model.getDb()) {
			view.addToVideosList(m);
		}
		pushInfoToView();
	}
	
	/**
	 * Search algorithm
	 */
	@Override
	public void search(String whatToSearch, SearchFor param, String categoryString, Category category) {
		
		view.showCurrentTaskInfo("Loading videos list... Please wait...");
		
		List<Media> result = 
				this.model.search(whatToSearch, param, categoryString, category);
		
		view.clearVideosList();
		for (Media media : result) {
			view.addToVideosList(media);
		}
		
		view.showCurrentTaskInfo("Nothing..");
	}
	
	
	/**
	 * Marks each video as valid or not depending on whether its file exists
	 * @return the number of invalid videos
	 */
	@Override
	public int checkPaths() {
		int count = 0;
		view.showCurrentTaskInfo("Checking video path... Please wait...");
		for (Media m : model.getDb()) {
			File file = new File(m.getFilePath());
			if (file.isFile()) {
				m.setValid(true);
			} else {
				count++;
				m.setValid(false);
			}
		}	
		view.showCurrentTaskInfo("Nothing..");
			
		return count;
	}
	
	
	@Override
	public void edit(Media o, Media n) {
		model.editElToDb(o, n);
		view.clearVideosList();
		for (Media m : model.getDb()) {
			view.addToVideosList(m);
		}	
		pushInfoToView();
	}
	
	
	/**
	 * Checks whether a media is still existing in the DB
	 * @param media the media to check
	 * @return true if it exists
	 */
	private boolean checkMediaValidity(Media media) {
		// Guards online updates against media removed from the database in the meantime.
		if (!model.getDb().contains(media)) {
			Logger.getInstance().e(media.getTitle() + 
					" no longer exists!");
			return false;
		}
		return true;
	}
	
	/**
	 * Send to view the necessary info on author, genre and collection. Synchronized, so the lists
	 * reach the view in the order they are read and the last one the view gets is the newest.
	 */
	private synchronized void pushInfoToView() {
		view.refreshDataInfo(model.getCategoryList(Category.AUTHOR),
				model.getCategoryList(Category.GENRE),
				model.getVCollectionList());
	}
	
	
	@Override
	public void copyTo(String source, String destination) {
		BackgroundTaskInterface ct = new CopyTask(view, source, destination);
		ct.schedule();
	}
	
	@Override
	public void moveTo(Media source, String destination) {
		BackgroundTaskInterface mt = new MoveTask(model, view, source, destination);
		mt.schedule();
	}
	
	
	@Override
	public void setSomeInfo(Media media, boolean seen, Tag mark,  BigDecimal rating, VideoCollection collection) {
		media.setSeen(seen);
		media.setMark(mark);
		media.setLocalRating(rating);
		media.setCollection(collection);
		pushInfoToView();
	}
	
	
	@Override
	public void onlineUpdate(Media media) {
		// The media may have been removed since it was selected, so stale entries are only logged.
		if (!checkMediaValidity(media)) { return; }
		InfoManager iam = new InfoManager(media, media.getTitle());
		view.showCurrentTaskInfo("Searching online info for "+media.getTitle());
		iam.init();
		if (iam.isExists()) {
			iam.fillInfo();
			pushInfoToView();
		}
		else {
			Logger.getInstance().e("["+media.getTitle()+"]\n" +
					"       -Cannot find any information about this movie...\n"+
					"       -please change the movie's name and check your internet" +
					" connection");
		}
		view.showCurrentTaskInfo("Nothing..");
	}
	
	
	/**
	 * On any failure the model made in the constructor stays in place, so the app starts with an
	 * empty database instead of failing.
	 */
	private void loadDb() {
		// The file is closed on failure as well.
		try (FileInputStream fileIn = new FileInputStream(PATH_SAVE)) {
			BufferedInputStream stream = new BufferedInputStream(fileIn);
			ObjectInputStream in = new ObjectInputStream(stream);
			model = (ModelInterface) in.readObject();
			in.close();
		} catch (FileNotFoundException e) {
			Logger.getInstance().t("First run:)");
		} catch (InvalidClassException e) {
			Logger.getInstance().e("InvalidClassException: different class version..");
		} catch (ClassNotFoundException e) {
			Logger.getInstance().e("ClassNotFound Error during load Db");
		} catch (IOException e) { 
			Logger.getInstance().e("I/O Error during load Db");
		} catch (ClassCastException e) {
			Logger.getInstance().e("ClassCastException: "+e.getMessage());
		}
	}
	

	/**
	 * Overwrites the whole file with the serialized model; an error is only logged, so exit goes
	 * on anyway.
	 */
	private void saveDb() {
		try {
			FileOutputStream fileOut = new FileOutputStream(PATH_SAVE);
			BufferedOutputStream stream = new BufferedOutputStream(fileOut);
			ObjectOutputStream out = new ObjectOutputStream(stream);
			out.writeObject(model);
			out.close();
		} catch (FileNotFoundException e) {
			Logger.getInstance().e("FileNotFound Error during save Db");
		} catch (IOException e) {
			Logger.getInstance().e("I/O Error during save Db");
		}
	}
	

}
