/*
 * Holds all data for one advancement, with no behaviour beyond getters, setters and a few
 * has-checks. Defaults are set at declaration, so a new instance has the TASK frame, an amount of
 * 1, the toast on, a level-up sound at volume and pitch 1.0, and every reward off. Collections are
 * shared by reference: getters return the live set or list, and setters store the caller's
 * collection as is. CompletionHandler reads the reward and notice members on completion, and the
 * handle ties this object to its displayed API advancement.
 */
package app.editor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.Sound;

import com.fren_gor.ultimateAdvancementAPI.advancement.Advancement;

/**
 * One custom advancement: its display, trigger with filters, rewards and notices. The editors read
 * it in two dialects (CreationMenu's and AdvancementEditor's); each value has one field, and the
 * other names are one-line delegates beside the member they mean. A custom model data of -1 means
 * none.
 */
public class CustomAdvancement {

    /**
     * Set by the constructor or setId. Nothing here checks it for null, emptiness or uniqueness.
     */
    private String id;
    private String title;
    private String description;
    /**
     * The icon is stored as given, and null is not rejected.
     */
    private Material icon;
    /**
     * The trigger is a plain string and is not checked against any known trigger here.
     */
    private String trigger;

    // Display
    private int customModelData = -1;
    /**
     * Free text: setFrame accepts any value, not only the three named frames.
     */
    private String frame = "TASK";
    /**
     * x and y give the position in the advancement tab and both default to 0.0.
     */
    private float x;
    private float y;
    /**
     * Starts as null, which means the entry hangs from the root.
     */
    private String connectionTarget;
    private boolean hidden;

    // Trigger filters
    private int amount = 1;
    /**
     * Starts empty, so hasBlocks is false until a block is added.
     */
    private Set<Material> blocks = new LinkedHashSet<>();
    /**
     * LinkedHashSet keeps insertion order, so getEnchantItem's first item is the first one added.
     */
    private Set<Material> items = new LinkedHashSet<>();
    /**
     * Entity filters are names as strings, not checked against entity types here.
     */
    private Set<String> entities = new LinkedHashSet<>();
    /**
     * The -1 default matches hasItemCustomModelData's >= 0 test, so a value of 0 counts as a real
     * requirement.
     */
    private int itemCustomModelData = -1;
    /**
     * Enchantment filter as a name string; null means none set.
     */
    private String enchantment;
    /**
     * The minimum level defaults to 0.
     */
    private int minLevel;
    private String potionEffect;
    /**
     * The amplifier defaults to 0.
     */
    private int amplifier;
    private String profession;
    /**
     * null means no dimension filter, which is what hasDimension tests.
     */
    private String dimension;
    private String travelMode;
    private String deathCause;
    private String sheepColor;
    private String bedColor;
    /**
     * A mutable list, so getWorlds callers can add worlds directly.
     */
    private List<String> worlds = new ArrayList<>();
    /**
     * Only hasPermission treats an empty string as no permission.
     */
    private String permission;
    /**
     * Holds ids, and nothing here checks that those ids exist.
     */
    private List<String> requires = new ArrayList<>();

    // Values only copied by the editors (no control sets them)
    private boolean manualComplete;
    private Material targetBlock;
    private Set<String> specificEnchantments = new LinkedHashSet<>();
    private Set<String> specificPotionEffects = new LinkedHashSet<>();
    private int travelCount;
    private int sortOrder;
    private int cooldown;
    private int delay;
    private boolean silent;
    private String customTitle;

    // Notices
    private boolean toast = true;
    /**
     * Off by default. CompletionHandler uses it only when there is no handle.
     */
    private boolean announce;
    private boolean actionbar;
    private boolean sound;
    /**
     * Used only when sound is on. CompletionHandler also skips the sound if this is set to null.
     */
    private Sound soundType = Sound.ENTITY_PLAYER_LEVELUP;
    /**
     * Volume and pitch are passed straight to playSound, with no clamping here.
     */
    private float volume = 1.0f;
    private float pitch = 1.0f;
    private boolean broadcast;
    /**
     * CompletionHandler skips the broadcast when this is null or empty, even if broadcast is on.
     */
    private String broadcastMessage;
    private boolean webhook;

