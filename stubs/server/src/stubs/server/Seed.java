// Stand-in for the service desk server: the shape of seed.json (keys not named here are left for
// later endpoints).
package stubs.server;

import java.util.List;
import java.util.Map;

final class Seed {

    static final class Settings {
        boolean anonymousUserIsEnabled;
        boolean anonymousUserListIsEnabled;
        boolean anonymousUserSearchIsEnabled;
        int maxFileSizeMB;
        /** Setting values by id; "{host}" stands for the address the client reached the server at. */
        Map<String, String> values;
    }

    static final class Branding {
        long id;
        String name;
        String description;
        /** "#RRGGBB" */
        String primaryColor;
        String contrastColor;
    }

    static final class Directory {
        int id;
        String name;
    }

    static final class User {
        int id;
        String userName;
        String password;
        String firstName;
        String lastName;
        String email;
        String phone;
        String document;
        String companyId;
        String companyName;
        /** 0: the server's own accounts; otherwise the id of a directory. */
        int directory;
        /** The account a guest login gets. */
        boolean guest;
        boolean firstLogin;
        boolean inactive;
        boolean locked;
        /** The password has expired: the login answers ExpiredLogin. */
        boolean expired;
    }

    static final class Project {
        int id;
        String name;
        String prefix;
        /** Ids of the users who work in it. */
        List<Integer> users;
        /** Whether its users may open a quick ticket (pre-case). */
        boolean preCase;
    }

    static final class Folder {
        int id;
        int projectId;
        String name;
        String color;
        /** A picture's path on this server, or null. */
        String image;
    }

    static final class Service {
        int id;
        int projectId;
        /** null: at the top of the catalogue. */
        Integer folderId;
        String name;
        String description;
        String color;
    }

    static final class News {
        int id;
        int projectId;
        String title;
        String content;
        /** Epoch milliseconds. */
        long date;
        boolean priority;
    }

    static final class ArticleType {
        int id;
        String name;
    }

    static final class Ci {
        int id;
        int projectId;
        String name;
        String serial;
        String assetTag;
        String brand;
        String model;
    }

    Settings settings;
    Branding branding;
    List<Directory> directories;
    List<User> users;
    List<Project> projects;
    List<Folder> folders;
    List<Service> services;
    List<News> news;
    List<ArticleType> articleTypes;
    List<Ci> cis;
    /** Branding partitions, by the token a QR code or ConfigUrl hands the app. */
    Map<String, Branding> partitions;
    /** The version a v8 server reports (below 81820 the app brands from the session configuration); 0: V8.VERSION. */
    long v8Version;

    /** A knowledge-base category (case type 7). */
    static final class KbCategory {
        int id;
        int projectId;
        /** null: at the top of the project's tree. */
        Integer parentId;
        String name;
    }

    static final class ArticleFile {
        int id;
        String name;
        long size;
    }

    static final class Article {
        int id;
        int projectId;
        int categoryId;
        int typeId;
        String title;
        String description;
        String content;
        /** Comma-separated. */
        String keywords;
        /** Epoch milliseconds. */
        long created;
        /** A link to more reading (v9 shows it). */
        String url;
        List<Integer> related;
        List<ArticleFile> files;
        /** Not approved nor public yet: no list shows it. */
        boolean draft;
    }

    static final class ArticleRating {
        int articleId;
        int userId;
        int rating;
        String comment;
    }

    static final class ArticleFavorite {
        int articleId;
        int userId;
    }

    List<KbCategory> kbCategories;
    List<Article> articles;
    List<ArticleRating> articleRatings;
    List<ArticleFavorite> articleFavorites;
    /** Ids of the news items the server flags as new. */
    List<Integer> newsMarkedNew;

    static final class CaseType {
        int id;
        String name;
        /** The start of a case's composed id ("IM-101"). */
        String prefix;
        int modelId;
    }

    static final class CaseState {
        int id;
        String name;
        boolean closed;
    }

    static final class Category {
        int id;
        int serviceId;
        String name;
        String description;
        /** The case types a case of this category may have. */
        List<Integer> itemTypes;
    }

    /** An additional field of the project's cases; serviceId, categoryId or stateId narrow where it shows. */
    static final class CaseField {
        int id;
        int projectId;
        Integer serviceId;
        Integer categoryId;
        Integer stateId;
        String name;
        /** The v9 field type: 1 text, 2 date-time, 3 list, 4 long text, 5 yes/no, 6 number, 9 decimal, 10 file, 13 date, 14 time, 15 currency, 18 multi-select. */
        int kind;
        boolean mandatory;
        /** For lists. */
        List<String> values;
        Integer min;
        Integer max;
        Integer decimals;
    }

    static final class Sla {
        int id;
        String name;
        /** Minutes. */
        int totalTime;
    }

    static final class CaseNote {
        /** 16 note, 24 e-mail sent, 29 chat, 30 signature. */
        int type;
        String content;
        String author;
        long minutesAgo;
    }

    static final class CaseFile {
        String name;
        /** The text of the file; none gives a small PNG. */
        String content;
        long minutesAgo;
    }

    static final class Case {
        int number;
        int type;
        int projectId;
        int serviceId;
        int categoryId;
        int customerId;
        String subject;
        String description;
        String solution;
        int stateId;
        long minutesAgo;
        int progress;
        /** Minutes worked. */
        int minutes;
        Integer ciId;
        String specialist;
        String group;
        String reason;
        Integer slaId;
        /** The id of a pending satisfaction survey. */
        String survey;
        List<CaseNote> notes;
        List<CaseFile> files;
        /** Additional field id to value. */
        Map<String, String> values;
    }

    List<CaseType> caseTypes;
    List<CaseState> caseStates;
    List<Category> categories;
    List<CaseField> caseFields;
    List<Sla> slas;
    List<Case> cases;
    /** Services whose cases need a configuration item. */
    List<Integer> ciRequiredServices;
}
