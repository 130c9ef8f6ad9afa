package cn.galladex.warp.host;

import com.onarandombox.MultiverseCore.MultiverseCore;
import me.clip.placeholderapi.PlaceholderAPIPlugin;
import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.*;
import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.event.inventory.*;
import org.bukkit.inventory.*;

import java.io.File;
import java.util.*;
import java.util.function.*;

/** Example host: loads the plug-in jars of plugins/ into the stand-in server and runs actions from standard input. */
public final class ExampleHost {

    /**
     * Each entry is a command word, then its required arguments, then optional ones in brackets.
     * run takes both the lookup and the minimum word count from this text, so editing an entry
     * changes what input is accepted.
     */
    static final String USAGES = "join NAME [WORLD] | perm NAME PERMISSION | money NAME AMOUNT | points NAME AMOUNT | hand NAME MATERIAL | "
            + "move NAME WORLD X Y Z | alias WORLD ALIAS | cmd NAME COMMAND... | click NAME SLOT [left|right] | chat NAME TEXT... | show NAME | tick N";

    static class Usage extends RuntimeException {
        Usage(String message) { super(message); }
    }

    public static void main(String[] args) {
        var server = new Server(new File("plugins"));
        server.setOutput(ExampleHost::print);
        var pluginManager = server.getPluginManager();
        pluginManager.addPlugin(new Vault(), "Vault");
        pluginManager.addPlugin(new PlayerPoints(), "PlayerPoints");
        pluginManager.addPlugin(new PlaceholderAPIPlugin(), "PlaceholderAPI");
        pluginManager.addPlugin(new MultiverseCore(), "Multiverse-Core");
        // toList() makes every jar load before the first one is enabled.
        Arrays.stream(new File("plugins").listFiles((dir, name) -> name.endsWith(".jar")))
                .map(pluginManager::loadPlugin).toList().forEach(pluginManager::enablePlugin);
        // The delimiter splits on line breaks and swallows the whitespace around them, so blank
        // lines give no empty actions.
        for (var in = new Scanner(System.in, "UTF-8").useDelimiter("\\s*\\R\\s*"); in.hasNext(); ) {
            try {
                run(server, in.next().trim().replaceAll("\\s+", " "));
            } catch (RuntimeException e) {
                print(e instanceof Usage ? e.getMessage() : "error: " + e);
            }
        }
    }

    static void run(Server server, String line) {
        String[] a = line.split(" ");
        // An unknown first word finds no entry and raises the full usage list.
        String usage = "usage: " + Arrays.stream(USAGES.split(" \\| ")).filter(u -> u.startsWith(a[0] + " ")).findFirst()
                .orElseThrow(() -> new Usage("usage: " + USAGES));
        // The count uses only the words before the first optional part, and the prefix "usage:"
        // counts as one, hence the +1. For "join" alone, "usage: join NAME" has 3 words and 1 + 1
        // < 3, so the usage is shown.
        if (a.length + 1 < usage.split(" \\[")[0].split(" ").length) {
            throw new Usage(usage);
        }
        switch (a[0]) {
            // The lookup yields the name only while no such player is online, so a duplicate join
            // fails with its own message. The world defaults to "world".
            case "join" -> server.addPlayer(arg(a[1], name -> Bukkit.getPlayer(name) == null ? name : null, a[1] + " is already online"),
                    a.length > 2 ? a[2] : "world");
            case "perm" -> player(a[1]).addPermission(a[2]);
            case "money" -> {
                var economy = server.getServicesManager().load(Economy.class);
                var who = Bukkit.getOfflinePlayer(a[1]);
                // Economy has no setter, so the balance is set by withdrawing all of it and
                // depositing the new amount.
                economy.withdrawPlayer(who, economy.getBalance(who));
                economy.depositPlayer(who, arg(a[2], Double::parseDouble, usage));
            }
            case "points" -> PlayerPoints.getPlugin(PlayerPoints.class).getAPI()
                    .set(Bukkit.getOfflinePlayer(a[1]).getUniqueId(), arg(a[2], Integer::parseInt, usage));
            case "hand" -> player(a[1]).getInventory()
                    .setItemInMainHand(new ItemStack(arg(a[2], Material::matchMaterial, usage + " (unknown material " + a[2] + ")")));
            case "move" -> player(a[1]).teleport(new Location(server.addWorld(a[2]),
                    arg(a[3], Double::parseDouble, usage), arg(a[4], Double::parseDouble, usage), arg(a[5], Double::parseDouble, usage)));
            // addWorld makes sure the world exists, since getMVWorld gives null for a world the
            // server lacks.
            case "alias" -> MultiverseCore.getPlugin(MultiverseCore.class).getMVWorldManager().getMVWorld(server.addWorld(a[1]).getName()).setAlias(a[2]);
            // The command text is the rest of the line after the name. A name of console (any
            // case) sends it as the console.
            case "cmd" -> Bukkit.dispatchCommand(a[1].equalsIgnoreCase("console") ? Bukkit.getConsoleSender() : player(a[1]), line.split(" ", 3)[2]);
            // The button defaults to left. Any word other than left or right maps to null, which
            // arg turns into the usage.
            case "click" -> player(a[1]).click(arg(a[2], Integer::parseInt, usage), arg((a.length > 3 ? a[3] : "left").toLowerCase(),
                    Map.of("left", ClickType.LEFT, "right", ClickType.RIGHT)::get, usage));
            case "chat" -> player(a[1]).chat(line.split(" ", 3)[2]);
            case "tick" -> server.tick(arg(a[1], Integer::parseInt, usage));
            case "show" -> {
                var view = player(a[1]).getOpenInventory();
                var top = view.getTopInventory();
                // A CRAFTING top inventory means no menu is open, though its filled slots are
                // still listed below.
                print(top.getType() == InventoryType.CRAFTING ? a[1] + " has no inventory open" : view.getTitle());
                for (int slot = 0; slot < top.getSize(); slot++) {
                    if (top.getItem(slot) != null) {
                        var meta = top.getItem(slot).getItemMeta();
                        print("  " + slot + ": " + (meta.hasDisplayName() ? meta.getDisplayName() : top.getItem(slot).getType())
                                + (meta.hasLore() ? "\n      " + String.join("\n      ", meta.getLore()) : ""));
                    }
                }
            }
        }
    }

    static void print(String line) {
        System.out.println(ChatColor.stripColor(line));
    }

    static Player player(String name) {
        return arg(name, Bukkit::getPlayer, "no player " + name + " online (usage: join NAME [WORLD])");
    }

    /**
     * requireNonNull makes a null result fail like a parse error, so both end as a Usage carrying
     * message.
     */
    static <T> T arg(String text, Function<String, T> parse, String message) {
        try {
            return Objects.requireNonNull(parse.apply(text));
        } catch (RuntimeException e) {
            throw new Usage(message);
        }
    }
}
