package zentarel.task;

import java.util.List;

import zentarel.model.Media;
import zentarel.model.ModelInterface;
import zentarel.view.main.ViewInterface;

/**
 * This class is used for removing many media object from base at one time
 */
public class BulkRemoveTask extends AbstractBackgroundTask {

    private final List<Media> listToRemove;
    private final RemoveAction action;

    public BulkRemoveTask(ModelInterface pModel, ViewInterface pView, RemoveAction pAction, List<Media> list) {
        super(pModel, pView);
        action = pAction;
        listToRemove = list;
        setRunTask(true);
        // The list must be non-null; the count is taken when the task is created.
        setDescription("Removing " + list.size() + " videos..");
    }

    @Override
    public void run() {
        // Stopping skips the remaining items but still runs atTheEnd, so cleanup always happens.
        for (Media media : listToRemove) {
            if (isRunTask()) {
                getView().showCurrentTaskInfo("Removing: " + media.getTitle());
                action.remove(media);
            } else {
                break;
            }
        }
        action.atTheEnd();
        getView().showCurrentTaskInfo("nothing..");
    }

    /**
     * everything that should be performed on the deleted object must be put
     * into implemented (in other class) this interface.
     */
    public interface RemoveAction {

        /**
         * insert the logic for every object here!
         *
         * @param media current object to which this method should be performed
         */
        void remove(Media media);

        /**
         * insert some logic that will be executed after removing media objects
         * from list
         */
        void atTheEnd();
    }
}
