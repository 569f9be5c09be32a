/*
 * Stores the signed-in user, session string, language id, current fragment and a network flag in
 * one private SharedPreferences file named "preferences". A single instance is created lazily
 * through getInstance, and its constructor fills the static preferences field. Every getter
 * therefore needs getInstance to have run first. Each setter writes one key with apply, and each
 * getter returns a fixed default when its key is absent.
 */
package uz.click.merchant.clickmerchant.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

import uz.click.merchant.clickmerchant.App;
import uz.click.merchant.clickmerchant.data.local.models.User;
import uz.click.merchant.clickmerchant.utils.Const;
import uz.click.merchant.clickmerchant.utils.Functions;

public class Preferences {
    private static Preferences ourInstance;
    /**
     * Static but assigned only in the private constructor, so it stays null until the first
     * getInstance call.
     */
    private static SharedPreferences preferences;

    /**
     * Lazily creates the single instance on first use. Later calls return that same object.
     */
    public static Preferences getInstance() {
        if (ourInstance == null) {
            ourInstance = new Preferences();
        }
        return ourInstance;
    }

    private Preferences() {
        preferences = App.Companion.getContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }


    private static String SERVICE = "service";
    private static String SESSION = "session";
    private static String USER = "user";
    private static String FRAGMENT = "fragment";
    private static String ISCONNECTED = "connection";
    private static String DELETE_REPORT = "delete_report";
    public static final String LANGUAGE_KEY = "language";
    public static final String LANGUAGE_SELECTED_KEY = "languageSelected";
    public static final String LANGUAGE_DEFAULT = "0";
    private static final String[] LOCALES = {"ru", "uz"};
    private static String NETSTATUS = "netStatus";

    /**
     * The user is kept as a JSON string under USER. If parsing throws IOException, the error is
     * printed and null is returned.
     */
    public User getUser() {
        String json = preferences.getString(USER, "");
        User user = null;
        try {
            user = Functions.toUser(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * apply stores the value in memory at once and writes it to disk asynchronously, so a later
     * getUser in the same process sees the new user.
     */
    public void setUser(User user) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USER, Functions.toJson(user));
        editor.apply();
    }

    private static String DISCOUNT_VALUE = "discountValue";
    private static String DISCOUNT_NAME = "discountName";

    /**
     * The id is stored as a string, not an int, which is why getLanguageID parses it back.
     */
    public void setLanguageId(int languageID) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LANGUAGE_KEY,String.valueOf(languageID));
        editor.apply();
    }

    /**
     * With nothing stored, the default "0" parses to 0. A value written by setLanguageId always
     * parses back to the same int.
     */
    public int getLanguageID() {
      return Integer.parseInt(preferences.getString(LANGUAGE_KEY,LANGUAGE_DEFAULT));
    }

    /**
     * Returns an empty string, not null, when no session has been saved.
     */
    public String getSession() {
        return preferences.getString(SESSION, "");
    }

    public void setSession(String session) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SESSION, session);
        editor.apply();
    }

    public int getFragment() {
        // Returns the home page when no value has been stored.
        return preferences.getInt(FRAGMENT, Const.HOME_PAGE);
    }

    public void setFragment(int fragment) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(FRAGMENT, fragment);
        editor.apply();
    }

    /**
     * Defaults to false when no status has been saved.
     */
    public boolean getNetStatus() {
        return preferences.getBoolean(NETSTATUS, false);
    }

    public void setNetStatus(boolean connection) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(NETSTATUS, connection);
        editor.apply();
    }
}
