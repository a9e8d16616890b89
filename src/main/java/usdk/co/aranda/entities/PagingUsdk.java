package usdk.co.aranda.entities;

/**
 * Paging and ordering base for requests; defaults to index 0, ten per page, descending by
 * CreationDate.
 */
public class PagingUsdk {

    public int pageIndex = 0;
    public int pageSize = 10;
    public boolean isAscending = false;
    public String orderField = "CreationDate";
    /*
    "isAscending": false,
  "orderField": "CreationDate",
     */
}
