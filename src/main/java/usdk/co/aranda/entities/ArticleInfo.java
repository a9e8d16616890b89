package usdk.co.aranda.entities;

/**
 * Base article fields shared with ArticleDetail.
 */
public class ArticleInfo {
    public int id;
    public String title;
    public String description;
    public String content;
    public int classId;
    public int groupId;
    public int typeId;
    public String interfaceId;
    public String identifier;
    public String keyword;
    /**
     * autorId matches the key spelling in the sample below.
     */
    public int autorId;
    public int modifierId;
    public int responsibleId;
    public int reasonId;
    /**
     * CreatedDate and createdDate differ only in case. Java field names are case sensitive, so
     * these are two separate fields.
     */
    public long CreatedDate;
    public long createdDate;
    /**
     * created and lastModified are long numbers, e.g. 1587756231868 for created in the sample.
     */
    public long created;
    public long lastModified;
    public double hitTotal;
    public double ratingTotal;
    public boolean isFavorite;
    public boolean isPublic;
    public int stateId;
    public String stateName;
    public String stringStateColor;
    public String url;
    public String reasonName;
    public String typeName;
    public int projectId;

    public ArticleInfo() {

    }

    /*
         {"categoryId":53160,
  "categoryName":"Asunto compuesto",
  "rated":0,
  "ispublic":true,
  "keyWords":"aplicaci",
  "responsibleGroupId":0,
  "responsibleGroupName":null,
  "totalHit":6,
  "hitTotal":6,
  "authorName":"Administrador",
  "autorId":0,
  "authorUserName":null,
  "openedDate":0,
  "createReasonId":12069,
  "reasonDescription":"Descripci",
  "solutionId":"187225",
  "isRatedByUser":false,
  "id":187225,
  "title":"Titulo uno",
  "description":"Descripci",
  "content":"<font face=\"Arial\" size=\"2\">Contenido uno </font>",
  "idByProject":"CASCN17-187225",
  "typeName":"Funcionalidad PRE",
  "reasonName":"Motivo",
  "responsibleId":0,
  "stateName":"Failed",
  "stringStateColor":"#EE2B2B",
  "isPublic":true,"categoryHiearchy":null,
  "createdDate":1587739200000,
  "url":"",
  "projectId":28895,
  "created":1587756231868,
  "lastModified":1587794485339,
  "ratingTotal":0,
  "stateId":38,
  "modifierId":0,
  "modifierName":null,
  "authorId":0,
  "reviewCode":1,
  "actionId":38747991,
  "actionName":"Pendientes por Enviar",
  "visible":false},

   */

}
