/*
 * Holds one public, mutable list of items that starts empty.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import app.items.Item;

public class ItemHolder {
  public List<Item> globalItems = new ArrayList<>();
}
