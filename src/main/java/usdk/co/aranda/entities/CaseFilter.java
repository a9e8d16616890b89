/*
 * Filter values for case searches, all strings and null until set.
 */
package usdk.co.aranda.entities;

public class CaseFilter {

    public String additionalFieldType;
    public String project;
    public String service;
    public String category;
    public String status;
    public String type;

    public CaseFilter() {
    }

}
