/*
 * Field, value and operator for a filter; the operator defaults to 1.
 */
package usdk.co.aranda.entities;

public class CriteriaUsdk {

    public String field;
    public String value;
    public int operator = 1;
}
