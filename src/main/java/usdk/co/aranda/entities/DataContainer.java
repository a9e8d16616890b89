/*
 * Count plus a list of Data entries that starts empty.
 */
package usdk.co.aranda.entities;

import java.util.ArrayList;
import java.util.List;

public class DataContainer {

    public int count;
    public List<Data> data = new ArrayList<>();

}
