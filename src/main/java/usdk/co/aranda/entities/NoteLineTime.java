package usdk.co.aranda.entities;

/**
 * Timeline entry with type, value, title, URL, date and id.
 */
public class NoteLineTime
{
    public int type;
    public String value;
    public String title;
    public String url;
    public String date;
    public String id;
}
