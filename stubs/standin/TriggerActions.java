// Part of the stand-in for the Bukkit/Spigot server (stubs/): the game actions behind trigger names,
// fired as the real events (the console host's `do <player> <TRIGGER> [argument]` line).
package standin;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Raid;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Sniffer;
import org.bukkit.entity.Villager;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BellRingEvent;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityDropItemEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.entity.EntityToggleSwimEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.FurnaceExtractEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRiptideEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.event.player.PlayerStatisticIncrementEvent;
import org.bukkit.event.raid.RaidFinishEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Performs the action behind a trigger name for a player. Argument forms (ITEM may end in #n for
 * custom model data n, e.g. DIAMOND#7):
 * <pre>
 * JOIN                                  quit and join again
 * BREAK_BLOCK|HARVEST|CHOP_TREE BLOCK [ITEM]   break a block (holding the item)
 * PLACE_BLOCK BLOCK[#n]                 place a block
 * SNIFF BLOCK                           a sniffer next to the player digs that block
 * KILL ENTITY                           kill a mob
 * OBTAIN_ITEM|CRAFT_ITEM ITEM [n]       pick up / craft n items (default 1)
 * SMELT_ITEM ITEM [n]                   take n items out of a furnace
 * FISH|CONSUME|EAT|DROP_ITEM|ARMOR_EQUIP ITEM   catch / consume / drop / put on the item
 * FILL_BUCKET [ITEM]                    fill a bucket, ITEM the filled one (WATER_BUCKET)
 * EMPTY_BUCKET [ITEM]                   empty that bucket (WATER_BUCKET)
 * ANVIL_USE|GRINDSTONE_USE [ITEM]       take the result (IRON_SWORD)
 * TRADE [PROFESSION]                    trade with a villager (FARMER)
 * ENCHANT_ITEM|ENCHANT ITEM [ENCHANTMENT:LEVEL ...]   enchant at a table (UNBREAKING:1)
 * ENTER_DIMENSION NORMAL|NETHER|THE_END|WORLD   go to that world
 * TRAVEL_DISTANCE BLOCKS [WALKING|BOAT] travel that far, one block a move (WALKING)
 * BREED|TAME ENTITY [ITEM]              breed with / tame holding the item (WHEAT / BONE)
 * SHEAR [ENTITY] [COLOR]                shear (SHEEP WHITE); MILK [COW|MOOSHROOM] with a bucket
 * POTION_EFFECT EFFECT[:AMPLIFIER]      get an effect (amplifier 0)
 * DEATH FALL|LAVA|MOB [ENTITY]|PVP PLAYER|CAUSE   die of that
 * DAMAGE_DEALT [ENTITY]                 hit a mob (ZOMBIE); DAMAGE_TAKEN [CAUSE|ENTITY] (FALL)
 * JUMP [TIMES]                          the jump statistic goes up
 * CLIMB [BLOCKS]                        climb a ladder that far, one block a move
 * COMPOSTER_USE [ITEM], TARGET_BLOCK [BLOCK], CROSSBOW_SHOT [BOW|CROSSBOW], SLEEP [COLOR]
 * RIPTIDE, RAID_WIN, BELL_RING, FIREWORK, GLIDE, SWIM
 * </pre>
 */
public final class TriggerActions {

    /** Statistics of the players, by UUID. */
    private static final Map<UUID, Map<Statistic, Integer>> STATISTICS = new HashMap<>();

    private TriggerActions() {
    }

    /**
     * Fires the event(s) of the action; returns a reply for the console (an error, or that the event
     * was cancelled), or null.
     */
    public static String perform(Player player, String trigger, String arg) {
        String[] a = arg == null || arg.isBlank() ? new String[0] : arg.trim().split("\\s+");
        try {
            return act(player, trigger.toUpperCase(Locale.ROOT), a);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return "Bad argument for " + trigger + ": " + e.getMessage();
        }
    }

    private static String act(Player player, String trigger, String[] a) {
        Location at = player.getLocation();
        switch (trigger) {
            case "JOIN" -> {
                StandInServer server = StandInServer.get();
                server.quit((StandInPlayer) player);
                server.join(player.getName(), player.isOp());
                return null;
            }
            case "BREAK_BLOCK", "HARVEST", "CHOP_TREE" -> {
                Block block = block(a[0], at);
                if (a.length > 1) hold(player, item(a[1], 1));
                // Unlike the server, which turns a broken block into air when BlockBreakEvent is
                // not cancelled, nothing in the world changes here: the block is a new
                // StandInBlock and is never written to StandInWorld.
                return fire(new BlockBreakEvent(block, player));
            }
            case "PLACE_BLOCK" -> {
                ItemStack item = item(a[0], 1);
                Block block = block(item.getType().name(), at);
                return fire(new BlockPlaceEvent(block, () -> Material.AIR, block, item, player, true));
            }
            case "SNIFF" -> {
                Material type = block(a[0], at).getType();
                Location spot = new Location(at.getWorld(), Math.floor(at.getX()) + 1, Math.floor(at.getY()),
                        Math.floor(at.getZ()));
                ((StandInWorld) at.getWorld()).setType((int) spot.getX(), (int) spot.getY() - 1, (int) spot.getZ(),
                        type);
                Entity sniffer = entity(EntityType.SNIFFER, spot, Sniffer.class);
                Item seeds = itemEntity(new ItemStack(Material.TORCHFLOWER_SEEDS), spot);
                return fire(new EntityDropItemEvent(sniffer, seeds));
            }
            case "KILL" -> {
                return fire(new EntityDeathEvent(new StandInEntity(entityType(a[0]), at, player), new ArrayList<>()));
            }
            case "OBTAIN_ITEM" -> {
                ItemStack item = item(a[0], a.length > 1 ? Integer.parseInt(a[1]) : 1);
                String reply = fire(new EntityPickupItemEvent(player, itemEntity(item, at), 0));
                if (reply == null) player.getInventory().addItem(item);
                return reply;
            }
            case "CRAFT_ITEM" -> {
                ItemStack item = item(a[0], a.length > 1 ? Integer.parseInt(a[1]) : 1);
                return fire(new CraftItemEvent(() -> item.clone(), player.getOpenInventory(),
                        InventoryType.SlotType.RESULT, 0, ClickType.LEFT, InventoryAction.PICKUP_ALL));
            }
            case "SMELT_ITEM" -> {
                return fire(new FurnaceExtractEvent(player, new StandInBlock(Material.FURNACE, at), material(a[0]),
                        a.length > 1 ? Integer.parseInt(a[1]) : 1, 1));
            }
            case "FISH" -> {
                ItemStack item = item(a.length > 0 ? a[0] : "COD", 1);
                Entity hook = entity(EntityType.UNKNOWN, at, FishHook.class, "getShooter", player);
                return fire(new PlayerFishEvent(player, itemEntity(item, at), (FishHook) hook,
                        PlayerFishEvent.State.CAUGHT_FISH));
            }
            case "CONSUME", "EAT" -> {
                return fire(new PlayerItemConsumeEvent(player, item(a[0], 1), EquipmentSlot.HAND));
            }
            case "DROP_ITEM" -> {
                return fire(new PlayerDropItemEvent(player, itemEntity(item(a[0], 1), at)));
            }
            case "ARMOR_EQUIP", "FIREWORK" -> {
                ItemStack item = item(trigger.equals("FIREWORK") ? "FIREWORK_ROCKET" : a[0], 1);
                hold(player, item);
                // Unlike the server, which puts armor on from a right-click in air unless the use
                // is denied, only the interact event fires here; the item stays in the main hand
                // and no armor slot is set.
                PlayerInteractEvent click = new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, item, null, null);
                Bukkit.getPluginManager().callEvent(click);
                return click.useItemInHand() == Event.Result.DENY ? "The use of the item in hand was denied" : null;
            }
            case "COMPOSTER_USE" -> {
                ItemStack item = item(a.length > 0 ? a[0] : "WHEAT_SEEDS", 1);
                hold(player, item);
                return fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, item,
                        new StandInBlock(Material.COMPOSTER, at), BlockFace.UP));
            }
            case "FILL_BUCKET" -> {
                return fire(new PlayerBucketFillEvent(player, new StandInBlock(Material.WATER, at), BlockFace.UP,
                        Material.BUCKET, item(a.length > 0 ? a[0] : "WATER_BUCKET", 1)));
            }
            case "EMPTY_BUCKET" -> {
                ItemStack bucket = item(a.length > 0 ? a[0] : "WATER_BUCKET", 1);
                hold(player, bucket);
                return fire(new PlayerBucketEmptyEvent(player, new StandInBlock(Material.STONE, at), BlockFace.UP,
                        bucket.getType(), new ItemStack(Material.BUCKET)));
            }
            case "ANVIL_USE", "GRINDSTONE_USE", "TRADE" -> {
                ItemStack result = new ItemStack(Material.IRON_SWORD);
                StandInInventory top;
                if (trigger.equals("TRADE")) {
                    Villager.Profession profession = Villager.Profession.valueOf(
                            (a.length > 0 ? a[0] : "FARMER").toUpperCase(Locale.ROOT));
                    top = new Trading((Merchant) entity(EntityType.VILLAGER, at, Villager.class, Merchant.class,
                            "getProfession", profession));
                    result = new ItemStack(Material.EMERALD);
                } else {
                    boolean anvil = trigger.equals("ANVIL_USE");
                    top = new StandInInventory(anvil ? InventoryType.ANVIL : InventoryType.GRINDSTONE, 3, 0,
                            anvil ? "Repair & Name" : "Repair & Disenchant", null);
                    if (a.length > 0) result = item(a[0], 1);
                }
                top.setItem(2, result);
                return fire(new InventoryClickEvent(new StandInView(top, player.getInventory(), player),
                        InventoryType.SlotType.RESULT, 2, ClickType.LEFT, InventoryAction.PICKUP_ALL));
            }
            case "ENCHANT_ITEM", "ENCHANT" -> {
                Map<Enchantment, Integer> enchants = new HashMap<>();
                for (int i = 1; i < Math.max(a.length, 2); i++) {
                    String[] e = (i < a.length ? a[i] : "UNBREAKING:1").split(":");
                    Enchantment enchantment = Enchantment.getByKey(
                            NamespacedKey.minecraft(e[0].toLowerCase(Locale.ROOT)));
                    if (enchantment == null) throw new IllegalArgumentException("unknown enchantment " + e[0]);
                    enchants.put(enchantment, e.length > 1 ? Integer.parseInt(e[1]) : 1);
                }
                Map.Entry<Enchantment, Integer> hint = enchants.entrySet().iterator().next();
                return fire(new EnchantItemEvent(player, player.getOpenInventory(),
                        new StandInBlock(Material.ENCHANTING_TABLE, at), item(a[0], 1), 30, enchants,
                        hint.getKey(), hint.getValue(), 2));
            }
            case "ENTER_DIMENSION" -> {
                World to = Bukkit.getWorld(a[0]);
                for (World world : Bukkit.getWorlds()) {
                    if (to == null && world.getEnvironment().name().equalsIgnoreCase(a[0])) to = world;
                }
                if (to == null) throw new IllegalArgumentException("no world or dimension " + a[0]);
                World from = player.getWorld();
                if (to == from) return player.getName() + " is in " + to.getName() + " already";
                player.teleport(new Location(to, 0, 64, 0));
                // PlayerChangedWorldEvent does not implement Cancellable in Bukkit, so fire gives
                // null here once the teleport has already happened.
                return fire(new PlayerChangedWorldEvent(player, from));
            }
            case "TRAVEL_DISTANCE" -> {
                double left = Double.parseDouble(a[0]);
                boolean boat = a.length > 1 && a[1].equalsIgnoreCase("BOAT");
                Entity vehicle = boat
                        ? entity(EntityType.BOAT, at, Boat.class, "getPassengers", List.of(player)) : null;
                while (left > 0) {
                    Location from = player.getLocation();
                    double step = Math.min(1, left);
                    Location to = new Location(from.getWorld(), from.getX() + step, from.getY(), from.getZ());
                    player.teleport(to);
                    // The reply is ignored and the player was already teleported. The server would
                    // put the player back at from after a cancelled PlayerMoveEvent. In Bukkit,
                    // VehicleMoveEvent is not Cancellable at all, so the BOAT form cannot be
                    // stopped either way.
                    fire(boat ? new VehicleMoveEvent((Boat) vehicle, from, to) : new PlayerMoveEvent(player, from, to));
                    left -= step;
                }
                return null;
            }
            case "BREED" -> {
                EntityType type = entityType(a[0]);
                return fire(new EntityBreedEvent(new StandInEntity(type, at, null), new StandInEntity(type, at, null),
                        new StandInEntity(type, at, null), player, item(a.length > 1 ? a[1] : "WHEAT", 1), 1));
            }
            case "TAME" -> {
                hold(player, item(a.length > 1 ? a[1] : "BONE", 1));
                return fire(new EntityTameEvent(new StandInEntity(entityType(a[0]), at, null), player));
            }
            case "SHEAR" -> {
                EntityType type = entityType(a.length > 0 ? a[0] : "SHEEP");
                DyeColor color = DyeColor.valueOf((a.length > 1 ? a[1] : "WHITE").toUpperCase(Locale.ROOT));
                Entity sheared = type == EntityType.SHEEP ? entity(type, at, Sheep.class, "getColor", color)
                        : new StandInEntity(type, at, null);
                return fire(new PlayerShearEntityEvent(player, sheared, new ItemStack(Material.SHEARS),
                        EquipmentSlot.HAND));
            }
            case "MILK" -> {
                hold(player, new ItemStack(Material.BUCKET));
                StandInEntity cow = new StandInEntity(entityType(a.length > 0 ? a[0] : "COW"), at, null);
                String reply = fire(new PlayerInteractEntityEvent(player, cow, EquipmentSlot.HAND));
                if (reply != null) return reply;
                // The server then fills the bucket with milk.
                ItemStack milk = new ItemStack(Material.MILK_BUCKET);
                reply = fire(new PlayerBucketFillEvent(player, new StandInBlock(Material.AIR, at), BlockFace.UP,
                        Material.BUCKET, milk));
                if (reply == null) hold(player, milk);
                return reply;
            }
            case "POTION_EFFECT" -> {
                String[] e = a[0].split(":");
                PotionEffectType type = PotionEffectType.getByKey(
                        NamespacedKey.minecraft(e[0].toLowerCase(Locale.ROOT)));
                if (type == null) throw new IllegalArgumentException("unknown effect " + e[0]);
                PotionEffect effect = new PotionEffect(type, 600, e.length > 1 ? Integer.parseInt(e[1]) : 0);
                return fire(new EntityPotionEffectEvent(player, null, effect,
                        EntityPotionEffectEvent.Cause.POTION_DRINK, EntityPotionEffectEvent.Action.ADDED, false));
            }
            case "DEATH" -> {
                String reply = damage(player, a, 20);
                return reply != null ? reply
                        : fire(new PlayerDeathEvent(player, new ArrayList<>(), 0, player.getName() + " died"));
            }
            case "DAMAGE_TAKEN" -> {
                return damage(player, a, 2);
            }
            case "DAMAGE_DEALT" -> {
                StandInEntity victim = new StandInEntity(entityType(a.length > 0 ? a[0] : "ZOMBIE"), at, null);
                EntityDamageEvent event = new EntityDamageByEntityEvent(player, victim, DamageCause.ENTITY_ATTACK, 2);
                String reply = fire(event);
                if (reply == null) victim.setLastDamageCause(event);
                return reply;
            }
            case "JUMP" -> {
                int times = a.length > 0 ? Integer.parseInt(a[0]) : 1;
                Map<Statistic, Integer> stats = STATISTICS.computeIfAbsent(player.getUniqueId(), k -> new HashMap<>());
                for (int i = 0; i < times; i++) {
                    int old = stats.getOrDefault(Statistic.JUMP, 0);
                    if (fire(new PlayerStatisticIncrementEvent(player, Statistic.JUMP, old, old + 1)) == null) {
                        stats.put(Statistic.JUMP, old + 1);
                    }
                }
                return null;
            }
            case "CLIMB" -> {
                int blocks = a.length > 0 ? Integer.parseInt(a[0]) : 1;
                StandInWorld world = (StandInWorld) at.getWorld();
                int x = (int) Math.floor(at.getX());
                int z = (int) Math.floor(at.getZ());
                for (int i = 0; i < blocks; i++) {
                    Location from = player.getLocation();
                    world.setType(x, (int) Math.floor(from.getY()), z, Material.LADDER);
                    Location to = new Location(world, from.getX(), from.getY() + 1, from.getZ());
                    String reply = fire(new PlayerMoveEvent(player, from, to));
                    if (reply != null) return reply;
                    player.teleport(to);
                }
                return null;
            }
            case "RIPTIDE" -> {
                return fire(new PlayerRiptideEvent(player, new ItemStack(Material.TRIDENT)));
            }
            case "RAID_WIN" -> {
                return fire(new RaidFinishEvent(new Raid() { }, player.getWorld(), List.of(player)));
            }
            case "TARGET_BLOCK" -> {
                Entity arrow = entity(EntityType.ARROW, at, Projectile.class, "getShooter", player);
                return fire(new ProjectileHitEvent((Projectile) arrow, null, block(a.length > 0 ? a[0] : "TARGET", at),
                        BlockFace.NORTH));
            }
            case "BELL_RING" -> {
                return fire(new BellRingEvent(new StandInBlock(Material.BELL, at), BlockFace.NORTH, player));
            }
            case "CROSSBOW_SHOT" -> {
                Entity arrow = entity(EntityType.ARROW, at, Projectile.class, "getShooter", player);
                return fire(new EntityShootBowEvent(player, item(a.length > 0 ? a[0] : "CROSSBOW", 1),
                        new ItemStack(Material.ARROW), arrow, EquipmentSlot.HAND, 1f, true));
            }
            case "GLIDE" -> {
                String reply = fire(new EntityToggleGlideEvent(player, true));
                fire(new EntityToggleGlideEvent(player, false));
                return reply;
            }
            case "SWIM" -> {
                String reply = fire(new EntityToggleSwimEvent(player, true));
                fire(new EntityToggleSwimEvent(player, false));
                return reply;
            }
            case "SLEEP" -> {
                Block bed = block((a.length > 0 ? a[0] : "RED") + "_BED", at);
                return fire(new PlayerBedEnterEvent(player, bed, PlayerBedEnterEvent.BedEnterResult.OK));
            }
            case "MANUAL", "PLACEHOLDER" -> {
                return trigger + " has no game action; it completes through /padv give";
            }
            default -> {
                return "Unknown trigger: " + trigger;
            }
        }
    }

    /**
     * The damage of DEATH and DAMAGE_TAKEN: FALL, LAVA or another cause; MOB [ENTITY] or an entity
     * type (a mob hits); PVP PLAYER (that online player hits). Kept as the player's last damage.
     */
    private static String damage(Player player, String[] a, double amount) {
        String what = (a.length > 0 ? a[0] : "FALL").toUpperCase(Locale.ROOT);
        EntityDamageEvent event;
        if (what.equals("PVP")) {
            Player attacker = a.length > 1 ? Bukkit.getPlayerExact(a[1]) : null;
            if (attacker == null || attacker == player) {
                throw new IllegalArgumentException("PVP needs another online player");
            }
            event = new EntityDamageByEntityEvent(attacker, player, DamageCause.ENTITY_ATTACK, amount);
        } else if (what.equals("MOB") || !isCause(what)) {
            EntityType type = entityType(what.equals("MOB") ? (a.length > 1 ? a[1] : "ZOMBIE") : what);
            event = new EntityDamageByEntityEvent(new StandInEntity(type, player.getLocation(), null), player,
                    DamageCause.ENTITY_ATTACK, amount);
        } else {
            event = new EntityDamageEvent(player, DamageCause.valueOf(what), amount);
        }
        String reply = fire(event);
        if (reply == null) player.setLastDamageCause(event);
        return reply;
    }

    private static boolean isCause(String name) {
        for (DamageCause cause : DamageCause.values()) {
            if (cause.name().equals(name)) return true;
        }
        return false;
    }

    /** Calls the event; returns that it was cancelled, or null. */
    private static String fire(Event event) {
        Bukkit.getPluginManager().callEvent(event);
        return event instanceof Cancellable c && c.isCancelled() ? event.getEventName() + " was cancelled" : null;
    }

    private static void hold(Player player, ItemStack item) {
        player.getInventory().setItemInMainHand(item);
    }

    private static Material material(String name) {
        try {
            return Material.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("unknown material " + name);
        }
    }

    private static Block block(String name, Location at) {
        Material type = material(name);
        if (!type.isBlock()) throw new IllegalArgumentException(name + " is not a block");
        return new StandInBlock(type, at);
    }

    /** MATERIAL or MATERIAL#n (custom model data n). */
    private static ItemStack item(String word, int amount) {
        String[] parts = word.split("#", 2);
        ItemStack item = new ItemStack(material(parts[0]), amount);
        if (parts.length > 1) {
            ItemMeta meta = item.getItemMeta();
            meta.setCustomModelData(Integer.parseInt(parts[1]));
            item.setItemMeta(meta);
        }
        return item;
    }

    private static EntityType entityType(String name) {
        try {
            return EntityType.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("unknown entity type " + name);
        }
    }

    private static Item itemEntity(ItemStack stack, Location at) {
        return (Item) entity(EntityType.ITEM, at, Item.class, "getItemStack", stack);
    }

    /**
     * An entity of the type at the location, of the given kinds (interfaces); the other getters it has
     * answer from the name, value pairs given (e.g. "getColor", DyeColor.RED), else with nothing.
     */
    private static Entity entity(EntityType type, Location at, Object... kindsAndValues) {
        List<Class<?>> kinds = new ArrayList<>();
        Map<String, Object> values = new HashMap<>();
        values.put("getType", type);
        values.put("getUniqueId", UUID.randomUUID());
        values.put("getName", type.name());
        for (int i = 0; i < kindsAndValues.length; i++) {
            if (kindsAndValues[i] instanceof Class<?> kind) {
                kinds.add(kind);
            } else {
                values.put((String) kindsAndValues[i], kindsAndValues[++i]);
            }
        }
        if (kinds.stream().noneMatch(LivingEntity.class::isAssignableFrom)) kinds.add(Entity.class);
        return (Entity) Proxy.newProxyInstance(TriggerActions.class.getClassLoader(), kinds.toArray(new Class<?>[0]),
                (proxy, method, args) -> switch (method.getName()) {
                    case "getLocation" -> at.clone();
                    case "getWorld" -> at.getWorld();
                    case "setLastDamageCause" -> values.put("getLastDamageCause", args[0]);
                    case "equals" -> proxy == args[0];
                    case "hashCode" -> System.identityHashCode(proxy);
                    case "toString" -> "CraftEntity{" + type + "}";
                    // Unlike a real entity, any getter without a given pair answers false, 0, 0.0
                    // or null by return type. For example, getHealth on a proxy LivingEntity gives
                    // 0.0 and isDead gives false.
                    default -> values.containsKey(method.getName()) ? values.get(method.getName())
                            : method.getReturnType() == boolean.class ? (Object) false
                            : method.getReturnType() == int.class ? (Object) 0
                            : method.getReturnType() == double.class ? (Object) 0.0 : null;
                });
    }

    /** A villager's trading view: the result in slot 2. */
    private static final class Trading extends StandInInventory implements MerchantInventory {

        private final Merchant merchant;

        Trading(Merchant merchant) {
            super(InventoryType.MERCHANT, 3, 0, "Villager", null);
            this.merchant = merchant;
        }

        @Override
        public Merchant getMerchant() {
            return merchant;
        }
    }
}
