/*
 * Describes one additional field: its id, name, type, value, read-only flag, a lookup value and a
 * list of Data entries. The lookup value starts as an empty ComboElement and the list starts
 * empty, so neither is null.
 */
package usdk.co.aranda.entities;

import java.util.ArrayList;
import java.util.List;

public class AdditionalField {
    public int id;
    public String name;
    public int type;
    public String value;
    public boolean isValueMin = false;
    public boolean readOnly;
    public List<Data> data = new ArrayList<>();
    public ComboElement ValueLookup = new ComboElement();

    public AdditionalField() {
    }

    /**
     * Returns the first entry whose key contains the argument as a substring, so "Name" also
     * matches "FirstName". Returns null if the list is null or nothing matches.
     */
    public Data getData(String key) {
        if (data != null)
            for (Data entry : data)
                if (entry.key.contains(key))
                    return entry;
        return null;
    }

}
