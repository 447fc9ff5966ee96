/*
 * Stores bought-part IDs and ImagePart lists in the "MainPrefs" SharedPreferences file. Bought IDs
 * are kept as one semicolon-joined string. Part lists are Java-serialized and Base64-encoded under
 * a key the caller chooses, and loadParts reverses saveParts. Every write uses apply(), which
 * commits in memory at once and writes to disk asynchronously.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import albetra.core.model.ImagePart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PurchasePrefs {

    public static PurchasePrefs instance = null;
    public SharedPreferences prefs;

    public PurchasePrefs(Context context) {

        if(prefs == null) {
            // Mode 0 is Context.MODE_PRIVATE.
            prefs = context.getSharedPreferences("MainPrefs", 0);
        }
    }

    /**
     * ["a","b","c"] is stored as "a;b;c", so an ID that contains ";" comes back split into two
     * entries.
     */
    public void saveBoughtParts(List<String> boughtParts) {

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < boughtParts.size(); i++) {
            stringBuilder.append(boughtParts.get(i));
            if ((i + 1) < boughtParts.size()) {
                stringBuilder.append(";");
            }
        }

        String joined = stringBuilder.toString();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("PREF_BOUGHT_UNLOCKED_PARTS", joined);
        editor.apply();
    }

    public List<String> getBoughtParts() {
        // A missing or empty value gives an empty list; split also drops trailing empty strings.
        // The result is a mutable copy.
        String joined = prefs.getString("PREF_BOUGHT_UNLOCKED_PARTS", "");
        if(TextUtils.isEmpty(joined)) {
            return new ArrayList<>();
        }
        String[] split = joined.split(";");

        return new ArrayList<>(Arrays.asList(split));
    }

    /**
     * If serialization throws, for example for an ImagePart that is not Serializable, tmp stays
     * null. putString(null) then removes the key, so loadParts later returns an empty list.
     */
    public void saveParts(String prefName, List<ImagePart> bodyParts) {

        String tmp = null;

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(bodyParts);
            oos.close();
            tmp = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefName, tmp);
        editor.apply();
    }

    /**
     * Same encoding as saveParts, applied to a list of lists.
     */
    public void saveNestedParts(String prefName, List<List<ImagePart>> parts) {

        String tmp = null;

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(parts);
            oos.close();
            tmp = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefName, tmp);
        editor.apply();
    }

    public List<ImagePart> loadParts(String prefName) {
        List<ImagePart> bodyParts = new ArrayList<>();

        String tmp = prefs.getString(prefName, "");
        if(TextUtils.isEmpty(tmp)) {
            return bodyParts;
        }

        List<ImagePart> loadedPartsTmp = new ArrayList<>();

        try {
            byte[] bytes = Base64.decode(tmp, Base64.DEFAULT);

            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(inputStream);

            // The cast is unchecked, so the element types are not verified here.
            loadedPartsTmp = (List<ImagePart>) ois.readObject();
        }
        catch (IOException | ClassNotFoundException | ClassCastException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        bodyParts.addAll(loadedPartsTmp);

        return bodyParts;
    }

}
