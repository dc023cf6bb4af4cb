package zentarel.task;

import zentarel.model.ModelInterface;
import zentarel.view.main.ViewInterface;

/**
 * This class should be extended by any classes that handle a task via running
 * it as a separated thread. This class does not include run() method.
 *
 */
public abstract class AbstractBackgroundTask implements BackgroundTaskInterface {

    private String description = "No description avaible.";
    /**
     * Volatile because askToStop is called from another thread than the one running the task.
     */
    private volatile boolean runTask;
    private final ModelInterface model;
    private final ViewInterface view;

    /**
     * @param pModel given model to make connection between model and the task
     * @param pView given view to make connection between view and the task
     */
    public AbstractBackgroundTask(ModelInterface pModel, ViewInterface pView) {
        model = pModel;
        view = pView;
    }

    @Override
    public void askToStop() {
        // Only a request: a subclass stops only where it checks isRunTask().
        runTask = false;
    }

    /**
     * @return description about task to be performed
     */
    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public void schedule() {
        // Tasks run one at a time in queue order, so a scheduled task may wait behind others.
        BackgroundTasksManager.getInstance().executeTask(this);
    }

    @Override
    public String toString() {
        return "[TASK THREAD]: ";
    }

    /**
     * Metod to customize the description.
     *
     * @param pDescription
     */
    protected void setDescription(String pDescription) {
        description = pDescription;
    }

    /**
     * Setting boolean variable to contol tasks execution.
     *
     * @param pRunTask : true when run task false will interrupt
     */
    protected void setRunTask(boolean pRunTask) {
        runTask = pRunTask;
    }

    /**
     *
     * @return true when should run task
     */
    protected boolean isRunTask() {
        return runTask;
    }

    /**
     * To get model object
     *
     * @return model
     */
    protected ModelInterface getModel() {
        return model;
    }

    /**
     * To get view object
     *
     * @return view
     */
    protected ViewInterface getView() {
        return view;
    }

}
