/*
 * List of files that starts empty, plus a count.
 */
package usdk.co.aranda.entities;

import java.util.ArrayList;
import java.util.List;

public class FileList {
    public List<File> data = new ArrayList<>();
    public int count;

}
