/*
 * Holds one knowledge-base article. Every field is a String, even ids, ratings, dates and flags
 * such as Ispublic and IsRatedByUser, so numeric or boolean use needs parsing. Field names are
 * capitalized throughout.
 */
package usdk.co.aranda.entities;

public class Article {
    public String Id;
    public String Title;
    public String Description;
    public String Content;
    public String CategoryId;
    public String CategoryName;
    public String GroupId;
    public String TypeId;
    public String TypeName;
    public String LastModified;
    public String Rating;
    public String RatingTotal;
    public String Rated;
    public String Url;
    public String TotalHit;
    public String AuthorName;
    public String Created;
    public String Ispublic;
    public String ClassId;
    public String CreateReasonId;
    public String ReasonId;
    public String ReasonDescription;
    public String ResponsibleId;
    public String ResponsibleName;
    public String StatusId;
    public String OpenedDate;
    public String ModifiedDate;
    public String SolutionId;
    public String SolutionIdentifier;
    public String IsRatedByUser;
    public String KeyWords;

    /**
     * Project, type, status, group, author and modifier details. Create sits beside the earlier
     * Created, and the two are separate fields.
     */
    public String ProjectId;
    public String ProjectName;
    public String TypeDescription;
    public String StatusDescription;
    public String ResponsibleGroupId;
    public String ResponsibleGroupName;
    public String AuthorId;
    public String ModifierUserName;
    public String ModifierUserId;
    public String AuthorUserName;
    public String Create;

    /**
     * Text that matched a search, kept apart from Content.
     */
    public String MatchContent;

    public String InterfaceId;

    /**
     * The only boxed Boolean here, so it is null until set and unboxing it before then throws.
     */
    public Boolean IsUserFavorite;
    /*

    SolutionIdentifier	null	String
InterfaceId	null	String
IsRatedByUser	false	Boolean
IsUserFavorite	false	Boolean
Ispublic	true	Boolean
keyWords	"aplicaci"	String
LastModified	1587974400000	Long
MatchContent

     */

}
