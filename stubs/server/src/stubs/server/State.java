// Stand-in for the service desk server: the in-memory state, seeded from seed.json, and the
// session tokens.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class State {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int api;
    final Seed seed;
    /** Session token to user id. */
    private final Map<String, Integer> tokens = new ConcurrentHashMap<>();

    State(int api, Path seedFile) throws IOException {
        this.api = api;
        this.seed = GSON.fromJson(Files.readString(seedFile, StandardCharsets.UTF_8), Seed.class);
    }

    /** The user a path names, or null. */
    synchronized Seed.User userById(String id) {
        for (Seed.User user : seed.users)
            if (String.valueOf(user.id).equals(id))
                return user;
        return null;
    }

    /**
     * The account a login names: the guest account for a guest login (when the settings allow
     * guests), else the user whose name, e-mail or document and password match. A directory id,
     * when the app sends one, must be the user's.
     */
    synchronized Seed.User login(String name, String password, String directory, boolean guest) {
        guest = guest || (name == null || name.isEmpty()) && (password == null || password.isEmpty());
        for (Seed.User user : seed.users) {
            if (guest) {
                if (user.guest && seed.settings.anonymousUserIsEnabled)
                    return user;
            } else if (!user.guest && name != null && password != null && password.equals(user.password)
                    && (name.equalsIgnoreCase(user.userName) || name.equalsIgnoreCase(user.email) || name.equals(user.document))
                    && (directory == null || directory.equals(String.valueOf(user.directory)))) {
                return user;
            }
        }
        return null;
    }

    /** Why a user whose password matched may not log in, as the app's error code, or null. */
    static String refusal(Seed.User user) {
        if (user.locked)
            return "LockedOutUser";
        if (user.inactive)
            return "InactiveUser";
        if (user.firstLogin)
            return "FirstLogin";
        if (user.expired)
            return "ExpiredLogin";
        return null;
    }

    String newToken(Seed.User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        return token;
    }

    /** The token a request carries: the Authorization header, else the Authorization cookie (v9). */
    String token(Call call) {
        String token = call.header("Authorization");
        if (token == null || !tokens.containsKey(token))
            token = call.cookie("Authorization");
        return token;
    }

    /** The logged-in user a request's token names, or null (answer 401). */
    Seed.User user(Call call) {
        String token = token(call);
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : userById(String.valueOf(id));
    }

    /** Ends the session a request's token names; false when there is none. */
    boolean logout(Call call) {
        String token = token(call);
        return token != null && tokens.remove(token) != null;
    }

    synchronized List<Seed.Project> projectsOf(Seed.User user) {
        List<Seed.Project> projects = new ArrayList<>();
        for (Seed.Project project : seed.projects)
            if (project.users.contains(user.id))
                projects.add(project);
        return projects;
    }

    /** The project a path names, or null. */
    synchronized Seed.Project project(String id) {
        for (Seed.Project project : seed.projects)
            if (String.valueOf(project.id).equals(id))
                return project;
        return null;
    }

    /** How many services sit in a folder. */
    synchronized int servicesIn(Seed.Folder folder) {
        int count = 0;
        for (Seed.Service service : seed.services)
            if (service.folderId != null && service.folderId == folder.id)
                count++;
        return count;
    }

    /** The news of the user's projects, newest first. */
    synchronized List<Seed.News> newsOf(Seed.User user) {
        List<Seed.Project> projects = projectsOf(user);
        List<Seed.News> news = new ArrayList<>();
        for (Seed.News item : seed.news)
            for (Seed.Project project : projects)
                if (item.projectId == project.id)
                    news.add(item);
        news.sort((a, b) -> Long.compare(b.date, a.date));
        return news;
    }

    /** The branding of a partition token; an empty or unknown token gets the server's own. */
    Seed.Branding branding(String token) {
        Seed.Branding partition = token == null || seed.partitions == null ? null : seed.partitions.get(token.toUpperCase());
        return partition == null ? seed.branding : partition;
    }

    /** Whether the server flags a news item as new. */
    synchronized boolean isNew(Seed.News item) {
        return seed.newsMarkedNew != null && seed.newsMarkedNew.contains(item.id);
    }

    // The account jobs: the passwords each user has had this run, and the account whose forced
    // password change (first login or expiry) the v9 login announced last.
    private final Map<Integer, List<String>> usedPasswords = new ConcurrentHashMap<>();
    private volatile Seed.User awaitingChange;

    /** The non-guest user whose name, e-mail or document this is, or null. */
    synchronized Seed.User userByName(String name) {
        for (Seed.User user : seed.users)
            if (!user.guest && name != null && (name.equalsIgnoreCase(user.userName)
                    || name.equalsIgnoreCase(user.email) || name.equals(user.document)))
                return user;
        return null;
    }

    /** A self-registered client; its e-mail is its user name. Null when the e-mail or document is taken. */
    synchronized Seed.User register(String fullName, String phone, String email, String document, String password) {
        for (Seed.User user : seed.users)
            if (email.equalsIgnoreCase(user.email) || email.equalsIgnoreCase(user.userName) || document.equals(user.document))
                return null;
        Seed.User user = new Seed.User();
        for (Seed.User other : seed.users)
            user.id = Math.max(user.id, other.id + 1);
        user.userName = email;
        user.firstName = fullName;
        user.phone = phone;
        user.email = email;
        user.document = document;
        user.password = password;
        seed.users.add(user);
        return user;
    }

    /**
     * Sets a new password when the old one matches and the new one was not used before; the
     * refusal code the app reads otherwise (InvalidCredentials, YouMustAnotherPassWord).
     */
    synchronized String changePassword(Seed.User user, String oldPassword, String newPassword) {
        if (user.password == null || !user.password.equals(oldPassword))
            return "InvalidCredentials";
        List<String> used = usedPasswords.computeIfAbsent(user.id, id -> new ArrayList<>());
        if (!used.contains(user.password))
            used.add(user.password);
        if (newPassword == null || newPassword.isEmpty() || used.contains(newPassword))
            return "YouMustAnotherPassWord";
        used.add(newPassword);
        user.password = newPassword;
        user.firstLogin = false;
        user.expired = false;
        if (awaitingChange == user)
            awaitingChange = null;
        return null;
    }

    void awaitChange(Seed.User user) {
        awaitingChange = user;
    }

    Seed.User awaitingChange() {
        return awaitingChange;
    }
}
