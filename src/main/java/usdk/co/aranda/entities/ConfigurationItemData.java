/*
 * Holds configuration items in two lists, Data and content, both starting empty, plus totalItems.
 */
package usdk.co.aranda.entities;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationItemData {
    public List<ConfigurationItem> Data = new ArrayList<>();
    public List<ConfigurationItem> content = new ArrayList<>();
    public int totalItems;
}
