/*
 * Login credentials plus extra key/value Data entries. add appends entries in call order and keeps
 * duplicate keys.
 */
package usdk.co.aranda.entities;

import java.util.ArrayList;
import java.util.List;

public class LoginData {

    public String username;
    public String password;
    public List<Data> data = new ArrayList<Data>() {};

    public void add(String key, String value) {
        data.add(new Data(key, value));
    }
}
