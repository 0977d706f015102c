/*
 * Keeps the game's settings, resource counts, idol placements, tutorial and unlock flags, video
 * unlocks and timed offers in one static preference store. `initialize` opens that store. If the
 * stored version is not 60 it wipes and reseeds the store; if it is 60 it moves older keys into
 * their newer form. Calls through `Settings.prefs` and through `prefs` reach the same static
 * field, so every accessor reads and writes one store. Per-map data is keyed by
 * `GameProgress.getMapName()` or by a caller-supplied prefix. Some setters flush at once; others
 * only put, and their values are written out by a later flushing call.
 */
package com.oblanix.inancienttimes;

import java.util.Date;
import java.util.GregorianCalendar;

import app.ui.HelikType;
import app.enemy.VillageMap;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.Gdx;
import storage.PrefStore;

public class GamePrefs {
    /**
     * Set by `initialize` and cleared by `clearInitialized`. It is tracked apart from `prefs`,
     * which stays assigned after clearing.
     */
    private static boolean initialized;
    static PrefStore prefs;
    public static boolean ready;
    public static MapTile.LevelTile currentLevel;

    /**
     * Paired by index with `videoThresholds`. Both hold 22 entries, so entry i of one matches
     * entry i of the other.
     */
    private static final String[] videoKeys = {
        "starting", "hellicopter", "apewar", "descent", "shaman",
        "present", "adventure", "potion", "academy", "archer",
        "witch", "sad_soldier", "turtle", "mushroom_potion", "wounded",
        "magma", "trade", "geologist", "poison", "fishvillage",
        "mboss", "win",
    };

    /**
     * Ascending order is required because `unlockVideosFromLength` stops at the first threshold
     * above the stored length. A length of 20 passes 10, 14, 16 and 19, so it unlocks starting,
     * hellicopter, apewar and descent.
     */
    private static final int[] videoThresholds = {
        10, 14, 16, 19, 22,
        25, 28, 31, 35, 38,
        41, 44, 50, 53, 58,
        63, 67, 71, 74, 77,
        82, 85
    };

    /**
     * Keys come back in unlock order, because `markVideoUnlocked` appends each new key to the end
     * of the comma list.
     */
    public static String[] getVideoSequence() {
        // When no sequence is stored, split yields a single empty string rather than an empty
        // array; check isMovieUnlocked first.
        return prefs.getString("video_sequence_" + GameProgress.getMapName(), "")
                .split(",");
    }

    /**
     * Reads the same per-map key as `getVideoSequence`. A non-empty value means at least one key
     * was appended for the current map.
     */
    public static boolean isMovieUnlocked() {
        return prefs.getString("video_sequence_" + GameProgress.getMapName(), "").length() > 0;
    }

    public static void setFlag(String key) {
        Settings.prefs.putBoolean(key, true);
    }

    public static boolean getBooleanFlag(String key) {
        return Settings.prefs.getBoolean(key, false);
    }

    public static void storeInt(String key, int val) {
        Settings.prefs.putInteger(key, val);
        Settings.prefs.flush();
    }

    public static int getMinigameGoodCount() {
        return Settings.prefs.getInteger("MinigameGoodCount", 0);
    }

    public static boolean shouldShowMinigameHelp() {
        return Settings.prefs.getBoolean("ShowMinigameHelp", true);
    }

    public static void setShowMinigameHelpOff() {
        Settings.prefs.putBoolean("ShowMinigameHelp", false);
        Settings.prefs.flush();
    }

    public static boolean isMusicEnabled() {
        return Settings.prefs.getBoolean("Music", true);
    }

    public static boolean isPterWin() {
        return Settings.prefs.getBoolean("PterWin", false);
    }

    /**
     * Returns the value it was given, so a caller can toggle and use the result in one expression.
     */
    public static boolean setMusicEnabled(boolean val) {
        Settings.prefs.putBoolean("Music", val);
        Settings.prefs.flush();
        return val;
    }

