package zentarel.task;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import zentarel.logger.Logger;

/**
 * This class is Singleton
 */
public final class BackgroundTasksManager {

    private static BackgroundTasksManager taskManager;
    private final Queue<BackgroundTaskInterface> taskQueue;
    private volatile BackgroundTaskInterface currentTask;
    /**
     * Read, set and cleared only under the manager's lock, in executeTask and hasQueuedTasks.
     */
    private boolean isExecuting;

    /**
     * Only one manager should be instantiated for entire program
     *
     * @return instance to manager
     */
    public static synchronized BackgroundTasksManager getInstance() {
        if (taskManager == null) {
            taskManager = new BackgroundTasksManager();
        }
        return taskManager;
    }

    private void executeAllTasks() {

        // The queue is concurrent; only this worker removes from it, while executeTask adds to it.
        while (hasQueuedTasks()) {
            BackgroundTaskInterface runnable = taskQueue.remove();
            currentTask = runnable;
            // Each task runs on its own thread, and join keeps the tasks strictly in sequence.
            Thread currentThread = new Thread(runnable);
            currentThread.start();
            try {
                currentThread.join();
            } catch (InterruptedException e) {
                Logger.getInstance().e("BackgroundTasksManager InterruptedException");
            }
        }
    }

    /**
     * Reset when the queue is empty so the next executeTask starts a new worker thread; checked
     * under the lock of executeTask, so a task queued meanwhile is either seen here or starts one.
     */
    private synchronized boolean hasQueuedTasks() {
        if (taskQueue.isEmpty()) {
            currentTask = null;
            isExecuting = false;
            return false;
        }
        return true;
    }

    /**
     * Queues the task and starts executing the queue if it is idle.
     *
     * @param task
     */
    public synchronized void executeTask(BackgroundTaskInterface task) {
        taskQueue.add(task);
        if (!isExecuting) {
            isExecuting = true;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    executeAllTasks();
                }
            }).start();
        }
    }

    /**
     *
     * @return current task executing
     */
    public BackgroundTaskInterface getCurrentTask() {
        return currentTask;
    }

    private BackgroundTasksManager() {
        taskQueue = new ConcurrentLinkedQueue<>();
    }

    /**
     *
     * @return queue with tasks to come
     */
    public List<String> getRemainingTasks() {
        LinkedList<String> tasks = new LinkedList<>();
        // Iterates the live queue; the concurrent queue allows the worker to change it meanwhile.
        for (BackgroundTaskInterface p : taskQueue) {
            tasks.add(p.getDescription());
        }
        return tasks;
    }

}
