package usdk.co.aranda.entities;

/**
 * The v9 name of the Field/Value pair.
 */
public class FieldValue extends ResponseData {

    public FieldValue(String field, String value) {
        super(field, value);
    }
}
