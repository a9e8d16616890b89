/*
 * Plain data holder for a service case: id, name, color, image URL, its loaded bitmap and its
 * categories.
 */
package usdk.co.aranda.entities;

import android.graphics.Bitmap;

import java.util.List;

public class ServiceCase {
    public String id;
    public String urlimage;
    public String name;
    public Bitmap image;
    public String color;
    public List<Category> categories;
}
