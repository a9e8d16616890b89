/*
 * One meta-search hit: ids, subject, match text, project, category, keywords, rating and service.
 * Every field is a String, including ids, dates and rating.
 */
package usdk.co.aranda.entities;

public class MetaSearch {
    public String Id;
    public String ItemTypeId;
    public String Subject;
    public String IdByProject;
    public String MatchContent;
    public String Description;
    public String Created;
    public String ProjectId;
    public String ProjectName;
    public String CategoryName;
    public String KeyWords;
    public String Identifier;
    public String Rating;
    public String TitleComposed;
    public String ServiceName;
}
