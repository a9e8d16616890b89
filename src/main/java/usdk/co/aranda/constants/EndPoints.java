/*
 * Request paths for the service's v8.6 and v9 REST APIs, plus one absolute base URL. Most paths
 * are built by joining a base constant and a suffix. Every piece is a compile-time constant, so
 * Java folds each result into one literal and copies it into every class that reads it; changing a
 * value means recompiling those classes. Words in braces such as {id} are placeholders that a
 * caller fills in. Several paths already carry a query string, so any extra parameter must be
 * joined with & rather than ?.
 */
package usdk.co.aranda.constants;

public class EndPoints {

    /**
     * A constant built from another must come after it in this file, because Java rejects a
     * simple-name forward reference in a static initializer.
     */
    public static final String EP_ADDITIONAL_FIELDS = "/service/api/v8.6/additionalfield";
    /**
     * Expands to
     * /service/api/v8.6/additionalfield/{id}/lookup/values?isBasic={isBasic}&parentId={parentId}&userid={userid},
     * which has one path placeholder and three query placeholders.
     */
    public static final String EP_ADDITIONAL_FIELDS_LOOKUP_VALUES = EP_ADDITIONAL_FIELDS + "/{id}/lookup/values?isBasic={isBasic}&parentId={parentId}&userid={userid}";
    public static final String EP_ADDITIONAL_FIELDS_LIST = EP_ADDITIONAL_FIELDS + "/list";
    /**
     * The article, CI, branding and category bases start at /api rather than /service/api, so
     * their root differs from EP_ADDITIONAL_FIELDS even on the same host.
     */
    public static final String EP_ARTICLE = "/api/v8.6/article";
    /**
     * A base with no trailing slash takes suffixes that begin with one, so this becomes
     * /api/v8.6/article/{id}/file/list.
     */
    public static final String EP_ARTICLE_FILE = EP_ARTICLE + "/{id}/file/list";
    public static final String EP_ARTICLE_TYPE = EP_ARTICLE + "/type/list";
    public static final String EP_ARTICLE_LIST = EP_ARTICLE + "/listgeneral";
    public static final String EP_ARTICLE_RELATE = EP_ARTICLE + "/{id}/relatedarticle/list";
    public static final String EP_ARTICLE_DETAIL = EP_ARTICLE + "/{id}/detail";
    public static final String EP_ARTICLE_ADD_FAVORITE = EP_ARTICLE + "/{id}/addfavorite";
    public static final String EP_ARTICLE_REMOVE_FAVORITE = EP_ARTICLE + "/{id}/removefavorite";
    public static final String EP_ARTICLE_RATE = EP_ARTICLE + "/rate";
    public static final String CI = "/api/v8.6/ci";
    public static final String CI_LIST = CI + "/list";
    public static final String EP_BRANDING = "/api/v8.6/branding";
    public static final String EP_BRANDING_DETAIL = EP_BRANDING + "/detail?token={token}";
    public static final String EP_CATEGORY = "/api/v8.6/category";
    /**
     * The placeholder order differs between these two paths: {projectId}/{id} here and
     * {id}/{projectId} in EP_CATEGORY_CHILD. Values filled by position must follow each path's own
     * order.
     */
    public static final String EP_CATEGORY_SERVICE = EP_CATEGORY + "/{projectId}/{id}/byservice";
    public static final String EP_CATEGORY_CHILD = EP_CATEGORY + "/{id}/{projectId}/{casetypeid}/child/list";
    /**
     * EP_CLIENT ends in a slash, so its suffixes start without one: EP_CLIENT_LOGIN becomes
     * /service/api/v8.6/client/login. A suffix that starts with / would produce a double slash.
     */
    public static final String EP_CLIENT = "/service/api/v8.6/client/";
    public static final String EP_CLIENT_LOGIN = EP_CLIENT + "login";
    public static final String EP_CLIENT_LOGOUT = EP_CLIENT + "logout";
    public static final String EP_CLIENT_PASSWORD = EP_CLIENT + "password";
    public static final String EP_CLIENT_PASSWORD_RECOVERY = EP_CLIENT + "password/recovery";
    public static final String EP_CLIENT_PROJECT_LIST = EP_CLIENT + "{id}/project/list";
    public static final String EP_CLIENT_DETAIL = EP_CLIENT + "{id}";
    /**
     * Same trailing-slash rule as EP_CLIENT: EP_CASE_DETAIL becomes
     * /service/api/v8.6/case/{id}?level={level}.
     */
    public static final String EP_CASE = "/service/api/v8.6/case/";
    public static final String EP_CASE_ADDITIONAL_FIELD = EP_CASE + "{id}/additionalfield";
    public static final String EP_CASE_FILE = EP_CASE + "file";
    public static final String EP_CASE_FILE_LIST = EP_CASE + "{id}/file/list";
    public static final String EP_CASE_LIST = EP_CASE + "list";
    public static final String EP_CASE_ENABLE_ITEM_TYPE_LIST = EP_CASE + "enableditemtype/list";
    public static final String EP_CASE_DETAIL = EP_CASE + "{id}?level={level}";
    public static final String EP_CASE_NOTE = EP_CASE + "{id}/note";
    public static final String EP_CASE_NOTE_LIST = EP_CASE + "{id}/note/list";
    public static final String EP_CASE_COUNTER_LIST = EP_CASE + "counter/list";
    public static final String EP_FILE = "/service/api/v8.6/file";
    public static final String EP_FILE_DELETE_TEMP = EP_FILE + "/temp";
    public static final String EP_FILE_DELETE = EP_FILE + "/{id}";
    public static final String EP_LANGUAGE = "/service/api/v8.6/language";
    public static final String EP_LANGUAGE_SET = EP_LANGUAGE + "/set/{id}";
    public static final String EP_LANGUAGE_LIST = EP_LANGUAGE + "/list";
    /**
     * Spelled out rather than built from EP_LANGUAGE, and rooted at /api, not /service/api.
     */
    public static final String EP_LANGUAGE_FIELDS = "/api/v8.6/language/{id}/fields/{projectId}/{conceptId}";
    public static final String EP_PROJECT = "/service/api/v8.6/project";
    /**
     * The two project bases differ only by the /service prefix. EP_PROJECT_PRE_CASE_ENABLE becomes
     * /api/v8.6/project/{id}/precaseenabled, while EP_PROJECT_SERVICES_LIST becomes
     * /service/api/v8.6/project/{id}/service/list?userid={userid}.
     */
    public static final String EP_PROJECT_API = "/api/v8.6/project";
    public static final String EP_PROJECT_SERVICES_LIST = EP_PROJECT + "/{id}/service/list?userid={userid}";
    public static final String EP_PROJECT_PRE_CASE_ENABLE = EP_PROJECT_API + "/{id}/precaseenabled";
    public static final String EP_PROJECT_CATEGORY = EP_PROJECT_API + "/{id}/{casetypeid}/category/list";
    /**
     * The query parameter is named casetype while its placeholder is {casetypeid}. The caller
     * fills the placeholder name, and the server sees the parameter name.
     */
    public static final String EP_PROJECT_STATE_LIST = EP_PROJECT + "/{id}/status/list?casetype={casetypeid}";
    public static final String EP_PROJECT_SETTING_LIST = EP_PROJECT + "/{id}/setting/list";
    public static final String EP_SERVICE = "/service/api/v8.6/service";
    public static final String EP_SERVICE_CATEGORY_LIST = EP_SERVICE + "/{id}/category/list?projectId={projectId}";
    public static final String EP_SERVICE_DETAIL = "/api/v8.6/service/{id}/{projectId}/detail";
    public static final String EP_SESSION = "/service/api/v8.6/session";
    public static final String EP_SESSION_CONFIGURATION = EP_SESSION + "/configuration";
    public static final String EP_SESSION_PROVIDERS = EP_SESSION + "/providers";
    public static final String EP_SESSION_VALIDATE = EP_SESSION + "/validate";
    public static final String EP_SETTING = "/api/v8.6/setting";
    /**
     * Has a trailing slash and no version segment, unlike EP_SETTING_API_VERSION, which becomes
     * /api/v8.6/setting/version.
     */
    public static final String EP_API_VERSION = "/api/version/";
    public static final String EP_SETTING_API_VERSION = EP_SETTING + "/version";
    public static final String EP_SETTING_VALUE = EP_SETTING + "/{id}/value";
    /**
     * A v9 route without the _V9 suffix, with two placeholders, {type} and {modelId}.
     */
    public static final String EP_ADD_FIELD_FORM = "/service/api/v9/additionalsfields/form/{type}/{modelId}";
    /**
     * EP_USER ends in a slash and USER does not. USER_CHANGE_PASSWORD is spelled out but equals
     * USER + "/changepassword", and EP_USER_SERVICE becomes
     * /api/v8.6/user/{id}/{projectId}/enabledservice/detail/list.
     */
    public static final String EP_USER = "/api/v8.6/user/";
    public static final String EP_USER_SERVICE = EP_USER + "{id}/{projectId}/enabledservice/detail/list";
    public static final String EP_USER_NEWS = EP_USER + "{id}/news";
    public static final String USER = "/api/v8.6/user";
    public static final String USER_CHANGE_PASSWORD = "/api/v8.6/user/changepassword";

