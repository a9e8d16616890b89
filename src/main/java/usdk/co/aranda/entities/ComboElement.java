/*
 * A selectable option with an integer id and a display value.
 */
package usdk.co.aranda.entities;

public class ComboElement {
    public ComboElement() {

    }

    /**
     * Stores the name argument in value, which getName and setName also read and write.
     */
    public ComboElement(int Id, String Name) {
        this.id = Id;
        this.value = Name;
    }

    public int id;
    /**
     * Boxed, so it is null until setSelected is called.
     */
    private Boolean isSelected;
    public String value;

    public int getId() {
        return id;
    }

    /**
     * Takes an Integer that is unboxed here, so passing null throws NullPointerException.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return value;
    }

    public void setName(String Name) {
        this.value = Name;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        this.isSelected = selected;
    }
}
