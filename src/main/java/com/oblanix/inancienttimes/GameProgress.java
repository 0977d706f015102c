/*
 * Keeps the player's saved progress in a PrefStore: level, experience, courage, fire-stone and axe
 * flags, the map cursor, and bought stat bonuses, for three separate worlds. The static mode,
 * parsed from the digits after the third character of the map name, picks the tracker or pref key
 * each accessor uses: 2 and 3 have their own, and any other value falls to the first world's.
 * setPrefs must run before anything else, because every method reads prefs and getMapName loads
 * the mode from it. Bonuses live in memory as owned IDs plus Stats objects here and in other
 * classes; loadBonuses rebuilds them and saveBonuses writes them back as "!"-separated strings.
 */
package com.oblanix.inancienttimes;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import app.enemy.VillageMap;
import app.game.sprite.ArcherTower;
import app.game.sprite.DendroidTower;
import app.stone.BigGorillaStone;
import app.stone.GorillaStone;
import app.stone.OrangutangStone;
import app.stone.PavianStone;
import app.stone.TurtleStone;
import game.Cart;
import game2.DruidFireball;
import game2.HealingSpell;
import util.Clock;
import stage.ArcherUnit;
import stage.ClubUnit;
import stage.Hunter;
import stage.InfantryUnit;
import ui.SacredClearingScreen;
import storage.PrefStore;

public class GameProgress {
    /**
     * Per-world bonus totals: allBonus for the default world, all2Bonus for mode 2 and apeAllBonus
     * for mode 3, filled by parseBonuses from the titles all, all2 and apeall.
     */
    private static final Stats allBonus = new Stats();
    private static final Stats apeAllBonus = new Stats();
    private static final Stats all2Bonus = new Stats();
    /**
     * One tracker per world, each reading and writing its own set of pref keys, so levels and
     * experience never mix between worlds.
     */
    private static final LevelTracker playerLevel = new LevelTracker("PlayerLevel", "Exp", "NextLevelExp", "GotNewLevel");
    private static final LevelTracker apeLevel = new LevelTracker("ApePlayerLevel", "ApeExp", "ApeNextLevelExp", "ApeGotNewLevel");
    private static final LevelTracker playerLevel2 = new LevelTracker("PlayerLevel2", "Exp2", "NextLevelExp2", "GotNewLevel2");
    /**
     * Each counter is tied to the same world's level tracker, which sets its maximum.
     */
    private static final CourageCounter courage = new CourageCounter(playerLevel, "courage");
    private static final CourageCounter apeCourage = new CourageCounter(apeLevel, "ape_courage");
    private static final CourageCounter courage2 = new CourageCounter(playerLevel2, "courage2");
    /**
     * Set only from the map name, by setMapName or the lazy load in getMapName.
     */
    private static int mode;
    /**
     * Zero means the last regeneration time has not yet been read from prefs; regenCourage loads
     * it on first use.
     */
    private static long courageTime;
    private static String mapName;
    /**
     * Filled from the "healer2" and "doctor" bonus entries and written back under the same titles.
     */
    public static Stats healer2Bonus = new Stats();
    public static Stats doctorBonus = new Stats();
    private static PrefStore prefs;
    /**
     * Kept in step with the "bonusID" pref by loadBonuses and saveBonuses.
     */
    private static final Vector<String> ownedBonuses = new Vector<String>(); // Список приобретённых бонусов

    public GameProgress() {
    }

    /**
     * Only worlds 1 and 2 have this flag; mode 3 and any other mode return false instead of
     * falling back to the first world as most accessors do.
     */
    public static boolean gotFireStones() {
        switch (mode) {
            case 1:
                return prefs.getBoolean("GotFireStones", false);
            case 2:
                return prefs.getBoolean("GotFireStones2", false);
        }
        return false;
    }

    /**
     * Mode 2 uses courage2, mode 3 apeCourage, and every other mode the first world's counter.
     */
    public static int getCourageMax() {
        switch (mode) {
            case 2:
                return courage2.getMax();
            case 3:
                return apeCourage.getMax();
        }
        return courage.getMax();
    }

