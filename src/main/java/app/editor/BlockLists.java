/*
 * Keeps three fixed sets of block materials: harvestable crops and plants, blocks a sniffer digs
 * in, and every log, wood, stem and hyphae form, stripped or not. The sets come from Set.of, so
 * they cannot be modified, and any add or remove throws UnsupportedOperationException. Set.of also
 * throws IllegalArgumentException on a repeated element when the class initialises, so listing a
 * material twice stops the class from loading. Callers only need contains checks against these
 * sets.
 */
package app.editor;

import java.util.Set;

import org.bukkit.Material;

/**
 * The blocks that the HARVEST, SNIFF and CHOP_TREE triggers accept as filters; both editors check
 * input against them.
 */
public final class BlockLists {

    /** Crops and plants that are harvested. */
    public static final Set<Material> CROPS = Set.of(
            Material.WHEAT, Material.CARROTS, Material.POTATOES, Material.BEETROOTS, Material.NETHER_WART,
            Material.COCOA, Material.MELON, Material.PUMPKIN, Material.SWEET_BERRY_BUSH,
            Material.TORCHFLOWER_CROP, Material.PITCHER_CROP, Material.SUGAR_CANE, Material.CAVE_VINES);

    /** Blocks a sniffer digs in. */
    public static final Set<Material> SNIFFABLE = Set.of(
            Material.GRASS_BLOCK, Material.DIRT, Material.COARSE_DIRT, Material.PODZOL, Material.ROOTED_DIRT,
            Material.MOSS_BLOCK, Material.MUD, Material.MUDDY_MANGROVE_ROOTS);

    /** Logs, woods and stems of every wood type, stripped or not. */
    public static final Set<Material> LOGS = Set.of(
            Material.OAK_LOG, Material.OAK_WOOD, Material.STRIPPED_OAK_LOG, Material.STRIPPED_OAK_WOOD,
            Material.SPRUCE_LOG, Material.SPRUCE_WOOD, Material.STRIPPED_SPRUCE_LOG, Material.STRIPPED_SPRUCE_WOOD,
            Material.BIRCH_LOG, Material.BIRCH_WOOD, Material.STRIPPED_BIRCH_LOG, Material.STRIPPED_BIRCH_WOOD,
            Material.JUNGLE_LOG, Material.JUNGLE_WOOD, Material.STRIPPED_JUNGLE_LOG, Material.STRIPPED_JUNGLE_WOOD,
            Material.ACACIA_LOG, Material.ACACIA_WOOD, Material.STRIPPED_ACACIA_LOG, Material.STRIPPED_ACACIA_WOOD,
            Material.DARK_OAK_LOG, Material.DARK_OAK_WOOD, Material.STRIPPED_DARK_OAK_LOG, Material.STRIPPED_DARK_OAK_WOOD,
            Material.MANGROVE_LOG, Material.MANGROVE_WOOD, Material.STRIPPED_MANGROVE_LOG, Material.STRIPPED_MANGROVE_WOOD,
            Material.CHERRY_LOG, Material.CHERRY_WOOD, Material.STRIPPED_CHERRY_LOG, Material.STRIPPED_CHERRY_WOOD,
            Material.CRIMSON_STEM, Material.CRIMSON_HYPHAE, Material.STRIPPED_CRIMSON_STEM, Material.STRIPPED_CRIMSON_HYPHAE,
            Material.WARPED_STEM, Material.WARPED_HYPHAE, Material.STRIPPED_WARPED_STEM, Material.STRIPPED_WARPED_HYPHAE);

    /**
     * The private empty constructor stops instances from being made, since the class only holds
     * the static sets.
     */
    private BlockLists() {
    }
}
