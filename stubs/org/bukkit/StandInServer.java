// Stand-in for a Bukkit server, since no Minecraft server can be had here. It loads the plug-in that
// plugin.yml names, lets one player join at the spawn, and reads commands from standard input: a line
// that starts with "/" is typed by the player in chat, any other at the console. "tp <x> <y> <z>" moves
// the player. What the player and the console are sent is printed, a line a message, without colours.
// When the input ends, the server stops and disables the plug-in.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
	public static void main(String[] args) throws Exception {
		run(new File("."), new BufferedReader(new InputStreamReader(System.in)), System.out);
	}

	@SuppressWarnings("unchecked")
	public static void run(File serverFolder, BufferedReader in, PrintStream out) throws Exception {
		Map<String, Object> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
		String name = (String) description.get("name");
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		new File(serverFolder, "plugins").mkdirs();
		plugin.init(name, new File(serverFolder, "plugins/" + name));
		plugin.onEnable();

		// An offline-mode server makes the UUID from the name, so the player keeps it across restarts.
		UUID id = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8));
		Location[] location = {new Location("world", 0.5, 64.0, 0.5)};
		Player player = new Player(){
			public void sendMessage(String message){
				out.println(ChatColor.stripColor(message));
			}
			public Location getLocation(){
				return location[0];
			}
			public UUID getUniqueId(){
				return id;
			}
		};
		CommandSender console = message -> out.println(ChatColor.stripColor(message));
		Bukkit.players.put(id, player);

		for(String line; (line = in.readLine()) != null;){
			CommandSender sender = line.startsWith("/") ? player : console;
			String[] words = line.replaceFirst("^/", "").trim().split("\\s+");
			String label = words[0];
			String[] args = Arrays.copyOfRange(words, 1, words.length);
			if(label.equalsIgnoreCase("tp")){
				location[0] = new Location("world", Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]));
				continue;
			}
			String found = null;
			for(Map.Entry<String, Map<String, Object>> command : commands.entrySet()){
				List<String> aliases = (List<String>) command.getValue().getOrDefault("aliases", List.of());
				if(command.getKey().equalsIgnoreCase(label) || aliases.contains(label.toLowerCase())){
					found = command.getKey();
				}
			}
			if(found == null){
				sender.sendMessage("Unknown command.");
			}else if(!plugin.onCommand(sender, new Command(found), label, args)){
				// Bukkit replaces "<command>" in the usage with the label typed, but this stub
				// prints the usage as written.
				sender.sendMessage(String.valueOf(commands.get(found).getOrDefault("usage", "/" + found)));
			}
		}
		Bukkit.players.remove(id);
		plugin.onDisable();
	}
}