    /**
     * Appends with ';' as separator, so adding "a" and then "b" stores "a;b". A key that itself
     * contains ';' would later be popped as two entries. The list is not flushed here.
     */
    public static void addPurchaseToShow(String key) {
        String list = prefs.getString("PurchasesToShow", "");
        if (list.length() > 0)
            list += ";";
        list += key;
        prefs.putString("PurchasesToShow", list);
    }

    /**
     * Pops the last entry, so rewards come out in reverse order of adding. With "a;b" stored, the
     * first call returns "b" and leaves "a"; the next returns "a" and leaves "". With nothing
     * stored it returns null.
     */
    public static String getPendingReward() {
        String key = prefs.getString("PurchasesToShow", "");
        String res = key;
        if (res.length() > 0) {
            int p = res.lastIndexOf(';');
            key = p >= 0 ? res.substring(p + 1) : res;
            res = p >= 0 ? res.substring(0, p) : "";
            prefs.putString("PurchasesToShow", res);
            prefs.flush();
        } else {
            res = key = null;
        }
        return key;
    }

    public static boolean setSoundEnabled(boolean val) {
        Settings.prefs.putBoolean("Sound", val);
        Settings.prefs.flush();
        return val;
    }

    /**
     * The new handle's count is raised by the value stored under its key. For a resource drop that
     * key is "res_" plus the id, and a missing key adds 0.
     */
    public static StackableHandle loadDrop(String id) {
        ResourceDrop stone = new ResourceDrop(
        ConfigEntry.findByTypeAndId(16, id));
        int count = Settings.prefs.getInteger(stone.getKey(), 0);
        stone.addCount(count);
        return stone;
    }

    public static Array<StackableHandle> loadDrops(String[] ids) {
        Array<StackableHandle> res = new Array<>();
        for (String id : ids)
            res.add(loadDrop(id));
        return res;
    }

    /**
     * Read-add-write without a flush. `saveDrops` and other batch callers flush once after the
     * whole loop.
     */
    public static void addDrop(StackableHandle drop) {
        String key = drop.getKey();
        int count = Settings.prefs.getInteger(key, 0);
        Settings.prefs.putInteger(key, count + drop.getCount());
    }

    /**
     * The difference is written as is, with no floor at zero.
     */
    public static void removeDrop(StackableHandle drop) {
        String key = drop.getKey();
        int count = Settings.prefs.getInteger(key, 0);
        Settings.prefs.putInteger(key, count - drop.getCount());
    }

    /**
     * Does not flush, unlike `removeDropById`. `seedDefaults` relies on the flush that
     * `initialize` performs afterwards.
     */
    public static void addDropById(String id, int count) {
        ResourceDrop stone = new ResourceDrop(
        ConfigEntry.findByTypeAndId(16, id),
        count);
        addDrop(stone);
    }

    public static void removeDropById(String id, int count) {
        ResourceDrop drop = new ResourceDrop(
        ConfigEntry.findByTypeAndId(16, id),
        count);
        removeDrop(drop);
        Settings.prefs.flush();
    }

    public static void removeDrops(Array<StackableHandle> drops) {
        for (StackableHandle drop : drops) {
            removeDrop(drop);
        }
        Settings.prefs.flush();
    }

    /**
     * The prefix keeps a scoped count, for example per map, apart from the unprefixed global count
     * under the same handle key.
     */
    public static void addDropWithPrefix(StackableHandle drop, String prefix, int count) {
        String key = prefix + drop.getKey();
        int curVal = Settings.prefs.getInteger(key, 0);
        Settings.prefs.putInteger(key, curVal + count);
    }

    /**
     * Lowers the count by exactly one. A missing or zero count is left untouched, so the stored
     * value never drops below zero here.
     */
    public static void decrementDrop(StackableHandle drop, String prefix) {
        String key = prefix + drop.getKey();
        int curVal = Settings.prefs.getInteger(key, 0);
        if (curVal > 0) {
            --curVal;
            Settings.prefs.putInteger(key, curVal);
        }
    }

    public static void setCommonResourcesTutorial() {
        Settings.prefs.putBoolean("CommonResourcesTutorial", true);
        Settings.prefs.flush();
    }

    public static boolean isCommonResourcesTutorialDone() {
        return Settings.prefs.getBoolean("CommonResourcesTutorial", false);
    }

