// Stand-in for the service desk server: the v8.6 account calls (register, recover and change a
// password, edit the profile) and the directory's password page that setting 2242 names.
package stubs.server;

import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Accounts8 {

    static final class Pair {
        String Field;
        String Value;

        Pair(String field, String value) {
            this.Field = field;
            this.Value = value;
        }
    }

    static final class NewClient {
        String id;
        String userName;
        String firstName;
        String phone;
        String email;
        String document;
        String password;
    }

    static final class PasswordUpdate {
        String oldPassword;
        String newPassword;
    }

    static final class Account {
        String email;
    }

    private final State state;

    Accounts8(State state) {
        this.state = state;
    }

    void register(StubServer server) {
        server.on("POST", "/service/api/v8.6/client", this::add);
        server.on("POST", "/service/api/v8.6/client/password/recovery", this::recovery);
        server.on("POST", "/api/v8.6/user/changepassword", this::changeAtLogin);
        server.onUser("PUT", "/service/api/v8.6/client/password", this::changePassword);
        server.onUser("PUT", "/service/api/v8.6/client/{id}", this::update);
        server.on("GET", "/directory/password", this::directoryPage);
    }

    private Reply add(Call c) throws Exception {
        NewClient client = c.json(NewClient.class);
        if (client == null || client.email == null || client.document == null || client.password == null
                || client.firstName == null)
            return Reply.error(400, "InvalidUserData");
        if (state.register(client.firstName, client.phone, client.email, client.document, client.password) == null)
            return Reply.error(400, "UserExist");
        return Reply.json(true);
    }

    /** "Sent" for a known user name or e-mail; false otherwise. */
    private Reply recovery(Call c) throws Exception {
        Account account = c.json(Account.class);
        return Reply.json(account != null && state.userByName(account.email) != null);
    }

    /** The forced change: no session yet, so USERNAME names the account. */
    private Reply changeAtLogin(Call c) throws Exception {
        List<Pair> fields = c.json(new TypeToken<List<Pair>>() {}.getType());
        String name = null, oldPassword = null, newPassword = null;
        for (Pair field : fields) {
            switch (field.Field) {
                case "USERNAME": name = field.Value; break;
                case "OLDPASSWORD": oldPassword = field.Value; break;
                case "NEWPASSWORD": newPassword = field.Value; break;
            }
        }
        Seed.User user = state.userByName(name);
        return changed(user == null ? "InvalidCredentials" : state.changePassword(user, oldPassword, newPassword));
    }

    private Reply changePassword(Call c, Seed.User user) throws Exception {
        PasswordUpdate update = c.json(PasswordUpdate.class);
        return changed(state.changePassword(user, update.oldPassword, update.newPassword));
    }

    /** A refusal goes back as RESULT/ERROR pairs with status 400, as the app parses it. */
    private static Reply changed(String refusal) {
        if (refusal == null)
            return Reply.json(true);
        List<Pair> answer = new ArrayList<>();
        answer.add(new Pair("RESULT", "False"));
        answer.add(new Pair("ERROR", refusal));
        Reply reply = Reply.json(answer);
        return new Reply(400, reply.contentType, reply.body);
    }

    /** The user edits their own name (kept whole in firstName), phone and e-mail. */
    private Reply update(Call c, Seed.User user) throws Exception {
        NewClient client = c.json(NewClient.class);
        if (!String.valueOf(user.id).equals(c.param("id")))
            return Reply.error(400, "InvalidUserData");
        synchronized (state) {
            user.firstName = client.firstName;
            user.lastName = null;
            user.phone = client.phone;
            user.email = client.email;
        }
        return Reply.json(true);
    }

    private Reply directoryPage(Call c) {
        String page = "<html><head><title>Directory password</title></head><body>"
                + "<h1>Change your directory password</h1>"
                + "<form method=\"post\"><input name=\"user\"><input name=\"old\" type=\"password\">"
                + "<input name=\"new\" type=\"password\"><button>Change</button></form></body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
