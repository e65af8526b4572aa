/*
 * Keeps a set of event names in memory, copied to private SharedPreferences, and answers whether a
 * given name is in it. TrackerManager.record asks it before it queues each event. Every public
 * method locks the class, so init, setFilterList and isFiltered never interleave.
 */
package box.tracker.lib.base.util.filter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Drops events whose name is on the filter list, so they are never uploaded. The list is kept in
 * SharedPreferences: init saves a list that was set before it, or else restores the saved one.
 */
public final class EventFilter {
    private static final String PREFS_NAME = "box_tracker_filter";
    private static final String KEY_FILTER_LIST = "filter_list";
    private static SharedPreferences preferences;
    private static Set<String> filterSet;

    public static synchronized void init(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // setFilterList skips the save while preferences is null, which is why a list set before
        // init is written here, replacing whatever was stored.
        if (filterSet != null) {
            save();
        } else {
            filterSet = new HashSet<>(preferences.getStringSet(KEY_FILTER_LIST, new HashSet<String>()));
        }
    }

    public static synchronized void setFilterList(List<String> list) {
        filterSet = new HashSet<>(list);
        if (preferences != null) {
            save();
        }
    }

    /**
     * Whether an event with this name is dropped.
     */
    public static synchronized boolean isFiltered(String eventName) {
        // Until either init or setFilterList runs, the set is null, so nothing is filtered.
        return filterSet != null && filterSet.contains(eventName);
    }

    private static void save() {
        preferences.edit().putStringSet(KEY_FILTER_LIST, filterSet).apply();
    }
}