    public static void setCaveEnterTutorial() {
        Settings.prefs.putBoolean("CaveEnterTutorial", true);
        Settings.prefs.flush();
    }

    public static boolean isCaveEnterTutorialDone() {
        return Settings.prefs.getBoolean("CaveEnterTutorial", false);
    }

    public static void setHelicopterType(int type) {
        Settings.prefs.putInteger("HelicopterType", type);
        Settings.prefs.flush();
    }

    public static int getHelicopterType() {
        return Settings.prefs.getInteger("HelicopterType", 0);
    }

    public static boolean isSoundEnabled() {
        return Settings.prefs.getBoolean("Sound", true);
    }

    /**
     * Slot key is field + "_idol" + index, for example "pillar2_idol0". `loadIdols` and
     * `saveIdolsList` read and write the same form. No flush.
     */
    static void saveIdol(String field, String idolKey, int ind) {
        Settings.prefs.putString(field + "_idol" + ind, idolKey);
    }

    /**
     * Merging first means each id is read and written once, not once per duplicate handle. `Idol`
     * handles go to prefixed keys; every other handle adds to its global key.
     */
    public static void saveDrops(Array<StackableHandle> drops, String prefix) {
        drops = StackableHandle.mergeHandles(drops);
        for (StackableHandle drop : drops) {
            if (drop instanceof Idol)
                addDropWithPrefix(drop, prefix, drop.getCount());
            else
                addDrop(drop);
        }
        Settings.prefs.flush();
    }

    /**
     * Overwrites rather than adds. Every idol in the catalogue gets prefix + id set to the count
     * in `drops`, or 0 if it is absent. After merging, the first match is the only match. Not
     * flushed.
     */
    public static void saveDropsToMap(Array<StackableHandle> drops, String prefix) {
        drops = StackableHandle.mergeHandles(drops);
        for (ConfigEntry idol : Idol.allItems()) {
            int count = 0;
            for (StackableHandle drop : drops) {
                if (drop.hasIdValue(idol.id)) {
                    count = drop.getCount();
                    break;
                }
            }
            Settings.prefs.putInteger(prefix + idol.id, count);
        }
    }

    /**
     * Reads the same prefix + id keys that `saveDropsToMap` and `migrateMap01` write. Idols whose
     * stored count is zero or less are left out of the result.
     */
    public static Array<StackableHandle> loadDropsWithPrefix(String prefix) {
        Array<StackableHandle> drops = new Array<>();
        for (ConfigEntry idol : Idol.allItems()) {
            int count = Settings.prefs.getInteger(prefix + idol.id, 0);
            StackableHandle drop = new Idol(
            ConfigEntry.findByTypeAndId(32, idol.id),
            count);
            if (drop.getCount() > 0)
                drops.add(drop);
        }
        return drops;
    }

    /**
     * Runs at most once per key, because the "video_" flag is global while the sequence is per
     * map. A key already flagged on one map is therefore never appended to another map's sequence.
     */
    public static void markVideoUnlocked(String key) {
        if (!isVideoWatched(key)) {
            prefs.putBoolean("video_" + key, true);
            String prefsKey = "video_sequence_" + GameProgress.getMapName();
            String sequence = prefs.getString(prefsKey, "");
            if (sequence.length() > 0)
                sequence += ",";
            sequence += key;
            prefs.putString(prefsKey, sequence);
            prefs.flush();
        }
    }

    public static boolean isVideoWatched(String key) {
        return prefs.getBoolean("video_" + key, false);
    }

    /**
     * Reads slots from 0 upward and stops at the first missing slot or at `count`, whichever comes
     * first. With slots 0 and 1 stored, slot 2 absent and `count` 5, it returns two idols, each
     * with count 1.
     */
    public static Array<Idol> loadIdols(String key, int count) {
        Array<Idol> idols = new Array<>();
        int i = 0;
        while (i < count) {
            String idolId = Settings.prefs.getString(key + "_idol" + i, null);
            if (idolId != null) {
                ConfigEntry entry = ConfigEntry.findByTypeAndId(
                32,
                idolId);
                idols.add(new Idol(entry, 1));
                ++i;
                continue;
            }
            break;
        }
        return idols;
    }

