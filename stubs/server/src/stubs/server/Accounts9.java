// Stand-in for the service desk server: the v9 account calls (recover and change a password).
package stubs.server;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class Accounts9 {

    static final class FieldValue {
        String Field;
        String Value;
    }

    static final class PasswordRecover {
        boolean result;
    }

    private final State state;

    Accounts9(State state) {
        this.state = state;
    }

    void register(StubServer server) {
        server.on("GET", "/api/v9/authentication/user/{userName}/password/recover", this::recover);
        server.on("PUT", "/service/api/v9/user/password", this::changePassword);
    }

    private Reply recover(Call c) {
        PasswordRecover answer = new PasswordRecover();
        answer.result = state.userByName(c.param("userName")) != null;
        return Reply.json(answer);
    }

    /**
     * The session's user; without a session, the account whose first login or expired password
     * the login just announced (the app sends no user name then).
     */
    private Reply changePassword(Call c) throws Exception {
        Seed.User user = state.user(c);
        if (user == null)
            user = state.awaitingChange();
        if (user == null)
            return Reply.error(401, "Unauthorized");
        List<FieldValue> fields = c.json(new TypeToken<List<FieldValue>>() {}.getType());
        String oldPassword = null, newPassword = null;
        for (FieldValue field : fields) {
            if ("oldpassword".equals(field.Field))
                oldPassword = field.Value;
            else if ("newpassword".equals(field.Field))
                newPassword = field.Value;
        }
        String refusal = state.changePassword(user, oldPassword, newPassword);
        return refusal == null ? Reply.json(true) : Reply.error(400, refusal);
    }
}
