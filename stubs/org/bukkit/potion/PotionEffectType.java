// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.NamespacedKey;

/**
 * The kinds of potion effect, found by their minecraft: key.
 */
public final class PotionEffectType {

    private static final Map<NamespacedKey, PotionEffectType> BY_KEY = new LinkedHashMap<>();

    public static final PotionEffectType SPEED = add("speed");
    public static final PotionEffectType SLOWNESS = add("slowness");
    public static final PotionEffectType HASTE = add("haste");
    public static final PotionEffectType MINING_FATIGUE = add("mining_fatigue");
    public static final PotionEffectType STRENGTH = add("strength");
    public static final PotionEffectType INSTANT_HEALTH = add("instant_health");
    public static final PotionEffectType INSTANT_DAMAGE = add("instant_damage");
    public static final PotionEffectType JUMP_BOOST = add("jump_boost");
    public static final PotionEffectType NAUSEA = add("nausea");
    public static final PotionEffectType REGENERATION = add("regeneration");
    public static final PotionEffectType RESISTANCE = add("resistance");
    public static final PotionEffectType FIRE_RESISTANCE = add("fire_resistance");
    public static final PotionEffectType WATER_BREATHING = add("water_breathing");
    public static final PotionEffectType INVISIBILITY = add("invisibility");
    public static final PotionEffectType BLINDNESS = add("blindness");
    public static final PotionEffectType NIGHT_VISION = add("night_vision");
    public static final PotionEffectType HUNGER = add("hunger");
    public static final PotionEffectType WEAKNESS = add("weakness");
    public static final PotionEffectType POISON = add("poison");
    public static final PotionEffectType WITHER = add("wither");
    public static final PotionEffectType HEALTH_BOOST = add("health_boost");
    public static final PotionEffectType ABSORPTION = add("absorption");
    public static final PotionEffectType SATURATION = add("saturation");
    public static final PotionEffectType GLOWING = add("glowing");
    public static final PotionEffectType LEVITATION = add("levitation");
    public static final PotionEffectType LUCK = add("luck");
    public static final PotionEffectType UNLUCK = add("unluck");
    public static final PotionEffectType SLOW_FALLING = add("slow_falling");
    public static final PotionEffectType CONDUIT_POWER = add("conduit_power");
    public static final PotionEffectType DOLPHINS_GRACE = add("dolphins_grace");
    public static final PotionEffectType BAD_OMEN = add("bad_omen");
    public static final PotionEffectType HERO_OF_THE_VILLAGE = add("hero_of_the_village");
    public static final PotionEffectType DARKNESS = add("darkness");

    private final NamespacedKey key;

    private PotionEffectType(NamespacedKey key) {
        this.key = key;
    }

    private static PotionEffectType add(String key) {
        PotionEffectType type = new PotionEffectType(NamespacedKey.minecraft(key));
        BY_KEY.put(type.key, type);
        return type;
    }

    public NamespacedKey getKey() {
        return key;
    }

    /** The upper-case name, e.g. NIGHT_VISION. */
    public String getName() {
        // The name is the key upper-cased, so SLOWNESS gives "SLOWNESS", while Bukkit's own
        // getName gives legacy names for several types, such as SLOW for slowness and FAST_DIGGING
        // for haste.
        return key.getKey().toUpperCase(Locale.ROOT);
    }

    public static PotionEffectType getByKey(NamespacedKey key) {
        return BY_KEY.get(key);
    }

    @Override
    public String toString() {
        return getName();
    }
}
