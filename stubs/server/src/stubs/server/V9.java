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
    }

    /** Every project, and none (the app sends ""), gets the seed's branding. */
    private Reply settings(Call c) {
        Seed.Branding seed = state.seed.branding;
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
        if (refusal != null)
            return Reply.error(400, refusal.equals("FirstLogin") ? refusal : "FailureLogin:" + refusal);
        String token = state.newToken(user);
        List<FieldValue> answer = new ArrayList<>();
        answer.add(new FieldValue("USERID", String.valueOf(user.id)));
        answer.add(new FieldValue("TOKEN", token));
        answer.add(new FieldValue("SUCCESS", "true"));
        return Reply.json(answer).header("Set-Cookie", "Authorization=" + token + "; Path=/");
    }
}
