package zentarel.task;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import zentarel.logger.Logger;

/**
 * This class is Singleton
 */
public final class BackgroundTasksManager {

    private static BackgroundTasksManager taskManager;
    private final Queue<BackgroundTaskInterface> taskQueue;
    private BackgroundTaskInterface currentTask;
    /**
     * Read and set only inside executeTask, which is synchronized, but cleared by the worker
     * thread without the lock.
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

        // The queue is touched here without the lock, while executeTask adds to it under the lock.
        while (taskQueue.size() > 0) {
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
        // Reset after the queue is empty so the next executeTask starts a new worker thread.
        currentTask = null;
        isExecuting = false;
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
        taskQueue = new LinkedList<>();
    }

    /**
     *
     * @return queue with tasks to come
     */
    public List<String> getRemainingTasks() {
        LinkedList<String> tasks = new LinkedList<>();
        // Iterates the live queue, which the worker thread may be changing at the same time.
        for (BackgroundTaskInterface p : taskQueue) {
            tasks.add(p.getDescription());
        }
        return tasks;
    }

}
