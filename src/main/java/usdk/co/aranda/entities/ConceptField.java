/*
 * Field descriptor with an id, visibility, translation and key name.
 */
package usdk.co.aranda.entities;

public class ConceptField {
    public int Id;
    public boolean Visible;
    public String Translation;
    public String KeyName;
}
