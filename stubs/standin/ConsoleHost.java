// Part of the stand-in for the Bukkit/Spigot server (stubs/): the console host that runs the plug-in
// on the stand-in server, one line at a time.
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import me.clip.placeholderapi.PlaceholderAPI;
import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Starts a fresh stand-in server with the stand-in plug-ins and the plug-in of plugin.yml, then runs
 * host lines: each line, then one tick of scheduled tasks. What players and the console receive is
 * printed as "[Name] text" / "[console] text"; the view, state, papi and menu lines print plain reports
 * ("title: ...", "slot N: MATERIAL [xAmount] ["name"] [(cmd N)] [- lore | lore]", "balance: ...", ...).
 * `tick n` makes n ticks in all, the one after the line included. `tab <player|console> <partial command line>`
 * prints what the command's TabCompleter offers ("completions: a, b" or "completions: none").
 * Tests use {@link #start(Path)}, {@link #run(String)} (the printed lines) and {@link #stop()}.
 */
public final class ConsoleHost {

    private static final String CLICKS = "left|right|shift_left|shift_right|middle";

    private final StandInServer server;
    private boolean stopped;

    private ConsoleHost(StandInServer server) {
        this.server = server;
    }

    /**
     * A fresh server: data folder serverDir/plugins/&lt;name&gt;, the stand-in plug-ins installed, the
     * plug-in of plugin.yml (class path) loaded and enabled.
     */
    public static ConsoleHost start(Path serverDir) {
        StandInServer server = StandInServer.start(serverDir.resolve("plugins").toFile());
        StandInPlugins.installAll();
        try {
            server.loadFromClassPath("plugin.yml");
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load the plug-in of plugin.yml", e);
        }
        return new ConsoleHost(server);
    }

    /** Reads host lines from standard input until `stop` or the end of input. */
    public static void main(String[] args) throws IOException {
        ConsoleHost host = start(Path.of("run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!host.stopped && (line = in.readLine()) != null) {
            host.run(line);
        }
        host.stop();
        System.exit(0);
    }

    /** Disables every plug-in (once). */
    public void stop() {
        if (!stopped) {
            stopped = true;
            server.shutdown();
        }
    }

    /** Runs one host line and then one tick; returns the lines printed meanwhile (they are printed too). */
    public List<String> run(String line) {
        List<String> lines = new ArrayList<>();
        PrintStream original = System.out;
        LineCapture capture = new LineCapture(original, lines);
        System.setOut(new PrintStream(capture, true, StandardCharsets.UTF_8));
        try {
            execute(line.trim());
            if (!stopped) {
                server.tick();
            }
        } finally {
            System.out.flush();
            System.setOut(original);
            capture.finish();
        }
        return lines;
    }

    private void execute(String line) {
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        String[] w = line.split(" +");
        String word = w[0].toLowerCase(Locale.ROOT);
        switch (word) {
            case "join" -> {
                if (w.length < 2) {
                    usage("join <player> [op]");
                } else {
                    server.join(w[1], w.length > 2 && w[2].equalsIgnoreCase("op"));
                }
            }
            case "tick" -> {
                if (w.length > 1 && !w[1].matches("\\d{1,6}")) {
                    usage("tick [n]");
                    return;
                }
                for (int i = 1; i < (w.length > 1 ? Integer.parseInt(w[1]) : 1); i++) {
                    server.tick();
                }
            }
            case "stop" -> stop();
            case "tab" -> tab(w, line);
            case "quit", "perm", "as", "chat", "click", "close", "view", "do", "world", "papi", "menu", "state" -> {
                StandInPlayer player = w.length > 1 ? server.getPlayerExact(w[1]) : null;
                if (player == null) {
                    say(w.length > 1 ? "Player " + w[1] + " is not online." : "Usage: " + word + " <player> ...");
                } else {
                    playerLine(word, player, w, line);
                }
            }
            default -> server.dispatchCommand(server.console(), line);
        }
    }

    private void playerLine(String word, StandInPlayer player, String[] w, String line) {
        switch (word) {
            case "quit" -> server.quit(player);
            case "perm" -> {
                if (w.length < 3) {
                    usage("perm <player> <node> [true|false]");
                    return;
                }
                boolean value = w.length < 4 || Boolean.parseBoolean(w[3]);
                player.hostAttachment().setPermission(w[2], value);
                say("Set " + w[2] + " to " + value + " for " + player.getName());
            }
            case "as", "chat", "papi" -> {
                String rest = rest(line, 2);
                if (rest.isEmpty()) {
                    usage(word + " <player> " + (word.equals("as") ? "<command line>" : "<text>"));
                } else if (word.equals("as")) {
                    player.performCommand(rest);
                } else if (word.equals("chat")) {
                    player.chat(rest);
                } else {
                    System.out.println(Out.strip(PlaceholderAPI.setPlaceholders(player, rest)));
                }
            }
            case "click" -> click(player, w);
            case "close" -> player.closeInventory();
            case "view" -> {
                InventoryView view = player.getOpenInventory();
                System.out.println("title: " + Out.strip(view.getTitle()));
                printSlots(view.getTopInventory());
            }
            case "do" -> {
                if (w.length < 3) {
                    usage("do <player> <TRIGGER> [argument]");
                    return;
                }
                String reply = TriggerActions.perform(player, w[2], w.length > 3 ? rest(line, 3) : null);
                if (reply != null) {
                    System.out.println(reply);
                }
            }
            case "world" -> {
                World world = w.length > 2 ? Bukkit.getWorld(w[2]) : null;
                if (world == null) {
                    say(w.length > 2 ? "No world named " + w[2] + "." : "Usage: world <player> <world>");
                } else if (world != player.getWorld()) {
                    World from = player.getWorld();
                    player.teleport(new Location(world, 0, 64, 0));
                    Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(player, from));
                }
            }
            case "menu" -> StandInPlugins.describeMenu(player).forEach(s -> System.out.println(Out.strip(s)));
            default -> state(player);
        }
    }

    /** Prints what the command's TabCompleter offers that sender for the partly typed line. */
    private void tab(String[] w, String line) {
        CommandSender sender = w.length < 2 ? null
                : w[1].equalsIgnoreCase("console") ? server.console() : server.getPlayerExact(w[1]);
        if (sender == null || w.length < 3) {
            say(w.length < 3 ? "Usage: tab <player|console> <partial command line>" : "Player " + w[1] + " is not online.");
            return;
        }
        List<String> completions = server.tabComplete(sender, line.split(" +", 3)[2]);
        System.out.println("completions: " + (completions.isEmpty() ? "none" : String.join(", ", completions)));
    }

    /** Fires InventoryClickEvent on the open view; a click that no one cancels is reported. */
    private void click(StandInPlayer player, String[] w) {
        ClickType type;
        int slot;
        try {
            slot = Integer.parseInt(w[2]);
            type = w.length > 3 ? ClickType.valueOf(w[3].toUpperCase(Locale.ROOT)) : ClickType.LEFT;
            if (!CLICKS.contains(type.name().toLowerCase(Locale.ROOT))) {
                throw new IllegalArgumentException();
            }
        } catch (RuntimeException e) {
            usage("click <player> <slot> [" + CLICKS + "]");
            return;
        }
        InventoryView view = player.getOpenInventory();
        // Every click is sent with slot type CONTAINER and action PICKUP_ALL, whatever the click
        // type, whereas a real server sets both from the actual click.
        InventoryClickEvent event = new InventoryClickEvent(view, InventoryType.SlotType.CONTAINER, slot, type,
                InventoryAction.PICKUP_ALL);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            say("The click on slot " + slot + " was not cancelled.");
        }
    }

    private void state(StandInPlayer player) {
        System.out.println(player.getName() + ": op " + player.isOp() + ", world " + player.getWorld().getName());
        RegisteredServiceProvider<Economy> economy = Bukkit.getServicesManager().getRegistration(Economy.class);
        if (economy != null) {
            System.out.println("balance: " + economy.getProvider().getBalance(player));
        }
        if (Bukkit.getPluginManager().getPlugin("PlayerPoints") != null) {
            System.out.println("points: " + PlayerPoints.getInstance().getAPI().look(player.getUniqueId()));
        }
        Map<String, Boolean> permissions = player.getAttachedPermissions();
        System.out.println("permissions: " + (permissions.isEmpty() ? "none" : permissions.entrySet().stream()
                .map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining(", "))));
        System.out.println("inventory:" + (printSlots(player.getInventory()) == 0 ? " empty" : ""));
    }

    /** Prints each non-empty slot as "slot N: MATERIAL [xAmount] [meta]"; returns how many. */
    private static int printSlots(Inventory inventory) {
        int count = 0;
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null) {
                count++;
                String meta = item.hasItemMeta() ? item.getItemMeta().toString() : "";
                System.out.println("slot " + i + ": " + item.getType() + (item.getAmount() != 1 ? " x" + item.getAmount() : "")
                        + (meta.isEmpty() ? "" : " " + meta));
            }
        }
        return count;
    }

    private static String rest(String line, int words) {
        String[] parts = line.split(" +", words + 1);
        return parts.length > words ? parts[words] : "";
    }

    private void say(String message) {
        server.console().sendMessage(message);
    }

    private void usage(String form) {
        say("Usage: " + form);
    }

    /** Passes bytes on to the real standard output and collects the complete lines. */
    private static final class LineCapture extends OutputStream {

        private final OutputStream target;
        private final List<String> lines;
        private final ByteArrayOutputStream current = new ByteArrayOutputStream();

        LineCapture(OutputStream target, List<String> lines) {
            this.target = target;
            this.lines = lines;
        }

        @Override
        public void write(int b) throws IOException {
            target.write(b);
            if (b == '\n') {
                finish();
            } else if (b != '\r') {
                current.write(b);
            }
        }

        @Override
        public void flush() throws IOException {
            target.flush();
        }

        void finish() {
            if (current.size() > 0) {
                lines.add(current.toString(StandardCharsets.UTF_8));
                current.reset();
            }
        }
    }
}
