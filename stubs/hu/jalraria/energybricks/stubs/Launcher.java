// The start: runs the app in Robolectric on a 480x800 portrait display, then performs the lines
// of the script given with -Dplay=FILE ('#' starts a comment). With -Dplay.open=FILE the app starts
// as Android starts it when a user opens that file. Run it as the README says; a plain
// 'mvn test' does not pick it up.
package hu.jalraria.energybricks.stubs;

import android.net.Uri;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class Launcher extends OnPhone {

	@Test
	public void play() throws Exception {
		String open = System.getProperty("play.open");
		String script = System.getProperty("play");
		Phone phone = start(open == null ? null : Uri.fromFile(new File(open).getAbsoluteFile()));
		if (script != null)
			for (String line : Files.readAllLines(new File(script).toPath())) {
				line = line.replaceAll("#.*", "").trim();
				if (line.isEmpty() || phone.exited)
					continue;
				System.out.println("> " + line);
				phone.perform(line);
			}
		phone.settle();
		if (phone.exited)
			System.out.println("app exited");
	}
}
