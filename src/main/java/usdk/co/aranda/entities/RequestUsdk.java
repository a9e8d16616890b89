package usdk.co.aranda.entities;

import java.util.ArrayList;
import java.util.List;

import usdk.co.aranda.app.UserData;

/**
 * Request whose filter always starts with a criterion restricting results to the current user as
 * customer.
 */
public class RequestUsdk {

    public RequestUsdk() {

        // Field initializers run before this body, so filter already exists here. UserData must
        // hold the user id before construction, or a null value is added.
        CriteriaUsdk criteria = new CriteriaUsdk();
        criteria.field = "CustomerId";
        criteria.value = UserData.getInstance().getId();
        criteria.operator = 5;

        filter.add(criteria);

    }

    /**
     * Defaults: view 8, level 2, project and item type null, and a fresh PagingUsdk.
     */
    public int viewId = 8;
    public String projectId = null;
    public String itemType = null;
    public int level = 2;

    public PagingUsdk pagination = new PagingUsdk();
    public List<CriteriaUsdk> filter = new ArrayList<>();

}
