/** Stand-in for Bukkit's ServicesManager. */
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;

public class ServicesManager {

    private final List<Registration> providers = new ArrayList<>();

    /**
     * Unlike Bukkit, which fires ServiceRegisterEvent and ServiceUnregisterEvent, this stub fires
     * no event on register or unregisterAll.
     */
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        providers.add(new Registration(service, provider, priority, plugin));
    }

    /** The provider of highest priority (the earliest among equals), or null. */
    public <T> T load(Class<T> service) {
        Registration best = null;
        for (Registration registration : providers) {
            if (registration.service == service && (best == null || registration.priority.compareTo(best.priority) > 0)) {
                best = registration;
            }
        }
        return best == null ? null : service.cast(best.provider);
    }

    public void unregisterAll(Plugin plugin) {
        providers.removeIf(registration -> registration.plugin == plugin);
    }

    private record Registration(Class<?> service, Object provider, ServicePriority priority, Plugin plugin) {
    }
}
