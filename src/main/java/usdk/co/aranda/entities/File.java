/*
 * Attachment metadata. It keeps several similar fields side by side, such as fileName and name or
 * created and creationDate, and holds size as a String.
 */
package usdk.co.aranda.entities;

public class File {
    public String id;
    public String path;
    public String description;
    public String fileName;
    public String created;
    public String contentType;
    public String size;
    public String info;
    public String creationDate;
    public boolean result;
    public String url;
    public String name;

    public File() {
    }
}
