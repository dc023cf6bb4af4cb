package zentarel.task;

/**
 * This class is interface to the background thread tasks.
 *
 */
public interface BackgroundTaskInterface extends Runnable {

    /**
     * Sets boolean to interrupt task.
     */
    public void askToStop();

    /**
     * @return description about task
     */
    public String getDescription();

    /**
     * To schedule a new task
     */
    public void schedule();
}
