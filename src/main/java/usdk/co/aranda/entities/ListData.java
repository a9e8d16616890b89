/*
 * Holds a count as a String and a list of values that starts empty.
 */
package usdk.co.aranda.entities;

import java.util.ArrayList;
import java.util.List;

public class ListData {
    public String count;
    public List<ListValues> data = new ArrayList<>();
}
