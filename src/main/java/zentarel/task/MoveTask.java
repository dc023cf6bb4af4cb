package zentarel.task;

import java.io.File;

import javax.swing.JOptionPane;

import zentarel.logger.Logger;
import zentarel.model.Media;
import zentarel.model.ModelInterface;
import zentarel.view.main.ViewInterface;

/**
 * This class contains procedures for moving selected file to specific
 * destination defined when object is created!
 */
public class MoveTask extends AbstractBackgroundTask {

    private final String destination;
    private final Media mediaSource;

    public MoveTask(ModelInterface model, ViewInterface view, Media pMediaSource, String pDestination) {
        super(model, view);
        mediaSource = pMediaSource;
        destination = pDestination;
        setDescription("Moving " + pMediaSource.getTitle());
        setRunTask(true);
    }

    @Override
    public void run() {
        getView().showCurrentTaskInfo("moving " + mediaSource.getTitle());
        File file = new File(mediaSource.getFilePath());
        // renameTo can fail, for example across file systems, and then the file stays where it
        // was.
        boolean success = file.renameTo(new File(destination));//move
        //When moved is succesful media object should store new path to it
        if (success) {
            // The media paths are updated only on success, so they match the file on disk.
            mediaSource.setFilePath(destination);
            mediaSource.setDirPath(new File(destination).getParent());
        } else {
            Logger.getInstance().e("Failed to move " + mediaSource.getTitle());
        }
        // Repainted in both cases so the list shows the current state.
        getView().repaintList();//repaint list after operation
        getView().showCurrentTaskInfo("nothing..");
    }

    /**
     * lack of interruptability
     */
    @Override
    public void askToStop() {
        // Only shows a dialog; the rename is a single call and cannot be interrupted.
        JOptionPane.showMessageDialog(null, "Cannot stop moving operation! Please wait!");
    }
}
