/*
 * Generic page of results: its content list starts empty, plus totalItems.
 */
package usdk.co.aranda.entities;

import java.util.ArrayList;
import java.util.List;

public class ListDataInfo<A> {
    public List<A> content = new ArrayList<>();
    public int totalItems;
}
