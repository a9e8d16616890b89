/*
 * Plain data holder for a state: id, name and a data list that starts empty.
 */
package usdk.co.aranda.entities;

import java.util.ArrayList;
import java.util.List;

public class State {
    public String id;
    public String name;
    public List<Data> data = new ArrayList<Data>() {
    };
}
