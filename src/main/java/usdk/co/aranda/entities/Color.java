/*
 * Holds the primary and contrast colors as strings.
 */
package usdk.co.aranda.entities;

public class Color {
    public String colorprimary;
    public String colorcontrast;
}
