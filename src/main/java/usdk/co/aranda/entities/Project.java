/*
 * Project with a numeric project value, a name and a string id.
 */
package usdk.co.aranda.entities;

public class Project {
    public int project;
    public String name;
    public String id;

    public Project() {

    }

    /**
     * Sets only the numeric project; name and id stay null.
     */
    public Project(int project) {
        this.project = project;
    }
}
