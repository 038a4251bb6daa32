// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.permissions;

import org.bukkit.plugin.Plugin;

/**
 * Something that holds permissions: operator flag and attachments.
 */
public interface Permissible {

    boolean isOp();

    void setOp(boolean value);

    boolean hasPermission(String name);

    PermissionAttachment addAttachment(Plugin plugin);

    void removeAttachment(PermissionAttachment attachment);
}
