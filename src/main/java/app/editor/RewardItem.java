package app.editor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;

/**
 * An item given on completion, built step by step by AdvancementEditor's chat wizard. The
 * display name and lore hold section-sign colour codes; enchantments map NAME to level. A custom
 * model data of 0 or less means none.
 */
public class RewardItem {

    private final Material material;
    private int amount;
    private String displayName;
    private List<String> lore = new ArrayList<>();
    private Map<String, Integer> enchantments = new LinkedHashMap<>();
    private int customModelData;

    public RewardItem(Material material, int amount) {
        this.material = material;
        this.amount = amount;
    }

    public Material getMaterial() { return material; }

    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public List<String> getLore() { return lore; }
    public void setLore(List<String> lore) { this.lore = lore; }

    public Map<String, Integer> getEnchantments() { return enchantments; }
    public void setEnchantments(Map<String, Integer> enchantments) { this.enchantments = enchantments; }

    public int getCustomModelData() { return customModelData; }
    public void setCustomModelData(int customModelData) { this.customModelData = customModelData; }
}
