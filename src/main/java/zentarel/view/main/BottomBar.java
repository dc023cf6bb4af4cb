package zentarel.view.main;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import zentarel.task.BackgroundTaskInterface;
import zentarel.task.BackgroundTasksManager;
import zentarel.view.factory.Image;
import zentarel.view.factory.ViewFactory;
import zentarel.view.factory.ViewFactoryInterface;

/**
 * Shows to the user the current background task, a button to stop it and the BitBucket button.
 *
 */
public class BottomBar extends JToolBar {
    /** Task label text**/
    private static final String TASK_LABEL_TEXT = "CURRENT: ";
    /** Shows current task left label.*/
    private final JLabel currentTaskLabel;

    /** Constructor. */
    public BottomBar() {
        ViewFactoryInterface factory = new ViewFactory();
        JButton bitbucketButton = factory.createBitBucketButton();

        setFloatable(false);
        setOpaque(false);

        JButton stopThreadButton = factory.createButton(new Image("images/stopButtonIcon.png"),
                "Ask current BACKGROUND task to terminate! ALT+S", new ActionListener() {
                    @Override
                    public void actionPerformed(final ActionEvent event) {
                        // The current task is fetched once, so it cannot finish between the check
                        // and askToStop.
                        BackgroundTaskInterface task = BackgroundTasksManager.getInstance().getCurrentTask();
                        if (task == null) {
                            JOptionPane.showMessageDialog(null, "Nothing to stop!");
                        } else {
                            task.askToStop();
                        }
                    }
                });
        stopThreadButton.setBackground(Color.white);
        // The mnemonic gives the ALT+S shortcut that the button tooltip promises.
        stopThreadButton.setMnemonic(KeyEvent.VK_S);

        currentTaskLabel = factory.createLabel(new StringBuilder(TASK_LABEL_TEXT).append("nothing...").toString());
        currentTaskLabel.setOpaque(false);

        add(bitbucketButton);
        add(stopThreadButton);
        add(currentTaskLabel);
    }

    /**
     * Sets the new text to the task label.
     * @param task - text that will serve as current task description.
     */
    public void setTaskLabelText(final String task) {
        // This may be called from background task threads, so the label update is queued on the
        // Swing event thread and not made directly.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Each call rebuilds the label text from the fixed prefix, so the previous task
                // name is replaced and not appended to.
                currentTaskLabel.setText(new StringBuilder(TASK_LABEL_TEXT).append(task).toString());
            }
        });
    }
}
