/*
 * Saves a player's current coordinates to a text file named by their UUID in the plug-in's data
 * folder, and lists or empties that file on command. onCommand routes each command by its name.
 * The save path appends one line through logToFile, which reuses one cached append-mode writer per
 * File from getBufferedWriter until onDisable closes them all. The player, location, UUID and file
 * path live in instance fields that the top of onCommand sets for each player command before the
 * handlers read them, so every call overwrites the previous caller's values.
 */
package us.elbenex.coordsaver;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Scanner;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class SaverCode extends JavaPlugin{
	private File coordFile;
	@SuppressWarnings("unused")
	private File waypointFile;
	UUID UUID = null;
	String playerUID = null;
	String line = null;
	/**
	 * Counts saves since the plug-in loaded, across all players, and is kept only in memory.
	 */
	Integer coordNum = 0;

	public void onEnable(){
		// Makes sure the data folder exists so the per-player files can be created in it; mkdir
		// creates only this last folder level.
		File folder = new File(this.getDataFolder() + "/");
		if(!folder.exists()){
			folder.mkdir();
		}
		
	}
	public void onDisable(){
		// The cached writers are closed when the plug-in stops; getBufferedWriter opens them again.
		for(BufferedWriter w : writers.values()){
			try{
				w.close();
			} catch(IOException e){
				e.printStackTrace();
			}
		}
		writers.clear();
	}
	/**
	 * Static and keyed by File, which compares by path, so two File objects naming the same path
	 * share one writer.
	 */
	public static HashMap<File, BufferedWriter> writers = new HashMap<>();
	Player player;
	Location loc;
    private BufferedReader buf;  
	/**
	 * Returns the cached writer for f, or opens a new one in append mode and caches it; if opening
	 * fails, the error is printed and null is returned.
	 */
	public  BufferedWriter getBufferedWriter(File f){
	    try{
	       if(writers.containsKey(f)){
	        return writers.get(f);
	    }else{   
	        BufferedWriter returns = new BufferedWriter(new FileWriter(f, true));
	        writers.put(f, returns);
	        return returns;
	        }
	    } catch(Exception e){
	     e.printStackTrace();
	   }
	    return null;
	}
	/**
	 * Flushes after every line so the entry is on disk before cd reads the file; a null writer or
	 * a failed write ends up in the catch and is only printed.
	 */
	public  void logToFile(File f, String message){
	    try{
	        BufferedWriter br = getBufferedWriter(f);
	        br.write(message);
	        br.newLine();
	        br.flush();
	    }
	    catch(Exception e){
	        e.printStackTrace();
	        }
	   }
	Integer cx = null;
	Integer cy = null;
	Integer cz = null;
	String xcoords = null;
	String ycoords = null;
	String zcoords = null;
	String filePath = null;
	@SuppressWarnings("resource")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
 
		// For a player sender, fills the shared fields, and filePath becomes the UUID plus .txt so
		// each player has a separate file; for the console these fields keep whatever the last
		// player left in them.
		if(sender instanceof Player){
	     player = (Player) sender;
	     loc = player.getLocation();
	     UUID = player.getUniqueId();
	     playerUID = UUID.toString();
	     filePath = playerUID + ".txt";
		} else {
		getLogger().info("This command can't be run from the console!");	
		}
		
		if(cmd.getName().equalsIgnoreCase("csperms")){
			if(sender instanceof Player){
				  sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.GOLD + "CSV-PERMISSIONS" + ChatColor.GRAY + "]");
				  sender.sendMessage(ChatColor.RED + "csv.save" + " - Saves current coordinates.");
				  sender.sendMessage(ChatColor.RED + "csv.show" + " - Display saved coordinates.");
				  sender.sendMessage(ChatColor.RED + "csv.clear" + " - Clears saved coordinates.");
				  sender.sendMessage(ChatColor.RED + "csv.info" + " - Displays information about the plugin");
				  sender.sendMessage(ChatColor.RED + "csv.help" + " - lists CoordSaver commands.");
				  sender.sendMessage(ChatColor.RED + "csv.perms" + " - lists CoordSaver permission nodes.");
				return true;
			} else {
			getLogger().info("This command can't be run from the console!");	
			}
		}
		if(cmd.getName().equalsIgnoreCase("cshelp")){
			if(sender instanceof Player){
				  sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.GOLD + "CSV-HELP" + ChatColor.GRAY + "]");
				  sender.sendMessage(ChatColor.AQUA + "/csv (name) - optional:  " + ChatColor.LIGHT_PURPLE + "Saves current coordinates.");
				  sender.sendMessage(ChatColor.AQUA + "/cd: " + ChatColor.LIGHT_PURPLE + "Displays saved coordinates.");
				  sender.sendMessage(ChatColor.AQUA + "/csc: " + ChatColor.LIGHT_PURPLE + "Clears saved coordinates.");
				  sender.sendMessage(ChatColor.AQUA + "/csh: " + ChatColor.LIGHT_PURPLE + "lists CoordSaver commands.");
				  sender.sendMessage(ChatColor.AQUA + "/csp: " + ChatColor.LIGHT_PURPLE + "lists CoordSaver permission nodes.");
				  sender.sendMessage(ChatColor.AQUA + "/csi: " + ChatColor.LIGHT_PURPLE + "Displays information about the plugin.");
				return true;
			} else {
			getLogger().info("This command can't be run from the console!");	
			}
		}
		if(cmd.getName().equalsIgnoreCase("csinfo")){
			if(sender instanceof Player){
				  sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.GOLD + "CSV" + ChatColor.GRAY + "]" + ChatColor.AQUA + " Coordinate Saver plugin by plugin_author \n" + ChatColor.RED + "Version 1.0.0");
				return true;
			} else {
			getLogger().info("This command can't be run from the console!");	
			}
		}
		if(cmd.getName().equalsIgnoreCase("csc")){
			if(sender instanceof Player){
				coordFile = new File(getDataFolder(), filePath);
				try {
					  // Opening a FileWriter with append set to false and closing it at once
					  // empties the file without deleting it; if this throws, the method falls
					  // through to the final return false.
					  new FileWriter(coordFile, false).close();
					  sender.sendMessage(ChatColor.GREEN + "Coords cleared.");
					  return true;
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
			getLogger().info("This command can't be run from the console!");	
			}
			}
		if(cmd.getName().equalsIgnoreCase("coordsave")){
    	//************* IF PLAYER **************	
		if(sender instanceof Player){
	     player = (Player) sender;
	     loc = player.getLocation();
	     UUID = player.getUniqueId();
	     playerUID = UUID.toString();
	     
	     coordFile = new File(getDataFolder(), filePath);
		// Creates the file if it is missing so the Scanner below can open it.
		if (!coordFile.exists()) {
	    coordFile.getParentFile().mkdirs();
			try {
			coordFile.createNewFile();
			} catch (IOException ex) {
			ex.printStackTrace();
			}
			}
		}
		//************* END IF PLAYER **************
		if(sender instanceof Player) {
			Scanner in = null;
			try {
			in = new Scanner(coordFile);
			// Reads every line, keeping only the last one in the line field.
			while(in.hasNext()) {
				line = in.nextLine();
			}
			in.close();
			} catch (FileNotFoundException e) {
			e.printStackTrace();
			}
			String location = loc.toString();
			String FullCoords = null;
			sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.GOLD +"CSV" + ChatColor.GRAY + "]" + ChatColor.AQUA + " Coordinates saved.");
		//Removes first part of player location string
		//Substring starting at first comma plus 1
		//Then cuts everything from ",pitch" on
		FullCoords = location.substring(location.indexOf(",") + 1);
		// For location text like Location{world=W,x=1.5,y=64.0,z=-3.2,pitch=0.0,yaw=90.0}, the
		// step above drops everything through the first comma and this keeps the text up to
		// ,pitch, giving x=1.5,y=64.0,z=-3.2<; the trailing < marks where cd stops reading z.
		String RawCoords = FullCoords.substring(0, FullCoords.indexOf(",pitch")) + "<";
		coordNum = coordNum + 1;
		//IF NO NAME ARG
		if(args.length == 0){
		//add coords to txt file	 
		logToFile(coordFile, RawCoords);
		//add line to the player's file with waypoint name and coordinates
		//if player runs with arg, use arg to populate waypoint name
		}else{
		if(args[0] != null){
			String arg = args[0];
			// Capitalises the first letter, then strips every character that is not an ASCII
			// letter, so my_base2 becomes Mybase. The name is stored inside color codes after a >
			// marker, and cd uses the § those codes contain to tell named lines from plain ones.
			String caps = arg.substring(0, 1).toUpperCase() + arg.substring(1);
			String stripchar = caps.replaceAll("[^A-Za-z]+", ""); 
			logToFile(coordFile, ">" + ChatColor.GRAY + "[" + ChatColor.GREEN +  stripchar  + ChatColor.GRAY + "]" + ChatColor.GREEN + ": " + ChatColor.AQUA + RawCoords );
			
			}
			}
	     return true;
	     //************** END IF PLAYER *************
		} else {
	     getLogger().info("This command can't be run from the console!");
		}
		}
		String FileCoords = null;
		Player current = null;
		if(cmd.getName().equalsIgnoreCase("cd")){
		//IF PLAYER
				if(sender instanceof Player){
			     player = (Player) sender;
			     loc = player.getLocation();
			     UUID = player.getUniqueId();
			     playerUID = UUID.toString();
			     current = Bukkit.getPlayer(UUID);
			     coordFile = new File(getDataFolder(), filePath);
			if (!coordFile.exists()) {
			  coordFile.getParentFile().mkdirs();
				try {
				coordFile.createNewFile();
				} catch (IOException ex) {
				ex.printStackTrace();
				}
				}
				}
				//END IF PLAYER
				boolean isnull = true;				
				if(sender instanceof Player) {
					player = (Player) sender;
					// The file is read only when the online player found by this UUID is the same
					// object as the sender.
					if (current == player) {
						try {
					        buf = new BufferedReader(new FileReader(coordFile));
					        while((FileCoords = buf.readLine()) != null) {
					        	isnull = false;
					        	// Named entries carry color codes
					        	if(FileCoords.contains("§")){
					        		// For a line >§7[§aHome§7]§a: §bx=1.5,y=64.0,z=-3.2<, the x
					        		// text is " §bx=1.5", and characters 4 to 11 give =1.5, shown
					        		// after an x. The y text is y=64.0 and the z text is =-3.2.
					        		// The name is everything between > and the first colon, color
					        		// codes included.
					        		String xcoordz = StringUtils.substringBetween(FileCoords, ":", ",");
					        		String ycoordz = StringUtils.substringBetween(FileCoords, ",", ",z");
					        		String zcoordz = StringUtils.substringBetween(FileCoords, ",z", "<");
					        		String waypointName = StringUtils.substringBetween(FileCoords, ">", ":");
					        		sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.GOLD +"CSV" + ChatColor.GRAY + "]" + " " + ChatColor.GREEN+ waypointName + ChatColor.RED + " x" + StringUtils.substring(xcoordz, 4, 12) + " " + ChatColor.GREEN+ ycoordz + " " + ChatColor.AQUA + "z" + StringUtils.left(zcoordz, 9));
					        	} else {
					        		// Unnamed entries are cut at the same marks as named ones.
					        		String xcoordz = FileCoords.substring(0, FileCoords.indexOf(","));
					        		String xcut = StringUtils.left(xcoordz, 9);

					        		String ycoordz = StringUtils.substringBetween(FileCoords, ",", ",z"); 
					        		String zcoordz = StringUtils.substringBetween(FileCoords, ",z", "<");
					        		String zcut = StringUtils.left(zcoordz, 9);
					        		
					        		sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.GOLD +"CSV" + ChatColor.GRAY + "]" +ChatColor.RED + " " + xcut + " " + ChatColor.GREEN+ ycoordz + ChatColor.AQUA + " z" + zcut);
					        		}
					        		}                            
					        buf.close();
					        } catch (IOException e) {
					                e.printStackTrace();
					        }
						if(isnull) {
			        		sender.sendMessage(ChatColor.RED + "No coords saved!");
						}
					}
					return true;
					//************ END IF PLAYER ********
				}else {
					getLogger().info("This command can't be run from the console!");
				}
				}
		// Reached for unknown commands, console senders and a failed clear; returning false makes
		// Bukkit reply with the command's usage text.
		return false;
	}
}
