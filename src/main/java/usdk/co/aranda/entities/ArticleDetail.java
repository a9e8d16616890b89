package usdk.co.aranda.entities;

/**
 * Extends ArticleInfo with the project, category, status, responsible and author details of one
 * article, matching the sample payload below.
 */
public class ArticleDetail extends ArticleInfo {
    public String projectName;
    public int rated;
    public String categoryId;
    public String categoryName;
    public String typeDescription;
    public boolean ispublic;
    public String statusDescription;
    /**
     * statusId is separate from the inherited stateId; both are 2 in the sample.
     */
    public int statusId;
    public int responsibleGroupId;
    public String responsibleGroupName;
    public String responsibleName;
    /**
     * totalHit is a double. In the sample it is 5, and the inherited hitTotal is 5.0.
     */
    public double totalHit;
    public String authorName;
    public String authorUserName;
    public int modifierUserId;
    public String modifierUserName;
    /**
     * modifiedDate and openedDate are long numbers, e.g. 1587990187933 for openedDate in the
     * sample below.
     */
    public long modifiedDate;
    public long openedDate;
    public int createReasonId;
    public String reasonDescription;
    public String solutionId;
    /**
     * isRatedByUser defaults to false when not set.
     */
    public boolean isRatedByUser;
    public String keyWords;


    public ArticleDetail() {

    }

    /*
     {
            "statusId": 2,
            "keyWords": "aplicaci",
            "projectId": 30139,
            "projectName": "Wiki",
            "rated": 0,
            "categoryId": "53161",
            "categoryName": "Asunto compuesto demo",
            "typeDescription": null,
            "ispublic": true,
            "statusDescription": "Scheduled",
            "responsibleGroupId": 2,
            "responsibleGroupName": "Soporte",
            "totalHit": 5,
            "hitTotal": 5.0,
            "authorName": "Administrador",
            "autorId": 0,
            "authorUserName": null,
            "results": 0,
            "openedDate": 1587990187933,
            "createReasonId": 30139,
            "reasonDescription": "xxxxxxxxxxxxxxxxxxxxxxxxxxxxx",
            "solutionId": "235256",
            "isRatedByUser": false,
            "id": "234585",
            "title": "aplicacion movil 1",
            "description": "aplicacion de pruebas movil 1",
            "content": "<font face=\"Arial\" size=\"2\">aplicacion movil 1 pruebas movil 1 se debera </font>",
            "url": "",
            "idByProject": "WKI-235256",
            "created": 1587974400000,
            "lastModified": 1587974400000,
            "ratingTotal": 0.0,
            "typeName": "Requerimiento",
            "reasonName": null,
            "responsibleId": -1,
            "stateId": 2,
            "stateName": "Scheduled",
            "stringStateColor": "#19572d",
            "isPublic": true,
            "categoryHiearchy": null,
            "createdDate": 1587974400000
        }
     */
}
