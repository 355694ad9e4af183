/*
 * Writes any Serializable bean to its own file with Java object serialization and reads it back,
 * with each key mapped to a path under beans in the app's files dir. get, save and remove share
 * the class lock, so a file is never written and read at the same time. A caller's read-edit-save
 * across several calls is not covered by that lock and needs its own. The last six methods are
 * fixed keys for three cached screen beans.
 */
package com.ng.mangazone.save.cache;

import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.bean.discover.AllGetCategoryBean;
import com.ng.mangazone.bean.discover.ForUBean;
import com.ng.mangazone.bean.discover.LatestBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Keeps Serializable beans as files under the app's files dir, one file a key. A key may hold
 * '/' to group its files in a folder.
 */
public class BeanFileStore {

    public static File getFile(String key) {
        // A key such as user/7/readhistory becomes beans/user/7/readhistory, with its nested
        // folders.
        return new File(MyApplication.getInstance().getFilesDir(), "beans" + File.separator + key);
    }

    public static synchronized void save(Serializable bean, String key) {
        File file = getFile(key);
        // Creates the key's folders first, since FileOutputStream does not make them.
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bean saved under the key, or null when there is none or it cannot be read.
     */
    public static synchronized Object get(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Each call deserializes a fresh object graph, so changing the result changes nothing
            // in storage.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The map saved under the key, or a new empty one.
     */
    @SuppressWarnings("unchecked")
    public static <K, V> LinkedHashMap<K, V> getMap(String key) {
        Object map = get(key);
        // An absent or unreadable file gives an empty map, which callers can fill and save.
        return map != null ? (LinkedHashMap<K, V>) map : new LinkedHashMap<K, V>();
    }

    public static synchronized void remove(String key) {
        getFile(key).delete();
    }

    public static ForUBean getForU() {
        return (ForUBean) get("ForUBean");
    }

    public static void saveForU(ForUBean bean) {
        save(bean, "ForUBean");
    }

    public static LatestBean getLatest() {
        return (LatestBean) get("LatestBean");
    }

    public static void saveLatest(LatestBean bean) {
        save(bean, "LatestBean");
    }

    public static AllGetCategoryBean getAllCategoryBean() {
        return (AllGetCategoryBean) get("AllGetCategoryBean");
    }

    public static void saveAllCategoryBean(AllGetCategoryBean bean) {
        save(bean, "AllGetCategoryBean");
    }
}
