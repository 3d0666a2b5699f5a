package com.dradenor.liulishuo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as a device would, from its launcher, and drives it with the steps in
 * -Dsteps (separated by ';' or ','), printing each screen and writing it under target/screens/.
 * Run by `mvn -q test -Dtest=Start -Dsteps='...'`; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void run() throws Exception {
		// The replacement server is made first, as in every job's setup, and the host only after
		// it; the server object itself is not kept here.
		Host.server();
		Host host = new Host();
		host.out = System.out;
		host.screens = new File("target/screens");
		// Screens from an earlier run are removed first. listFiles gives null while target/screens
		// does not exist yet, and the loop's guard allows for that.
		File[] old = host.screens.listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		host.launch();
		String steps = System.getProperty("steps", "");
		// A trailing or doubled separator, or an empty -Dsteps, leaves blank pieces, which are
		// skipped. A step is printed trimmed but passed to step as it was given.
		for (String step : steps.split("[;,]")) {
			if (step.trim().isEmpty()) {
				continue;
			}
			System.out.println("> " + step.trim());
			host.step(step);
		}
	}
}
