/*
 * A fixed table of nine types with combat stats, asset names and unlock conditions, plus lookups
 * over it. findByName and getCurrent scan TYPES in order. getCurrent uses the id saved in
 * GamePrefs. pickRandomAvailable filters by map requirement, positive reward and a per-name
 * boolean flag, then picks uniformly with BaseGameScreen.random. All fields are public and
 * mutable, so a change to a TYPES entry is seen by every caller.
 */
package app.ui;

import java.util.ArrayList;

import com.oblanix.inancienttimes.GamePrefs;

import ui.BaseGameScreen;

public class HelikType {
    public int ammo;
    public float armor;
    public float chance;
    public String flyAnimation;
    public float health;
    public int id;
    public boolean isBoss;
    public int level;
    public int maxCount;
    public String mapRequirement;
    public int minCount;
    public String name;
    public int reward;
    public float scale;
    public float speed;
    public String texturePrefix;
    /**
     * Argument order: id, name, health, armor, speed, scale, minCount, maxCount, ammo, reward,
     * flyAnimation, texturePrefix, mapRequirement, isBoss, chance, level, biomes. Ids match array
     * positions 0 to 8. Entries 0 and 1 have reward 0, so pickRandomAvailable never returns them.
     */
    public static final HelikType[] TYPES = {new HelikType(0, "hel_common", 200.0f, 50.0f, 2000.0f, 3.0f, 30, 20, 10, 0, "hel0_fly", "game/hel/helik", null, false, 0.0f, 0, null), new HelikType(1, "hel_leaf", 180.0f, 60.0f, 2500.0f, 3.0f, 30, 20, 10, 0, "hel6_fly", "game/hel/helik_leaf1_", "map_15", false, 0.0f, 0, null), new HelikType(2, "hel_totem1", 250.0f, 60.0f, 2000.0f, 2.5f, 30, 23, 10, 60, "hel3_fly", "game/hel/helik_totem1_", null, false, 0.0f, 0, null), new HelikType(3, "hel_bones1", 100.0f, 60.0f, 2000.0f, 3.0f, 30, 20, 10, 30, "hel1_fly", "game/hel/helik_bones1_", null, false, 0.0f, 0, null), new HelikType(4, "hel_bones2", 120.0f, 70.0f, 2500.0f, 3.0f, 35, 23, 10, 60, "hel2_fly", "game/hel/helik_bones2_", null, false, 0.0f, 0, null), new HelikType(5, "hel_totem2a", 300.0f, 60.0f, 2500.0f, 2.5f, 35, 20, 10, 90, "hel4_fly", "game/hel/helik_totem2a_", null, false, 0.0f, 20, "deep_forest,forest,jungle,forest_magma,spider_forest,ruin_forest"), new HelikType(6, "hel_totem2", 350.0f, 60.0f, 2500.0f, 2.5f, 35, 23, 16, 90, "hel5_fly", "game/hel/helik_totem2b_", "map_50", true, 0.0f, 0, null), new HelikType(7, "hel_sea", 180.0f, 80.0f, 2500.0f, 2.5f, 35, 20, 10, 90, "hel7_fly", "game/hel/helik_sea_", "map_55", false, 0.0f, 20, "beach,swamp,beach_volcano"), new HelikType(8, "hel_fire", 200.0f, 70.0f, 2000.0f, 3.0f, 25, 15, 10, 120, "hel8_fly", "game/hel/helik_fire1_", "map_29", true, 0.7f, 0, null)};
    /**
     * Comma-separated biome names; only entries 5 and 7 set it, and the others leave it null.
     */
    public String biomes;

    public HelikType(int id, String name, float health, float armor, float speed, float scale, int minCount, int maxCount, int ammo, int reward, String flyAnimation, String texturePrefix, String mapRequirement, boolean isBoss, float chance, int level, String biomes) {
        this.id = id;
        this.name = name;
        this.health = health;
        this.armor = armor;
        this.speed = speed;
        this.scale = scale;
        this.minCount = minCount;
        this.maxCount = maxCount;
        this.ammo = ammo;
        this.reward = reward;
        this.flyAnimation = flyAnimation;
        this.texturePrefix = texturePrefix;
        this.mapRequirement = mapRequirement;
        this.isBoss = isBoss;
        this.chance = chance;
        this.level = level;
        this.biomes = biomes;
    }

    public static HelikType findByName(String name) {
        int i = 0;
        while (true) {
            HelikType[] types = TYPES;
            if (i >= types.length) {
                return null;
            }
            // Exact, case-sensitive match; the first hit wins and no hit returns null, while a
            // null name makes compareTo throw NullPointerException.
            if (types[i].name.compareTo(name) == 0) {
                return types[i];
            }
            i++;
        }
    }

    // Falls back to the first type when the saved id is unknown.
    public static HelikType getCurrent() {
        int helicopterType = GamePrefs.getHelicopterType();
        int i = 0;
        while (true) {
            HelikType[] types = TYPES;
            if (i >= types.length) {
                return types[0];
            }
            HelikType helikType = types[i];
            if (helikType.id == helicopterType) {
                return helikType;
            }
            i++;
        }
    }

    public static HelikType pickRandomAvailable() {
        ArrayList candidates = new ArrayList(TYPES.length);
        for (HelikType helikType : TYPES) {
            // A type qualifies when its map is unlocked or it needs none, its reward is positive,
            // and the flag stored under its name is false; e.g. hel_sea qualifies once map_55 is
            // completed and the hel_sea flag is unset.
            if ((helikType.mapRequirement == null || GamePrefs.isLevelCompleted(helikType.mapRequirement)) && helikType.reward > 0 && !GamePrefs.getBooleanFlag(helikType.name)) {
                candidates.add(helikType);
            }
        }
        // Two or more candidates give a uniform pick. One candidate is returned without drawing a
        // random number, and none gives null.
        if (candidates.size() > 1) {
            return (HelikType) candidates.get(BaseGameScreen.random.nextInt(candidates.size()));
        }
        if (candidates.size() == 1) {
            return (HelikType) candidates.get(0);
        }
        return null;
    }
}
