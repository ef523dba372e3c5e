/*
 * Tests feed scripted lines to StandInServer.run and compare what it prints. Lines starting with
 * "/" are typed by the player and other lines at the console; "tp" moves the player. Calls to run
 * within one test share a server folder, so saved entries carry over from one run to the next.
 */
package us.elbenex.coordsaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.StandInServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each run starts the stand-in server on the same folder, types the lines and returns what it printed.
public class SaverCodeTest {
	/**
	 * JUnit makes a fresh folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder server = new TemporaryFolder();

	private List<String> run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Once the joined lines are used up, the server stops and disables the plug-in.
		StandInServer.run(server.getRoot(), new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(out, true, "UTF-8"));
		// Splitting on \R matches any line ending, and split drops the trailing empty line.
		return Arrays.asList(out.toString("UTF-8").split("\\R"));
	}

	@Test
	public void savesAndShowsNamedAndUnnamedEntriesWithLongAndShortNumbers() throws Exception {
		// There are four saves, and /cd lists them in save order; the two entries saved as base_2
		// show as "[Base]".
		assertEquals(Arrays.asList("[CSV] Coordinates saved.", "[CSV] Coordinates saved.", "[CSV] Coordinates saved.", "[CSV] Coordinates saved.",
				"[CSV] x=-123.69 y=64.0 z=45.30000", "[CSV] [Base] x=1034.56 y=70.0 z=-12.1234", "[CSV] x=1.5 y=64.0 z=-3.2", "[CSV] [Base] x=1.5 y=64.0 z=-3.2"),
				run("/tp -123.69999998807907 64.0 45.30000001192093", "/csv", "/tp 1034.5678901234 70.0 -12.123456789", "/csv base_2",
						"/tp 1.5 64.0 -3.2", "/csv", "/coordsave base_2", "/cd"));
	}

	@Test
	public void clearLeavesNoCoords() throws Exception {
		assertEquals(Arrays.asList("[CSV] Coordinates saved.", "Coords cleared.", "No coords saved!"), run("/csv", "/csc", "/cd"));
	}

	@Test
	public void entriesOutlastARestartInThePlayersFile() throws Exception {
		// The second run on the same folder acts as a restart; with no "tp", the player is still
		// at the spawn point 0.5, 64.0, 0.5.
		run("/csv");
		assertEquals(Arrays.asList("[CSV] x=0.5 y=64.0 z=0.5"), run("/cd"));
		// This is the same name-based UUID the server gives its offline player.
		UUID id = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8));
		assertTrue(new File(server.getRoot(), "plugins/CoordSaver/" + id + ".txt").isFile());
	}

	@Test
	public void helpPermsAndInfoAnswer() throws Exception {
		List<String> out = run("/csh", "/csperms", "/csi");
		// The three commands print 16 lines in all; only some of them are checked.
		assertEquals(16, out.size());
		assertTrue(out.containsAll(Arrays.asList("[CSV-HELP]", "/cd: Displays saved coordinates.", "[CSV-PERMISSIONS]",
				"csv.save - Saves current coordinates.", "[CSV] Coordinate Saver plugin by plugin_author ", "Version 1.0.0")));
	}

	@Test
	public void consoleIsRefusedAndGetsTheUsage() throws Exception {
		List<String> log = new ArrayList<>();
		Logger.getLogger("CoordSaver").addHandler(new Handler(){
			public void publish(LogRecord record){
				log.add(record.getMessage());
			}
			public void flush(){
			}
			public void close(){
			}
		});
		// The line has no "/", so the console sends it; onCommand returns false, and the server
		// prints the command's usage.
		assertEquals(Arrays.asList("/coordsave"), run("csv"));
		assertTrue(log.contains("This command can't be run from the console!"));
	}
}
