/*
 * Holds only a model id.
 */
package usdk.co.aranda.entities;

public class Models {
    public int id;

}
