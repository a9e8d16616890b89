package usdk.co.aranda.entities;

/**
 * How the create form shows one of its basic fields (subject, description, ciName).
 */
public class InterfaceField {

    String member;
    String label;
    boolean visible;
    boolean mandatory;
    boolean enable;

    public String getMember() {
        return member;
    }

    public String getLabel() {
        return label;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public boolean isEnable() {
        return enable;
    }
}
