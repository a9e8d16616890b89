/*
 * Holds one named group of cases with an int id; the list starts empty and non-null, and setCases
 * stores the given list as it is.
 */
package usdk.co.aranda.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the case list (today, this week, months ago).
 */
public class CaseGroup {

    private int id;
    private String name;
    private List<Case> cases = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Case> getCases() {
        return cases;
    }

    public void setCases(List<Case> cases) {
        this.cases = cases;
    }

    /**
     * Appends to whatever list is current, including one set through setCases, and throws after
     * setCases(null).
     */
    public void addCases(List<Case> cases) {
        this.cases.addAll(cases);
    }
}
