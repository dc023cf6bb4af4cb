package zentarel.view.main;

/**
 * Observer notified when the log changes.
 *
 */
public interface LogObserver {
    /** Notifies this observer that a new message was added to the log. */
    void newMessageAdded();
}
