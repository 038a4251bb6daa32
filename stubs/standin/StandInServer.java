// Part of the stand-in for the Bukkit/Spigot server (stubs/): the server behind the Bukkit API.
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.advancement.Advancement;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The stand-in server: players, worlds, vanilla advancements, plug-ins with their commands, events and
 * services, and the scheduler. {@link #start(File)} makes a fresh one and puts it behind the Bukkit statics.
 */
public final class StandInServer implements Server, PluginManager, ServicesManager {

    private static StandInServer current;

    private final File pluginsFolder;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<String, Map<?, ?>> permissions = new LinkedHashMap<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new LinkedHashMap<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<NamespacedKey, Advancement> advancements = new LinkedHashMap<>();
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInConsole console = new StandInConsole();

    private StandInServer(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        for (World world : List.of(new StandInWorld("world", World.Environment.NORMAL),
                new StandInWorld("world_nether", World.Environment.NETHER),
                new StandInWorld("world_the_end", World.Environment.THE_END))) {
            worlds.put(world.getName(), world);
        }
        // Only these eleven vanilla advancements exist, with the criteria listed, so
        // getAdvancement gives null for every other vanilla key that a real server knows.
        advancement("story/root", "crafting_table");
        advancement("story/mine_stone", "get_stone");
        advancement("story/upgrade_tools", "stone_pickaxe");
        advancement("story/smelt_iron", "iron");
        advancement("story/iron_tools", "iron_pickaxe");
        advancement("story/enter_the_nether", "entered_nether");
        advancement("nether/root", "entered_nether");
        advancement("end/root", "entered_end");
        advancement("adventure/root", "killed_something", "killed_by_something");
        advancement("husbandry/root", "consumed_item");
        advancement("husbandry/plant_seed", "wheat", "melon_stem");
    }

    private void advancement(String key, String... criteria) {
        NamespacedKey k = NamespacedKey.minecraft(key);
        advancements.put(k, new StandInAdvancement(k, List.of(criteria)));
    }

    /** A fresh server (no players, plug-ins, listeners or tasks) behind the Bukkit statics. */
    public static StandInServer start(File pluginsFolder) {
        HandlerList.unregisterAll();
        current = new StandInServer(pluginsFolder);
        Bukkit.setServer(current);
        return current;
    }

    /** The running server. */
    public static StandInServer get() {
        return current;
    }

    /** Installs and enables a stand-in plug-in under that name, with those command names. */
    public static void install(JavaPlugin plugin, String name, String version, String... commands) {
        PluginDescriptionFile description = new PluginDescriptionFile(name, version, plugin.getClass().getName());
        for (String command : commands) {
            description.getCommands().put(command, new LinkedHashMap<>());
        }
        current.load(plugin, description);
        current.enablePlugin(plugin);
    }

    /** Loads the plug-in that a plugin.yml on the class path names, and enables it. */
    public Plugin loadFromClassPath(String resource) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException(resource + " is not on the class path");
            }
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        load(plugin, description);
        enablePlugin(plugin);
        return plugin;
    }

    private void load(JavaPlugin plugin, PluginDescriptionFile description) {
        plugin.init(description, new File(pluginsFolder, description.getName()));
        plugins.put(description.getName(), plugin);
        description.getPermissionNodes().forEach((node, value) ->
                permissions.put(node.toLowerCase(Locale.ROOT), value instanceof Map<?, ?> m ? m : Map.of()));
        plugin.getCommands().forEach((name, command) -> {
            // Names go in bare, without the plug-in-prefixed fallback label Bukkit also adds, and
            // a later plug-in's same-named command replaces an earlier one, which on Bukkit keeps
            // it.
            commands.put(name, command);
            Object aliases = description.getCommands().get(command.getName()).get("aliases");
            if (aliases instanceof List<?> list) {
                list.forEach(a -> commands.putIfAbsent(String.valueOf(a).toLowerCase(Locale.ROOT), command));
            } else if (aliases != null) {
                commands.putIfAbsent(String.valueOf(aliases).toLowerCase(Locale.ROOT), command);
            }
        });
    }

    /** Disables every plug-in, the last enabled first. */
    public void shutdown() {
        List<Plugin> all = new ArrayList<>(plugins.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            disablePlugin(all.get(i));
        }
    }

    /** Runs one tick of scheduled tasks. */
    public void tick() {
        scheduler.tick();
    }

    // ---- players

    /** A player joins (op or not) and PlayerJoinEvent fires; its join message goes to every player. */
    public StandInPlayer join(String name, boolean op) {
        StandInPlayer player = players.computeIfAbsent(name.toLowerCase(Locale.ROOT), n -> new StandInPlayer(this, name));
        if (player.isOnline()) {
            return player;
        }
        player.setOp(op);
        player.setOnline(true);
        PlayerJoinEvent event = new PlayerJoinEvent(player, "\u00A7e" + name + " joined the game");
        callEvent(event);
        if (event.getJoinMessage() != null) {
            getOnlinePlayers().forEach(p -> p.sendMessage(event.getJoinMessage()));
        }
        return player;
    }

    /** PlayerQuitEvent fires, an open menu closes, and the player goes offline (data kept for a rejoin). */
    public void quit(StandInPlayer player) {
        PlayerQuitEvent event = new PlayerQuitEvent(player, "\u00A7e" + player.getName() + " left the game");
        callEvent(event);
        player.closeInventory();
        player.setOnline(false);
        if (event.getQuitMessage() != null) {
            getOnlinePlayers().forEach(p -> p.sendMessage(event.getQuitMessage()));
        }
    }

    /** AsyncPlayerChatEvent fires; if not cancelled, the formatted line goes to the recipients and the console. */
    void chat(StandInPlayer player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, player, message, new HashSet<>(getOnlinePlayers()));
        callEvent(event);
        if (!event.isCancelled()) {
            String line = String.format(event.getFormat(), player.getDisplayName(), event.getMessage());
            getOnlinePlayers().stream().filter(event.getRecipients()::contains).forEach(p -> p.sendMessage(line));
            console.sendMessage(line);
        }
    }

    /**
     * A node set by an attachment (directly, or as a child of a declared permission that is set) wins;
     * else the plugin.yml default of a declared permission (true, false, op, not op); else op.
     */
    boolean hasPermission(String node, boolean op, Map<String, Boolean> attached) {
        String n = node.toLowerCase(Locale.ROOT);
        Map<String, Boolean> effective = new LinkedHashMap<>();
        attached.forEach((k, v) -> addWithChildren(k, v, effective));
        if (effective.containsKey(n)) {
            return effective.get(n);
        }
        // Defaults are not passed to children: a child is judged by its own default, while on
        // Bukkit a permission granted by default also sets its children.
        Map<?, ?> declared = permissions.get(n);
        Object def = declared == null ? "op" : declared.get("default");
        String d = String.valueOf(def == null ? "op" : def).toLowerCase(Locale.ROOT);
        return switch (d) {
            case "true" -> true;
            case "false" -> false;
            case "notop", "not op", "!op", "not_op" -> !op;
            default -> op;
        };
    }

    private void addWithChildren(String node, boolean value, Map<String, Boolean> into) {
        if (into.put(node, value) == null && permissions.get(node) != null
                && permissions.get(node).get("children") instanceof Map<?, ?> children) {
            children.forEach((child, childValue) -> addWithChildren(String.valueOf(child).toLowerCase(Locale.ROOT),
                    Boolean.TRUE.equals(childValue) == value, into));
        }
    }

    @Override
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) {
            return exact;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        return getOnlinePlayers().stream().filter(p -> p.getName().toLowerCase(Locale.ROOT).startsWith(lower))
                .min(Comparator.comparingInt(p -> p.getName().length())).orElse(null);
    }

    @Override
    public Player getPlayer(UUID id) {
        return getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public StandInPlayer getPlayerExact(String name) {
        StandInPlayer p = players.get(name.toLowerCase(Locale.ROOT));
        return p != null && p.isOnline() ? p : null;
    }

    @Override
    public List<StandInPlayer> getOnlinePlayers() {
        return players.values().stream().filter(StandInPlayer::isOnline).toList();
    }

    // ---- worlds, advancements, inventories, commands

    @Override
    public World getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    @Override
    public Advancement getAdvancement(NamespacedKey key) {
        if (key == null) {
            throw new IllegalArgumentException("NamespacedKey key cannot be null");
        }
        return advancements.get(key);
    }

    @Override
    public Iterator<Advancement> advancementIterator() {
        return new ArrayList<>(advancements.values()).iterator();
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is accepted, while Bukkit throws IllegalArgumentException unless the size is a
        // multiple of 9 from 9 to 54.
        return new StandInInventory(InventoryType.CHEST, size, size, title, owner);
    }

    @Override
    public int broadcastMessage(String message) {
        List<StandInPlayer> online = getOnlinePlayers();
        online.forEach(p -> p.sendMessage(message));
        console.sendMessage(message);
        return online.size();
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    /**
     * Completes a partly typed command line as the server does for a client: label and arguments split as
     * for a typed command (the last word is the one being completed), the command's TabCompleter asked.
     */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] parts = (commandLine.startsWith("/") ? commandLine.substring(1) : commandLine).split(" ", -1);
        PluginCommand command = commands.get(parts[0].toLowerCase(Locale.ROOT));
        if (parts.length < 2 || command == null || command.getTabCompleter() == null) {
            return List.of();
        }
        List<String> completions = command.getTabCompleter().onTabComplete(sender, command, parts[0],
                Arrays.copyOfRange(parts, 1, parts.length));
        // When there is no TabCompleter or its answer is null the list is empty here, while
        // Bukkit's PluginCommand next tries an executor that is a TabCompleter, then online player
        // names matching the last word.
        return completions == null ? List.of() : completions;
    }

    /**
     * Runs "label args..." for the sender: an unknown label answers "Unknown command.", a missing
     * permission of plugin.yml its refusal, an executor that returns false the command's usage.
     */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String line = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
        String[] parts = line.split(" ", -1);
        String label = parts[0].toLowerCase(Locale.ROOT);
        PluginCommand command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        Map<String, Object> settings = ((JavaPlugin) command.getPlugin()).getDescription().getCommands()
                .get(command.getName());
        Object permission = settings.get("permission");
        // The node is tested whole, where Bukkit splits it at semicolons and any one passes;
        // Bukkit also fills <permission> into the refusal, sends it line by line, and skips an
        // empty one.
        if (permission != null && !sender.hasPermission(String.valueOf(permission))) {
            Object refusal = settings.get("permission-message");
            sender.sendMessage(refusal != null ? String.valueOf(refusal) : "\u00A7cI'm sorry, but you do not have "
                    + "permission to perform this command. Please contact the server administrators if you believe "
                    + "that this is in error.");
            return true;
        }
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        try {
            // Without a usage nothing is sent here, while Bukkit falls back to a slash and the
            // command name; a multi-line usage also goes as one message, not line by line.
            if (!command.execute(sender, label, args) && settings.get("usage") != null) {
                sender.sendMessage(String.valueOf(settings.get("usage")).replace("<command>", label));
            }
        } catch (Throwable e) {
            System.err.println("[SEVERE] Unhandled exception executing '" + line + "' in " + command.getPlugin().getName());
            e.printStackTrace();
            sender.sendMessage("\u00A7cAn internal error occurred while attempting to perform this command");
        }
        return true;
    }

    // ---- plug-ins and events

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        // No PluginEnableEvent fires here, nor PluginDisableEvent on disabling, unlike on a real
        // server.
        System.out.println("[INFO] [" + plugin.getName() + "] Enabling " + plugin.getDescription().getFullName());
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable e) {
            System.err.println("[SEVERE] Error occurred while enabling " + plugin.getDescription().getFullName());
            e.printStackTrace();
            disablePlugin(plugin);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        System.out.println("[INFO] [" + plugin.getName() + "] Disabling " + plugin.getDescription().getFullName());
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable e) {
            System.err.println("[SEVERE] Error occurred while disabling " + plugin.getDescription().getFullName());
            e.printStackTrace();
        }
        scheduler.cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);
        services.values().removeIf(p -> p.getPlugin() == plugin);
    }

    /** Registers every public @EventHandler method with one event parameter. */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned, where Bukkit also registers the class's own non-public
        // handlers; a handler with a wrong signature is skipped without the error Bukkit logs, and
        // a disabled plug-in is not refused with IllegalPluginAccessException.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[0];
            HandlerList.register(new RegisteredListener(listener, (l, event) -> {
                if (!type.isInstance(event)) {
                    return;
                }
                try {
                    method.invoke(l, event);
                } catch (InvocationTargetException e) {
                    throw new EventException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new EventException(e);
                }
            }, handler.priority(), plugin, handler.ignoreCancelled()));
        }
    }

    /** Calls the handlers whose parameter type fits the event, LOWEST priority first, MONITOR last. */
    @Override
    public void callEvent(Event event) {
        List<RegisteredListener> handlers = new ArrayList<>(HandlerList.getAll());
        handlers.sort(Comparator.comparing(RegisteredListener::getPriority));
        // Asynchronous events run here on the calling thread, as chat's does; Bukkit's callEvent
        // throws IllegalStateException for an asynchronous event fired from the main server
        // thread.
        for (RegisteredListener handler : handlers) {
            if (!handler.getPlugin().isEnabled()) {
                continue;
            }
            try {
                handler.callEvent(event);
            } catch (Throwable e) {
                System.err.println("[SEVERE] Could not pass event " + event.getEventName() + " to "
                        + handler.getPlugin().getName());
                (e.getCause() != null ? e.getCause() : e).printStackTrace();
            }
        }
    }

    // ---- services

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        RegisteredServiceProvider<?> old = services.get(service);
        if (old == null || old.getPriority().compareTo(priority) <= 0) {
            // Only one provider per service is kept, so a replaced provider is dropped and
            // disabling the winner's plug-in leaves none, while Bukkit keeps all and then returns
            // the next by priority.
            services.put(service, new RegisteredServiceProvider<>(service, provider, priority, plugin));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }

    @Override
    public <T> T load(Class<T> service) {
        RegisteredServiceProvider<T> registration = getRegistration(service);
        return registration == null ? null : registration.getProvider();
    }

    /** The console sender (for the host). */
    StandInConsole console() {
        return console;
    }
}
