/*
 * A Person who also carries a company name and company id.
 */
package usdk.co.aranda.entities;

public class Client extends Person {
    public String companyName;
    public String companyId;
}
