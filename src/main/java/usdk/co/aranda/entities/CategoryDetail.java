package usdk.co.aranda.entities;

/**
 * Holds capitalised and lowercase variants of name, id and the parent flag. parentId and
 * childrenCount are ints.
 */
public class CategoryDetail {
    public String Name;
    public String Description;
    public String Id;
    public Boolean IsParent;
    public Boolean Enabled;
    public String id;
    public String name;
    public Boolean isParent;
    public int parentId;

    public String hierarchy;
    public int childrenCount;
    /*
    [
  {
    "name": "Eventos",
    "id": "164580",
    "isParent": true,
    "parentId": 29581,
    "hierarchy": null,
    "childrenCount": null
  },
     */
}
