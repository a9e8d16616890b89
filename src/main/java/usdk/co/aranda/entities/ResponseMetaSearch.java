package usdk.co.aranda.entities;

import java.util.List;

/**
 * Wraps a list of meta-search hits, null until set.
 */
public class ResponseMetaSearch {
    public List<MetaSearch> content;

}
