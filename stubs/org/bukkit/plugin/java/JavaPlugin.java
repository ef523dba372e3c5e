// Stand-in for the Bukkit server API: only the members that CoordSaver and the stand-in server call.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {
	private String name;
	private File dataFolder;

	// The server hands the plug-in its name and folder before it calls onEnable().
	public final void init(String name, File dataFolder){
		this.name = name;
		this.dataFolder = dataFolder;
	}

	public File getDataFolder(){
		return dataFolder;
	}

	/**
	 * This is a plain named logger, unlike Bukkit's PluginLogger, which prefixes the plug-in name.
	 */
	public Logger getLogger(){
		return Logger.getLogger(name);
	}

	public void onEnable(){
	}

	public void onDisable(){
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		return false;
	}
}
