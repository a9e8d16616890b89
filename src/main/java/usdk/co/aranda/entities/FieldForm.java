/*
 * Places a field in a form by field id, order and section id. The fields are package-private
 * longs, so code outside the package goes through the getters and setters, and each value is 0
 * until set.
 */
package usdk.co.aranda.entities;

public class FieldForm {

    long fieldId;
    long order;
    long sectionId;

    public long getFieldId() {
        return fieldId;
    }

    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

}
