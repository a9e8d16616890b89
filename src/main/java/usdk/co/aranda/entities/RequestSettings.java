package usdk.co.aranda.entities;

/**
 * Holds only a project id, as a string.
 */
public class RequestSettings {

    public String projectId;
    /*
projectId: "28895",
     */
}
