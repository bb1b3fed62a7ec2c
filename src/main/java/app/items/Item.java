package app.items;

/**
 * An entry of an {@link app.model.ItemHolder} list; callers hold it by reference only.
 */
public class Item {
}
