package usdk.co.aranda.entities;

/**
 * Meta-search query: search text, selection type and page number.
 */
public class RequestMetaSearch {
    /*
    2 =  Búsqueda liberada/solución
    1  = Todas
    3 = Articulos
     */
    public String search;
    public String selectType;
    public int page;

}
