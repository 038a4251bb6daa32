// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.entity;

/**
 * A villager and its professions.
 */
public interface Villager extends LivingEntity {

    Profession getProfession();

    /** Villager professions. */
    enum Profession {
        NONE, ARMORER, BUTCHER, CARTOGRAPHER, CLERIC, FARMER, FISHERMAN, FLETCHER, LEATHERWORKER, LIBRARIAN,
        MASON, NITWIT, SHEPHERD, TOOLSMITH, WEAPONSMITH
    }
}
