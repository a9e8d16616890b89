/*
 * Wraps a list of projects that starts empty.
 */
package usdk.co.aranda.entities;

import java.util.ArrayList;
import java.util.List;

public class Content {
    public List<Project> content = new ArrayList<>();
}
