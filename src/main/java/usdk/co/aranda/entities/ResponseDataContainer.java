package usdk.co.aranda.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects field/label pairs for output.
 */
public class ResponseDataContainer {

    public List<ResponseData> data = new ArrayList<>();

    public void add(String key, String label) {
        // Null labels are dropped, so the list holds only pairs that have a value.
        if (label != null)
            this.data.add(new ResponseData(key, label));
    }

    /**
     * Returns a new Object array of the collected entries and leaves the list unchanged.
     */
    public Object flush() {
        return this.data.toArray();
    }
}
