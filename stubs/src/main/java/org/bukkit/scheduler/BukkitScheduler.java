/** Stand-in for Bukkit's BukkitScheduler: one thread, tasks due on Server.tick; delay 0 runs at once. */
package org.bukkit.scheduler;

import java.util.*;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<Task> pending = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, 0);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0);
    }

    public void cancelTasks(Plugin plugin) {
        for (Task task : new ArrayList<>(pending)) {
            if (task.owner == plugin) {
                task.cancel();
            }
        }
    }

    /** Stand-in only: advances n ticks; each tick runs the tasks due then, oldest first. */
    public void tick(long n) {
        for (long i = 0; i < n; i++) {
            currentTick++;
            for (Task task : pending.stream().filter(task -> task.nextRun == currentTick).toList()) {
                if (!task.cancelled) {
                    if (task.period > 0) {
                        task.nextRun += task.period;
                    } else {
                        pending.remove(task);
                    }
                    // An exception here leaves tick(); Bukkit logs it and runs the other tasks.
                    task.runnable.run();
                }
            }
        }
    }

    // A period of 0 runs once
    BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(plugin, runnable, period);
        if (runnable instanceof BukkitRunnable) {
            ((BukkitRunnable) runnable).task = task;
        }
        // Delay 0 runs at once, queued for its next period first so a cancel inside run() sticks
        task.nextRun = currentTick + (delay > 0 ? delay : period);
        if (task.nextRun > currentTick) {
            pending.add(task);
        }
        // Bukkit runs a delay-0 task on a later tick, not before returning.
        if (delay <= 0) {
            runnable.run();
        }
        return task;
    }

    private final class Task implements BukkitTask {
        private final Plugin owner;
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private boolean cancelled;

        private Task(Plugin owner, Runnable runnable, long period) {
            this.owner = owner;
            this.runnable = runnable;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
            pending.remove(this);
        }
    }
}
