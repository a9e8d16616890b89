/*
 * Holds one case: ids, subject, texts, related entities, counters, notes, files and status flags.
 */
package usdk.co.aranda.entities;

import java.util.ArrayList;
import java.util.List;

public class Case {
    public String id;
    public String friendlyId;
    public String subject;
    public String color;
    public String description;
    public String solution;


    /**
     * State, service, category, project and type start as empty objects, and counters start as an
     * empty list, so reading them never meets null.
     */
    public State state = new State();
    public ServiceCase service = new ServiceCase();
    public Category category = new Category();
    public Project project = new Project();
    public Type type = new Type();
    public List<KeyValue> counters = new ArrayList<>();
    /**
     * Notes, files and priority have no initializer and stay null until assigned.
     */
    public List<Note> notes;
    public String estimatedDate;
    public List<File> files;
    public boolean isClosed;
    public boolean hasNewNotes;
    public boolean hasSurvey;
    public Priority priority;
    public String author;
    public String authorId;
}
