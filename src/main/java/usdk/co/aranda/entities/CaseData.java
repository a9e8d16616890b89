/*
 * Total count plus a list of cases that starts empty.
 */
package usdk.co.aranda.entities;

import java.util.ArrayList;
import java.util.List;

public class CaseData {
    public int count;
    public List<Case> data = new ArrayList<>();
}