    public static int getCourage() {
        switch (mode) {
            case 2:
                return courage2.getValue();
            case 3:
                return apeCourage.getValue();
        }
        return courage.getValue();
    }

    /**
     * Routes the level-up flag to the current world's tracker, which stores and flushes it.
     */
    public static void setGotNewLevel(boolean p) {
        switch (mode) {
            case 2:
                playerLevel2.setGotNewLevel(p);
                break;
            case 3:
                apeLevel.setGotNewLevel(p);
                break;
            default:
                playerLevel.setGotNewLevel(p);
                break;
        }

    }

    /**
     * Reads the flag that LevelTracker.addExp sets on each level gained.
     */
    public static boolean hasLevelUpBonus() {
        switch (mode) {
            case 2:
                return playerLevel2.isGotNewLevel();
            case 3:
                return apeLevel.isGotNewLevel();
        }
        return playerLevel.isGotNewLevel();
    }

    /**
     * Checks only the in-memory set, so it reflects the state after loadBonuses and any later
     * addBonus or setBonusPending calls.
     */
    public static boolean isRewardClaimed(String bonusID) {
        return ownedBonuses.contains(bonusID);
    }

    /**
     * Field 6 is Calendar.DAY_OF_YEAR; the stored value defaults to -1, so a map with no saved day
     * always reports true, and after saveEveryDayLevelTime it reports false until the day of year
     * changes.
     */
    public static boolean isEventRunning() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        int savedDay;
        return (calendar.get(6) != (savedDay = prefs.getInt("EveryDayLevelTime" + getMapName(), -1)));
    }

    /**
     * Set by giveFireStones; like gotFireStones it exists only for worlds 1 and 2.
     */
    public static boolean hasFireStones() {
        switch (mode) {
            case 1:
                return prefs.getBoolean("HasFireStones", false);
            case 2:
                return prefs.getBoolean("HasFireStones2", false);
        }
        return false;
    }

    /**
     * Set by startGeologist under a per-world key.
     */
    public static boolean hasTopor() {
        switch (mode) {
            case 1:
                return prefs.getBoolean("HasTopor", false);
            case 2:
                return prefs.getBoolean("HasTopor2", false);
        }
        return false;
    }

    /**
     * getMapName is called for its side effect of loading mode before mode is returned.
     */
    public static int getWorld() {
        if (mapName == null)
            getMapName();
        return mode;
    }

    public static boolean isMode3() {
        return mode == 3;
    }

    /**
     * Must come before any other call; getMapName reads the stored map name and mode if none is
     * set yet.
     */
    public static void setPrefs(PrefStore store) {
        prefs = store;
        getMapName();
    }

    /**
     * The parameter shadows the static prefs. Every Stats target that parseBonuses can write is
     * reset first; because parsing adds to the fields rather than assigning them, loading twice
     * without this reset would double every bonus.
     */
    static void loadBonuses(PrefStore prefs) {
        String bonusIds = prefs.getString("bonusID", "");
        String[] ids = bonusIds.split("!");

        ownedBonuses.clear();
        allBonus.reset();
        Cart.scratchVecA.reset();
        ArcherUnit.archerStats.reset();
        InfantryUnit.infantryStats.reset();
        ClubUnit.stats.reset();
        Hunter.baseStats.reset();
        DruidFireball.stats.reset();
        doctorBonus.reset();
        HealingSpell.stats.reset();
        healer2Bonus.reset();
        SacredClearingScreen.pillarBonuses.reset();
        SacredClearingScreen.pillarnBonuses.reset();

        apeAllBonus.reset();
        BigGorillaStone.stats.reset();
        GorillaStone.stats.reset();
        OrangutangStone.stats.reset();
        PavianStone.stoneStats.reset();
        TurtleStone.stoneStats.reset();

        all2Bonus.reset();
        Cart.scratchVecB.reset();

        ArcherTower.archerStats.reset();
        DendroidTower.dendroidStats.reset();
        ClubUnit.altStats.reset();

        // For example "l2!l3!" yields l2 and l3; empty pieces, such as the single "" produced by
        // an empty string, are skipped.
        for (String id : ids) {
            if (id.length() > 0)
                ownedBonuses.add(id);
        }

        // Stats are rebuilt from the saved text that saveBonuses wrote, not from the owned IDs.
        parseBonuses(prefs.getString("bonuses", ""));

    }

    /**
     * Entries are separated by "!", each a case-insensitive title, "#", then comma-separated
     * name~value pairs: "all#attack~20,damage~5!" adds 20 attack and 5 damage to allBonus. Titles
     * with no match are skipped by continue, and empty titles are ignored.
     */
    private static void parseBonuses(String jsonBonuses) {
        String[] entries = jsonBonuses.split("!");

        for (String entry : entries) {
            String[] parts = entry.split("#");
            String title = parts[0];
            if (title.length() > 0) {
                Stats target;
                if (title.compareToIgnoreCase("all") == 0) {
                    target = allBonus;
                } else if (title.compareToIgnoreCase("all2") == 0) {
                    target = all2Bonus;
                } else if (title.compareToIgnoreCase("apeall") == 0) {
                    target = apeAllBonus;
                } else if (title.compareToIgnoreCase("hellicopter") == 0) {
                    target = Cart.scratchVecA;
                } else if (title.compareToIgnoreCase("hellicopter2") == 0) {
                    target = Cart.scratchVecB;
                } else if (title.compareToIgnoreCase("dubina") == 0) {
                    target = ClubUnit.stats;
                } else if (title.compareToIgnoreCase("dubina2") == 0) {
                    target = ClubUnit.altStats;
                } else if (title.compareToIgnoreCase("archer") == 0) {
                    target = ArcherUnit.archerStats;
                } else if (title.compareToIgnoreCase("berserk") == 0) {
                    target = InfantryUnit.infantryStats;
                } else if (title.compareToIgnoreCase("runner") == 0) {
                    target = Hunter.baseStats;
                } else if (title.compareToIgnoreCase("druid") == 0) {
                    target = DruidFireball.stats;
                } else if (title.compareToIgnoreCase("doctor") == 0) {
                    target = doctorBonus;
                } else if (title.compareToIgnoreCase("healer") == 0) {
                    target = HealingSpell.stats;
                } else if (title.compareToIgnoreCase("healer2") == 0) {
                    target = healer2Bonus;
                } else if (title.compareToIgnoreCase("mypavian") == 0) {
                    target = PavianStone.stoneStats;
                } else if (title.compareToIgnoreCase("myturtle") == 0) {
                    target = TurtleStone.stoneStats;
                } else if (title.compareToIgnoreCase("myorangutang") == 0) {
                    target = OrangutangStone.stats;
                } else if (title.compareToIgnoreCase("mygorilla") == 0) {
                    target = GorillaStone.stats;
                } else if (title.compareToIgnoreCase("mybgorilla") == 0) {
                    target = BigGorillaStone.stats;
                } else if (title.compareToIgnoreCase("sacred_clearing") == 0) {
                    target = SacredClearingScreen.pillarBonuses;
                } else if (title.compareToIgnoreCase("sacred_clearing2") == 0) {
                    target = SacredClearingScreen.pillarnBonuses;
                } else if (title.compareToIgnoreCase("dino_pink") == 0) {
                    target = ArcherTower.archerStats;
                } else if (title.compareToIgnoreCase("mydendroid") == 0) {
                    target = DendroidTower.dendroidStats;
                } else
                    continue;

                // A known title with no "#" section throws ArrayIndexOutOfBoundsException here,
                // and a pair with no "~" or a non-integer value throws in the line below.
                String[] statEntries = parts[1].split(",");

                for (String statEntry : statEntries) {
                    String[] nameAndValue = statEntry.split("~");
                    // Values are added to the target, so bonuses from several entries with the
                    // same title add up.
                    target.addStat(nameAndValue[0].trim(), Integer.parseInt(nameAndValue[1].trim()));
                }
            }
        }
    }

    /**
     * Writes each owned ID followed by "!" (l2 and l3 become "l2!l3!"), then every Stats object,
     * zeros included, under the same titles parseBonuses reads. A save followed by a load
     * therefore reproduces the same totals.
     */
    static void saveBonuses(PrefStore prefs) {
        StringBuilder builder = new StringBuilder();

        for (String str : ownedBonuses) {
            builder.append(str).append("!");
        }

        prefs.putString("bonusID", builder.toString());
        // Reuses the builder for the second string after the IDs have been stored.
        builder.setLength(0);

        appendStats(builder, allBonus, "all");
        appendStats(builder, Cart.scratchVecA, "hellicopter");
        appendStats(builder, ClubUnit.stats, "dubina");
        appendStats(builder, ArcherUnit.archerStats, "archer");
        appendStats(builder, InfantryUnit.infantryStats, "berserk");
        appendStats(builder, Hunter.baseStats, "runner");
        appendStats(builder, DruidFireball.stats, "druid");
        appendStats(builder, doctorBonus, "doctor");
        appendStats(builder, HealingSpell.stats, "healer");
        appendStats(builder, healer2Bonus, "healer2");
        appendStats(builder, SacredClearingScreen.pillarBonuses, "sacred_clearing");
        appendStats(builder, SacredClearingScreen.pillarnBonuses, "sacred_clearing2");

        appendStats(builder, apeAllBonus, "apeall");
        appendStats(builder, PavianStone.stoneStats, "mypavian");
        appendStats(builder, TurtleStone.stoneStats, "myturtle");
        appendStats(builder, OrangutangStone.stats, "myorangutang");
        appendStats(builder, GorillaStone.stats, "mygorilla");
        appendStats(builder, BigGorillaStone.stats, "mybgorilla");

        appendStats(builder, all2Bonus, "all2");
        appendStats(builder, Cart.scratchVecB, "hellicopter2");

        appendStats(builder, ArcherTower.archerStats, "dino_pink");
        appendStats(builder, DendroidTower.dendroidStats, "mydendroid");
        appendStats(builder, ClubUnit.altStats, "dubina2");

        prefs.putString("bonuses", builder.toString());

    }

    /**
     * Stores the value as given for the current world; CourageCounter does not check it against
     * the maximum.
     */
    public static void setCourage(int mCourage) {
        switch (mode) {
            case 2:
                courage2.setValue(mCourage);
                return;
            case 3:
                apeCourage.setValue(mCourage);
                return;
            default:
                courage.setValue(mCourage);
        }

    }

    public static void setCursor(int mCellX, int mCellY) {
        // The cell is stored per map; getCursorColumn and getCursorRow return -1 when none is saved.
        prefs.putInt("Cur" + getMapName() + "CellX", mCellX);
        prefs.putInt("Cur" + getMapName() + "CellY", mCellY);
        // Flushing here makes the cursor persist at once, unlike the writes in setCourage.
        prefs.flush();

    }

    /**
     * Mode comes from the characters after index 3, so "map02" gives 2; a name of three characters
     * or fewer, or one with non-digits there, throws. The name is also stored so that getMapName
     * restores it on the next run.
     */
    public static void setMapName(String mMapName) {
        mapName = mMapName;
        mode = Integer.parseInt(mapName.trim().substring(3));
        prefs.putString("MapName", mapName);
        prefs.flush();
    }

    // Одна единица отваги восстанавливается каждые две минуты
    public static void regenCourage() {
        long now = Clock.currentTimeMillis();
        // With no saved time, now is used, so the first call after a fresh install regenerates
        // nothing.
        if (courageTime == 0L)
            courageTime = prefs.getLong("get_courage_time", now);

        long elapsed = now - courageTime;
        // With 300000 ms elapsed, intervals is 2 and courageTime jumps to now, so the 60000 ms
        // left over is dropped and not carried into the next period.
        if (elapsed > 120000L) {
            long intervals = elapsed / 120000L;
            courageTime = now;
            prefs.putLong("get_courage_time", now);
            // All three worlds regenerate together whatever the current mode, since they share one
            // timer.
            courage.regenerate(intervals);
            courage2.regenerate(intervals);
            apeCourage.regenerate(intervals);
            prefs.flush();
        }
    }

    /**
     * Sets the current world's axe flag; in mode 3 only the flush happens.
     */
    public static void startGeologist() {
        switch (mode) {
            case 1:
                prefs.putBoolean("HasTopor", true);
                break;
            case 2:
                prefs.putBoolean("HasTopor2", true);
        }

        prefs.flush();
    }

    public static void addBonus(String bonusID, String jsonBonuses) {
        // Each ID grants its stats only once; a repeated ID leaves both the set and the stats
        // unchanged.
        if (!ownedBonuses.contains(bonusID) && ownedBonuses.add(bonusID)) {
            parseBonuses(jsonBonuses);
            GamePrefs.saveVersion();
        }
    }

    /**
     * Builds the level bonus ID from the mode and current level, the same way levelBonusId does
     * (mode 3's "a" + 'l' gives "al"). At level 4 in the first world, "attack~5" becomes
     * "all#attack~5" under ID "l4" and is applied to allBonus once.
     */
    public static void setBonuses(String bonusStats) {
        String bonusId;
        String prefix;
        switch (mode) {
            case 2:
                bonusId = "ln" + getLevel();
                prefix = "all2#";
                break;
            case 3:
                bonusId = "a" + 'l' + getLevel();
                prefix = "apeall#";
                break;
            default:
                bonusId = "l" + getLevel();
                prefix = "all#";


        }

        addBonus(bonusId, prefix + bonusStats);

    }

    /** After a level-up the level's item bonus (see setBonuses) waits until it is granted. */
    public static boolean isBonusPending() {
        // Level 1 never has a pending bonus; above that it is pending until the ID from
        // levelBonusId is in the owned set.
        return getLevel() > 1 && !ownedBonuses.contains(levelBonusId());
    }

    /**
     * true removes the level's ID so the bonus counts as pending again; false marks it owned
     * without adding any stats.
     */
    public static void setBonusPending(boolean pending) {
        if (pending)
            ownedBonuses.remove(levelBonusId());
        else if (!ownedBonuses.contains(levelBonusId()))
            ownedBonuses.add(levelBonusId());
    }

    /**
     * Must match the IDs setBonuses builds, or isBonusPending would never see a granted bonus.
     */
    private static String levelBonusId() {
        switch (mode) {
            case 2:
                return "ln" + getLevel();
            case 3:
                return "al" + getLevel();
            default:
                return "l" + getLevel();
        }
    }

    /**
     * Produces e.g. "all#hp~0,damage~0,attack~20,defence~0,meat~0,heal~0!". The order of the pairs
     * does not matter when reading back, because addStat matches by name.
     */
    private static void appendStats(StringBuilder builder, Stats stats, String title) {
        builder.append(title);
        builder.append("#hp~");
        builder.append(stats.hp);
        builder.append(",damage~");
        builder.append(stats.damage);
        builder.append(",attack~");
        builder.append(stats.attack);
        builder.append(",defence~");
        builder.append(stats.defence);
        builder.append(",meat~");
        builder.append(stats.meat);
        builder.append(",heal~");
        builder.append(stats.heal);
        builder.append("!");
    }

    static void saveEveryDayLevelTime() {
        GregorianCalendar tm = new GregorianCalendar();
        tm.setTime(new Date());
        int day;
        // Stores the day of year per map for isEventRunning to compare against.
        prefs.putInt("EveryDayLevelTime" + getMapName(), day = tm.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Clears the "got" flag, adds +20 attack and +20 damage to the world's cart stats under the
     * current level's ID (only once per ID, through addBonus), then sets the "has" flag. In mode 3
     * only the flush has any effect.
     */
    public static void giveFireStones() {
        setGotFireStones(false);

        switch (mode) {
            case 1:
                addBonus(GamePrefs.currentLevel.id, "hellicopter#attack~20,damage~20");
                prefs.putBoolean("HasFireStones", true);
                break;
            case 2:
                addBonus(GamePrefs.currentLevel.id, "hellicopter2#attack~20,damage~20");
                prefs.putBoolean("HasFireStones2", true);
        }

        prefs.flush();
    }

    /**
     * In mode 2, with all2 attack 5, pillarBonuses 3 and pillarnBonuses 2, the result is 10. Mode
     * 3 adds a VillageMap value in place of the pillar bonuses, and other modes add only the first
     * pillar set.
     */
    public static int getTotalAttack() {
        int res = 0;

        switch (mode) {
            case 2:
                res += all2Bonus.attack + SacredClearingScreen.pillarBonuses.attack;
                res += SacredClearingScreen.pillarnBonuses.attack;
                break;

            case 3:
                res += apeAllBonus.attack;
                res += VillageMap.getFlowerMeadowTier();
                break;

            default:
                res += allBonus.attack + SacredClearingScreen.pillarBonuses.attack;
        }
        return res;
    }

    /**
     * Only the world bonus counts here; no pillar or VillageMap value is added.
     */
    public static int getTotalDamage() {
        int res = 0;

        switch (mode) {
            case 2:
                res += all2Bonus.damage;
                break;

            case 3:
                res += apeAllBonus.damage;
                break;

            default:
                res += allBonus.damage;
        }
        return res;
    }

    /**
     * Same sources as getTotalAttack, with a different VillageMap value in mode 3.
     */
    public static int getTotalDefence() {
        int res = 0;

        switch (mode) {
            case 2:
                res += all2Bonus.defence + SacredClearingScreen.pillarBonuses.defence;
                res += SacredClearingScreen.pillarnBonuses.defence;
                break;

            case 3:
                res += apeAllBonus.defence;
                res += VillageMap.getFlowerMeadowStage();

                break;

            default:
                res += allBonus.defence + SacredClearingScreen.pillarBonuses.defence;
        }
        return res;
    }

    public static int getExp() {
        switch (mode) {
            case 2:
                return playerLevel2.getExp();
            case 3:
                return apeLevel.getExp();
            default:
                return playerLevel.getExp();
        }
    }

    /**
     * Same pattern as getTotalAttack: the world bonus plus pillar bonuses, or plus a VillageMap
     * value in mode 3.
     */
    public static int getTotalHp() {
        int res = 0;

        switch (mode) {
            case 2:
                res += all2Bonus.hp + SacredClearingScreen.pillarBonuses.hp;
                res += SacredClearingScreen.pillarnBonuses.hp;
                break;

            case 3:
                res += apeAllBonus.hp;
                res += VillageMap.getFlowerMeadowBonus();
                break;

            default:
                res += allBonus.hp + SacredClearingScreen.pillarBonuses.hp;
        }
        return res;
    }

    /**
     * Mode 3 counts only apeAllBonus, with no VillageMap term.
     */
    public static int getTotalHeal() {
        switch (mode) {
            case 2:
                return all2Bonus.heal + SacredClearingScreen.pillarBonuses.heal + SacredClearingScreen.pillarnBonuses.heal;
            case 3:
                return apeAllBonus.heal;
        }
        return allBonus.heal + SacredClearingScreen.pillarBonuses.heal;
    }

    /**
     * Adds the world's cart stats to the base attack. Mode 3 returns 0, with neither apeAllBonus
     * nor the VillageMap value that getTotalAttack includes.
     */
    public static int getTotalAttackWithHelicopter() {
        int res = 0;

        switch (mode) {
            case 2:
                res += all2Bonus.attack;
                res += SacredClearingScreen.pillarBonuses.attack;
                res += SacredClearingScreen.pillarnBonuses.attack;
                res += Cart.scratchVecB.attack;
                break;
            case 3:
                break;
            default:
                res += allBonus.attack;
                res += SacredClearingScreen.pillarBonuses.attack;
                res += Cart.scratchVecA.attack;
        }
        return res;
    }

    /**
     * Adds the cart damage to the world bonus damage; mode 3 returns 0.
     */
    public static int getTotalDamageWithHelicopter() {
        int res = 0;

        switch (mode) {
            case 2:
                res += all2Bonus.damage;
                res += Cart.scratchVecB.damage;

                break;
            case 3:
                break;
            default:
                res += allBonus.damage;
                res += Cart.scratchVecA.damage;

        }
        return res;
    }

    /**
     * Same pattern as getTotalAttack, with a VillageMap value added in mode 3.
     */
    public static int getTotalMeat() {
        int res = 0;

        switch (mode) {
            case 2:
                res += all2Bonus.meat + SacredClearingScreen.pillarBonuses.meat;
                res += SacredClearingScreen.pillarnBonuses.meat;
                break;

            case 3:
                res += apeAllBonus.meat;
                res += VillageMap.getFlowerMeadowAltBonus();

                break;

            default:
                res += allBonus.meat + SacredClearingScreen.pillarBonuses.meat;
        }
        return res;
    }

    /**
     * Returns -1 when no row is saved for the current map.
     */
    public static int getCursorRow() {
        return prefs.getInt("Cur" + getMapName() + "CellY", -1);
    }

    public static String getMapName() {
        if (mapName == null) {
            // The default is "map01", whose characters after index 3 parse to mode 1.
            mapName = prefs.getString("MapName", "map0" + "1");
            mode = Integer.parseInt(mapName.trim().substring(3));
        }

        return mapName;
    }

    public static int getCursorColumn() {
        return prefs.getInt("Cur" + getMapName() + "CellX", -1);
    }

    /**
     * Defaults to 20 before any level-up has stored a threshold.
     */
    public static int getNextLevelExp() {
        switch (mode) {
            case 2:
                return playerLevel2.getNextLevelExp();
            case 3:
                return apeLevel.getNextLevelExp();
            default:
                return playerLevel.getNextLevelExp();
        }
    }

    /**
     * Defaults to 1 for a world with no saved level.
     */
    public static int getLevel() {
        switch (mode) {
            case 2:
                return playerLevel2.getLevel();
            case 3:
                return apeLevel.getLevel();
            default:
                return playerLevel.getLevel();
        }
    }

    public static String getPicName() {
        String picName;
        switch (mode) {
            case 2:
                picName = "pic2";
                break;
            case 3:
                picName = "pic1";
                break;
            default:
                picName = "pic0";
        }

        // The ints are concatenated as text, so mode 2 gives "pic2640_99.png".
        return picName + 640 + "_" + 99 + ".png";
    }

    /**
     * Mode 2 and 3 route to their own trackers, and every other mode to the first world's.
     */
    public static void addExp(int addedExp) {
        switch (mode) {
            case 2:
                playerLevel2.addExp(addedExp);
                return;
            case 3:
                apeLevel.addExp(addedExp);
                return;
            default:
                playerLevel.addExp(addedExp);

        }
    }

    /**
     * Unlike giveFireStones this does not flush, and in mode 3 it writes nothing.
     */
    public static void setGotFireStones(boolean p) {
        switch (mode) {
            case 1:
                prefs.putBoolean("GotFireStones", p);
                break;
            case 2:
                prefs.putBoolean("GotFireStones2", p);
        }

    }

    /**
     * Трекер уровня
     */
    private static class LevelTracker {
        /**
         * Pref key names, so each tracker stores its level, experience, threshold and level-up
         * flag separately.
         */
        String levelKey;
        String expKey;
        String nextExpKey;
        String gotNewLevelKey;

        LevelTracker(String levelKey, String expKey, String nextExpKey, String gotNewLevelKey) {
            this.levelKey = levelKey;
            this.expKey = expKey;
            this.nextExpKey = nextExpKey;
            this.gotNewLevelKey = gotNewLevelKey;
        }

        int getExp() {
            return prefs.getInt(expKey, 0);
        }

        int getLevel() {
            return prefs.getInt(levelKey, 1);
        }

        int getNextLevelExp() {
            return prefs.getInt(nextExpKey, 20);
        }

        void addExp(int addedExp) {
            int nextLevelExp = getNextLevelExp();

            // Starting from stored exp 15, threshold 20 and an added 50: the total of 65 passes 20
            // (level +1, 45 left, threshold 30), then passes 30 (level +1, 15 left, threshold 45),
            // and stops with exp 15.
            for (addedExp += prefs.getInt(expKey, 0); addedExp >= nextLevelExp; ) {
                prefs.putInt(levelKey, getLevel() + 1);
                addedExp -= nextLevelExp;
                // Integer division rounds down, so 45 grows to 67, not 67.5.
                nextLevelExp = nextLevelExp * 3 / 2;
                prefs.putInt(nextExpKey, nextLevelExp);
                // This resolves to the tracker's own method, which stores and flushes the flag for
                // this world only.
                setGotNewLevel(true);

            }

            // A negative amount that keeps the total below the threshold is stored as is, and may
            // go below zero.
            prefs.putInt(expKey, addedExp);
            prefs.flush();

        }

        void setGotNewLevel(boolean p) {
            prefs.putBoolean(gotNewLevelKey, p);
            prefs.flush();
        }

        boolean isGotNewLevel() {
            return prefs.getBoolean(gotNewLevelKey, false);
        }
    }

    /**
     * capacity and level are kept only in memory and rebuilt from the tracker's level; only the
     * current value is stored, under key, and defaults to 20.
     */
    private static class CourageCounter {

        private final LevelTracker tracker;
        private final String key;
        private int capacity = 20;
        private int level = 1;

        CourageCounter(LevelTracker tracker, String key) {
            this.tracker = tracker;
            this.key = key;
        }

        int getValue() {
            return prefs.getInt(key, 20);
        }

        /**
         * Each level gained multiplies capacity by 4/3, rounded down: level 3 gives 20, then 26,
         * then 34. The result is capped at 999. Once capacity reaches 999, level is no longer
         * advanced, and a lower tracker level never shrinks it.
         */
        int getMax() {
            int newLevel = tracker.getLevel();

            if (newLevel > level && capacity < 999) {
                while (newLevel > level) {
                    level++;
                    capacity = capacity * 4 / 3;
                }

                capacity = Math.min(capacity, 999);
            }

            return capacity;
        }

        void setValue(int value) {
            prefs.putInt(key, value);
        }

        /**
         * A negative value or interval resets to the maximum. A value already at or above the
         * maximum is left unchanged. Otherwise the interval is added up to the cap: current 18,
         * max 20 and interval 5 give 20.
         */
        void regenerate(long interval) {
            long current = getValue();
            long max = getMax();

            long newValue;
            if (current < 0L || interval < 0L) {
                newValue = max;
            } else {
                if (current >= max) {
                    return;
                }
                newValue = Math.min(current + interval, max);
            }

            setValue((int) newValue);
        }
    }

    /**
     * Six additive stat counters; bonuses are applied by adding into them and cleared with reset.
     */
    public static class Stats {
        public int hp;
        public int damage;
        public int attack;
        public int defence;
        public int meat;
        public int heal;

        /**
         * Конструктор
         */
        public Stats() {
            reset();
        }

        /**
         * Adds each field of mStats into this object, leaving mStats unchanged.
         */
        public void add(Stats mStats) {
            hp += mStats.hp;
            damage += mStats.damage;
            attack += mStats.attack;
            defence += mStats.defence;
            meat += mStats.meat;
            heal += mStats.heal;
        }

        /**
         * Names match case-insensitively; an unknown name such as "speed" is ignored without
         * error.
         */
        public void addStat(String name, int value) {
            if (name.compareToIgnoreCase("attack") == 0)
                attack += value;
            else if (name.compareToIgnoreCase("defence") == 0)
                defence += value;
            else if (name.compareToIgnoreCase("hp") == 0)
                hp += value;
            else if (name.compareToIgnoreCase("damage") == 0)
                damage += value;
            else if (name.compareToIgnoreCase("meat") == 0)
                meat += value;
            else if (name.compareToIgnoreCase("heal") == 0)
                heal += value;
        }

        public void reset() {
            heal = 0;
            meat = 0;
            defence = 0;
            attack = 0;
            damage = 0;
            hp = 0;
        }
    }
}