    // Rewards
    private boolean reward;
    /**
     * Each entry runs as a console command with %player% replaced, but only while reward is true.
     */
    private List<String> rewardCommands = new ArrayList<>();
    private boolean money;
    /**
     * Paid only when money is on and the amount is above 0.
     */
    private double moneyAmount;
    private List<RewardItem> itemRewards = new ArrayList<>();
    private boolean permissionReward;
    /**
     * Nodes are handed out only while permissionReward is on.
     */
    private List<String> permissions = new ArrayList<>();
    private int rewardPoints;
    private List<RewardPool> rewardPools = new ArrayList<>();

    /** The UltimateAdvancementAPI advancement shown for this one; set by DisplayManager. */
    private Advancement handle;

    /**
     * Sets only these five values, and every other field keeps its declared default. Null
     * arguments are stored as given.
     */
    public CustomAdvancement(String id, String title, String description, Material icon, String trigger) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.trigger = trigger;
    }

    // --- Identity and display ---

    public String getId() { return id; }
    public String getKey() { return getId(); }
    /**
     * Completions recorded by CompletionHandler are keyed by the id in use at that moment, so
     * changing it later does not move them.
     */
    public void setId(String id) { this.id = id; }

    public String getTitle() { return title; }
    public String getDisplayName() { return getTitle(); }
    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public Material getIcon() { return icon; }
    public void setIcon(Material icon) { this.icon = icon; }

    /** Custom model data of the icon; -1 = none. */
    public int getCustomModelData() { return customModelData; }
    public void setCustomModelData(int customModelData) { this.customModelData = customModelData; }
    public int getIconCmd() { return getCustomModelData(); }
    public void setIconCmd(int cmd) { setCustomModelData(cmd); }
    public boolean hasIconCmd() { return hasCustomModelData(); }
    /**
     * Only negative values mean none, so 0 counts as set.
     */
    public boolean hasCustomModelData() { return customModelData >= 0; }

    /** TASK, GOAL or CHALLENGE. */
    public String getFrame() { return frame; }
    public void setFrame(String frame) { this.frame = frame; }

    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getGuiX() { return getX(); }
    public void setGuiX(float x) { setX(x); }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
    public float getGuiY() { return getY(); }
    public void setGuiY(float y) { setY(y); }

    /** Id of the advancement this one is drawn from; null = the tab's root. */
    public String getConnectionTarget() { return connectionTarget; }
    public void setConnectionTarget(String connectionTarget) { this.connectionTarget = connectionTarget; }
    /**
     * An empty string is treated like null, so both mean the root.
     */
    public boolean hasConnectionTarget() { return connectionTarget != null && !connectionTarget.isEmpty(); }

    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }

    /**
     * Null until DisplayManager sets it. CompletionHandler then skips the grant and posts its own
     * announce line.
     */
    public Advancement getHandle() { return handle; }
    public Advancement getApiAdvancement() { return getHandle(); }
    public void setHandle(Advancement handle) { this.handle = handle; }

    // --- Trigger and filters ---

    public String getTrigger() { return trigger; }
    public void setTrigger(String trigger) { this.trigger = trigger; }
    public String getTriggerType() { return getTrigger(); }
    public void setTriggerType(String trigger) { setTrigger(trigger); }

    /** The required amount (actions, blocks, distance...). */
    public int getAmount() { return amount; }
    public int getMaxProgression() { return getAmount(); }
    public void setAmount(int amount) { this.amount = amount; }

    /**
     * Returns the live set, so changes through it change this advancement's filter.
     */
    public Set<Material> getBlocks() { return blocks; }
    /**
     * Stores the caller's set itself. Passing null makes hasBlocks and addBlock throw
     * NullPointerException.
     */
    public void setBlocks(Set<Material> blocks) { this.blocks = blocks; }
    public boolean hasBlocks() { return !blocks.isEmpty(); }
    public void addBlock(Material block) { blocks.add(block); }
    public void removeBlock(Material block) { blocks.remove(block); }
    public void clearBlocks() { blocks.clear(); }
    public Set<Material> getSpecificBlocks() { return getBlocks(); }
    public void setSpecificBlocks(Set<Material> blocks) { setBlocks(blocks); }

    public Set<Material> getItems() { return items; }
    public void setItems(Set<Material> items) { this.items = items; }
    public boolean hasItems() { return !items.isEmpty(); }
    public void addItem(Material item) { items.add(item); }
    public void removeItem(Material item) { items.remove(item); }
    public void clearItems() { items.clear(); }
    public Set<Material> getSpecificItems() { return getItems(); }
    public void setSpecificItems(Set<Material> items) { setItems(items); }

    public Set<String> getEntities() { return entities; }
    public void setEntities(Set<String> entities) { this.entities = entities; }
    public boolean hasEntities() { return !entities.isEmpty(); }
    public void addEntity(String entity) { entities.add(entity); }
    public void removeEntity(String entity) { entities.remove(entity); }
    public void clearEntities() { entities.clear(); }
    public Set<String> getSpecificEntities() { return getEntities(); }
    public void setSpecificEntities(Set<String> entities) { setEntities(entities); }

    /** Custom model data the trigger item must carry; -1 = any. */
    public int getItemCustomModelData() { return itemCustomModelData; }
    public void setItemCustomModelData(int itemCustomModelData) { this.itemCustomModelData = itemCustomModelData; }
    public boolean hasItemCustomModelData() { return itemCustomModelData >= 0; }

    /** The ENCHANT_ITEM slots' name for the item filter: its first item (null = any); setting one adds it. */
    public Material getEnchantItem() { return items.isEmpty() ? null : items.iterator().next(); }
    /**
     * Adds rather than replaces: setting BOW after DIAMOND_SWORD keeps both, and the getter still
     * returns DIAMOND_SWORD. A null argument is ignored, so this cannot clear the filter.
     */
    public void setEnchantItem(Material enchantItem) { if (enchantItem != null) addItem(enchantItem); }

    public String getEnchantment() { return enchantment; }
    public void setEnchantment(String enchantment) { this.enchantment = enchantment; }
    public String getEnchantmentType() { return getEnchantment(); }
    public void setEnchantmentType(String enchantment) { setEnchantment(enchantment); }

    public int getMinLevel() { return minLevel; }
    public void setMinLevel(int minLevel) { this.minLevel = minLevel; }
    public int getMinimumLevel() { return getMinLevel(); }
    public void setMinimumLevel(int minLevel) { setMinLevel(minLevel); }

    public String getPotionEffect() { return potionEffect; }
    public void setPotionEffect(String potionEffect) { this.potionEffect = potionEffect; }
    /**
     * Only null counts as none, so an empty string counts as a set effect, unlike hasPermission.
     */
    public boolean hasPotionEffect() { return potionEffect != null; }
    public String getPotionEffectType() { return getPotionEffect(); }
    public void setPotionEffectType(String potionEffect) { setPotionEffect(potionEffect); }

    public int getAmplifier() { return amplifier; }
    public void setAmplifier(int amplifier) { this.amplifier = amplifier; }
    public int getMinimumAmplifier() { return getAmplifier(); }
    public void setMinimumAmplifier(int amplifier) { setAmplifier(amplifier); }

    public String getProfession() { return profession; }
    public void setProfession(String profession) { this.profession = profession; }
    public boolean hasProfession() { return profession != null; }

    public String getDimension() { return dimension; }
    public void setDimension(String dimension) { this.dimension = dimension; }
    public boolean hasDimension() { return dimension != null; }

    /** null = TOTAL. */
    public String getTravelMode() { return travelMode; }
    public void setTravelMode(String travelMode) { this.travelMode = travelMode; }

    public String getDeathCause() { return deathCause; }
    public void setDeathCause(String deathCause) { this.deathCause = deathCause; }

    public String getSheepColor() { return sheepColor; }
    public void setSheepColor(String sheepColor) { this.sheepColor = sheepColor; }
    public boolean hasSheepColor() { return sheepColor != null; }

    public String getBedColor() { return bedColor; }
    public void setBedColor(String bedColor) { this.bedColor = bedColor; }
    public boolean hasBedColor() { return bedColor != null; }

    /** Worlds where the trigger counts; empty = all. */
    public List<String> getWorlds() { return worlds; }
    public void setWorlds(List<String> worlds) { this.worlds = worlds; }
    /**
     * Empty means the trigger counts in all worlds.
     */
    public boolean hasWorlds() { return !worlds.isEmpty(); }

    /** Permission the player needs for the trigger to count; null = none. */
    public String getPermission() { return permission; }
    public void setPermission(String permission) { this.permission = permission; }
    /**
     * Both null and an empty string count as no permission.
     */
    public boolean hasPermission() { return permission != null && !permission.isEmpty(); }

    /** Ids of the advancements that must be completed first. */
    public List<String> getRequires() { return requires; }
    public void setRequires(List<String> requires) { this.requires = requires; }
    public boolean hasRequires() { return !requires.isEmpty(); }
    /**
     * Requirements have no toggle of their own; they are on exactly while the list is non-empty.
     */
    public boolean isRequiresEnabled() { return hasRequires(); }
    public List<String> getRequirements() { return getRequires(); }
    public boolean hasRequirements() { return hasRequires(); }

    public boolean isManualComplete() { return manualComplete; }
    public void setManualComplete(boolean manualComplete) { this.manualComplete = manualComplete; }

    public Material getTargetBlock() { return targetBlock; }
    public void setTargetBlock(Material targetBlock) { this.targetBlock = targetBlock; }

    public Set<String> getSpecificEnchantments() { return specificEnchantments; }
    public void setSpecificEnchantments(Set<String> specificEnchantments) { this.specificEnchantments = specificEnchantments; }

    public Set<String> getSpecificPotionEffects() { return specificPotionEffects; }
    public void setSpecificPotionEffects(Set<String> specificPotionEffects) { this.specificPotionEffects = specificPotionEffects; }

    public int getTravelCount() { return travelCount; }
    public void setTravelCount(int travelCount) { this.travelCount = travelCount; }

    public int getSortOrder() { return sortOrder; }
    public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }

    public int getCooldown() { return cooldown; }
    public void setCooldown(int cooldown) { this.cooldown = cooldown; }

    public int getDelay() { return delay; }
    public void setDelay(int delay) { this.delay = delay; }

    public boolean isSilent() { return silent; }
    public void setSilent(boolean silent) { this.silent = silent; }

    public String getCustomTitle() { return customTitle; }
    public void setCustomTitle(String customTitle) { this.customTitle = customTitle; }

    // --- Notices ---

    public boolean isToast() { return toast; }
    public boolean hasToast() { return isToast(); }
    public void setToast(boolean toast) { this.toast = toast; }

    public boolean isAnnounce() { return announce; }
    public boolean hasAnnounce() { return isAnnounce(); }
    public void setAnnounce(boolean announce) { this.announce = announce; }

    public boolean isActionbar() { return actionbar; }
    public void setActionbar(boolean actionbar) { this.actionbar = actionbar; }
    public boolean hasActionBar() { return isActionbar(); }
    public void setActionBar(boolean actionbar) { setActionbar(actionbar); }

    public boolean isSound() { return sound; }
    public boolean hasSound() { return isSound(); }
    public void setSound(boolean sound) { this.sound = sound; }

    public Sound getSoundType() { return soundType; }
    public void setSoundType(Sound soundType) { this.soundType = soundType; }

    public float getVolume() { return volume; }
    public void setVolume(float volume) { this.volume = volume; }
    public float getSoundVolume() { return getVolume(); }
    public void setSoundVolume(float volume) { setVolume(volume); }

    public float getPitch() { return pitch; }
    public void setPitch(float pitch) { this.pitch = pitch; }
    public float getSoundPitch() { return getPitch(); }
    public void setSoundPitch(float pitch) { setPitch(pitch); }

    public boolean isBroadcast() { return broadcast; }
    public boolean hasBroadcast() { return isBroadcast(); }
    public void setBroadcast(boolean broadcast) { this.broadcast = broadcast; }

    public String getBroadcastMessage() { return broadcastMessage; }
    public void setBroadcastMessage(String broadcastMessage) { this.broadcastMessage = broadcastMessage; }

    public boolean isWebhook() { return webhook; }
    public void setWebhook(boolean webhook) { this.webhook = webhook; }
    public boolean isWebhookEnabled() { return isWebhook(); }
    public void setWebhookEnabled(boolean webhook) { setWebhook(webhook); }

    // --- Rewards ---

    /** Whether the reward commands run. */
    public boolean isReward() { return reward; }
    public boolean hasReward() { return isReward(); }
    public void setReward(boolean reward) { this.reward = reward; }

    public List<String> getRewardCommands() { return rewardCommands; }
    public void setRewardCommands(List<String> rewardCommands) { this.rewardCommands = rewardCommands; }
    /**
     * Appends to the live list, and duplicates are kept.
     */
    public void addRewardCommand(String command) { rewardCommands.add(command); }

    public boolean isMoney() { return money; }
    public void setMoney(boolean money) { this.money = money; }
    public boolean hasMoneyReward() { return isMoney(); }
    public void setMoneyRewardEnabled(boolean money) { setMoney(money); }

    public double getMoneyAmount() { return moneyAmount; }
    public void setMoneyAmount(double moneyAmount) { this.moneyAmount = moneyAmount; }
    public double getMoneyReward() { return getMoneyAmount(); }
    public void setMoneyReward(double amount) { setMoneyAmount(amount); }

    public List<RewardItem> getItemRewards() { return itemRewards; }
    public void setItemRewards(List<RewardItem> itemRewards) { this.itemRewards = itemRewards; }
    public boolean hasItemRewards() { return !itemRewards.isEmpty(); }
    public void addItemReward(RewardItem item) { itemRewards.add(item); }
    /**
     * Removes by position and throws IndexOutOfBoundsException for an index outside the list.
     */
    public void removeItemReward(int index) { itemRewards.remove(index); }

    /** Whether the permission nodes of getPermissions are given on completion. */
    public boolean hasPermissionReward() { return permissionReward; }
    /**
     * This is just the toggle. hasRewards also needs a non-empty node list, while
     * CompletionHandler loops over the list and so does nothing when it is empty.
     */
    public boolean isPermissionEnabled() { return hasPermissionReward(); }
    public void setPermissionReward(boolean permissionReward) { this.permissionReward = permissionReward; }

    public List<String> getPermissions() { return permissions; }
    public void setPermissions(List<String> permissions) { this.permissions = permissions; }
    public void addPermission(String node) { permissions.add(node); }
    public boolean hasPermissions() { return !permissions.isEmpty(); }

    /** PlayerPoints given on completion; 0 = none. */
    public int getRewardPoints() { return rewardPoints; }
    public void setRewardPoints(int rewardPoints) { this.rewardPoints = rewardPoints; }
    public int getPlayerPoints() { return getRewardPoints(); }
    public void setPlayerPoints(int points) { setRewardPoints(points); }
    /**
     * Only values above 0 count, which matches CompletionHandler's check before paying points.
     */
    public boolean hasPlayerPointsReward() { return rewardPoints > 0; }

    /** Pools are on while there is at least one. */
    public boolean isRewardPoolsEnabled() { return !rewardPools.isEmpty(); }

    public List<RewardPool> getRewardPools() { return rewardPools; }
    public void setRewardPools(List<RewardPool> rewardPools) { this.rewardPools = rewardPools; }
    public void addRewardPool(RewardPool pool) { rewardPools.add(pool); }
    /**
     * Removes by index, with the same bounds rule as removeItemReward.
     */
    public void removeRewardPool(int index) { rewardPools.remove(index); }
    public void clearRewardPools() { rewardPools.clear(); }

    /** Whether any reward of the completion is on: commands, money, items, permissions, points or pools. */
    public boolean hasRewards() {
        // && binds tighter than ||, so this reads: commands toggled on, or money on with a
        // positive amount, or any item, or the permission toggle with nodes, or positive points,
        // or any pool. The command toggle counts even when its list is empty.
        return isReward() || isMoney() && getMoneyAmount() > 0 || hasItemRewards()
                || isPermissionEnabled() && hasPermissions() || hasPlayerPointsReward() || isRewardPoolsEnabled();
    }
}
