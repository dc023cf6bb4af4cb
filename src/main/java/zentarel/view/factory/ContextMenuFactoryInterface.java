package zentarel.view.factory;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * Interface for Context Menu components.
 *
 */
public interface ContextMenuFactoryInterface {

    /**
     * @param text
     * @param icon
     * @param type
     * @return a JMenuItem without action listener of type "type".
     */
    JMenuItem createMenuItem(String text, ImageIcon icon, MenuItemType type);

    /**
     * @param type
     * @return a JMenuItem without action listener of type "type".
     */
    JMenuItem createMenuItem(MenuItemType type);

    /*
     * Types of possible MenuItem.
     */
    public static enum MenuItemType {
        /**
         * Each type maps to a different Swing class; MENU yields a JMenu, which can hold
         * sub-items.
         */
        TEXT, RADIO, CHECK, MENU;
    }

    /**
     * Factory of Context Menu components.
     *
     */
    public static class ContextMenuFactory implements ContextMenuFactoryInterface {

        @Override
        public JMenuItem createMenuItem(final String text, final ImageIcon icon, final MenuItemType type) {
            // A null type throws NullPointerException at the switch before the default case is
            // reached.
            switch (type) {
            case TEXT:
                return new JMenuItem(text, icon);

            case RADIO:
                return new JRadioButtonMenuItem(text, icon);

            case CHECK:
                return new JCheckBoxMenuItem(text, icon);

            case MENU:
                // JMenu has no (text, icon) constructor, so the icon is set separately.
                final JMenu subMenuItem = new JMenu(text);
                subMenuItem.setIcon(icon);
                return subMenuItem;

            default:
                throw new IllegalStateException();
            }
        }

        @Override
        public JMenuItem createMenuItem(final MenuItemType type) {
            // With null text and icon the item is blank; callers set its label and icon
            // afterwards.
            return this.createMenuItem(null, null, type);
        }
    }
}
