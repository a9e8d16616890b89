package usdk.co.aranda.entities;

import java.util.List;

/**
 * A form of additional fields; listFields gives the fields it shows.
 */
public class AdditionalForm {

    long id;
    String name;
    String description;
    public List<FieldForm> listFields;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
