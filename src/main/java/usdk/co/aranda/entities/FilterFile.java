/*
 * Criteria for locating a file. Concept and upload type come from Generic's enums and are null
 * until set.
 */
package usdk.co.aranda.entities;

import usdk.co.aranda.constants.Generic;

public class FilterFile {

    public String fileName;
    public int additionalFieldId;
    public int id;
    public String itemType;
    public int itemId;
    public Generic.RelatedType concept;
    public Generic.UploadType uploadType;
}
