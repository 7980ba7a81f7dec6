/*
 * Keeps the app language in a preference and applies it to a context. setLocale reads the saved
 * language; setNewLocale saves a new one first. Both end in updateResources, which also changes
 * the JVM default locale. preferences uses the application's shared preferences when they exist,
 * and otherwise opens the same file by name, so this also works in attachBaseContext.
 */
package welnetro.co.extras.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

import welnetro.co.MyApplication;

/**
 * Applies the language kept under "LANGUAGE" in MyApplication.sharedPreferences1.
 */
public class LocaleManager {

    private static final String LANGUAGE = "LANGUAGE";
    private static final String DEFAULT_LANGUAGE = "en";

    /**
     * For attachBaseContext: returns a context whose resources use the saved language.
     */
    public static Context setLocale(Context context) {
        return updateResources(context, getLanguage(context));
    }

    /**
     * Saves the language (when given and changed) and returns a context that uses it.
     */
    public static Context setNewLocale(Context context, String language) {
        // A null or blank language keeps the saved one and stores nothing.
        if (language == null || language.trim().isEmpty()) {
            return updateResources(context, getLanguage(context));
        }
        SharedPreferences preferences = preferences(context);
        // Writes only when the value changes. apply writes asynchronously, but getString sees the
        // new value at once.
        if (preferences != null && !language.equals(preferences.getString(LANGUAGE, null))) {
            preferences.edit().putString(LANGUAGE, language).apply();
        }
        return updateResources(context, language);
    }

    private static String getLanguage(Context context) {
        SharedPreferences preferences = preferences(context);
        String language = preferences == null ? null : preferences.getString(LANGUAGE, DEFAULT_LANGUAGE);
        return language == null || language.trim().isEmpty() ? DEFAULT_LANGUAGE : language;
    }

    // MyApplication.attachBaseContext runs before its onCreate opens the file.
    private static SharedPreferences preferences(Context context) {
        if (MyApplication.sharedPreferences1 != null) {
            return MyApplication.sharedPreferences1;
        }
        return context == null ? null : context.getSharedPreferences(MyApplication.APP_DETAILS, Context.MODE_PRIVATE);
    }

    private static Context updateResources(Context context, String language) {
        if (context == null) {
            return null;
        }
        // Underscores become hyphens so Android-style codes parse, e.g. "pt_BR" becomes "pt-BR".
        Locale locale = Locale.forLanguageTag(language.replace('_', '-'));
        // A tag that does not parse gives an empty language and falls back to English.
        if (locale.getLanguage().isEmpty()) {
            locale = new Locale(DEFAULT_LANGUAGE);
        }
        // The JVM default changes too, so date and number formatting across the process follows
        // the chosen language.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        // From API 17 a new context carries the locale. Before that the shared Resources are
        // changed in place and the same context is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            return context.createConfigurationContext(configuration);
        }
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
