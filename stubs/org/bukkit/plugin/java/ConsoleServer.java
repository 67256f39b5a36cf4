// Console host (stubs/): plays the Minecraft server's part for StaffTools and nothing more; it is
// not a server. Not shipped in the jar. Its lines are listed in the README.
package org.bukkit.plugin.java;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Runs one plugin against console input. start loads and enables the class that plugin.yml names,
 * handle turns each input line into a chat, command, join, quit, move or tab event, and stop
 * disables the plugin. Unlike a Bukkit server, every event is fired on the input thread, including
 * the chat event that Bukkit fires asynchronously.
 */
public class ConsoleServer implements Server, PluginManager, BukkitScheduler {
    private static final Pattern SAID = Pattern.compile("(\\w+): (.*)");
    private final File folder;
    private final PrintStream out;
    private final Map<String, Player> online = new LinkedHashMap<String, Player>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<Map.Entry<Listener, Method>>();
    private final CommandSender console = new Sender("CONSOLE", true);
    private JavaPlugin plugin;

    public ConsoleServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
    }

    /** Arguments: the server folder, "server" by default. */
    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        ConsoleServer server = new ConsoleServer(new File(args.length > 0 ? args[0] : "server"), System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null;) {
            server.handle(line);
        }
        server.stop();
    }

    /** Loads the main class that plugin.yml names, with its data folder plugins/<name>, and enables it. */
    public void start() throws ReflectiveOperationException {
        Bukkit.setServer(this);
        PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = Class.forName(description.getMain()).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        plugin.getLogger().setUseParentHandlers(false);
        plugin.getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + description.getName() + "] " + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    public void handle(String line) {
        Matcher said = SAID.matcher(line);
        String[] words = line.split(" ", -1);
        Player player = words.length > 1 ? online.get(words[1]) : null;
        if (said.matches()) {
            player = online.get(said.group(1));
            if (player == null) {
                out.println("[host] " + said.group(1) + " is not online");
            } else if (said.group(2).startsWith("/")) {
                if (!call(new PlayerCommandPreprocessEvent(player, said.group(2))).isCancelled()) dispatch(player, said.group(2).substring(1));
            } else {
                AsyncPlayerChatEvent chat = call(new AsyncPlayerChatEvent(player, said.group(2)));
                if (!chat.isCancelled()) {
                    // Every online player receives the chat, since this stub's event has no
                    // recipient set, unlike Bukkit's.
                    for (Player receiver : online.values()) {
                        receiver.sendMessage(String.format(chat.getFormat(), player.getDisplayName(), chat.getMessage()));
                    }
                }
            }
        } else if (line.startsWith("/")) {
            dispatch(console, line.substring(1));
        } else if (words[0].equals("join") && words.length > 1) {
            player = new ConsolePlayer(words[1], words.length > 2 && words[2].equals("op"));
            online.put(words[1], player);
            call(new PlayerJoinEvent(player));
        } else if (player == null) {
            out.println("[host] not understood, or the player is not online: " + line);
        } else if (words[0].equals("quit")) {
            call(new PlayerQuitEvent(player));
            online.remove(words[1]);
        } else if (words[0].equals("move")) {
            boolean cancelled = call(new PlayerMoveEvent(player)).isCancelled();
            out.println("[host] " + player.getName() + (cancelled ? "'s move was cancelled" : " moved"));
        } else if (words[0].equals("tab") && words.length > 2) {
            out.println("[tab] " + String.join(" ", tabComplete(player, words[2].substring(1), Arrays.copyOfRange(words, 3, words.length))));
        } else {
            out.println("[host] not understood: " + line);
        }
    }

    /** Runs the command; when its executor returns false, the sender is told its usage. */
    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            // Unlike Bukkit, no permission check and no enabled check runs before the executor,
            // because only plugin.yml's usage is read.
            if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                for (String usage : command.getUsage().replace("<command>", words[0]).split("\n")) sender.sendMessage(usage);
            }
        } catch (RuntimeException ex) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            out.println("[host] /" + commandLine + " failed: " + ex);
        }
    }

    /** The completer's offer, or, where it gives null, the online names that start with the last argument. */
    private List<String> tabComplete(Player player, String label, String[] args) {
        PluginCommand command = plugin.getCommand(label);
        List<String> offered = command == null || command.getTabCompleter() == null ? null
                : command.getTabCompleter().onTabComplete(player, command, label, args);
        if (offered == null) {
            offered = new ArrayList<String>();
            String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
            for (String name : online.keySet()) {
                if (name.toLowerCase().startsWith(last)) offered.add(name);
            }
        }
        return offered;
    }

    /** Calls each handler that takes this event, in priority order; a failing one is reported and skipped. */
    private <T> T call(T event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            // Only the parameter type is checked; Bukkit also skips handlers marked
            // ignoreCancelled for a cancelled event, which this stub's annotation cannot express.
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException ex) {
                    out.println("[host] " + handler.getKey().getClass().getSimpleName() + " failed: " + ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
        return event;
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new SimpleEntry<Listener, Method>(listener, method));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.getValue().getAnnotation(EventHandler.class).priority()));
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin owner, Runnable task) {
        // Each task gets a new daemon thread rather than a place in Bukkit's pool, so a task still
        // running when input ends dies with the JVM; the returned task has no methods.
        Thread thread = new Thread(task, "async task");
        thread.setDaemon(true);
        thread.start();
        return new BukkitTask() {
        };
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Player getPlayer(UUID id) {
        for (Player player : online.values()) {
            if (player.getUniqueId().equals(id)) return player;
        }
        return null;
    }

    @Override
    public Player getPlayer(String name) {
        Player found = null;
        for (Player player : online.values()) {
            String lower = player.getName().toLowerCase();
            if (lower.equals(name.toLowerCase())) return player;
            if (lower.startsWith(name.toLowerCase()) && (found == null || lower.length() < found.getName().length())) found = player;
        }
        return found;
    }

    /** Reaches every online player and the console. */
    @Override
    public int broadcastMessage(String message) {
        for (Player player : online.values()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return online.size();
    }

    /** The console, or a player: an op holds every permission, anybody else none. */
    private class Sender implements CommandSender {
        private final String name;
        private final boolean op;

        Sender(String name, boolean op) {
            this.name = name;
            this.op = op;
        }

        @Override
        public void sendMessage(String message) {
            // Colour codes are stripped for players too, unlike Bukkit, which passes them on to
            // the client.
            out.println("[to " + name + "] " + message.replaceAll("(?i)\u00A7[0-9a-fk-orx]", ""));
        }

        @Override
        public boolean hasPermission(String permission) {
            // Unlike Bukkit, permission defaults and granted permissions are ignored, so a non-op
            // lacks even the permissions that Bukkit gives everyone by default.
            return op;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    /** Its UUID derives from the name, as on an offline-mode server. */
    private class ConsolePlayer extends Sender implements Player {
        private final UUID uuid;
        private final PlayerInventory inventory = new Stock("inventory");
        private final Inventory enderChest = new Stock("ender chest");

        ConsolePlayer(String name, boolean op) {
            super(name, op);
            this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        /** Stands for one of this player's inventories, named for the host's lines. */
        private class Stock implements PlayerInventory {
            private final String kind;

            Stock(String kind) {
                this.kind = kind;
            }

            @Override
            public String toString() {
                return getName() + "'s " + kind;
            }
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }

        @Override
        public String getDisplayName() {
            return getName();
        }

        @Override
        public void setInvisible(boolean invisible) {
            out.println("[host] " + getName() + " is now " + (invisible ? "invisible" : "visible"));
        }

        @Override
        public Inventory getEnderChest() {
            return enderChest;
        }

        @Override
        public PlayerInventory getInventory() {
            return inventory;
        }

        @Override
        public InventoryView openInventory(Inventory opened) {
            out.println("[host] " + getName() + " opens " + opened);
            return new InventoryView() {
            };
        }
    }
}
