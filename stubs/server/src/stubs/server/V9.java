// Stand-in for the service desk server: the v9 API.
package stubs.server;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

final class V9 {

    static final long VERSION = 90000;

    static final class FieldValue {
        String Field;
        String Value;

        FieldValue(String field, String value) {
            this.Field = field;
            this.Value = value;
        }
    }

    static final class Color {
        String colorprimary;
        String colorcontrast;
    }

    static final class Branding {
        long Id;
        String Name;
        Color Color;
        boolean isDefault;
        String Description;
    }

    static final class Settings {
        Object Ldap;
        Branding Branding;
    }

    static final class User {
        String id;
        String userName;
        String name;
        String firstName;
        String lastName;
        String email;
        String mobil;
        String document;
        /** The file name the app saves the picture under. */
        String picture;
        int pictureId;
        boolean isEnabled;
    }

    static final class Page<T> {
        List<T> content;
        int totalItems;

        Page(List<T> content) {
            this.content = content;
            totalItems = content.size();
        }
    }

    /** A catalogue entry: a folder or a service. */
    static final class Service {
        String id;
        String name;
        String description;
        String image;
        Boolean isFolder;
        /** The folder it sits in; 0 at the top. */
        Integer parentId;
        String serviceCount;
    }

    static final class New {
        int id;
        int projectId;
        String title;
        String body;
        /** Epoch milliseconds, as a string. */
        String publishDate;
        int isPriority;
        int isNew;
        int visible;
        int isActivated;
    }

    static final class Type {
        String id;
        String name;
    }

    static final class Ci {
        int id;
        String name;
        String serial;
        String assetTag;
        String brandName;
        String modelName;
    }

    private final State state;

    V9(State state) {
        this.state = state;
    }

    void register(StubServer server) {
        server.on("GET", "/api/version/", c -> Reply.json(VERSION));
        // A v9 server has no v8.6 version call; the app then asks /api/version/.
        server.on("GET", "/api/v8.6/setting/version", c -> Reply.error(404, "NotFound"));
        server.on("POST", "/WebServices/Settings.asmx/GetSettingsByProject", this::settings);
        server.on("GET", "/service/api/v9/setting/servers", this::servers);
        server.on("POST", "/service/api/v9/authentication/login", this::login);
        server.on("POST", "/service/api/v9/authentication/logout", c -> Common.logout(state, c));
        server.onUser("GET", "/service/api/v9/user/projects", this::projects);
        server.onUser("GET", "/service/api/v9/user/image/{imageId}", this::picture);
        server.onUser("GET", "/service/api/v9/user/{id}", this::user);
        server.onUser("GET", "/service/api/v9/user/{id}/news", this::news);
        server.onUser("GET", "/service/api/v9/project/{id}/folders/services", this::services);
        server.onUser("GET", "/service/api/v9/project/{id}/itemtype/{itemType}/ci/search", this::cis);
        server.onUser("GET", "/service/api/v9/article/types", this::articleTypes);
        new Accounts9(state).register(server);
    }

    /**
     * Every project, and none (the app sends ""), gets the seed's branding. A seed without one
     * stands for a server whose settings service is missing.
     */
    private Reply settings(Call c) {
        Seed.Branding seed = state.seed.branding;
        if (seed == null)
            return Reply.error(404, "NotFound");
        Settings settings = new Settings();
        settings.Branding = new Branding();
        settings.Branding.Id = seed.id;
        settings.Branding.Name = seed.name;
        settings.Branding.Description = seed.description;
        settings.Branding.isDefault = true;
        settings.Branding.Color = new Color();
        settings.Branding.Color.colorprimary = seed.primaryColor;
        settings.Branding.Color.colorcontrast = seed.contrastColor;
        return Reply.json(settings);
    }

    private Reply servers(Call c) {
        List<FieldValue> servers = new ArrayList<>();
        for (Seed.Directory directory : state.seed.directories)
            servers.add(new FieldValue(String.valueOf(directory.id), directory.name));
        return Reply.json(servers);
    }

    /**
     * The app reads the user id, the token and "true" from the first three entries, and takes the
     * cookie it must send back from Set-Cookie.
     */
    private Reply login(Call c) throws Exception {
        List<FieldValue> fields = c.json(new TypeToken<List<FieldValue>>() {}.getType());
        String name = null, password = null, directory = null;
        boolean guest = false;
        for (FieldValue field : fields) {
            switch (field.Field) {
                case "USERNAME": name = field.Value; break;
                case "PASSWORD": password = field.Value; break;
                case "SERVERID": directory = field.Value; break;
                case "ISANONYMOUS": guest = "true".equals(field.Value); break;
            }
        }
        Seed.User user = state.login(name, password, directory, guest);
        if (user == null)
            return Reply.error(400, "FailureLogin:InvalidUserData");
        String refusal = State.refusal(user);
        if ("FirstLogin".equals(refusal) || "ExpiredLogin".equals(refusal))
            state.awaitChange(user);
        if (refusal != null)
            return Reply.error(400, refusal.equals("FirstLogin") ? refusal : "FailureLogin:" + refusal);
        String token = state.newToken(user);
        List<FieldValue> answer = new ArrayList<>();
        answer.add(new FieldValue("USERID", String.valueOf(user.id)));
        answer.add(new FieldValue("TOKEN", token));
        answer.add(new FieldValue("SUCCESS", "true"));
        return Reply.json(answer).header("Set-Cookie", "Authorization=" + token + "; Path=/");
    }

