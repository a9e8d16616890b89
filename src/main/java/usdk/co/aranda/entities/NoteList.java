package usdk.co.aranda.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * List of notes that starts empty, plus a count.
 */
public class NoteList {
    public List<Note> data = new ArrayList<>();
    public int count;

}
