// Stand-in for the Bukkit server API: only the members that CoordSaver and the stand-in server call.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public final class Bukkit {
	static final Map<UUID, Player> players = new HashMap<>();

	public static Player getPlayer(UUID id){
		return players.get(id);
	}
}