    /**
     * Writes the first `idols.size` slots up to `typeKey` and removes the rest, so `loadIdols`
     * stops at the right place. With `typeKey` 3 and one idol, slot 0 is written and slots 1 and 2
     * are removed. Idols past `typeKey` are not saved.
     */
    public static void saveIdolsList(String prefix, Array<Idol> idols, int typeKey) {
        for (int i = 0; i < typeKey; ++i) {
            if (i < idols.size) {
                Idol idol = idols.get(i);
                Settings.prefs.putString(prefix + "_idol" + i, idol.id);
                continue;
            }
            Settings.prefs.remove(prefix + "_idol" + i);
        }
    }

    /**
     * Stores whole days since the epoch in UTC using integer division, the same unit
     * `isBonusDayAvailable` compares against.
     */
    public static void recordDayBonus() {
        long cur = System.currentTimeMillis();
        int days = (int) (cur / 86400000L);
        Settings.prefs.putInteger("DayBonusTime", days);
        Settings.prefs.flush();
    }

    public static void clearSpecialOffer() {
        if (Settings.prefs.contains("SpecialOfferId")) {
            Settings.prefs.remove("SpecialOfferId");
        }
    }

    /**
     * Returns an offer only once `gameDays` is above 0 and map_10 is completed. A new offer is
     * generated once per `gameDays` value; within the same value the stored id is returned. The
     * kind depends on days % 3: 1 gives "map:id1,id2,id3" from a random idol trio, 2 gives a
     * helicopter name, and 0 gives no offer. For example, day 4 gives a trio.
     */
    public static String getSpecialOfferId() {
        int days = gameDays();
        if (days > 0 && Settings.isLevelCompleted("map_10")) {
            boolean gen = false;
            int curDays = Settings.prefs.getInteger("SpecialOfferTime", 0);
            if (curDays != days) {
                gen = true;
            }
            String offerId = null;
            String curOfferId;
            if (gen) {
                // the offer kind rotates with the number of days played
                switch (days % 3) {
                case 1: {
                    Array<ConfigEntry> idols = Idol.randomTrio();
                    for (ConfigEntry idol : idols) {
                        if (offerId == null)
                            offerId = GameProgress.getMapName() + ":" + idol.id;
                        else
                            offerId += "," + idol.id;
                    }
                    break;
                }
                case 2: {
                    HelikType helik = HelikType.pickRandomAvailable();
                    if (helik != null)
                        offerId = helik.name;
                    break;
                }
                }
                // The day is recorded even when no offer was produced, so a day with no offer is
                // not rerolled on later calls. Not flushed here.
                Settings.prefs.putInteger("SpecialOfferTime", days);
                if (offerId != null) {
                    prefs.putString("SpecialOfferId", offerId);
                    curOfferId = offerId;
                } else {
                    if (Settings.prefs.contains("SpecialOfferId"))
                        Settings.prefs.remove("SpecialOfferId");
                    curOfferId = offerId;
                }
            } else {
                curOfferId = Settings.prefs.getString("SpecialOfferId", null);
            }
            offerId = curOfferId;
            return offerId;
        }
        return null;
    }

    /**
     * Passing null clears the saved value.
     */
    public static void setThreeIdolsOffer(String s) {
        if (s != null)
            prefs.putString("ThreeIdolsOfferSaved", s);
        else {
            if (prefs.contains("ThreeIdolsOfferSaved"))
                prefs.remove("ThreeIdolsOfferSaved");
        }
    }

    public static String getThreeIdolsOffer() {
        return prefs.getString("ThreeIdolsOfferSaved", null);
    }

    public static void setPresentPending(boolean gotHeal) {
        Settings.prefs.putBoolean("GotHeal", gotHeal);
        Settings.prefs.flush();
    }

    public static boolean isPresentPending() {
        return Settings.prefs.getBoolean("GotHeal", false);
    }

    public static void grantCoconut() {
        Settings.prefs.putBoolean("HasCoconut", true);
        Settings.prefs.flush();
    }

    public static boolean hasMosquitoProtection() {
        return Settings.prefs.getBoolean("HasCoconut", false);
    }

