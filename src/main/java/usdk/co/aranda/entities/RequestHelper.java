package usdk.co.aranda.entities;

import java.util.ArrayList;
import java.util.List;

import usdk.co.aranda.constants.Generic;

/**
 * Item search request built on PagingUsdk. It adds project, type and criteria lists, filter text,
 * repository and item type.
 */
public class RequestHelper extends PagingUsdk {
    public RequestHelper() {
        // Replaces the inherited "CreationDate" default, because the field initializer in
        // PagingUsdk runs before this constructor body.
        orderField = "OpenedDate";//default
    }

    public int projectId;
    public String order;

    public List<Type> types = new ArrayList<>();
    public List<Project> projects = new ArrayList<>();
    public List<SearchCriteria> criteria = new ArrayList<>();

    public String filterText;
    /**
     * Defaults to the Opened repository unless changed.
     */
    public Generic.RepositoryType repository = Generic.RepositoryType.Opened;
    public int itemType;
}
