package usdk.co.aranda.entities;

/**
 * Priority with name and id strings.
 */
public class Priority {

    public String name;
    public String id;
}
//{"id":"1","name":"Baja"},
//{"id":"2","name":"Media"},
//{"id":"3","name":"Alta"},
//{"id":"4","name":"Critica"},