    public static final String EP_SLA = "/api/v8.6/sla";
    public static final String EP_SLA_DETAIL = EP_SLA + "/detail/{id}/type/{casetypeid}";
    public static final String EP_ITEM = "/api/v8.6/item";
    public static final String EP_ITEM_HAS_SURVEY = EP_ITEM + "/{id}/{casetypeid}/hassurvey";
    public static final String EP_ITEM_QS_SURVEY = EP_ITEM + "/{id}/qssurvey";
    public static final String EP_ITEM_META_SEARCH = EP_ITEM + "/metasearch";
    /**
     * The only absolute URL here, with a scheme and a host; every other constant is a path with no
     * host.
     */
    public static final String EP_HOST = "http://203.0.113.72/sdk.rest.api/";

    // Version 9
    public static final String EP_AUTHENTICATION_V9 = "/service/api/v9/authentication";
    public static final String EP_AUTHENTICATION_LOGIN_V9 = EP_AUTHENTICATION_V9 + "/login";
    public static final String EP_AUTHENTICATION_LOGOUT_V9 = EP_AUTHENTICATION_V9 + "/logout";
    public static final String EP_FILE_V9 = "/service/api/v9/file";
    /**
     * Has the same /service/api/v9/file/{id} shape as EP_FILE_DOWNLOAD_V9 and differs only by the
     * uploadType query parameter.
     */
    public static final String EP_FILE_DELETE_V9 = EP_FILE_V9 + "/{id}?uploadType={uploadType}";
    public static final String EP_FILE_DELETE_TEMPORARY_V9 = EP_FILE_V9 + "/temporary/itemId/{itemId}/concept/{concept}?field={field}";
    public static final String EP_FILE_ATTACH_V9 = EP_FILE_V9 + "/attach";
    public static final String EP_FILE_DOWNLOAD_V9 = EP_FILE_V9 + "/{id}";
    /**
     * Rooted at /api/v9, not /service/api/v9, with four path placeholders and one query
     * placeholder.
     */
    public static final String EP_FILE_DOWNLOAD_TEMPORARY_V9 = "/api/v9/file/temporary/{fileName}/concept/{concept}/itemId/{itemId}/upload/{uploadType}?additionalFieldId={additionalFieldId}";
    public static final String EP_ARTICLE_RATE_V9 = "/service/api/v9/article/rate";
    public static final String EP_USER_V9 = "/service/api/v9/user";
    public static final String EP_USER_NEWS_V9 = EP_USER_V9 + "/{id}/news";
    public static final String EP_USER_PASSWORD_V9 = EP_USER_V9 + "/password";
    public static final String EP_IMAGE_V9 = EP_USER_V9 + "/image/{imageId}";
    public static final String EP_USER_TYPES_LICENSE_V9 = EP_USER_V9 + "/types/licenses";
    public static final String EP_USER_PROJECTS_V9 = EP_USER_V9 + "/projects";
    public static final String EP_USER_DETAIL_V9 = EP_USER_V9 + "/{id}";
    public static final String EP_ARTICLE_V9 = "/service/api/v9/article";
    public static final String EP_ARTICLE_FILE_LIST_V9 = EP_ARTICLE_V9 + "/{id}/file/list";
    /**
     * Spelled out, yet equal to EP_ARTICLE_V9 + "/{id}", so both spellings must change together if
     * the article base moves.
     */
    public static final String EP_ARTICLE_DETAIL_V9 = "/service/api/v9/article/{id}";
    /**
     * Not a route under /service/api but a web-service method path with no version segment,
     * despite the _V9 suffix.
     */
    public static final String EP_SETTINGS_BY_PROJECT_V9 = "/WebServices/Settings.asmx/GetSettingsByProject";
    public static final String EP_SETTING_VALUE_V9 = "/service/api/v9/setting/value";
    /**
     * Has six placeholders. The path placeholders {id} and {fieldType} come first, and {userId}
     * fills the query parameter userid.
     */
    public static final String EP_ADDITIONAL_FIELDS_V9 = "/service/api/v9/additionalsfields/{id}/type/{fieldType}/values?dataType={dataType}&parentId={parentId}&catalogId={catalogId}&userid={userId}";
    public static final String EP_MODEL_STATES_V9 = "/service/api/v9/model/{id}/{itemType}/states?stateId={stateId}";
    public static final String EP_PROJECT_CATEGORIES_V9 = "/service/api/v9/project/{id}/{itemType}/category/list";
    public static final String EP_CATEGORY_V9 = "/service/api/v9/category";
    public static final String EP_CATEGORY_CHILD_V9 = EP_CATEGORY_V9 + "/{id}/project/{projectId}/child/list";
    public static final String EP_ARTICLE_TYPES_V9 = "/service/api/v9/article/types";
    public static final String EP_ARTICLE_FAVORITE_V9 = EP_ARTICLE_V9 + "/{id}/favorite";
    public static final String EP_ARTICLE_LIST_V9 = EP_ARTICLE_V9 + "/list";
    public static final String EP_ARTICLE_RELATED_V9 = EP_ARTICLE_V9 +"/{id}/related/articles";
    public static final String EP_SETTING_V9 = "/service/api/v9/setting";
    public static final String EP_SETTING_SERVERS_V9 = EP_SETTING_V9 + "/servers";
    public static final String EP_ITEM_FILES_V9 = "/service/api/v9/item/{id}/{itemType}/{uploadType}/files";
    public static final String EP_METASEARCH_V9 = "/service/api/v9/Item/searchArticlesItems";
    public static final String EP_SERVICE_V9 = "/service/api/v9/service";
    public static final String EP_SERVICE_CATEGORIES_V9 = "/service/api/v9/service/{id}/categories/project/{projectId}";
    /**
     * Trailing slash again: EP_ITEM_LIST_V9 becomes /service/api/v9/item/list and
     * EP_ITEM_ADDITIONAL_FIELDS_V9 becomes /service/api/v9/item/additionalfields.
     */
    public static final String EP_ITEM_V9 = "/service/api/v9/item/";
    public static final String EP_ITEM_LIST_V9 = EP_ITEM_V9 + "list";
    public static final String EP_ITEM_ADDITIONAL_FIELDS_V9 = EP_ITEM_V9 + "additionalfields";
    public static final String EP_PROJECT_FOLDERS_V9 = "/service/api/v9/project/{id}/folders/services?language={language}";
    /**
     * All six parameters travel in the query string, and the path itself has no placeholder.
     */
    public static final String EP_INTERFACE_V9 = "/service/api/v9/item/interfacefield/list?itemType={itemType}&state={state}&isView={isView}&model={model}&project={project}&language={language}";
    public static final String EP_ITEM_NOTE_V9 = "/service/api/v9/item/{id}/{itemType}/note";
    public static final String EP_ITEM_HISTORY_LIST_V9 = "/service/api/v9/item/{id}/history/list?language={language}";
    public static final String EP_ITEM_HAS_SURVEY_V9 = "/service/api/v9/item/{id}/{itemType}/hassurvey";
    public static final String EP_ITEM_DETAIL_V9 = "/service/api/v9/item/{id}?languaje={languaje}";
    /**
     * This path and EP_ARTICLE_QUALIFIED_V9 differ only in the list name. {id} fills the project
     * parameter and {categoryId} fills the category one.
     */
    public static final String EP_ARTICLE_MOST_VISITED_V9 = "/service/api/v9/article/MostVisitedByProject/Public/list?project={id}&category={categoryId}";
    public static final String EP_ARTICLE_QUALIFIED_V9 = "/service/api/v9/article/QualifiedByProject/Public/list?project={id}&category={categoryId}";
    public static final String EP_CATEGORY_ITEM_TYPES_ENABLED_V9 = "/service/api/v9/category/{id}/enabled/itemtypes";
    /**
     * Built from EP_SERVICE_V9, it becomes /service/api/v9/service/{id}?language={language},
     * whereas EP_SERVICE_CATEGORIES_V9 above repeats the base as a literal.
     */
    public static final String EP_SERVICE_DETAIL_V9 = EP_SERVICE_V9 + "/{id}?language={language}";
    public static final String EP_PROJECT_V9 = "/service/api/v9/project";
    public static final String EP_PROJECT_CI_V9 = EP_PROJECT_V9 + "/{id}/itemtype/{itemType}/ci/search?{serviceId}&filter={filter}&responsibilityuse={responsibilityuse}&userid={userId}";
    public static final String EP_PROJECT_STATUS_V9 = EP_PROJECT_V9 + "/{id}/{itemType}/status";
    /**
     * Rooted at /api/v9 like the temporary download path, with the user name placed in the path.
     */
    public static final String EP_AUTHENTICATION_RECOVER_PASSWORD_V9 = "/api/v9/authentication/user/{userName}/password/recover";
}
