/*
 * One search criterion; the logic operator id defaults to 1.
 */
package usdk.co.aranda.entities;

public class Criteria {
    public String FieldName;
    public String Value;
    public int ComparisonOperatorId;
    public int LogicOperatorId = 1;
}
