// Part of the stand-in for the Bukkit/Spigot server (stubs/): the server behind the Bukkit API.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

/**
 * A player: offline-mode UUID from the name, op flag, permission attachments, inventory, vanilla
 * advancement progress and the open view. Whatever the player receives is printed as "[Name] text".
 */
public class StandInPlayer implements Player {

    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private final StandInPlayerInventory inventory = new StandInPlayerInventory(this);
    private final StandInView craftingView;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();
    private final List<PermissionAttachment> attachments = new ArrayList<>();
    private InventoryView openView;
    private PermissionAttachment hostAttachment;
    private Location location;
    private EntityDamageEvent lastDamageCause;
    private boolean op;
    private boolean online;

    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.craftingView = new StandInView(
                new StandInInventory(InventoryType.CRAFTING, 5, 0, "Crafting", this), inventory, this);
        this.openView = craftingView;
        this.location = new Location(server.getWorlds().get(0), 0, 64, 0);
    }

    void setOnline(boolean online) {
        this.online = online;
        if (!online) {
            attachments.clear();
            hostAttachment = null;
        }
    }

    /** The attachment that the host's perm line sets nodes on. */
    PermissionAttachment hostAttachment() {
        if (hostAttachment == null) {
            hostAttachment = addAttachment(null);
        }
        return hostAttachment;
    }

    /** Every permission node that an attachment sets, later attachments winning. */
    Map<String, Boolean> getAttachedPermissions() {
        Map<String, Boolean> all = new LinkedHashMap<>();
        attachments.forEach(a -> all.putAll(a.getPermissions()));
        return all;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public void teleport(Location location) {
        // No PlayerTeleportEvent fires, so no listener can change or cancel the move, as it can on
        // a real server.
        this.location = location.clone();
    }

    @Override
    public Player getKiller() {
        // Always null here, while a real player reports the player who last killed it.
        return null;
    }

    @Override
    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    @Override
    public void setLastDamageCause(EntityDamageEvent event) {
        this.lastDamageCause = event;
    }

    @Override
    public void sendMessage(String message) {
        Out.print(name, message);
    }

    @Override
    public void sendMessage(String... messages) {
        for (String m : messages) {
            sendMessage(m);
        }
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        Out.print(name, "[title] " + (title == null ? "" : title) + " | " + (subtitle == null ? "" : subtitle));
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        playSound(location, sound.name(), volume, pitch);
    }

    @Override
    public void playSound(Location location, String sound, float volume, float pitch) {
        Out.print(name, "[sound] " + sound + " " + volume + " " + pitch);
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                String text = BaseComponent.toLegacyText(components);
                Out.print(name, position == ChatMessageType.ACTION_BAR ? "[action bar] " + text : text);
            }
        };
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    @Override
    public void chat(String message) {
        server.chat(this, message);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean value) {
        this.op = value;
    }

    @Override
    public boolean hasPermission(String node) {
        return server.hasPermission(node, op, getAttachedPermissions());
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin) {
        // Any plugin is accepted, null included, as hostAttachment's call with null needs; Bukkit
        // throws IllegalArgumentException for a null or disabled plugin.
        PermissionAttachment attachment = new PermissionAttachment(plugin, this);
        attachments.add(attachment);
        return attachment;
    }

    @Override
    public void removeAttachment(PermissionAttachment attachment) {
        attachments.remove(attachment);
    }

    @Override
    public AdvancementProgress getAdvancementProgress(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> new StandInAdvancement.Progress((StandInAdvancement) a));
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView getOpenInventory() {
        return openView;
    }

    /** Opens a menu; a menu that is open already is closed first (its close event fires). */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openView = new StandInView((StandInInventory) inventory, this.inventory, this);
        return openView;
    }

    /** Fires InventoryCloseEvent for an open menu; then the view is the player's crafting view again. */
    @Override
    public void closeInventory() {
        InventoryView old = openView;
        if (old != craftingView) {
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(old));
            if (openView == old) {
                openView = craftingView;
            }
        }
    }

    @Override
    public String toString() {
        return "CraftPlayer{name=" + name + "}";
    }
}
