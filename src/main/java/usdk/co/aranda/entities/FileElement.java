/*
 * File entry with id, visibility, name, creation text, URL and size in a long.
 */
package usdk.co.aranda.entities;

public class FileElement {
    public int Id;
    public boolean IsPublic;
    public String Name;
    public String Created;
    public String Url;
    public long Size;
}
