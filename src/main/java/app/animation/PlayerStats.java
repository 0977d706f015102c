package app.animation;

import com.oblanix.inancienttimes.GamePrefs;

/**
 * The map02 battles' human base and starting stock, from the saved levels of the map02 village's
 * buildings (EnemyVillageScreen): the big house gives the base's health and level and the starting
 * meat (its rules are the map01 big house's), the dendroid hut the dendroid unit and its acorns;
 * the saved healer gives the doctor's leaf.
 */
public class PlayerStats {
    static final String HOUSE_KEY = "village_big_house2";
    static final String DENDROID_KEY = "village_dendroid";

    /** The house defaults to level 1 when nothing is saved. */
    static int houseLevel() {
        return GamePrefs.getLevel(HOUSE_KEY, 1);
    }

    static int health(int level) {
        return 380 + level * 20;
    }

    static int damage(int level) {
        return 4 + level * 2;
    }

    static int meat(int level) {
        return 270 + level * 30;
    }

    public static int getBaseHealth() {
        return health(houseLevel());
    }

    public static int getBaseDamage() {
        return damage(houseLevel());
    }

    /** Meat. */
    public static int getFirstSlotValue() {
        return meat(houseLevel());
    }

    /** Acorns, one a dendroid: the dendroid hut's level. */
    public static int getSecondSlotValue() {
        return GamePrefs.getLevel(DENDROID_KEY, 0);
    }

    /** Leaves, one a doctor: one once the healer is saved. */
    public static int getThirdSlotValue() {
        return GamePrefs.isHealerSaved() ? 1 : 0;
    }

    /** The dendroid video builds the hut (level 1). */
    public static boolean hasDendroid() {
        return GamePrefs.getLevel(DENDROID_KEY, 0) > 0;
    }
}
