package usdk.co.aranda.entities;

/**
 * A catalog value matching the sample below.
 */
public class LookupValue {
    public int id;
    public int catalogId;
    public String name;
    public String key;
    public String description;
    public int parentId;
    public int order;
    public int status;
    public int fieldId;
    public boolean hasChild;

    /**
     * Sets only id and name. The other ints stay 0, the strings stay null and hasChild stays
     * false.
     */
    public LookupValue(int id, String name) {
        this.id = id;
        this.name = name;
    }
    /*
      {
            "id": 2,
            "catalogId": 1,
            "name": "Medio",
            "key": null,
            "description": "Medio",
            "parentId": 0,
            "order": 1,
            "status": 1,
            "hasChild": false,
            "fieldId": 0
        },
     */

}
