/*
 * The main media list's contract: adding, removing and reading Media entries and the selection,
 * repainting, and receiving the current set of VideoCollections.
 */
package zentarel.view.main;

import java.util.Collection;
import java.util.List;

import zentarel.model.Media;
import zentarel.model.VideoCollection;

public interface MediaContainerInterface extends ObservableComponent {
    void add(Media m);

    void removeAt(int index);

    void removeAllItems();

    Media getSelectedValue();

    List<Media> getSelectedValuesList();

    int getSelectedIndex();

    void clearSelection();

    void repaintList();

    void refreshInfo(Collection<VideoCollection> collections);
}
