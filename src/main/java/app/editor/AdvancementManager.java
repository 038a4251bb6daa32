package app.editor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.advancement.Advancement;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

import norveto.premiumAdvancements.PremiumAdvancements;

/**
 * Loads, holds and saves the tabs and custom advancements. Each custom tab is one file in
 * &lt;dataFolder&gt;/Advancements: its settings under "tab" and its advancements under
 * "advancements", keyed by id in display order. The vanilla tabs are added read-only, one per
 * vanilla root, ordered by config.yml's vanilla-tab-order. Advancement ids are unique across tabs.
 */
public class AdvancementManager {

    private static final String COLOR_CODES = "0123456789abcdefklmnorx";

    private final PremiumAdvancements plugin;
    private final File advancementsFolder;
    private final Map<String, AdvancementTab> tabs = new LinkedHashMap<>();
    private final Map<String, CustomAdvancement> advancements = new LinkedHashMap<>();
    private final ProgressCounter progressCounter = new ProgressCounter();
    private final DisplayManager displayManager;

    public AdvancementManager(PremiumAdvancements plugin) {
        this.plugin = plugin;
        this.advancementsFolder = new File(plugin.getDataFolder(), "Advancements");
        this.displayManager = new DisplayManager(plugin);
        load();
    }

    /**
     * '&amp;' colour and format codes become '§' codes; null becomes "".
     */
    public static String colorize(String text) {
        if (text == null) {
            return "";
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == '&' && COLOR_CODES.indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
                chars[i] = '§';
            }
        }
        return new String(chars);
    }

    // --- Loading ---

    private void load() {
        if (!advancementsFolder.isDirectory()) {
            advancementsFolder.mkdirs();
        }
        File[] files = advancementsFolder.listFiles((dir, name) -> name.endsWith(".yml"));
        if (files == null || files.length == 0) {
            writeDefaultTab();
            files = advancementsFolder.listFiles((dir, name) -> name.endsWith(".yml"));
        }
        Arrays.sort(files);
        for (File file : files) {
            loadTab(file);
        }
        loadVanillaTabs();
    }

    /**
     * First start: one tab, "default", with one example advancement.
     */
    private void writeDefaultTab() {
        AdvancementTab tab = new AdvancementTab("default", "default", false);
        tab.setDisplayName("&6Premium Advancements");
        tab.setDescription("&7Custom advancements");
        tab.setIcon(Material.NETHER_STAR);
        tab.setRootIcon(Material.NETHER_STAR);
        tab.setBackground("textures/block/stone.png");
        CustomAdvancement example = new CustomAdvancement("stone_breaker", "&7Stone Breaker",
                "Break 10 stone", Material.STONE, "BREAK_BLOCK");
        example.setAmount(10);
        example.addBlock(Material.STONE);
        example.setX(1);
        Map<String, CustomAdvancement> content = new LinkedHashMap<>();
        content.put(example.getId(), example);
        tab.getAdvancementIds().add(example.getId());
        writeTab(tab, content);
    }

    private void loadTab(File file) {
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        String fileName = file.getName().substring(0, file.getName().length() - ".yml".length());
        AdvancementTab tab = new AdvancementTab(yaml.getString("tab.namespace", fileName), fileName, false);
        tab.setDisplayName(yaml.getString("tab.display-name", tab.getNamespace()));
        tab.setDescription(yaml.getString("tab.description"));
        tab.setIcon(material(yaml.getString("tab.icon")));
        tab.setRootIcon(material(yaml.getString("tab.root-icon")));
        tab.setRootIconCustomModelData(yaml.getInt("tab.root-icon-custom-model-data", -1));
        tab.setBackground(yaml.getString("tab.background"));
        tab.setTabOrder(yaml.getInt("tab.order", 999));
        ConfigurationSection section = yaml.getConfigurationSection("advancements");
        if (section != null) {
            for (String id : section.getKeys(false)) {
                ConfigurationSection advSection = section.getConfigurationSection(id);
                if (advSection == null) {
                    continue;
                }
                advancements.put(id, readAdvancement(id, advSection));
                tab.getAdvancementIds().add(id);
            }
        }
        tabs.put(tab.getNamespace(), tab);
    }

    /**
     * One tab per vanilla root ("story/root" gives "vanilla_story"), holding the paths of that
     * root's advancements. Recipe advancements are left out.
     */
    private void loadVanillaTabs() {
        Map<String, List<String>> paths = new LinkedHashMap<>();
        Set<String> roots = new LinkedHashSet<>();
        Iterator<Advancement> it = Bukkit.advancementIterator();
        while (it.hasNext()) {
            NamespacedKey key = it.next().getKey();
            if (!key.getNamespace().equals(NamespacedKey.MINECRAFT)) {
                continue;
            }
            String path = key.getKey();
            int slash = path.indexOf('/');
            if (slash < 0) {
                continue;
            }
            String root = path.substring(0, slash);
            if (path.equals(root + "/root")) {
                roots.add(root);
            }
            paths.computeIfAbsent(root, k -> new ArrayList<>()).add(path);
        }
        for (String root : roots) {
            AdvancementTab tab = new AdvancementTab("vanilla_" + root, null, true);
            tab.setDisplayName("Minecraft: " + Character.toUpperCase(root.charAt(0)) + root.substring(1));
            tab.setDescription("Vanilla advancements");
            tab.setTabOrder(plugin.getConfig().getInt("vanilla-tab-order." + root, 999));
            tab.getAdvancementIds().addAll(paths.get(root));
            tabs.put(tab.getNamespace(), tab);
        }
    }

    private CustomAdvancement readAdvancement(String id, ConfigurationSection s) {
        CustomAdvancement adv = new CustomAdvancement(id, s.getString("title", id), s.getString("description", ""),
                material(s.getString("icon"), Material.STONE), s.getString("trigger", "MANUAL"));
        adv.setCustomModelData(s.getInt("custom-model-data", -1));
        adv.setFrame(s.getString("frame", "TASK"));
        adv.setX((float) s.getDouble("x"));
        adv.setY((float) s.getDouble("y"));
        adv.setConnectionTarget(s.getString("connection-target"));
        adv.setHidden(s.getBoolean("hidden"));

        adv.setAmount(s.getInt("amount", 1));
        for (String name : s.getStringList("blocks")) {
            Material m = material(name);
            if (m != null) adv.addBlock(m);
        }
        for (String name : s.getStringList("items")) {
            Material m = material(name);
            if (m != null) adv.addItem(m);
        }
        for (String name : s.getStringList("entities")) {
            adv.addEntity(name);
        }
        adv.setItemCustomModelData(s.getInt("item-custom-model-data", -1));
        adv.setEnchantItem(material(s.getString("enchant-item")));
        adv.setEnchantment(s.getString("enchantment"));
        adv.setMinLevel(s.getInt("min-level"));
        adv.setPotionEffect(s.getString("potion-effect"));
        adv.setAmplifier(s.getInt("amplifier"));
        adv.setProfession(s.getString("profession"));
        adv.setDimension(s.getString("dimension"));
        adv.setTravelMode(s.getString("travel-mode"));
        adv.setDeathCause(s.getString("death-cause"));
        adv.setSheepColor(s.getString("sheep-color"));
        adv.setBedColor(s.getString("bed-color"));
        adv.setWorlds(new ArrayList<>(s.getStringList("worlds")));
        adv.setPermission(s.getString("permission"));
        adv.setRequires(new ArrayList<>(s.getStringList("requires")));

        adv.setToast(s.getBoolean("toast", true));
        adv.setAnnounce(s.getBoolean("announce"));
        adv.setActionbar(s.getBoolean("actionbar"));
        adv.setSound(s.getBoolean("sound"));
        String sound = s.getString("sound-type");
        if (sound != null) {
            try {
                adv.setSoundType(Sound.valueOf(sound.toUpperCase()));
            } catch (IllegalArgumentException ignored) {
                // the default sound stays
            }
        }
        adv.setVolume((float) s.getDouble("volume", 1.0));
        adv.setPitch((float) s.getDouble("pitch", 1.0));
        adv.setBroadcast(s.getBoolean("broadcast"));
        adv.setBroadcastMessage(s.getString("broadcast-message"));
        adv.setWebhook(s.getBoolean("webhook"));

        adv.setReward(s.getBoolean("reward"));
        adv.setRewardCommands(new ArrayList<>(s.getStringList("reward-commands")));
        adv.setMoney(s.getBoolean("money"));
        adv.setMoneyAmount(s.getDouble("money-amount"));
        ConfigurationSection items = s.getConfigurationSection("item-rewards");
        if (items != null) {
            for (String key : items.getKeys(false)) {
                ConfigurationSection i = items.getConfigurationSection(key);
                Material m = i != null ? material(i.getString("material")) : null;
                if (m == null) continue;
                RewardItem item = new RewardItem(m, i.getInt("amount", 1));
                item.setDisplayName(i.getString("name"));
                item.setLore(new ArrayList<>(i.getStringList("lore")));
                ConfigurationSection enchants = i.getConfigurationSection("enchantments");
                if (enchants != null) {
                    for (String ench : enchants.getKeys(false)) {
                        item.getEnchantments().put(ench, enchants.getInt(ench));
                    }
                }
                item.setCustomModelData(i.getInt("custom-model-data"));
                adv.addItemReward(item);
            }
        }
        adv.setPermissionReward(s.getBoolean("permission-reward"));
        adv.setPermissions(new ArrayList<>(s.getStringList("permissions")));
        adv.setRewardPoints(s.getInt("reward-points"));
        ConfigurationSection pools = s.getConfigurationSection("reward-pools");
        if (pools != null) {
            for (String poolId : pools.getKeys(false)) {
                ConfigurationSection p = pools.getConfigurationSection(poolId);
                if (p == null) continue;
                RewardPool pool = new RewardPool(poolId, p.getInt("picks", 1));
                ConfigurationSection entries = p.getConfigurationSection("entries");
                if (entries != null) {
                    for (String key : entries.getKeys(false)) {
                        pool.getEntries().add(new RewardPool.PoolEntry(entries.getString(key + ".command"),
                                entries.getInt(key + ".weight", 1)));
                    }
                }
                adv.addRewardPool(pool);
            }
        }
        return adv;
    }

    // --- Saving ---

    private void writeAdvancement(ConfigurationSection s, CustomAdvancement adv) {
        s.set("title", adv.getTitle());
        s.set("description", adv.getDescription());
        s.set("icon", adv.getIcon().name());
        s.set("custom-model-data", adv.getCustomModelData());
        s.set("trigger", adv.getTrigger());
        s.set("frame", adv.getFrame());
        s.set("x", (double) adv.getX());
        s.set("y", (double) adv.getY());
        s.set("connection-target", adv.getConnectionTarget());
        s.set("hidden", adv.isHidden());

        s.set("amount", adv.getAmount());
        s.set("blocks", adv.getBlocks().stream().map(Enum::name).collect(Collectors.toList()));
        s.set("items", adv.getItems().stream().map(Enum::name).collect(Collectors.toList()));
        s.set("entities", new ArrayList<>(adv.getEntities()));
        s.set("item-custom-model-data", adv.getItemCustomModelData());
        s.set("enchantment", adv.getEnchantment());
        s.set("min-level", adv.getMinLevel());
        s.set("potion-effect", adv.getPotionEffect());
        s.set("amplifier", adv.getAmplifier());
        s.set("profession", adv.getProfession());
        s.set("dimension", adv.getDimension());
        s.set("travel-mode", adv.getTravelMode());
        s.set("death-cause", adv.getDeathCause());
        s.set("sheep-color", adv.getSheepColor());
        s.set("bed-color", adv.getBedColor());
        s.set("worlds", new ArrayList<>(adv.getWorlds()));
        s.set("permission", adv.getPermission());
        s.set("requires", new ArrayList<>(adv.getRequires()));

        s.set("toast", adv.isToast());
        s.set("announce", adv.isAnnounce());
        s.set("actionbar", adv.isActionbar());
        s.set("sound", adv.isSound());
        s.set("sound-type", adv.getSoundType() != null ? adv.getSoundType().name() : null);
        s.set("volume", (double) adv.getVolume());
        s.set("pitch", (double) adv.getPitch());
        s.set("broadcast", adv.isBroadcast());
        s.set("broadcast-message", adv.getBroadcastMessage());
        s.set("webhook", adv.isWebhook());

        s.set("reward", adv.isReward());
        s.set("reward-commands", new ArrayList<>(adv.getRewardCommands()));
        s.set("money", adv.isMoney());
        s.set("money-amount", adv.getMoneyAmount());
        for (int n = 0; n < adv.getItemRewards().size(); n++) {
            RewardItem item = adv.getItemRewards().get(n);
            ConfigurationSection i = s.createSection("item-rewards." + (n + 1));
            i.set("material", item.getMaterial().name());
            i.set("amount", item.getAmount());
            i.set("name", item.getDisplayName());
            i.set("lore", new ArrayList<>(item.getLore()));
            i.set("enchantments", new LinkedHashMap<>(item.getEnchantments()));
            i.set("custom-model-data", item.getCustomModelData());
        }
        s.set("permission-reward", adv.hasPermissionReward());
        s.set("permissions", new ArrayList<>(adv.getPermissions()));
        s.set("reward-points", adv.getRewardPoints());
        for (RewardPool pool : adv.getRewardPools()) {
            ConfigurationSection p = s.createSection("reward-pools." + pool.getId());
            p.set("picks", pool.getPicks());
            for (int n = 0; n < pool.getEntries().size(); n++) {
                p.set("entries." + (n + 1) + ".command", pool.getEntries().get(n).getCommand());
                p.set("entries." + (n + 1) + ".weight", pool.getEntries().get(n).getWeight());
            }
        }
    }

    private void writeTab(AdvancementTab tab, Map<String, CustomAdvancement> source) {
        YamlConfiguration yaml = new YamlConfiguration();
        if (!tab.getNamespace().equals(tab.getFileName())) {
            yaml.set("tab.namespace", tab.getNamespace());
        }
        yaml.set("tab.display-name", tab.getDisplayName());
        yaml.set("tab.description", tab.getDescription());
        yaml.set("tab.icon", tab.getIcon() != null ? tab.getIcon().name() : null);
        yaml.set("tab.root-icon", tab.getRootIcon() != null ? tab.getRootIcon().name() : null);
        yaml.set("tab.root-icon-custom-model-data", tab.getRootIconCustomModelData());
        yaml.set("tab.background", tab.getBackground());
        yaml.set("tab.order", tab.getOrder());
        yaml.createSection("advancements");
        for (String id : tab.getAdvancementIds()) {
            CustomAdvancement adv = source.get(id);
            if (adv != null) {
                writeAdvancement(yaml.createSection("advancements." + id), adv);
            }
        }
        try {
            yaml.save(new File(advancementsFolder, tab.getFileName() + ".yml"));
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save tab " + tab.getNamespace() + ": " + e.getMessage());
        }
    }

    /**
     * Writes one custom tab's file: its settings and advancements. Vanilla tabs have no file.
     */
    public void saveTab(AdvancementTab tab) {
        if (!tab.isVanilla()) {
            writeTab(tab, advancements);
        }
    }

    /**
     * Writes every custom tab's file, then rebuilds the advancement menu.
     */
    public void saveAdvancements() {
        for (AdvancementTab tab : tabs.values()) {
            saveTab(tab);
        }
        displayManager.rebuild();
    }

    // --- Changes ---

    /**
     * Adds a new advancement to the first custom tab.
     */
    public void add(CustomAdvancement adv) {
        add(adv, null);
    }

    /**
     * Adds a new advancement at the end of the given custom tab; a null, unknown or vanilla tab
     * means the first custom tab.
     */
    public void add(CustomAdvancement adv, String tabId) {
        AdvancementTab tab = tabId != null ? tabs.get(tabId) : null;
        if (tab == null || tab.isVanilla()) {
            tab = firstCustomTab();
        }
        advancements.put(adv.getId(), adv);
        tab.getAdvancementIds().add(adv.getId());
        saveTab(tab);
        displayManager.rebuild();
    }

    /**
     * Replaces the advancement stored as editedId with adv (whose id may differ), in the same tab
     * and at the same place.
     */
    public void save(CustomAdvancement adv, String editedId) {
        AdvancementTab tab = getTabForAdvancement(editedId);
        if (tab == null) {
            add(adv);
            return;
        }
        Map<String, CustomAdvancement> copy = new LinkedHashMap<>(advancements);
        advancements.clear();
        for (Map.Entry<String, CustomAdvancement> entry : copy.entrySet()) {
            if (entry.getKey().equals(editedId)) {
                advancements.put(adv.getId(), adv);
            } else if (!entry.getKey().equals(adv.getId())) {
                advancements.put(entry.getKey(), entry.getValue());
            }
        }
        List<String> ids = tab.getAdvancementIds();
        ids.set(ids.indexOf(editedId), adv.getId());
        saveTab(tab);
        displayManager.rebuild();
    }

    /**
     * Removes the advancement from memory and from its tab's file.
     */
    public void deleteAdvancement(String id) {
        advancements.remove(id);
        AdvancementTab tab = getTabForAdvancement(id);
        if (tab != null) {
            tab.getAdvancementIds().remove(id);
            saveTab(tab);
        }
        displayManager.rebuild();
    }

    /**
     * Reads every tab file and the vanilla tabs again, then rebuilds the advancement menu.
     */
    public void reload() {
        tabs.clear();
        advancements.clear();
        load();
        displayManager.rebuild();
    }

    private AdvancementTab firstCustomTab() {
        for (AdvancementTab tab : tabs.values()) {
            if (!tab.isVanilla()) {
                return tab;
            }
        }
        AdvancementTab tab = new AdvancementTab("default", "default", false);
        tab.setDisplayName("default");
        tabs.put(tab.getNamespace(), tab);
        return tab;
    }

    // --- Lookups ---

    public Map<String, AdvancementTab> getTabs() {
        return tabs;
    }

    public AdvancementTab getTab(String id) {
        return tabs.get(id);
    }

    public int getTabCount() {
        return tabs.size();
    }

    /**
     * The custom tab holding that advancement id, or null.
     */
    public AdvancementTab getTabForAdvancement(String id) {
        for (AdvancementTab tab : tabs.values()) {
            if (!tab.isVanilla() && tab.getAdvancementIds().contains(id)) {
                return tab;
            }
        }
        return null;
    }

    public Map<String, CustomAdvancement> getAdvancements() {
        return advancements;
    }

    /**
     * A custom advancement by id, or by "namespace:id" of the tab holding it; null if none.
     */
    public CustomAdvancement getAdvancement(String id) {
        if (id == null) {
            return null;
        }
        CustomAdvancement adv = advancements.get(id);
        int colon = id.indexOf(':');
        if (adv == null && colon > 0) {
            AdvancementTab tab = tabs.get(id.substring(0, colon));
            String bare = id.substring(colon + 1);
            if (tab != null && !tab.isVanilla() && tab.getAdvancementIds().contains(bare)) {
                adv = advancements.get(bare);
            }
        }
        return adv;
    }

    public File getAdvancementsFolder() {
        return advancementsFolder;
    }

    public ProgressCounter getProgressCounter() {
        return progressCounter;
    }

    public DisplayManager getDisplayManager() {
        return displayManager;
    }

    private static Material material(String name) {
        return material(name, null);
    }

    private static Material material(String name, Material def) {
        if (name == null) {
            return def;
        }
        try {
            return Material.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return def;
        }
    }
}
