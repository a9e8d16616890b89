/*
 * Named branding entry with a Color, a description and a default flag.
 */
package usdk.co.aranda.entities;

public class BrandingV9 {
    public long Id;
    public String Name;
    public Color Color;
    public boolean isDefault;
    public String Description;
}
