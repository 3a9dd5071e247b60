// The Robolectric set-up that the launcher and the tests share: a 480x800 portrait display and
// the display surface stand-in; the phone's app is ended after each run.
package hu.jalraria.energybricks.stubs;

import android.net.Uri;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi", shadows = DisplaySurface.class)
public abstract class OnPhone {
	protected Phone phone;

	protected Phone start() {
		return start(null);
	}

	protected Phone start(Uri open) {
		phone = Phone.start(open, System.out);
		return phone;
	}

	@After
	public void endApp() {
		if (phone != null)
			phone.end();
	}
}
