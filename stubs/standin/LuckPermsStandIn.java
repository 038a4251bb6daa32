// Stand-in for the LuckPerms plug-in: only its console command `lp user <name> permission set|unset <node>`.
package standin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps each player's nodes (in memory) and applies them through a permission attachment, again on
 * every join.
 */
public class LuckPermsStandIn extends JavaPlugin implements CommandExecutor, Listener {

    private final Map<UUID, Map<String, Boolean>> nodes = new HashMap<>();
    private final Map<UUID, PermissionAttachment> attachments = new HashMap<>();

    @Override
    public void onEnable() {
        getCommand("lp").setExecutor(this);
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The true|false value is required here, whereas LuckPerms itself treats a missing value
        // as true.
        boolean set = args.length == 6 && args[3].equals("set");
        if (args.length < 5 || !args[0].equals("user") || !args[2].equals("permission")
                || !(set || args.length == 5 && args[3].equals("unset"))) {
            sender.sendMessage("[LP] Usage: lp user <user> permission set <node> <true|false> | unset <node>");
            return true;
        }
        // Only online players are found, whereas LuckPerms also finds offline users who have
        // joined before.
        Player player = Bukkit.getPlayerExact(args[1]);
        if (player == null) {
            sender.sendMessage("[LP] A user for " + args[1] + " could not be found.");
            return true;
        }
        Map<String, Boolean> own = nodes.computeIfAbsent(player.getUniqueId(), id -> new LinkedHashMap<>());
        if (set) {
            own.put(args[4], Boolean.parseBoolean(args[5]));
            attachment(player).setPermission(args[4], own.get(args[4]));
            sender.sendMessage("[LP] Set " + args[4] + " to " + own.get(args[4]) + " for " + player.getName() + " in context global.");
        } else if (own.remove(args[4]) != null) {
            attachment(player).unsetPermission(args[4]);
            sender.sendMessage("[LP] Unset " + args[4] + " for " + player.getName() + " in context global.");
        } else {
            sender.sendMessage("[LP] " + player.getName() + " does not have " + args[4] + " set in context global.");
        }
        return true;
    }

    /** A joining player gets a new attachment holding their nodes. */
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        attachments.remove(player.getUniqueId());
        nodes.getOrDefault(player.getUniqueId(), Map.of()).forEach(attachment(player)::setPermission);
    }

    private PermissionAttachment attachment(Player player) {
        return attachments.computeIfAbsent(player.getUniqueId(), id -> player.addAttachment(this));
    }
}
