// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.NamespacedKey;

/**
 * The enchantments, found by their minecraft: key.
 */
public final class Enchantment {

    private static final Map<NamespacedKey, Enchantment> BY_KEY = new LinkedHashMap<>();

    static {
        // The keys are a fixed list in this stub, so a key not listed here gets null from
        // getByKey, whereas Bukkit looks keys up in the server's enchantment registry.
        for (String key : ("aqua_affinity bane_of_arthropods binding_curse blast_protection breach channeling density "
                + "depth_strider efficiency feather_falling fire_aspect fire_protection flame fortune frost_walker "
                + "impaling infinity knockback looting loyalty luck_of_the_sea lure mending multishot piercing power "
                + "projectile_protection protection punch quick_charge respiration riptide sharpness silk_touch smite "
                + "soul_speed sweeping_edge swift_sneak thorns unbreaking vanishing_curse wind_burst").split(" ")) {
            NamespacedKey k = NamespacedKey.minecraft(key);
            BY_KEY.put(k, new Enchantment(k));
        }
    }

    private final NamespacedKey key;

    private Enchantment(NamespacedKey key) {
        this.key = key;
    }

    public NamespacedKey getKey() {
        return key;
    }

    public static Enchantment getByKey(NamespacedKey key) {
        return BY_KEY.get(key);
    }

    @Override
    public String toString() {
        return key.getKey().toUpperCase(Locale.ROOT);
    }
}
