/*
 * Holds a token and an API URL as plain strings.
 */
package usdk.co.aranda.entities;

public class CodeQR {
    public String token;
    public String api_url;
}
