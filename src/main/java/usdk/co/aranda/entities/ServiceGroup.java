/*
 * Holds a named group of services in two lists: the list that getServices returns and an original
 * list that getService searches. Both setters store the passed reference as is, so after the call
 * each field is exactly the given list, null included. getService reads only the original list, so
 * setServicesOriginal has to run before any lookup.
 */
package usdk.co.aranda.entities;

import java.util.ArrayList;
import java.util.List;

public class ServiceGroup {

    private String teamName;
    private List<Service> list;
    private String id;

    private List<Service> listOriginal;

    public String getName() {
        return teamName;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.teamName = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Service> getServices() {
        return list;
    }

    public Service getService(int id, boolean isFolder) {
        Service service = null;

        for (Service item : this.listOriginal)
            if (Integer.valueOf(item.Id) == id && ((isFolder && item.IsFolder) || (!isFolder && !item.IsFolder))) {
                service = item;
                break;
            }

        return service;
    }

    public void setServices(List<Service> services) {
        if (list == null) {
            list = new ArrayList<Service>();
        }

        this.list = services;
    }

    public List<Service> getServicesOriginal() {
        return listOriginal;
    }

    public void setServicesOriginal(List<Service> services) {
        if (listOriginal == null) {
            listOriginal = new ArrayList<Service>();
        }

        this.listOriginal = services;
    }
}
