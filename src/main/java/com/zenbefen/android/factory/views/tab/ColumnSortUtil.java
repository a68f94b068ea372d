/*
 * Stores two JSON arrays of {id, name} entries in shared preferences: one column order per module
 * sign under a key that ends with the sign, and one list of subscriptions shared by all modules.
 * getComparedList2 merges the network tags with these stored lists and remembers its arguments, so
 * getSelectedTags can repeat the merge after the subscriptions change. saveSortTags and the
 * subscribe methods write the lists back. Every read parses the preferences again, so nothing is
 * cached between calls except the last merge arguments.
 */
package com.zenbefen.android.factory.views.tab;

import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.TemplateConstants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the sorted columns of a module (per sign) and the subscribed columns (shared by all
 * modules, shown by the module whose sign is the subscribe sign) in the preferences.
 */
public class ColumnSortUtil {
    /**
     * The sign is appended to this prefix, so each module keeps its own order; a null sign gives
     * the key "column_sort_null".
     */
    private static final String SORT_KEY = "column_sort_";
    private static final String SUBSCRIBE_KEY = "column_subscribe";
    private final String sign;
    private final SharedPreferenceService prefs;
    /**
     * These four fields hold the arguments of the last getComparedList2 call, which
     * getSelectedTags replays. Before any call they are an empty list, 0, null and the configured
     * subscribe sign.
     */
    private ArrayList<TagBean> lastTags = new ArrayList<>();
    private int lastOpenColumnSort;
    private TagBean lastLocalTag;
    private String lastSubscribeSign;

