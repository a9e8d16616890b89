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
    }

    Settings settings;
    Branding branding;
    List<Directory> directories;
    List<User> users;
}
