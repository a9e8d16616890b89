/*
 * Holds field values and additional field info for an item; both lists start empty.
 */
package usdk.co.aranda.entities;

import java.util.ArrayList;
import java.util.List;

public class ItemAdd {
    public List<FieldValue> dataElements = new ArrayList<>();
    public List<AdditionalFieldInfo> additionals = new ArrayList<>();
}
