/*
 * Copies one file from source to destination as a queued background task, showing progress text in
 * the view before and after. It creates the destination file first, then transfers the source
 * contents through file channels; failures are logged rather than thrown. askToStop is overridden,
 * so the run flag is never cleared and a dialog is shown instead.
 */
package zentarel.task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import javax.swing.JOptionPane;

import zentarel.logger.Logger;
import zentarel.view.main.ViewInterface;

/**
 * This class provides methods for copying file from source to destination.
 */
public class CopyTask extends AbstractBackgroundTask {

    private final String destination;
    private final String source;

    public CopyTask(ViewInterface view, String pSource, String pDestination) {
        super(null, view);
        source = pSource;
        destination = pDestination;
        setDescription("Copying " + pSource + " to " + pDestination);
        setRunTask(true);
    }

    @Override
    public void run() {
        getView().showCurrentTaskInfo("Copying " + source + " to " + destination);
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            // Creating the file first leaves an empty destination even when opening the source
            // later fails; createNewFile returns false without error if the file already exists.
            new File(destination).createNewFile();
        } catch (IOException e1) {
            Logger.getInstance().e("IO Exception while creating " + destination);
        }
        try {
            inputChannel = new FileInputStream(source).getChannel();
            outputChannel = new FileOutputStream(destination).getChannel();
            // transferFrom writes from position 0 and asks for the full source size, so a 10-byte
            // source requests 10 bytes written at offset 0.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } catch (FileNotFoundException e) {
            Logger.getInstance().e(source + " not found!!");
        } catch (IOException e) {
            Logger.getInstance().e("IO Exception while copying+ " + source);
        } finally {
            try {
                if (inputChannel != null) {
                    inputChannel.close();
                }
                if (outputChannel != null) {
                    outputChannel.close();
                }
            } catch (IOException e) {
                Logger.getInstance().e("IOException while closing in&out streams!");
            }
        }
        getView().showCurrentTaskInfo("nothing..");
    }

    /**
     * not interruptable
     */
    @Override
    public void askToStop() {
        JOptionPane.showMessageDialog(null, "Cannot stop copying operation! Please wait!");
    }
}
