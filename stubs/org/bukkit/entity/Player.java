// Stand-in for the Bukkit server API: only the members that CoordSaver and the stand-in server call.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	Location getLocation();

	UUID getUniqueId();
}
