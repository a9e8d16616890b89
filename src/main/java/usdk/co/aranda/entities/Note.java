/*
 * A note that inherits author and timestamp metadata from Audit.
 */
package usdk.co.aranda.entities;

import java.util.List;

public class Note extends Audit {
    public String id;
    public Type type;
    public String title;
    public String content;
    public boolean isEnabled;
    public List<File> files;
}
