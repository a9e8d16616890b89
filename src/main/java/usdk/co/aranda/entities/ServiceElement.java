/*
 * Plain data holder for a service element: whether a CI is required, plus a default subject and
 * description.
 */
package usdk.co.aranda.entities;

public class ServiceElement {
    public boolean RequireCi;
    public String DefaultDescription;
    public String DefaultSubject;
}
