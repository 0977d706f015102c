/*
 * A static registry of event icons with at most one icon per id, plus one optional listener told
 * after each add or removal. The three add methods each create a fixed id, name and key; the
 * reward-video one also requires GamePrefs.isInitialized(). All state is static and shared by
 * every caller. getIcons returns the live list itself, so callers see later changes.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Iterator;

import com.oblanix.inancienttimes.GamePrefs;

public class EventIcon {
    /**
     * Kept in insertion order; only the add methods' hasIcon checks keep ids unique.
     */
    private static final ArrayList<EventIcon> ICONS = new ArrayList<>();
    /**
     * A single slot; setListener replaces the previous listener and null turns notification off.
     */
    private static EventIconListener listener;
    // 0: reward video, 1: daily level, 2: daily cave crystal.
    private final int id;
    private final String name;
    private final String eventKey;

    public interface EventIconListener {
        void onIconAdded();

        void onIconRemoved();
    }

    private EventIcon(int id, String name, String eventKey) {
        this.id = id;
        this.name = name;
        this.eventKey = eventKey;
    }

    public static void addCaveIcon() {
        // The listener runs after the list has changed, so it can read the new contents through
        // getIcons.
        if (!hasIcon(2)) {
            ICONS.add(new EventIcon(2, "cave_icon", "game_event_every_day_cave_crystal"));
            if (listener != null) {
                listener.onIconAdded();
            }
        }
    }

    public static void addLevelIcon() {
        if (!hasIcon(1)) {
            ICONS.add(new EventIcon(1, "button_map_totem", "game_event_every_day_level"));
            if (listener != null) {
                listener.onIconAdded();
            }
        }
    }

    public static void addRewardVideoIcon() {
        // If prefs are not initialized, nothing is added and nothing is notified; a later call can
        // still add the icon.
        if (!hasIcon(0) && GamePrefs.isInitialized()) {
            ICONS.add(new EventIcon(0, "reward_video_icon", "game_event_video_for_reward"));
            if (listener != null) {
                listener.onIconAdded();
            }
        }
    }

    public static ArrayList<EventIcon> getIcons() {
        return ICONS;
    }

    public static boolean hasIcon(int id) {
        // Compares ids only, not names or keys.
        Iterator<EventIcon> it = ICONS.iterator();
        while (it.hasNext()) {
            if (it.next().id == id) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasIcons() {
        return ICONS.size() > 0;
    }

    // Removes the last icon with this id, if any.
    private static void removeIcon(int id) {
        // Scans from the end and removes at most one match; when nothing matches, the listener is
        // not called.
        int size = ICONS.size();
        while (true) {
            size--;
            if (size < 0) {
                return;
            }
            if (ICONS.get(size).id == id) {
                ICONS.remove(size);
                if (listener != null) {
                    listener.onIconRemoved();
                    return;
                }
                return;
            }
        }
    }

    public static void removeCaveIcon() {
        removeIcon(2);
    }

    public static void removeLevelIcon() {
        removeIcon(1);
    }

    public static void removeRewardVideoIcon() {
        removeIcon(0);
    }

    public static void setListener(EventIconListener eventIconListener) {
        listener = eventIconListener;
    }

    public String getName() {
        return this.name;
    }

    public int getId() {
        return this.id;
    }

    public String getEventKey() {
        return this.eventKey;
    }
}
