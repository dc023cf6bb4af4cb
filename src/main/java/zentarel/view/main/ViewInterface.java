package zentarel.view.main;

import java.util.Collection;

import zentarel.model.Media;
import zentarel.model.VideoCollection;

/**
 * Interface for application main view.
 * 
 */
public interface ViewInterface {

  /**
   * Adds video to video list in view.
   * 
   * @param media
   *          Media to be added
   */
  void addToVideosList(Media media);

  /**
   * Clears video list in view.
   */
  void clearVideosList();

  /**
   * Shows currently executing task description in bottom bar.
   * 
   * @param task
   *          Task description
   */
  void showCurrentTaskInfo(String task);

  /**
   * Replaces the authors, genres and collections shown for searching and in the media list.
   */
  void refreshDataInfo(Collection<String> authors, Collection<String> genres,
      Collection<VideoCollection> collections);

  /**
   * Repaints the media list without changing its contents.
   */
  void repaintList();
}
