package com.ixrelia.innercity.agency;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The part of Android that Robolectric leaves out, played for the start (HostRun) and the tests:
 * the permissions an activity asks for are granted as a user who accepts the prompt would, the
 * services the app starts are created once and run (bound ones by Robolectric's real bound
 * services), the activities the app starts are launched in turn, and the main looper is idled
 * until the app has settled.
 */
public final class Host {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Map<String, Service> services = new HashMap<>();
	private ActivityController<? extends Activity> current;
	private ShadowActivity.PermissionsRequest answered;
	private int startId;
	private int boundBefore;

	public Host() {
		System.setProperty("robolectric.bindRealServices", "true");
	}

	/** Starts the activity of the intent as a launcher would and follows the app until it settles. */
	public Activity start(Intent intent) throws Exception {
		current = launch(intent);
		return settle();
	}

	/** The activity shown now. */
	public Activity activity() {
		return current.get();
	}

	/**
	 * Idles until the app has done nothing and waited for no answer of the replacement server for a
	 * second (30 s at most); gives the activity shown then. The main looper's clock goes with the
	 * real one, so what the app posts with a delay runs too.
	 */
	public Activity settle() throws Exception {
		long now = System.currentTimeMillis(), quiet = now, end = now + 30_000, last = now;
		while (now < end && now - quiet < 1000) {
			ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
			last = now;
			if (step()) {
				quiet = System.currentTimeMillis();
			}
			quiet = Math.max(quiet, LocalServer.lastAnswered());
			Thread.sleep(10);
			now = System.currentTimeMillis();
		}
		return current.get();
	}

	/** One round of the host's work; true when it did something. */
	private boolean step() throws Exception {
		boolean busy = false;
		ShadowActivity shown = shadowOf(current.get());
		ShadowActivity.PermissionsRequest asked = shown.getLastRequestedPermission();
		if (asked != null && asked != answered) {
			answered = asked;
			shadowOf(app).grantPermissions(asked.requestedPermissions);
			current.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
			busy = true;
		}
		int bound = shadowOf(app).getBoundServiceConnections().size();
		List<Intent> started = shadowOf(app).getAllStartedServices();
		shadowOf(app).clearStartedServices();
		// a bind is recorded as a start too: the last ones of a round in which the app bound are binds
		int binds = Math.max(0, bound - boundBefore);
		boundBefore = bound;
		for (int i = 0; i < started.size() - binds; i++) {
			run(started.get(i));
			busy = true;
		}
		Intent next = shown.getNextStartedActivity();
		if (next == null) {
			next = shadowOf(app).getNextStartedActivity();
		}
		if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
			ActivityController<? extends Activity> last = current;
			current = launch(next);
			last.pause().stop();
			if (last.get().isFinishing()) {
				last.destroy();
			}
			busy = true;
		}
		return busy;
	}

	@SuppressWarnings("unchecked")
	private ActivityController<? extends Activity> launch(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** A started service: created on its first start, then each start reaches onStartCommand. */
	@SuppressWarnings("unchecked")
	private void run(Intent intent) throws Exception {
		String name = intent.getComponent().getClassName();
		Service service = services.get(name);
		if (service == null) {
			service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().get();
			services.put(name, service);
		}
		service.onStartCommand(intent, 0, ++startId);
	}
}
