package usdk.co.aranda.entities;

/**
 * Paging window that defaults to Start 0 and End 10; Size and Count start at 0.
 */
public class Paging {
    public int Start = 0;
    public int End = 10;
    public int Size = 0;
    public int Count = 0;
}
