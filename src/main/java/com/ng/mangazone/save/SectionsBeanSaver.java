/*
 * Saves each manga's raw sections response text in BeanFileStore under sections/ plus the manga
 * id, and parses it into a GetSectionsBean with JsonUtils each time it is loaded.
 */
package com.ng.mangazone.save;

import com.ng.mangazone.bean.read.GetSectionsBean;
import com.ng.mangazone.save.cache.BeanFileStore;
import com.ng.mangazone.utils.JsonUtils;

/**
 * The last sections answer of each manga, kept as the raw response text.
 */
public class SectionsBeanSaver {

    public static void save(int mangaId, String rawResponse) {
        BeanFileStore.save(rawResponse, "sections/" + mangaId);
    }

    /**
     * The saved answer parsed again, or null when none is saved.
     */
    public static GetSectionsBean load(int mangaId) {
        String raw = (String) BeanFileStore.get("sections/" + mangaId);
        return raw == null ? null : JsonUtils.fromJson(raw, GetSectionsBean.class);
    }
}
