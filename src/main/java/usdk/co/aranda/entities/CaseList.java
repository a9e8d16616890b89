/*
 * Wraps the advanced-search result in a CaseData that starts non-null.
 */
package usdk.co.aranda.entities;

public class CaseList {
    public CaseData SearchAdvancedResult = new CaseData();
}
