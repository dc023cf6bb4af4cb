package zentarel.view.main;

import java.math.BigDecimal;
import java.util.List;

import zentarel.model.Category;
import zentarel.model.Media;
import zentarel.model.SearchFor;
import zentarel.model.Tag;
import zentarel.model.VideoCollection;

/**
 * Observer of the GUI components.
 *
 */
public interface ComponentObserver {
    /** Initialising.*/
    void init();
    /**
     * Exits the program.
     * @param immediate - if is true - program will exit immediately, or it will run terminating/exit tasks that are
     *        needed to be ran to save program information
     */
    void exit(boolean immediate);
    /**
     * Invoked when the user has chosen the file(s) to be added in the media database.
     *
     * @param newVideosPath
     *            - the path to the newly selected file(s)
     */
    void add(String newVideosPath);
    /**
     * Invoked when the user has chosen the file(s) to be removed from the database and/or filesystem.
     *
     * @param objectData
     *            - objects data that will be used for removal
     * @param deleteVideo
     *            - if this tag is true - objects wont be just deleted from database - theirs file's will be deleted too
     */
    void remove(List<Media> objectData, boolean deleteVideo);
    /**
     * Searches throught database.
     *
     * @param text
     *            - what to be searched
     * @param filterMode
     *            - SearchFor switch with which is determined what to search.
     * @param what
     *            - String value of current category that is being choosed in FastSearchTree.
     * @param category
     *            - instance of current category that is being choosed in FastSearchTree
     */
    void search(String text, SearchFor filterMode, String what, Category category);
    /**
     * Edits the selected movie and update changes into database.
     *
     * @param toBeEdited
     *            - objects data that will be used and edited
     * @param edited
     *            - editing information which should be set to 'toBeEdited' media object
     */
    void edit(Media toBeEdited, Media edited);
    /**
     * Returns the int which is result of checking videos files existence.
     *
     * @return int which is result of checking videos files existence
     */
    int checkPaths();
    /**
     * Copies from one location to another.
     * @param from - what to copy
     * @param where - where to copy to
     */
    void copyTo(String from, String where);
    /**
     * Moves to selected folder.
     * @param movie - object data that will be moved
     * @param where - destination folder
     */
    void moveTo(Media movie, String where);
    /** Sets last watching time, mark, rating and collection to selected Media object data. */
    void setSomeInfo(Media oldMedia, boolean changeLastTime, Tag mark, BigDecimal rating, VideoCollection newCollection);
    /** Update information for selected Media object data from online sources. */
    void onlineUpdate(Media movieToBeUpdate);
}
