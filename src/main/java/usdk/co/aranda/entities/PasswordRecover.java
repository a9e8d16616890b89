package usdk.co.aranda.entities;

/**
 * Holds a single boolean result.
 */
public class PasswordRecover {
    public boolean result;
}
