// Stand-in for the service desk server: the v8.6 API.
package stubs.server;

import java.util.ArrayList;
import java.util.List;

final class V8 {

    static final long VERSION = 82430;

    static final class Data {
        String key;
        String value;

        Data(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    static final class DataContainer {
        int count;
        List<Data> data = new ArrayList<>();

        void add(String key, String value) {
            data.add(new Data(key, value));
            count = data.size();
        }
    }

    static final class LoginData {
        String username;
        String password;
        List<Data> data;
    }

    static final class Branding {
        String LogoApp;
        String LogoHeaderApp;
        String PrimaryColor;
    }

    static final class Client {
        String id;
        String userName;
        String name;
        String firstName;
        String lastName;
        String email;
        String phone;
        String document;
        String picture;
        String companyId;
        String companyName;
    }

    /** A catalogue entry: a folder or a service. */
    static final class Service {
        String Id;
        String Name;
        String Description;
        Boolean IsFolder;
        /** The folder it sits in; 0 at the top. */
        Integer ParentId;
        /** "#RRGGBB"; the app tints its icon with it when there is no Image. */
        String Color;
        /** The picture's address, or null. */
        String Image;
        String ServiceCount;
    }

    static final class New {
        int Id;
        int ProjectId;
        String Title;
        String Body;
        /** What the news screen shows as the text. */
        String Search;
        String NewsDate;
        String PublishDate;
        int IsPriority;
        int IsNew;
        int Visible;
        int IsActivated;
    }

    static final class DataValue {
        String Id;
        String Value;
    }

    private final State state;

    V8(State state) {
        this.state = state;
    }

    void register(StubServer server) {
        server.on("GET", "/api/v8.6/setting/version", c -> Reply.json(state.seed.v8Version > 0 ? state.seed.v8Version : VERSION));
        // A v8 server has no v9 version call.
        server.on("GET", "/api/version/", c -> Reply.error(404, "NotFound"));
        server.on("GET", "/service/api/v8.6/session/configuration", this::configuration);
        server.on("GET", "/api/v8.6/branding/detail", this::branding);
        server.on("GET", "/api/v8.6/setting/{id}/value", this::settingValue);
        server.on("GET", "/service/api/v8.6/session/providers", this::providers);
        server.on("POST", "/service/api/v8.6/client/login", this::login);
        server.onUser("POST", "/service/api/v8.6/session/validate", (c, user) -> Reply.json(true));
        server.on("POST", "/service/api/v8.6/client/logout", c -> Common.logout(state, c));
        server.onUser("GET", "/service/api/v8.6/client/{id}", this::clientDetail);
        server.onUser("GET", "/service/api/v8.6/client/{id}/project/list", this::projects);
        server.onUser("GET", "/api/v8.6/user/{id}/{projectId}/enabledservice/detail/list", this::services);
        server.onUser("GET", "/api/v8.6/project/{id}/precaseenabled", this::preCaseEnabled);
        server.onUser("GET", "/api/v8.6/user/{id}/news", this::news);
        server.onUser("GET", "/api/v8.6/article/type/list", this::articleTypes);
        new Accounts8(state).register(server);
    }

    private Reply configuration(Call c) {
        Seed.Settings settings = state.seed.settings;
        DataContainer container = new DataContainer();
        container.add("TextPrincipalColor", state.seed.branding.primaryColor.replace("#", ""));
        container.add("LogoImageURL", c.host() + Common.LOGO);
        container.add("LogoHeaderImageURL", c.host() + Common.LOGO_HEADER);
        container.add("AnonymousUserIsEnabled", String.valueOf(settings.anonymousUserIsEnabled));
        // The app lets the later of these two switches turn the other off, so the one that is on goes last.
        if (settings.anonymousUserSearchIsEnabled) {
            container.add("AnonymousUserListIsEnabled", String.valueOf(settings.anonymousUserListIsEnabled));
            container.add("AnonymousUserSearchIsEnabled", "true");
        } else {
            container.add("AnonymousUserSearchIsEnabled", "false");
            container.add("AnonymousUserListIsEnabled", String.valueOf(settings.anonymousUserListIsEnabled));
        }
        container.add("MaxFileSizeMB", String.valueOf(settings.maxFileSizeMB));
        return Reply.json(container);
    }

    /** The branding of the partition the ?token= names (see State.branding). */
    private Reply branding(Call c) {
        Branding branding = new Branding();
        branding.LogoApp = c.host() + Common.LOGO;
        branding.LogoHeaderApp = c.host() + Common.LOGO_HEADER;
        branding.PrimaryColor = state.branding(c.query("token")).primaryColor.replace("#", "");
        return Reply.json(branding);
    }

    private Reply settingValue(Call c) {
        String value = state.seed.settings.values.get(c.param("id"));
        if (value == null)
            return Reply.error(404, "NotFound");
        return Reply.json(value.replace("{host}", c.host()));
    }

    private Reply providers(Call c) {
        DataContainer container = new DataContainer();
        for (Seed.Directory directory : state.seed.directories)
            container.add(String.valueOf(directory.id), directory.name);
        return Reply.json(container);
    }

    static Client client(Call c, Seed.User user) {
        Client client = new Client();
        client.id = String.valueOf(user.id);
        client.userName = user.userName;
        client.firstName = user.firstName;
        client.lastName = user.lastName;
        client.name = user.lastName == null ? user.firstName : user.firstName + " " + user.lastName;
        client.email = user.email;
        client.phone = user.phone;
        client.document = user.document;
        client.picture = c.host() + Common.USER_PICTURE;
        client.companyId = user.companyId;
        client.companyName = user.companyName;
        return client;
    }

    /** The token goes back in the Authorization header, which the app requires. */
    private Reply login(Call c) throws Exception {
        LoginData login = c.json(LoginData.class);
        String directory = null;
        boolean guest = false;
        if (login.data != null) {
            for (Data d : login.data) {
                if ("SERVERID".equals(d.key))
                    directory = d.value;
                if ("ISANONYMOUS".equals(d.key))
                    guest = "true".equals(d.value);
            }
        }
        Seed.User user = state.login(login.username, login.password, directory, guest);
        if (user == null)
            return Reply.error(400, "InvalidUserData");
        String refusal = State.refusal(user);
        if (refusal != null)
            return Reply.error(400, refusal);
        return Reply.json(client(c, user)).header("Authorization", state.newToken(user));
    }

    private Reply clientDetail(Call c, Seed.User session) {
        Seed.User user = state.userById(c.param("id"));
        if (user == null)
            return Reply.error(404, "NotFound");
        return Reply.json(client(c, user));
    }

    private Reply projects(Call c, Seed.User session) {
        Seed.User user = state.userById(c.param("id"));
        if (user == null)
            return Reply.error(404, "NotFound");
        List<Common.Project> projects = new ArrayList<>();
        for (Seed.Project project : state.projectsOf(user))
            projects.add(new Common.Project(project));
        return Reply.json(projects);
    }

    /** The folders of the project and the services in it, for a user who works in it. */
    private Reply services(Call c, Seed.User session) {
        Seed.User user = state.userById(c.param("id"));
        Seed.Project project = state.project(c.param("projectId"));
        if (user == null || project == null)
            return Reply.error(404, "NotFound");
        List<Service> services = new ArrayList<>();
        if (!project.users.contains(user.id))
            return Reply.json(services);
        for (Seed.Folder folder : state.seed.folders) {
            if (folder.projectId != project.id)
                continue;
            Service entry = new Service();
            entry.Id = String.valueOf(folder.id);
            entry.Name = folder.name;
            entry.Description = "";
            entry.IsFolder = true;
            entry.ParentId = 0;
            entry.Color = folder.color;
            entry.Image = folder.image == null ? null : c.host() + folder.image;
            entry.ServiceCount = String.valueOf(state.servicesIn(folder));
            services.add(entry);
        }
        for (Seed.Service service : state.seed.services) {
            if (service.projectId != project.id)
                continue;
            Service entry = new Service();
            entry.Id = String.valueOf(service.id);
            entry.Name = service.name;
            entry.Description = service.description;
            entry.IsFolder = false;
            entry.ParentId = service.folderId == null ? 0 : service.folderId;
            entry.Color = service.color;
            services.add(entry);
        }
        return Reply.json(services);
    }

    private Reply preCaseEnabled(Call c, Seed.User user) {
        Seed.Project project = state.project(c.param("id"));
        if (project == null)
            return Reply.error(404, "NotFound");
        return Reply.json(project.preCase);
    }

    private Reply news(Call c, Seed.User session) {
        Seed.User user = state.userById(c.param("id"));
        if (user == null)
            return Reply.error(404, "NotFound");
        List<New> news = new ArrayList<>();
        for (Seed.News item : state.newsOf(user)) {
            New entry = new New();
            entry.Id = item.id;
            entry.ProjectId = item.projectId;
            entry.Title = item.title;
            entry.Body = item.content;
            entry.Search = item.content;
            entry.NewsDate = "/Date(" + item.date + ")/";
            entry.PublishDate = entry.NewsDate;
            entry.IsPriority = item.priority ? 1 : 0;
            entry.IsNew = state.isNew(item) ? 1 : 0;
            entry.Visible = 1;
            entry.IsActivated = 1;
            news.add(entry);
        }
        return Reply.json(news);
    }

    private Reply articleTypes(Call c, Seed.User user) {
        List<DataValue> types = new ArrayList<>();
        for (Seed.ArticleType type : state.seed.articleTypes) {
            DataValue value = new DataValue();
            value.Id = String.valueOf(type.id);
            value.Value = type.name;
            types.add(value);
        }
        return Reply.json(types);
    }
}
