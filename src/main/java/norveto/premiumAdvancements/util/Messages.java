/*
 * Holds the plugin's chat messages, each built once at class load by joining the shared prefix
 * with Bukkit color codes and text.
 */
package norveto.premiumAdvancements.util;

import org.bukkit.ChatColor;

/**
 * Centralized message constants for the plugin
 */
public class Messages {
    
    /**
     * The other fields copy this value when the class initializes, so reassigning prefix later
     * does not change them.
     */
    public static String prefix = ChatColor.GRAY + "[" + ChatColor.AQUA + "PremiumAdv" + ChatColor.GRAY + "] ";
    
    // Prompts
    public static String enterTitle = prefix + ChatColor.YELLOW + "Type the advancement title in chat.";
    public static String enterDescription = prefix + ChatColor.YELLOW + "Type the advancement description in chat.";
    /**
     * Each §f turns an option white and §e returns to yellow for the separator, so the text ends
     * in white.
     */
    public static String enterTrigger = prefix + ChatColor.YELLOW + "Type the trigger: §fJOIN§e, §fBREAK_BLOCK§e, §fPLACE_BLOCK§e, §fKILL§e, or §fOBTAIN_ITEM";
    public static String enterBlock = prefix + ChatColor.YELLOW + "Type the block material (ex: §fSTONE§e, §fDIAMOND_ORE§e)";
    public static String enterItem = prefix + ChatColor.YELLOW + "Type the item material (ex: §fDIAMOND§e, §fIRON_INGOT§e, §fCOOKED_BEEF§e)";
    public static String enterIcon = prefix + ChatColor.YELLOW + "Type the icon material (ex: §fDIAMOND§e, §fEMERALD§e)";
    /**
     * Each line after a newline repeats the prefix so every chat line carries it; %player% appears
     * literally.
     */
    public static String enterRewardCommand = prefix + ChatColor.YELLOW + "Type the command to execute (without /).\n" + prefix + ChatColor.GRAY + "Use §f%player%§7 for player name.\n" + prefix + ChatColor.GRAY + "Example: §fgive %player% diamond 5";
    /**
     * This is four prefixed lines, and the text offers -1 to turn the value off.
     */
    public static String enterCustomModelData = prefix + ChatColor.YELLOW + "Type the Custom Model Data number (ex: §f1001§e, §f2005§e)\n" + prefix + ChatColor.GRAY + "This is for ItemsAdder/Oraxen custom items.\n" + prefix + ChatColor.GRAY + "Type §f-1§7 to disable Custom Model Data.\n" + prefix + ChatColor.GRAY + "Example: §f1001";
    
    // Success/Error
    public static String created = prefix + ChatColor.GREEN + "Advancement created! §7Restart the server to see it in-game (press L).";
    public static String cancelled = prefix + ChatColor.RED + "Action cancelled.";
}