    public static void setSpecialFlag() {
        Settings.prefs.putBoolean("ffodenrutgnisitrevda", true);
    }

    public static boolean isSpecialFlag() {
        return Settings.prefs.getBoolean("ffodenrutgnisitrevda", false);
    }

    public static void unlockPterwin() {
        Settings.prefs.putBoolean("PterWin", true);
        Settings.prefs.flush();
    }

    public static void grantHive() {
        Settings.prefs.putBoolean("HasUley", true);
        Settings.prefs.flush();
    }

    public static boolean hasUley() {
        return Settings.prefs.getBoolean("HasUley", false);
    }

    public static void incrementMinigameGoodCount() {
        Settings.prefs.putInteger("MinigameGoodCount", getMinigameGoodCount() + 1);
        Settings.prefs.flush();
    }

    public static String getSelectedApe() {
        return Settings.prefs.getString("SelectedApe", "");
    }

    public static void setSelectedApe(String id) {
        Settings.prefs.putString("SelectedApe", id);
        Settings.prefs.flush();
    }

    public static void unlockDinoPink() {
        Settings.prefs.putBoolean("DinoPink", true);
        Settings.prefs.flush();
    }

    public static boolean isDinoPink() {
        return Settings.prefs.getBoolean("DinoPink", false);
    }

    public static void saveLevel(String levelName, int value) {
        Settings.prefs.putInteger(levelName + "level", value);
        Settings.prefs.flush();
    }

    /**
     * The second argument is returned when no value is stored under levelName + "level".
     */
    public static int getLevel(String levelName, int delta) {
        return Settings.prefs.getInteger(levelName + "level", delta);
    }

    public static void grantPresent() {
        Settings.prefs.putBoolean("HealerCanHeal", true);
        Settings.prefs.flush();
    }

    public static boolean canHealerHeal() {
        return Settings.prefs.getBoolean("HealerCanHeal", false);
    }

    public static void releaseDruid() {
        Settings.prefs.putBoolean("HealerSaved2", true);
        Settings.prefs.flush();
    }

    public static boolean isHealerSaved() {
        return Settings.prefs.getBoolean("HealerSaved2", false);
    }

    /**
     * Stores only the day of year in the default time zone. `isCrystalDigAvailable` compares just
     * that number, so a dig recorded on day 40 also blocks day 40 of a later year.
     */
    public static void recordEveryDayCaveCrystal() {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(new Date());
        int dayInYear = cal.get(GregorianCalendar.DAY_OF_YEAR);
        Settings.prefs.putInteger("EveryDayCaveCrystalTime", dayInYear);
        Settings.prefs.flush();
    }

    /**
     * Requires the cave to be unlocked. The default of -1 never equals a real day of year, so the
     * first dig is always available.
     */
    public static boolean isCrystalDigAvailable() {
        if (VillageMap.CaveEntrance.isCaveUnlocked()) {
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(new Date());
            int dayInYear = cal.get(GregorianCalendar.DAY_OF_YEAR);
            int savedDay = Settings.prefs.getInteger("EveryDayCaveCrystalTime", -1);
            return dayInYear != savedDay;
        }
        return false;
    }

    public static void setCanTeleportToSacredClearing(String key) {
        Settings.prefs.putBoolean("CanTeleportToSacredClearing" + key, true);
        Settings.prefs.flush();
    }

    public static boolean canTeleportToSacredClearing(String key) {
        return Settings.prefs.getBoolean("CanTeleportToSacredClearing" + key, false);
    }

    public static void setVillageTutorial() {
        Settings.prefs.putBoolean("VillageTutorial", true);
        Settings.prefs.flush();
    }

    public static boolean isVillageTutorial() {
        return Settings.prefs.getBoolean("VillageTutorial", false);
    }

    public static void setSacredClearingTutorial() {
        Settings.prefs.putBoolean("SacredClearingTutorial", true);
        Settings.prefs.flush();
    }

    public static boolean isSacredClearingTutorial() {
        return Settings.prefs.getBoolean("SacredClearingTutorial", false);
    }

