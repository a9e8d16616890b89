/*
 * Mutable holder with six public String fields and a Boolean, each null until assigned.
 */
package usdk.co.aranda.constants;

public class Objects {
    public String status;
    public String category;
    public String type;
    public String project;
    public String service;
    public String caseId;
    public Boolean additionalFieldType;

}
