package usdk.co.aranda.entities;

/**
 * Field and value pair; the constructor's label argument becomes Value.
 */
public class ResponseData {
    public String Field;
    public String Value;

    public ResponseData(String field, String label) {
        this.Field = field;
        this.Value = label;
    }
}
