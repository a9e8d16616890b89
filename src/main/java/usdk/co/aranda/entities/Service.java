package usdk.co.aranda.entities;

/**
 * Describes a service or folder of services. It holds capitalized and lowercase copies of most
 * fields, which must be read from the set that was filled. Counts and the confidentiality marker
 * are strings, not numbers or booleans.
 */
public class Service {
    /**
     * Boxed Boolean, so it is null when absent and throws if unboxed then.
     */
    public Boolean IsFolder;
    public String Id;
    public String Name;
    public String Description;
    public String Image;
    public String AmountCategories;
    public String ParentId;
    public String ImpactName;
    public String IsConfidential;
    public String Color;
    public String ServiceCount;
    /**
     * Lowercase counterpart of IsFolder, with the same null behavior.
     */
    public Boolean isFolder;
    public String id;
    public String name;
    public String description;
    public String image;
    public String amountCategories;
    public String parentId;
    public String impactName;
    public String isConfidential;
    public String serviceCount;

   /*
{
  "id": "232972",
  "name": "Soporte General a Usuarios",
  "description": "",
  "image": "",
  "amountCategories": "18",
  "parentId": "0",
  "isFolder": true,
  "impactName": "Bajo",
  "isConfidential": "",
  "serviceCount": "0"
}
    */
}
