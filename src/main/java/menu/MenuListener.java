package menu;

import java.util.List;

/**
 * Implemented by the player's host to show a menu for the control view: type 1 speeds, 2 chapters,
 * 3 tracks, 4 settings; selected is the index (or value) currently chosen, items what to list.
 */
public interface MenuListener {
    void showMenu(int type, String selected, List<?> items);
}
