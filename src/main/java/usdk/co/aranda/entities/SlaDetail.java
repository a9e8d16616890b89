/*
 * Plain data holder for an SLA entry: its name, id and total time.
 */
package usdk.co.aranda.entities;

public class SlaDetail {
    public String Name;
    public int TotalTime;
    public int Id;
}