    public static void setSacredClearing2Tutorial() {
        Settings.prefs.putBoolean("SacredClearing2LostDruidTutorial", true);
        Settings.prefs.flush();
    }

    public static boolean isSacredClearing2Tutorial() {
        return Settings.prefs.getBoolean("SacredClearing2LostDruidTutorial", false);
    }

    /**
     * The counter starts at 3 and falls by one per shown video. When a call brings it to 0, the
     * current minute is stamped as the start of a cooldown. Not flushed.
     */
    public static void recordVideoForRewardShown() {
        int counter = prefs.getInteger("VideoForRewardCounter", 3);
        --counter;
        if (counter == 0) {
            AdLog.log("Prefs.videoForRewardShown() counter = " + counter);
            long cur = System.currentTimeMillis() / 60000L;
            Settings.prefs.putLong("VideoForRewardShowTime", cur);
            AdLog.log("Prefs.videoForRewardShown() cur = " + cur);
        }
        Settings.prefs.putInteger("VideoForRewardCounter", counter);
    }

    /**
     * Allowed while the counter is above 0. At 0, it stays blocked until 180 minutes have passed
     * since the stamp, then the counter is reset to 3. For example, with the stamp at minute 1000,
     * minute 1100 returns false and minute 1180 returns true and resets.
     */
    public static boolean canShowVideoForReward() {
        int counter = Settings.prefs.getInteger("VideoForRewardCounter", 3);
        if (counter > 0) {
            return true;
        }
        long cur = System.currentTimeMillis() / 60000L;
        long old = Settings.prefs.getLong("VideoForRewardShowTime", -1);
        AdLog.log("Prefs.canShowVideoForReward() old = " + old);
        if (old != -1)
            AdLog.log("Prefs.canShowVideoForReward() cur - old = " + (cur - old));
        if ((old != -1) && (cur - old < 3 * 60)) {
            return false;
        }
        if (counter < 3) {
            Settings.prefs.putInteger("VideoForRewardCounter", 3);
            Settings.prefs.flush();
        }
        return true;
    }

