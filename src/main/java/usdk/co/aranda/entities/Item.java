/*
 * Holds one work item: ids, text fields, dates, progress, closure state and descriptive names.
 * Numeric and boolean fields default to 0 or false.
 */
package usdk.co.aranda.entities;

public class Item {
    public int id, categoryId, modelId, stateId, time, projectId, finalStateId;
    /**
     * Both autorName and authorName exist, as separate fields.
     */
    public String description, subject, autorName, authorName, groupName, color;
    public String categoryName, modelName, stateName, projectName, serviceName, responsibleName, backgroundColorRgb;
    /**
     * The five dates are stored as long numbers, not strings, so they default to 0 when absent.
     */
    public long openedDate, closedDate, expiredDate, expectedDate, realDate;
    public double progress;
    public boolean isClosed;
    public String idByProject, ciName, impactName, companyName, urgencyName, reason, city, headquarter, building, floor, commentary, slaName, providerName, receptorName, priorityName, registryTypeName, categoryHierarchy;

    public int itemType;
    /**
     * A plain boolean, so it is false unless set.
     */
    public boolean isV8;

    public Item() {

    }

    /*    "ModelId": 1,
                        "Subject": "Prueba Asunto compuesto iteracion1",
                        "IdByProject": "INC-49037",
                        "ItemType": 1,
                        "Description": "detsdsd sdsdvdsvcxzv vxcxzxv descripcion 4",
                        "ModelName": null,
                        "Progress": 0,
                        "DynamicDate": 1587665503,
                        "DynamicDates": [],
                        "DynamicFields": []
*/
}
