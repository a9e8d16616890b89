/*
 * Maps the language stored for the app, or the device locale's language when none is stored or the
 * stored one is empty, to a server id. Any code other than "es" or "pt" gives 1.
 */
package usdk.co.aranda.utils;

import java.util.Locale;

import usdk.co.aranda.app.StorageData;

public class Language {

    /**
     * Server language ids: 0 Spanish, 1 English, 2 Portuguese.
     */
    public static int getLanguageId() {
        String language = StorageData.hasLanguageApp() && !StorageData.getLanguageApp().isEmpty()
                ? StorageData.getLanguageApp() : Locale.getDefault().getLanguage();
        switch (language) {
            case "es":
                return 0;
            case "pt":
                return 2;
            default:
                return 1;
        }
    }
}