    /**
     * The first call stores the start time, unflushed, and returns 0. Once 24 hours or more have
     * passed it returns whole elapsed days. Before that it returns 1 if the calendar day changed
     * and 0 otherwise: a start at 23:00 and a check at 01:00 the next day gives 1.
     */
    private static int gameDays() {
        Date now = new Date();
        if (!prefs.contains("GameStartTime")) {
            prefs.putLong("GameStartTime", now.getTime());
            return 0;
        }
        long startTime = prefs.getLong("GameStartTime");
        long curTime = now.getTime();
        if (curTime >= startTime + 86400000L) {
            return (int) ((curTime - startTime) / (86400000L));
        } else {
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTimeInMillis(curTime);
            int dayNow = cal.get(GregorianCalendar.DAY_OF_YEAR);
            cal.setTimeInMillis(startTime);
            int dayStart = cal.get(GregorianCalendar.DAY_OF_YEAR);
            if (dayStart != dayNow) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Compares UTC day numbers written by `recordDayBonus`. A missing record (-1) or any later day
     * returns true.
     */
    public static boolean isBonusDayAvailable() {
        long cur = System.currentTimeMillis();
        int days = (int) (cur / (86400000L));
        int savedDays = prefs.getInteger("DayBonusTime", -1);
        int delta = days - savedDays;
        return savedDays == -1 || delta >= 1;
    }

    /**
     * A missing key reads as -2 and a stored -1 also fails. Only values of 0 or more count as
     * completed.
     */
    public static boolean isLevelCompleted(String mapId) {
        return Settings.getIntPref(mapId, -2) > -1;
    }

    public static int getIntPref(String key, int delta) {
        return prefs.getInteger(key, delta);
    }

    /**
     * Must run before any other accessor, since all of them use the static store it assigns.
     * "Version" is written only by `saveVersion`, so seeded data survives the next start only once
     * `saveVersion` has run.
     */
    static void initialize() {
        initialized = true;
        prefs = new PrefStore(Gdx.app.getPreferences("iatprefs"));
        int version = prefs.getInteger("Version", 0);
        // An absent version reads as 0 and also triggers the wipe. `seedDefaults` writes through
        // the already assigned store, so it must follow the assignment above.
        if (version != 60) {
            prefs.clear();
            seedDefaults();
            prefs.flush();
            GameProgress.setPrefs(prefs);
        } else {
            GameProgress.setPrefs(prefs);
            // The migrations run before `loadBonuses`, and `GameProgress` gets the store first so
            // that `unlockVideosFromLength` can resolve the current map name.
            migrateMap01();
            migrateCurMapCell();
            unlockVideosFromLength();
            GameProgress.loadBonuses(prefs);
        }
    }

    /**
     * Moves the old unscoped map cell position to the map01 keys and deletes the old ones, so this
     * runs only once. The Y key is assumed to be present alongside X.
     */
    private static void migrateCurMapCell() {
        if (prefs.contains("CurMapCellX")) {
            int x = prefs.getInteger("CurMapCellX");
            int y = prefs.getInteger("CurMapCellY");
            prefs.putInteger("Curmap01CellX", x);
            prefs.putInteger("Curmap01CellY", y);
            prefs.remove("CurMapCellX");
            prefs.remove("CurMapCellY");
        }
    }

    /**
     * Moves unprefixed idol counts under the "map01" prefix, the same keys
     * `loadDropsWithPrefix("map01")` reads.
     */
    private static void migrateMap01() {
        for (ConfigEntry entry : Idol.allItems()) {
            String key = entry.id;
            if (prefs.contains(key)) {
                int count = prefs.getInteger(key);
                prefs.putInteger("map01" + key, count);
                prefs.remove(key);
            }
        }
    }

    // converts the stored watched-video length into unlocked video entries
    private static void unlockVideosFromLength() {
        // The old key is removed afterwards, so the conversion happens once. Each passed threshold
        // unlocks its paired video through `markVideoUnlocked`.
        int fullLen = prefs.getInteger("sFullVideoLen", 0);
        if (fullLen > 0) {
            for (int i = 0; i < videoThresholds.length; ++i) {
                if (fullLen >= videoThresholds[i]) {
                    markVideoUnlocked(videoKeys[i]);
                } else {
                    break;
                }
            }
            prefs.remove("sFullVideoLen");
            prefs.flush();
        }
    }

    /**
     * Does nothing until `initialize` has created the store. Bonuses are saved together with the
     * version so both are flushed in one write.
     */
    public static void saveVersion() {
        if (prefs != null) {
            GameProgress.saveBonuses(prefs);
            prefs.putInteger("Version", 60);
            prefs.flush();
        }
    }

    /**
     * Starting inventory: 32 wood, 16 stone, 4 amber and 2 crystal. Two idols go into pillar2
     * slots 0 and 1, and three idols go under the "map02" prefix. `saveDrops` flushes part of this
     * and `initialize` flushes the rest.
     */
    private static void seedDefaults() {
        Settings.addDropById("wood", 32);
        Settings.addDropById("stone", 16);
        Settings.addDropById("amber", 4);
        Settings.addDropById("crystal", 2);
        Settings.saveIdol("pillar2", "idol1_003", 0);
        Settings.saveIdol("pillar2", "idol1_004", 1);
        Array<StackableHandle> map2Resources = new Array<>(3);
        map2Resources.add(new Idol(ConfigEntry.findByTypeAndId(32, "idol1_003"), 1));
        map2Resources.add(new Idol(ConfigEntry.findByTypeAndId(32, "idol1_004"), 1));
        map2Resources.add(new Idol(ConfigEntry.findByTypeAndId(32, "idol1_top_002"), 1));
        Settings.saveDrops(map2Resources, "map02");
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void clearInitialized() {
        initialized = false;
    }

    public static void flushPrefs() {
        prefs.flush();
    }

    /**
     * True once `initialize` has assigned the store. Unlike `isInitialized`, it is not reset by
     * `clearInitialized`.
     */
    public static boolean isPrefsReady() {
        return prefs != null;
    }

    /** The class's earlier name, kept so its qualified self-references (Settings.prefs) still resolve. */
    private static final class Settings extends GamePrefs {
    }
}
