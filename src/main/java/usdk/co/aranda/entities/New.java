/*
 * Holds a news entry. Each field exists twice, once capitalized and once lowercase, such as Id and
 * id, and the two are independent, so code filling and reading an instance must use the same set.
 * Flags such as Visible, IsNew and IsPriority are ints, not booleans.
 */
package usdk.co.aranda.entities;

public class New {
    public int Id;
    public String Title;
    public String Body;
    public String Url;
    public String Search;
    public int NewsFormat;
    public String NewsDate;
    public int CodUser;
    public int Order;
    public String Status;
    public int IsPriority;
    public String PublishDate;
    public int ShowLogin;
    public int Visible;
    public int ProjectId;
    public int IsNew;
    public int IsActivated;
    public int PersistentTimeNews;

    /**
     * The lowercase set mirrors the capitalized fields above, one for one.
     */
    public int id;
    public String title;
    public String body;
    public String url;
    public String search;
    public int newsFormat;
    public String newsDate;
    public int codUser;
    public int order;
    public String status;
    public int isPriority;
    public String publishDate;
    public int showLogin;
    public int visible;
    public int projectId;
    public int isNew;
    public int isActivated;
    public int persistentTimeNews;
}
