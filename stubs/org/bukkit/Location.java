// Stand-in for the Bukkit server API: only the members that CoordSaver and the stand-in server call.
package org.bukkit;

public class Location {
	private final String world;
	private final double x, y, z;
	private float pitch, yaw;

	/**
	 * This takes a world name, not Bukkit's World.
	 */
	public Location(String world, double x, double y, double z){
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public String toString(){
		return "Location{world=CraftWorld{name=" + world + "},x=" + x + ",y=" + y + ",z=" + z + ",pitch=" + pitch + ",yaw=" + yaw + "}";
	}
}