    public ColumnSortUtil(FinalDb fdb, String sign) {
        this.sign = sign;
        prefs = SharedPreferenceService.getInstance(BaseApplication.getInstance());
        // Read from the app configuration so that saveSortTags can prune subscriptions even before
        // getComparedList2 has run.
        lastSubscribeSign = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, TemplateConstants.subscribeSign, "");
    }

    /**
     * The network tags in the stored order (openColumnSort 1; tags not stored are left out), the
     * location tag kept, then the subscribed columns when this module shows them.
     */
    public List<TagBean> getComparedList2(ArrayList<TagBean> tags, int openColumnSort, TagBean localTag, String subscribeSign) {
        // Copies the list, so later changes the caller makes to tags do not change what
        // getSelectedTags replays.
        lastTags = new ArrayList<>(tags);
        lastOpenColumnSort = openColumnSort;
        lastLocalTag = localTag;
        lastSubscribeSign = subscribeSign;
        // Subscriptions are merged only when this module's sign is non-empty and equals
        // subscribeSign.
        boolean showSubscribed = !TextUtils.isEmpty(sign) && TextUtils.equals(sign, subscribeSign);
        List<TagBean> subscribed = showSubscribed ? read(SUBSCRIBE_KEY) : new ArrayList<TagBean>();
        ArrayList<TagBean> result = new ArrayList<>();
        if (openColumnSort == 1) {
            // Walks the stored order and keeps each stored id that is still among the network tags
            // or the subscriptions. Example: stored [B, A, X] with network [A, B, C] gives [B, A];
            // X is dropped because nothing offers it now.
            for (TagBean saved : read(SORT_KEY + sign)) {
                TagBean tag = find(tags, saved.getId());
                if (tag == null) {
                    tag = find(subscribed, saved.getId());
                }
                // contains skips a stored id that repeats and maps to a tag already added.
                if (tag != null && !result.contains(tag)) {
                    result.add(tag);
                }
            }
            if (localTag != null && !result.isEmpty() && !result.contains(localTag)) {
                // The location tag goes back at its network index, clamped to the result's size.
                // For example, index 3 with a result of 2 entries puts it at 2, the end; an index
                // of -1 (not among the tags) puts it first.
                result.add(Math.min(Math.max(tags.indexOf(localTag), 0), result.size()), localTag);
            }
        }
        // Falls back to the plain network order when sorting is off or when no stored id matched,
        // for example when no order has been saved yet.
        if (result.isEmpty()) {
            result.addAll(tags);
        }
        // Subscriptions not already present are appended after everything else, in the order they
        // were subscribed.
        for (TagBean tag : subscribed) {
            if (find(result, tag.getId()) == null) {
                result.add(tag);
            }
        }
        return result;
    }

    /** The tags of the last getComparedList2 call, compared again (subscriptions may have changed). */
    public List<TagBean> getSelectedTags() {
        // Before any getComparedList2 call the remembered tags are empty, so the result holds only
        // the subscriptions, and only when the sign matches the configured subscribe sign.
        return getComparedList2(lastTags, lastOpenColumnSort, lastLocalTag, lastSubscribeSign);
    }

    /** Stores the order chosen in the sort panel; subscriptions removed there are dropped. */
    public void saveSortTags(List<TagBean> tags) {
        // The given list replaces the stored order completely, including any subscribed columns it
        // contains.
        write(SORT_KEY + sign, tags);
        // Only the module that shows subscriptions prunes them: a subscription whose id is missing
        // from the saved list is removed, so taking it out in the sort panel also unsubscribes it.
        if (!TextUtils.isEmpty(sign) && TextUtils.equals(sign, lastSubscribeSign)) {
            List<TagBean> subscribed = read(SUBSCRIBE_KEY);
            ArrayList<TagBean> kept = new ArrayList<>();
            for (TagBean tag : subscribed) {
                if (find(tags, tag.getId()) != null) {
                    kept.add(tag);
                }
            }
            write(SUBSCRIBE_KEY, kept);
        }
    }

    /**
     * Reads and parses the stored array again on every call.
     */
    public boolean isSubscribed(String columnId) {
        return find(read(SUBSCRIBE_KEY), columnId) != null;
    }

    public void saveSubscribeColumn(String columnId, String name) {
        List<TagBean> subscribed = read(SUBSCRIBE_KEY);
        // A duplicate id is ignored and nothing is written; a new subscription goes at the end.
        if (find(subscribed, columnId) == null) {
            TagBean tag = new TagBean();
            tag.setId(columnId);
            tag.setName(name);
            subscribed.add(tag);
            write(SUBSCRIBE_KEY, subscribed);
        }
    }

    public void deleteSubscribeColumn(String columnId) {
        List<TagBean> subscribed = read(SUBSCRIBE_KEY);
        // When the id is not subscribed, find returns null and remove(null) removes nothing, but
        // the unchanged list is still written back.
        subscribed.remove(find(subscribed, columnId));
        write(SUBSCRIBE_KEY, subscribed);
    }

    /**
     * A linear search by id that returns the first match. It skips a null list and null entries
     * and returns null when nothing matches. TextUtils.equals also lets a null id match a tag
     * whose id is null.
     */
    public static TagBean find(List<TagBean> tags, String id) {
        if (tags != null) {
            for (TagBean tag : tags) {
                if (tag != null && TextUtils.equals(tag.getId(), id)) {
                    return tag;
                }
            }
        }
        return null;
    }

    private List<TagBean> read(String key) {
        ArrayList<TagBean> tags = new ArrayList<>();
        try {
            // A missing key reads as "[]", which gives an empty list. Text that is not a JSON
            // array also gives an empty list. An element that is not an object stops the loop, and
            // only the entries parsed before it are kept.
            JSONArray array = new JSONArray(prefs.get(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                TagBean tag = new TagBean();
                tag.setId(object.optString("id"));
                tag.setName(object.optString("name"));
                tags.add(tag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tags;
    }

    private void write(String key, List<TagBean> tags) {
        JSONArray array = new JSONArray();
        try {
            for (TagBean tag : tags) {
                // A null id or name is left out of the object by put, so reading it back gives an
                // empty string from optString.
                array.put(new JSONObject().put("id", tag.getId()).put("name", tag.getName()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Writes whatever was collected, even if the loop stopped on a JSON error.
        prefs.put(key, array.toString());
    }
}
