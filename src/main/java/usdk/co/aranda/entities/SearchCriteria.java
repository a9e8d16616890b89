package usdk.co.aranda.entities;

/**
 * Search criterion with value, display name, type, field and operator details as strings.
 */
public class SearchCriteria {
    public String value;
    public String valueName;

    public String type;
    public String fieldName;
    public String fieldValue;
    public String operatorName;
    public String operatorValue;

}
