// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.event.vehicle;

import org.bukkit.Location;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.Event;

/**
 * A vehicle moves.
 */
public class VehicleMoveEvent extends Event {

    private final Vehicle vehicle;
    private final Location from;
    private final Location to;

    public VehicleMoveEvent(Vehicle vehicle, Location from, Location to) {
        this.vehicle = vehicle;
        this.from = from;
        this.to = to;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public Location getFrom() {
        return from;
    }

    public Location getTo() {
        return to;
    }
}
