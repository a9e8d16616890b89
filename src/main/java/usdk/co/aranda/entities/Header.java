package usdk.co.aranda.entities;

/**
 * Section row of an additional field list: one per form, plus the general one (id 0).
 */
public class Header {

    private long id;
    private String name;
    private String description;

    public Header(long id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
