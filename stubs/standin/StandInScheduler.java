// Part of the stand-in for the Bukkit/Spigot server (stubs/): the server behind the Bukkit API.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Tasks run on the host's ticks, in due order; "asynchronous" tasks too, so that output order is fixed.
 */
class StandInScheduler implements BukkitScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    /** Runs one tick: every task that is due, in the order of its due tick, then of scheduling. */
    void tick() {
        currentTick++;
        List<Task> due = new ArrayList<>();
        for (Task t : tasks) {
            if (t.due <= currentTick) {
                due.add(t);
            }
        }
        due.sort(Comparator.comparingLong((Task t) -> t.due).thenComparingInt(t -> t.id));
        for (Task t : due) {
            if (t.cancelled) {
                continue;
            }
            if (t.period > 0) {
                t.due = currentTick + t.period;
            } else {
                t.cancelled = true;
            }
            try {
                t.runnable.run();
            } catch (Throwable e) {
                System.err.println("[WARNING] Task #" + t.id + " for " + t.plugin.getName() + " generated an exception");
                e.printStackTrace();
            }
        }
        tasks.removeIf(t -> t.cancelled);
    }

    private BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(nextId++, plugin, runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 1, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        // The task runs on the host's tick in scheduling order, just as runTask does. Bukkit
        // instead runs it on a separate worker thread, concurrently with the main server thread.
        return schedule(plugin, task, 1, 0);
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        tasks.forEach(t -> t.cancelled |= t.plugin == plugin);
    }

    private static final class Task implements BukkitTask {

        private final int id;
        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private long due;
        private boolean cancelled;

        Task(int id, Plugin plugin, Runnable runnable, long due, long period) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