    private Reply projects(Call c, Seed.User user) {
        List<Common.Project> projects = new ArrayList<>();
        for (Seed.Project project : state.projectsOf(user))
            projects.add(new Common.Project(project));
        return Reply.json(new Page<>(projects));
    }

    /** Every user's picture id is the user's id. */
    private Reply picture(Call c, Seed.User session) throws Exception {
        if (state.userById(c.param("imageId")) == null)
            return Reply.error(404, "STORAGE_FILE_NOT_FOUND");
        return Common.userPicture(state);
    }

    private Reply user(Call c, Seed.User session) {
        Seed.User seed = state.userById(c.param("id"));
        if (seed == null)
            return Reply.error(404, "NotFound");
        User user = new User();
        user.id = String.valueOf(seed.id);
        user.userName = seed.userName;
        user.firstName = seed.firstName;
        user.lastName = seed.lastName;
        user.name = seed.lastName == null ? seed.firstName : seed.firstName + " " + seed.lastName;
        user.email = seed.email;
        user.mobil = seed.phone;
        user.document = seed.document;
        user.picture = "user-" + seed.id + ".png";
        user.pictureId = seed.id;
        user.isEnabled = !seed.inactive;
        return Reply.json(user);
    }

    private Reply news(Call c, Seed.User session) {
        Seed.User user = state.userById(c.param("id"));
        if (user == null)
            return Reply.error(404, "NotFound");
        List<New> news = new ArrayList<>();
        for (Seed.News item : state.newsOf(user)) {
            New entry = new New();
            entry.id = item.id;
            entry.projectId = item.projectId;
            entry.title = item.title;
            entry.body = item.content;
            entry.publishDate = String.valueOf(item.date);
            entry.isPriority = item.priority ? 1 : 0;
            entry.isNew = state.isNew(item) ? 1 : 0;
            entry.visible = 1;
            entry.isActivated = 1;
            news.add(entry);
        }
        return Reply.json(news);
    }

    /** The folders of the project and the services in it, for a user who works in it. */
    private Reply services(Call c, Seed.User user) {
        Seed.Project project = state.project(c.param("id"));
        if (project == null)
            return Reply.error(404, "NotFound");
        List<Service> services = new ArrayList<>();
        if (!project.users.contains(user.id))
            return Reply.json(services);
        for (Seed.Folder folder : state.seed.folders) {
            if (folder.projectId != project.id)
                continue;
            Service entry = new Service();
            entry.id = String.valueOf(folder.id);
            entry.name = folder.name;
            entry.description = "";
            entry.image = "";
            entry.isFolder = true;
            entry.parentId = 0;
            entry.serviceCount = String.valueOf(state.servicesIn(folder));
            services.add(entry);
        }
        for (Seed.Service service : state.seed.services) {
            if (service.projectId != project.id)
                continue;
            Service entry = new Service();
            entry.id = String.valueOf(service.id);
            entry.name = service.name;
            entry.description = service.description;
            entry.image = "";
            entry.isFolder = false;
            entry.parentId = service.folderId == null ? 0 : service.folderId;
            services.add(entry);
        }
        return Reply.json(services);
    }

    /** The project's CIs whose name, serial or asset tag hold the filter. */
    private Reply cis(Call c, Seed.User user) {
        Seed.Project project = state.project(c.param("id"));
        if (project == null)
            return Reply.error(404, "NotFound");
        String filter = c.query("filter") == null ? "" : c.query("filter").toLowerCase();
        List<Ci> cis = new ArrayList<>();
        for (Seed.Ci seed : state.seed.cis) {
            if (seed.projectId != project.id)
                continue;
            if (!(seed.name + " " + seed.serial + " " + seed.assetTag).toLowerCase().contains(filter))
                continue;
            Ci ci = new Ci();
            ci.id = seed.id;
            ci.name = seed.name;
            ci.serial = seed.serial;
            ci.assetTag = seed.assetTag;
            ci.brandName = seed.brand;
            ci.modelName = seed.model;
            cis.add(ci);
        }
        return Reply.json(new Page<>(cis));
    }

    private Reply articleTypes(Call c, Seed.User user) {
        List<Type> types = new ArrayList<>();
        for (Seed.ArticleType seed : state.seed.articleTypes) {
            Type type = new Type();
            type.id = String.valueOf(seed.id);
            type.name = seed.name;
            types.add(type);
        }
        return Reply.json(types);
    }
}
