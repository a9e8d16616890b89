package usdk.co.aranda.entities;

import java.util.List;

/**
 * Describes one additional field and its value. Each kind of value has its own field: stringValue,
 * valueIntField, floatValue, boolValue, valueDateField and valuesList.
 */
public class AdditionalFieldInfo {
    public int fieldId;
    public String name;
    public String description;
    public int order;
    public boolean visible;
    public int projectId;
    public int catalogId;
    public int fieldType;
    public String fieldTypeName;
    public boolean editableUser;
    public boolean mandatoryUser;
    /**
     * Dates are long numbers, e.g. -62135607720000 in the sample below.
     */
    public long valueDateField;
    public String identifier;
    public String url;
    public String floatValue;
    /**
     * valuesList has no default list, so it stays null unless set.
     */
    public List<ComboElement> valuesList;
    public String stringValue;
    public int valueIntField;
    public boolean boolValue;
    public int templateField;
/*
     {
        "fieldId": 154,
        "name": "Descripcion",
        "description": "Descripcion",
        "order": 1,
        "visible": true,
        "projectId": -1,
        "catalogId": null,
        "fieldType": 1,
        "fieldTypeName": "Memo",
        "readOnly": false,
        "editableUser": false,
        "mandatoryUser": true,
        "valueDateField": -62135607720000,
        "templateField": 172613,
        "identifier": null,
        "url": null,
        "valueIntField": 111,
        "boolValue": false,
        "floatValue": null,
        "valuesList": null,
        "stringValue": "tere"
      }
  */
}
