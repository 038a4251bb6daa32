// Part of the stand-in for the Bukkit/Spigot server (stubs/): the server behind the Bukkit API.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Item meta: display name, lore, custom model data and (for player heads) the owner.
 */
public class StandInItemMeta implements SkullMeta {

    private final boolean skull;
    private String displayName;
    private List<String> lore;
    private Integer customModelData;
    private OfflinePlayer owner;
    private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

    public StandInItemMeta(boolean skull) {
        this.skull = skull;
    }

    @Override
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    private boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean hasCustomModelData() {
        return customModelData != null;
    }

    @Override
    public int getCustomModelData() {
        if (customModelData == null) {
            throw new IllegalStateException("We don't have CustomModelData! Check hasCustomModelData first!");
        }
        return customModelData;
    }

    @Override
    public void setCustomModelData(Integer data) {
        this.customModelData = data;
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // The flag is ignored and any level is stored; Bukkit, without ignoreLevelRestriction,
        // refuses a level outside the enchantment's start-to-max range and returns false.
        return !Integer.valueOf(level).equals(enchants.put(enchantment, level));
    }

    @Override
    public boolean setOwningPlayer(OfflinePlayer owner) {
        if (!skull) {
            return false;
        }
        this.owner = owner;
        return true;
    }

    @Override
    public StandInItemMeta clone() {
        StandInItemMeta copy = new StandInItemMeta(skull);
        copy.displayName = displayName;
        copy.setLore(lore);
        copy.customModelData = customModelData;
        copy.owner = owner;
        copy.enchants.putAll(enchants);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StandInItemMeta m && Objects.equals(displayName, m.displayName)
                && Objects.equals(lore, m.lore) && Objects.equals(customModelData, m.customModelData)
                && Objects.equals(owner, m.owner) && enchants.equals(m.enchants);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, customModelData);
    }

    /** "name" (cmd N) - lore | lore, colour codes stripped; the host's view and state lines use it. */
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        if (displayName != null) {
            s.append('"').append(Out.strip(displayName)).append('"');
        }
        if (customModelData != null) {
            s.append(s.length() > 0 ? " " : "").append("(cmd ").append(customModelData).append(')');
        }
        if (owner != null) {
            s.append(s.length() > 0 ? " " : "").append("(head of ").append(owner.getName()).append(')');
        }
        if (!enchants.isEmpty()) {
            s.append(s.length() > 0 ? " " : "").append(enchants);
        }
        if (hasLore()) {
            s.append(s.length() > 0 ? " " : "").append("- ").append(Out.strip(String.join(" | ", lore)));
        }
        return s.toString();
    }
}
