/*
 * Lets a view component be given the ComponentObserver it calls back.
 */
package zentarel.view.main;

public interface ObservableComponent {

    void attachObserver(ComponentObserver observer);
}
