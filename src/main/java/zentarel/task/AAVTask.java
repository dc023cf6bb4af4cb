package zentarel.task;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import zentarel.control.Controller;
import zentarel.logger.Logger;
import zentarel.utilities.VideoFileUtilities;
import zentarel.view.main.ViewInterface;

/**
 * This class manages task for addding video files to the base. Task is
 * initiated at the given root path.
 */
public class AAVTask extends AbstractBackgroundTask {

    /**
     * Milliseconds paused per directory and after each added video to throttle the scan.
     */
    private static final int AAVD_SLEEP_TIME = 50;
    private final String rootPath;
    private final Controller controller;
    /**
     * The real paths of the folders searched so far.
     */
    private final Set<String> searched = new HashSet<>();

    public AAVTask(Controller pController, ViewInterface pView, String pRootPath) {
        // No model is passed, so getModel() returns null for this task.
        super(null, pView);
        controller = pController;
        if (pRootPath == null) {
            throw new IllegalArgumentException();
        }
        rootPath = pRootPath;
        setDescription("Add video files from " + rootPath + " to leaves.");
    }

    /**
     * This method is recursive and handles all existing folders starting from
     * given as argument(this directory included).
     *
     * @param root
     */
    private void autoAddVideoFilesProcedure(String root) {
        getView().showCurrentTaskInfo("[THREAD] is searching in " + root);
        try {
            // An interrupt is only logged and the scan goes on, so stopping relies on askToStop.
            Thread.sleep(AAVD_SLEEP_TIME);
        } catch (InterruptedException e) {
            Logger.getInstance().e("AAVDaemon: InterruptedException");
        }
        File file = new File(root);
        try {
            // A folder reached again, for example through a link to one of its ancestors, is not
            // searched twice, so the recursion ends.
            if (!searched.add(file.getCanonicalPath())) {
                return;
            }
        } catch (IOException e) {
            Logger.getInstance().e("AAVDaemon: IOException");
        }
        File[] filesInPath = file.listFiles();
        // listFiles returns null for an unreadable path or a non-directory, which ends this branch
        // quietly.
        if (filesInPath != null && isRunTask()) {
            for (File fip : filesInPath) {//for every
                // file or folder in current directory find if it is video
                if (VideoFileUtilities.isVideoFile(fip) && isRunTask()) {
                    //when its video then add the file to leaves
                    controller.add(fip.toString());
                    //add sleep so the computer wont be 'too' hot
                    try {
                        Thread.sleep(AAVD_SLEEP_TIME);
                    } catch (InterruptedException e) {
                        Logger.getInstance().e("AAVDaemon: InterruptedException");
                    }
                }
                // Recursion follows every subdirectory, linked ones too; a folder already
                // searched ends at the check above.
                if (fip.isDirectory() && isRunTask()) {//when fip is directory
                    //call autoAddVideoFilesProcedure() again but with
                    //fips name
                    autoAddVideoFilesProcedure(fip.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void run() {
        // Set here rather than in the constructor, so a stop asked for before the task starts is
        // overridden.
        setRunTask(true);
        autoAddVideoFilesProcedure(rootPath);
        getView().showCurrentTaskInfo("nothing..");
    }

}
