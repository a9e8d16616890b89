package usdk.co.aranda.entities;

/**
 * Sort column name and mode id, both strings.
 */
public class Order {
    public String ColumnName;
    public String ModeId;
}
