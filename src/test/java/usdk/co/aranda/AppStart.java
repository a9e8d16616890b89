/*
 * A Robolectric test that main runs through JUnitCore, so the app can be driven by hand or from a
 * script. The test builds one Host, stores an optional server address, launches the app and prints
 * the screen. It then turns each input line into one Host call and prints the screen again. Host
 * keeps every screen and stored value between lines, so each command acts on whatever the earlier
 * ones left.
 */
package usdk.co.aranda;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.google.firebase.FirebaseApp;

/**
 * Starts the app as Android would, under Robolectric, and then reads one user action a line from
 * standard input, printing the screen after each:
 * tap ID | type ID TEXT | pick ID ROW [CHILD] | menu ID | scroll ID | tapin LIST ROW ID | fill LIST ROW TEXT | focus ID | file PATH | notify CASE-ID TYPE | back | keys ID TEXT | scan TEXT | stars ID N | shot FILE.png | wait | restart | quit
 * | nav (the toolbar's drawer toggle or Up arrow) | tapshown ID N (the N-th shown view with that id).
 * -Dserver=URL stores the server address beforehand, as if it had been typed in ConfigUrl.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        // Running through JUnitCore gives the test its Robolectric runner and sandbox. The exit
        // code is 0 only when the run succeeded.
        Result result = new JUnitCore().run(AppStart.class);
        // Failure traces go to standard error so that standard output stays a transcript of
        // screens.
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @After
    public void tearDown() {
        // Clears Firebase's app instances so that a later Host in the same process can initialize
        // Firebase again.
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void run() throws Exception {
        Host host = new Host();
        String server = System.getProperty("server", "");
        // Only a non-empty -Dserver value is stored before launch.
        if (!server.isEmpty()) {
            host.serverUrl(server);
        }
        host.launch();
        host.print(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            // The line is split into at most three parts: the action, its first argument, and the
            // rest unsplit. So "type search hello world" keeps "hello world" as the text.
            String[] words = line.trim().split("\\s+", 3);
            // A blank line splits into one empty word and is skipped without printing the screen.
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                switch (words[0]) {
                    case "tap":
                        host.tap(words[1]);
                        break;
                    case "type":
                        host.type(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "pick":
                        // The rest of a pick line is split again. "pick list 2 1" picks child 1 of
                        // group 2. Without a child, -1 means the group itself; without a row, row
                        // 0 is picked.
                        String[] rows = (words.length > 2 ? words[2] : "0").split("\\s+");
                        host.pick(words[1], Integer.parseInt(rows[0]), rows.length > 1 ? Integer.parseInt(rows[1]) : -1);
                        break;
                    case "menu":
                        host.menu(words[1]);
                        break;
                    case "scroll":
                        host.scroll(words[1]);
                        break;
                    case "tapin":
                        String[] where = (words.length > 2 ? words[2] : "").split("\\s+");
                        // tapin needs both a row and an id. A missing one makes parseInt or the
                        // array index throw, and the catch below reports it.
                        host.tapIn(words[1], Integer.parseInt(where[0]), where[1]);
                        break;
                    case "fill":
                        String[] field = (words.length > 2 ? words[2] : "").split("\\s+", 2);
                        // The text after the row keeps its spaces because the split stops at two
                        // parts. Without text the field gets "".
                        host.fill(words[1], Integer.parseInt(field[0]), field.length > 1 ? field[1] : "");
                        break;
                    case "focus":
                        host.focus(words[1]);
                        break;
                    case "notify":
                        // The push data is built from the case id, the case type and an optional
                        // message that may contain spaces.
                        String[] item = (words.length > 2 ? words[2] : "").split("\\s+", 2);
                        java.util.Map<String, String> data = new java.util.HashMap<>();
                        data.put("ComposedId", words[1]);
                        data.put("CaseType", item[0]);
                        data.put("message", item.length > 1 ? item[1] : "");
                        host.notify(data);
                        break;
                    case "file":
                        host.chooseFile(words[1]);
                        break;
                    case "back":
                        host.back();
                        break;
                    case "scan":
                        // scan takes everything after the word, spaces included, instead of
                        // words[1].
                        host.scan(line.trim().substring(4).trim());
                        break;
                    case "stars":
                        // Without a number, the rating bar gets 0 stars.
                        host.stars(words[1], Float.parseFloat(words.length > 2 ? words[2] : "0"));
                        break;
                    case "shot":
                        host.screenshot(words[1]);
                        System.out.println("saved " + words[1]);
                        break;
                    case "nav":
                        host.nav();
                        break;
                    case "tapshown":
                        // Without an index, the first shown view with that id is tapped.
                        host.tapShown(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0);
                        break;
                    case "wait":
                        host.settle();
                        break;
                    case "keys":
                        host.keys(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "restart":
                        host.restart();
                        break;
                    case "quit":
                        // quit returns from the test, which ends the run and lets main exit.
                        return;
                    default:
                        System.out.println("unknown action: " + words[0]);
                        // An unknown action prints no screen.
                        continue;
                }
            } catch (RuntimeException e) {
                System.out.println("could not: " + e.getMessage());
            }
            // The screen is printed after every known action, even one that failed, so the
            // transcript shows where the app stands.
            host.print(System.out);
        }
    }
}
