package com.dradenor.liulishuo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.Permission;
import java.security.cert.CertificateEncodingException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.ImageLoaderG;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.kouyu.AccentZApplication;
import com.raltadex.kouyu.TTApplication;
import com.raltadex.server.ReleaseKey;
import com.raltadex.server.ReplacementServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubs.jni.Wav;

/**
 * The device's part that Robolectric leaves to whoever runs the app, shared by Start and the
 * tests: the activity stack (an activity the app starts is built and shown, a finished one goes
 * and hands its result back), time passing (the main looper and the app's background threads),
 * the user's touches and keys, the media player's knowledge of a file's length, and the
 * microphone.
 */
public class Host {
	/** Below this the next task on the main looper is waited for; above it the app is quiet. */
	private static final long HORIZON = 10000;
	/** The most time one settle lets pass on the main looper. */
	private static final long MOST = 60000;

	/** Where screens are printed; none when null. */
	public PrintStream out;
	/** Where screens are written as PNG; none when null. */
	public File screens;

	private final List<Entry> stack = new ArrayList<Entry>();
	/**
	 * Threads alive before the app ran; of these, only a pool worker can count as busy.
	 */
	private final Set<Thread> baseline = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
	private String lastPrinted;
	private int shots;
	/**
	 * Toasts already printed; screen() lists only later ones.
	 */
	private int toastsSeen;
	/**
	 * The SMS already printed; the same params object is not printed again.
	 */
	private ShadowSmsManager.TextSmsParams smsSeen;

	private static class Entry {
		ActivityController<? extends Activity> controller;
		Activity caller;
		int request;
		/**
		 * onStop has run; a stopped entry is restarted before it is resumed again.
		 */
		boolean stopped;
		/**
		 * Uptime when it came on top; showNew() waits 500 ms from it.
		 */
		long appeared;
		/**
		 * Printed since it came on top.
		 */
		boolean shown;

		Activity activity() {
			return controller.get();
		}
	}

	/**
	 * Installs the media player's lengths and the microphone for this test, and keeps the app's
	 * System.exit (on the main thread) from ending the JVM.
	 */
	public Host() {
		// Taken before the manager is installed, so checkExit compares against the looper's own
		// thread.
		final Thread main = Looper.getMainLooper().getThread();
		// Both checkPermission overrides allow everything; only an exit from the main thread is
		// stopped. An exit from any other thread goes through.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				if (Thread.currentThread() == main) {
					// Thrown out of System.exit up through the app's code to act() or settle(),
					// which mark the app ended.
					throw new Exit();
				}
			}
		});
		// Static and shared by all Hosts, so cleared for each test.
		LENGTHS.clear();
		micWav = null;
		// the device has an SD card (lesson downloads need one)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// each test is a new process: the app's static caches start empty, and TTApplication's
		// instance is this run's application
		forget(AccentZSharedPreferences.class, "mSharedPreferences");
		forget(ImageLoaderG.class, "mImageLoader");
		forget(ShowDialogUtil.class, "pd");
		ReflectionHelpers.setStaticField(TTApplication.class, "mApplication", RuntimeEnvironment.getApplication());
		// the installed app is signed with its maker's release key
		try {
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
					RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] {
							new Signature(ReleaseKey.certificate().getEncoded()) };
		} catch (CertificateEncodingException e) {
			throw new IllegalStateException(e);
		}
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			Integer millis = LENGTHS.get(ds);
			// A source with no known length gets null, which leaves it to Robolectric's default; 0
			// is no preparation delay.
			return millis == null ? null : new ShadowMediaPlayer.MediaInfo(millis, 0);
		});
		TASKS.clear();
		// the app's tasks run as they would (one after another), counted while they work
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			Runnable counted = new Runnable() {
				@Override
				public void run() {
					try {
						task.run();
					} finally {
						// Removed in finally, so a task that throws stops counting as busy.
						TASKS.remove(this);
					}
				}
			};
			TASKS.add(counted);
			// SERIAL_EXECUTOR runs one task at a time, in the order handed over.
			AsyncTask.SERIAL_EXECUTOR.execute(counted);
		});
		ShadowAudioRecord.setSourceProvider(record -> {
			Mic mic = MICS.get(record);
			// A recording idle for over a second is replaced by a new Mic, starting again at the
			// WAV's start with the current micWav.
			if (mic == null || mic.ended()) {
				mic = new Mic(record, micWav);
				MICS.put(record, mic);
			}
			return mic;
		});
	}

	/**
	 * field must be static: the null target only works for a static field.
	 */
	private static void forget(Class<?> owner, String field) {
		try {
			java.lang.reflect.Field f = owner.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The replacement server of the current run. */
	static ReplacementServer server;

	/**
	 * Starts the replacement server with its starting data (stopping the previous one) and points
	 * the JVM's HTTP proxy at it.
	 */
	public static ReplacementServer server() {
		// One server at a time: the previous one is stopped before the new one starts.
		if (server != null) {
			server.stop();
		}
		try {
			server = ReplacementServer.start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return server;
	}

	// ---- the activity stack

	/** Starts the manifest's launcher activity, as the home screen does, and runs until quiet. */
	public Activity launch() {
		// A new process has not ended.
		ended = false;
		while (nextStarted() != null) {
			// what was started before is gone with the old process
		}
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		if (found.isEmpty()) {
			throw new IllegalStateException("the manifest has no launcher activity");
		}
		// The first launcher activity the package manager finds is the one started.
		ActivityInfo info = found.get(0).activityInfo;
		// Request -1: no result goes back to anyone.
		start(main.setClassName(info.packageName, info.name), null, -1);
		settle();
		return current();
	}

	/** Launches a new install and swipes on past the guide's last page, to the log-in / register / try choice. */
	public void throughGuide() {
		launch();
		for (int page = 0; page < 5; page++) {
			swipe("user_guide_view_pager", true);
		}
	}

	/** From the log-in / register / try choice, logs in with this name and password. */
	public void logIn(String user, String password) {
		click("chose_bt_login_button");
		type("login_et_username", user);
		type("login_et_password", password);
		click("login_bt_bottom_button");
	}

	/** Closes every screen and launches again, with the same app data. */
	public Activity relaunch() {
		while (!stack.isEmpty()) {
			remove(stack.size() - 1, false);
		}
		return launch();
	}

	/**
	 * Starts a screen as another caller would: activity is a class name (simple names are looked
	 * up in the manifest), extras are key=value with an int, a long (12L), true/false, the app's
	 * database's book or lesson titles (book:59, titles:59) or a string ("quoted" stays a string).
	 */
	public Activity open(String activity, String... extras) {
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), activityClass(activity));
		for (String extra : extras) {
			// Each extra must contain '='.
			int eq = extra.indexOf('=');
			String key = extra.substring(0, eq);
			String value = extra.substring(eq + 1);
			// Checked first, so "12" in quotes stays the string 12: x=12 gives an int, x=12L a
			// long, x=1234567890 a string (ten digits, no L).
			if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
				intent.putExtra(key, value.substring(1, value.length() - 1));
			} else if (value.equals("true") || value.equals("false")) {
				intent.putExtra(key, Boolean.parseBoolean(value));
			} else if (value.matches("-?\\d{1,9}")) {
				intent.putExtra(key, Integer.parseInt(value));
			} else if (value.matches("-?\\d+L")) {
				intent.putExtra(key, Long.parseLong(value.substring(0, value.length() - 1)));
			} else if (value.matches("(book|titles):\\d+")) {
				SQLiteDatabase db = ((AccentZApplication) RuntimeEnvironment.getApplication()).getDatabase();
				long id = Long.parseLong(value.substring(value.indexOf(':') + 1));
				intent.putExtra(key, value.startsWith("book") ? DatabaseUtil.getBook(db, RuntimeEnvironment.getApplication(), id)
						: DatabaseUtil.getLessonsTitlesOfBook(db, id));
			} else {
				intent.putExtra(key, value);
			}
		}
		return open(intent);
	}

	/** Starts a screen with this intent (extras of any type), as another caller would. */
	public Activity open(Intent intent) {
		// Opened above the current screen, which becomes its caller, with no result expected.
		start(intent, current(), -1);
		settle();
		return current();
	}

	/** The intents the app started that no screen of its own answers, in order. */
	public final List<Intent> left = new ArrayList<Intent>();

	/** The screen on top, or null when the app has no screen left. */
	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
	}

	private String activityClass(String name) {
		try {
			for (ActivityInfo a : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
					RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
				// The first match wins: the full name, or the simple name after a dot.
				if (a.name.equals(name) || a.name.endsWith("." + name)) {
					return a.name;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalArgumentException("no activity " + name + " in the manifest");
	}

	private void start(Intent intent, Activity caller, int request) {
		String name;
		if (intent.getComponent() != null) {
			name = intent.getComponent().getClassName();
		} else {
			ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			// An implicit intent that no screen of this package answers is recorded in left and
			// goes nowhere.
			if (r == null || !r.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
				say("(leaves the app: " + intent + ")");
				left.add(intent);
				return;
			}
			name = r.activityInfo.name;
		}
		// Removes the matching screen and everything above it; a fresh instance is then built,
		// with no results delivered.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).activity().getClass().getName().equals(name)) {
					while (stack.size() > i) {
						remove(stack.size() - 1, false);
					}
					break;
				}
			}
		}
		Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		// Below is paused before the new one is created and stopped after it resumes, the order a
		// device uses.
		if (below != null && !below.stopped) {
			below.controller.pause();
		}
		Entry e = new Entry();
		try {
			e.controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException ex) {
			throw new IllegalStateException("no class " + name, ex);
		}
		e.caller = caller;
		e.request = request;
		e.appeared = SystemClock.uptimeMillis();
		stack.add(e);
		e.controller.create();
		if (e.activity().isFinishing()) {
			// finished in onCreate: only destroyed, as on a device
			e.stopped = true;
		} else {
			// Told it is the top resumed activity, as on a device.
			e.controller.start().postCreate(null).resume().visible().topActivityResumed(true);
		}
		if (below != null && !below.stopped) {
			below.controller.stop();
			below.stopped = true;
		}
	}

	/** Takes a screen off the stack; the one below comes back when it was on top. */
	private void remove(int i, boolean deliver) {
		Entry e = stack.remove(i);
		// Computed after removal: i equal to the new size means the removed entry was on top.
		boolean top = i == stack.size();
		if (!e.stopped) {
			e.controller.pause();
		}
		if (top && !stack.isEmpty()) {
			Entry back = stack.get(stack.size() - 1);
			if (back.stopped) {
				back.controller.restart();
				back.stopped = false;
			}
			// The result reaches only the caller now on top, and only for a request of 0 or more,
			// between restart and resume as on a device.
			if (deliver && e.request >= 0 && e.caller == back.activity()) {
				ShadowActivity result = shadowOf(e.activity());
				shadowOf(back.activity()).callOnActivityResult(e.request, result.getResultCode(),
						result.getResultIntent());
			}
			back.controller.resume();
			back.appeared = SystemClock.uptimeMillis();
			back.shown = false;
		}
		// The removed one stops and is destroyed only after the one below has resumed.
		if (!e.stopped) {
			e.controller.stop();
		}
		e.controller.destroy();
	}

	/** Builds the activities the app started and takes off those that finished. */
	private boolean follow() {
		boolean changed = false;
		// Started screens are followed first, each going on top with the current screen as caller.
		for (ShadowActivity.IntentForResult s = nextStarted(); s != null; s = nextStarted()) {
			start(s.intent, current(), s.requestCode);
			changed = true;
		}
		// Top down, so the indexes of the entries below stay valid after each removal.
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).activity().isFinishing()) {
				remove(i, true);
				changed = true;
			}
		}
		return changed;
	}

	private ShadowActivity.IntentForResult nextStarted() {
		if (!stack.isEmpty()) {
			// With a screen up, started intents come from the top screen; with none, from the
			// application.
			return shadowOf(current()).getNextStartedActivityForResult();
		}
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return i == null ? null : new ShadowActivity.IntentForResult(i, -1);
	}

	// ---- time

	/**
	 * Runs the app until it is quiet: the main looper's due work is done, no background thread
	 * of the app is working or sleeping, and nothing is scheduled within 10 s; started activities
	 * are followed meanwhile. Background threads get real time (the main looper's clock moves
	 * with it); when only the main looper waits, its clock skips ahead to the next task.
	 */
	public void settle() {
		try {
			run();
		} catch (Exit e) {
			ended();
		}
		showNew(true);
	}

	private void run() {
		ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
		long from = SystemClock.uptimeMillis();
		long busySince = System.currentTimeMillis();
		while (true) {
			main.idle();
			// Something appeared or went, so the new screens' posted work runs before anything
			// else is checked.
			if (follow()) {
				continue;
			}
			showNew(false);
			String busy = busy();
			if (busy != null) {
				// Measured in real time over one unbroken busy stretch; after 60 s the busy
				// thread's name is printed and the run stops.
				if (System.currentTimeMillis() - busySince > 60000) {
					say("(still busy after 60 s: " + busy + ")");
					break;
				}
				pass(main, 10);
				continue;
			}
			// Reset whenever nothing is busy, so only a continuous busy stretch counts toward the
			// 60 s.
			busySince = System.currentTimeMillis();
			long next = main.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
			long now = SystemClock.uptimeMillis();
			boolean none = main.getNextScheduledTaskTime().isZero();
			// Reads as (no recording waits and nothing due within HORIZON) or more than MOST ms
			// since the start: a task due in 5 s is skipped to, one due in 30 s ends the run.
			if (MIC_WAITING.isEmpty() && (none || next > HORIZON) || now - from > MOST) {
				// Past MOST the run stops without the second look.
				if (now - from <= MOST && !stillQuiet(main)) {
					continue;
				}
				break;
			}
			if (MIC_WAITING.isEmpty()) {
				// Jumps the clock to the next task; an overdue task gives 0.
				main.idleFor(Duration.ofMillis(Math.max(next, 0)));
			} else {
				// a recording thread reads the microphone as time passes, 20 ms at a time, each seen by it
				long looks = MIC_LOOKS.get();
				// With a recording waiting, the clock moves at most 20 ms, so samples arrive 20 ms
				// at a time.
				main.idleFor(Duration.ofMillis(none ? 20 : Math.min(Math.max(next, 0), 20)));
				// Waits up to about 1 s of real time for a recorder to look at the clock, or to
				// stop waiting.
				for (int t = 0; MIC_LOOKS.get() == looks && !MIC_WAITING.isEmpty() && t < 1000; t++) {
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			}
		}
	}

	/**
	 * Quiet a moment later too: a thread that waited only for a moment (a lock, a file write) has
	 * gone on, and what it started or finished is seen.
	 */
	private boolean stillQuiet(ShadowPausedLooper main) {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return !follow() && busy() == null && MIC_WAITING.isEmpty() && main.isIdle();
	}

	/** Lets ms of time pass, real and on the main looper, then runs until quiet. */
	public void waitFor(long ms) {
		ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
		act(() -> {
			// In 10 ms steps, rounding up: waitFor(25) runs three steps, 30 ms.
			for (long t = 0; t < ms; t += 10) {
				pass(main, 10);
				main.idle();
				follow();
			}
		});
	}

	/** Does what the user did, then runs until quiet; the app may end its process meanwhile. */
	private void act(Runnable action) {
		try {
			action.run();
		} catch (Exit e) {
			ended();
		}
		settle();
	}

	/** Thrown where the app ends its process (System.exit on the main thread). */
	private static class Exit extends SecurityException {
	}

	/** True once the app has ended its process; relaunch() starts it again. */
	public boolean ended;

	private void ended() {
		ended = true;
		// The screens are dropped, not destroyed, as a process that ended gets no more callbacks.
		stack.clear();
		say("(the app ended its process)");
	}

	private void pass(ShadowPausedLooper main, long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// The same ms passes in real time first, then on the main looper's clock.
		main.idleFor(Duration.ofMillis(ms));
	}

	/** The name of an app thread that is working or sleeping, or null. */
	private String busy() {
		// Each thread waiting on the microphone is taken as one task; more tasks than that means
		// one is working.
		if (TASKS.size() > MIC_WAITING.size()) {
			return "AsyncTask";
		}
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			Thread thread = t.getKey();
			// Itself, daemons, microphone waiters and dead threads never count.
			if (thread == Thread.currentThread() || thread.isDaemon()
					|| MIC_WAITING.contains(thread) || !thread.isAlive()) {
				continue;
			}
			boolean worker = false;
			boolean idleWorker = false;
			for (StackTraceElement f : t.getValue()) {
				worker |= f.getClassName().equals("java.util.concurrent.ThreadPoolExecutor");
				idleWorker |= f.getClassName().equals("java.util.concurrent.ThreadPoolExecutor")
						&& f.getMethodName().equals("getTask");
			}
			// a pool worker (AsyncTask's pool, also one left by an earlier test) is idle only while
			// it waits for a task
			if (worker ? !idleWorker
					: !baseline.contains(thread) && thread.getState() != Thread.State.WAITING) {
				return thread.getName();
			}
		}
		return null;
	}

	// ---- the user

	/** The visible view with this id name: in the open dialog when there is one, else on the screen. */
	public View view(String id) {
		int n = idOf(id);
		// Falls back to the platform's ids, such as button1 and message in an AlertDialog.
		if (n == 0) {
			n = RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", "android");
		}
		List<Dialog> open = dialogs();
		// Only the newest dialog is searched, not the screen beneath it.
		View root = !open.isEmpty() ? open.get(open.size() - 1).getWindow().getDecorView()
				: current() != null ? current().getWindow().getDecorView() : null;
		View v = n == 0 || root == null ? null : root.findViewById(n);
		if (v == null || !v.isShown()) {
			throw new IllegalStateException("no visible view " + id + (open.isEmpty() ? "" : " in the open dialog"));
		}
		return v;
	}

	public String text(String id) {
		return ((TextView) view(id)).getText().toString();
	}

	public void click(String id) {
		View v = view(id);
		// A disabled view throws instead of quietly taking no click.
		if (!v.isEnabled()) {
			throw new IllegalStateException(id + " is disabled");
		}
		act(v::performClick);
	}

	/** Clicks the view with this id in row n of the list on the screen, else the n-th one (from 0). */
	public void click(String id, int n) {
		// The row first; if it is not on screen, the n-th shown view with the id anywhere on the
		// screen.
		View v = inRow(current().getWindow().getDecorView(), id, n);
		if (v == null) {
			List<View> all = new ArrayList<View>();
			withId(current().getWindow().getDecorView(), idOf(id), all);
			v = n < all.size() ? all.get(n) : null;
		}
		if (v == null || !v.isShown()) {
			throw new IllegalStateException("no visible view " + id + " in row " + n);
		}
		act(v::performClick);
	}

	private static int idOf(String id) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id",
				RuntimeEnvironment.getApplication().getPackageName());
	}

	private static void withId(View v, int id, List<View> found) {
		// Only shown views count, in tree order.
		if (v.isShown() && v.getId() == id) {
			found.add(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			withId(((ViewGroup) v).getChildAt(i), id, found);
		}
	}

	private View inRow(View v, String id, int n) {
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			// n is an adapter position: row 5 with first visible 3 is child 2; a row off screen
			// gives null.
			View row = list.getChildAt(n - list.getFirstVisiblePosition());
			return row == null ? null : row.findViewById(idOf(id));
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View hit = inRow(((ViewGroup) v).getChildAt(i), id, n);
			if (hit != null) {
				return hit;
			}
		}
		return null;
	}

	/** Types the text into the field in place of what it holds, key by key (a watcher sees each). */
	public void type(String id, String text) {
		EditText e = (EditText) view(id);
		// Focus first, so the field is the one taking the keys.
		e.requestFocus();
		act(() -> {
			// An empty field is not cleared, so a watcher sees no change that changes nothing.
			if (e.length() > 0) {
				e.setText("");
			}
			for (char c : text.toCharArray()) {
				e.getText().append(c);
			}
		});
	}

	/** Clicks row n of a list, or selects entry n of a spinner. */
	public void item(String listId, int n) {
		AdapterView<?> list = (AdapterView<?>) view(listId);
		act(() -> {
			// n counts from the list's first item; except for a spinner, row n must be on screen.
			View row = list.getChildAt(n - list.getFirstVisiblePosition());
			if (list instanceof Spinner) {
				list.setSelection(n);
			} else if (row.hasOnClickListeners()) {
				// a row with its own click listener takes the tap itself
				row.performClick();
			} else {
				list.performItemClick(row, n, list.getItemIdAtPosition(n));
			}
		});
	}

	/** Clicks the open dialog's button, or list entry, with this text. */
	public void dialog(String text) {
		List<Dialog> open = dialogs();
		// Newest dialog first.
		for (int i = open.size() - 1; i >= 0; i--) {
			View hit = withText(open.get(i).getWindow().getDecorView(), text);
			if (hit instanceof Button) {
				act(hit::performClick);
				return;
			}
			if (hit != null) {
				// Walks up from the text to the view that sits directly in an AdapterView: that is
				// the row.
				for (View row = hit; row.getParent() instanceof View; row = (View) row.getParent()) {
					if (row.getParent() instanceof AdapterView) {
						AdapterView<?> list = (AdapterView<?>) row.getParent();
						View r = row;
						int pos = list.getPositionForView(row);
						act(() -> list.performItemClick(r, pos, list.getItemIdAtPosition(pos)));
						return;
					}
				}
			}
		}
		throw new IllegalStateException("no open dialog with " + text);
	}

	private static View withText(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View hit = withText(((ViewGroup) v).getChildAt(i), text);
				if (hit != null) {
					return hit;
				}
			}
		}
		return null;
	}

	/** The back key: to the open dialog, else to the screen. */
	public void back() {
		List<Dialog> open = dialogs();
		Window.Callback target = !open.isEmpty() ? open.get(open.size() - 1) : current();
		if (target != null) {
			act(() -> {
				// Down then up, as one key press.
				target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			});
		}
	}

	/** A finger dragged across two thirds of the view, to the left or to the right. */
	public void swipe(String id, boolean left) {
		View v = view(id);
		float y = v.getHeight() / 2f;
		// From 5/6 to 1/6 of the width: 480 px wide runs 400 to 80, in 10 moves 10 ms apart, up at
		// 110 ms.
		float from = left ? v.getWidth() * 5 / 6f : v.getWidth() / 6f;
		float to = left ? v.getWidth() / 6f : v.getWidth() * 5 / 6f;
		long t = SystemClock.uptimeMillis();
		act(() -> {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
			for (int i = 1; i <= 10; i++) {
				v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
			}
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, y, 0));
		});
	}

	/** Sets the device's language (a language tag: zh-CN, en-US), as the system settings do. */
	public void language(String tag) {
		Locale locale = Locale.forLanguageTag(tag);
		act(() -> {
			// Adds a qualifier such as +zh-rCN for resources, and sets the default Locale, which
			// LanguageUtil reads.
			RuntimeEnvironment.setQualifiers("+" + locale.getLanguage()
					+ (locale.getCountry().isEmpty() ? "" : "-r" + locale.getCountry()));
			Locale.setDefault(locale);
		});
	}

	/** A finger dragged down (or up) across two thirds of the view, as a list is pulled to refresh. */
	public void pull(String id, boolean down) {
		View v = view(id);
		float x = v.getWidth() / 2f;
		// Height 600 runs 100 to 500: 400 px of travel, which PullToRefreshBaseView halves to a
		// 200 px pull before clamping.
		float from = down ? v.getHeight() / 6f : v.getHeight() * 5 / 6f;
		float to = down ? v.getHeight() * 5 / 6f : v.getHeight() / 6f;
		long t = SystemClock.uptimeMillis();
		act(() -> {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
			for (int i = 1; i <= 10; i++) {
				v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
			}
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, to, 0));
		});
	}

	private NetworkInfo lostNetwork;
	private String lostProxyHost;
	private String lostProxyPort;

	/** The device loses its network (nothing answers), or gets it back. */
	public void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A second "off" keeps the first saved values; "on" without an earlier "off" changes
		// nothing.
		if (!on && lostNetwork == null) {
			lostNetwork = cm.getActiveNetworkInfo();
			lostProxyHost = System.getProperty("http.proxyHost");
			lostProxyPort = System.getProperty("http.proxyPort");
			shadowOf(cm).setActiveNetworkInfo(null);
			// Connections through the proxy go to port 1 on this machine, where nothing listens,
			// so HTTP requests fail.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "1");
		} else if (on && lostNetwork != null) {
			shadowOf(cm).setActiveNetworkInfo(lostNetwork);
			lostNetwork = null;
			restore("http.proxyHost", lostProxyHost);
			restore("http.proxyPort", lostProxyPort);
		}
	}

	private static void restore(String property, String value) {
		if (value == null) {
			System.clearProperty(property);
		} else {
			System.setProperty(property, value);
		}
	}

	/** The next recordings hear this WAV (then silence); null: silence. */
	public void mic(File wav) throws IOException {
		// Read now; a recording already running keeps the WAV it started with.
		micWav = wav == null ? null : Wav.read(wav);
	}

	/** Takes the SD card out (removed) or puts it back (mounted); the device starts with one. */
	public void sdcard(boolean mounted) {
		ShadowEnvironment.setExternalStorageState(mounted ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
	}

	/** A touch on the newest notification: its intent starts, as from the status bar. */
	public void notification() {
		List<Notification> all = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// The last one posted; at least one notification must exist.
		Intent intent = shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent();
		act(() -> start(new Intent(intent), current(), -1));
	}

	/** Runs one step of the start's -Dsteps. */
	public void step(String step) throws IOException {
		// Steps are words split on whitespace: "type login_et_username a b" types "a b"; "swipe
		// id" swipes left; "swipe id down" pulls.
		String[] w = step.trim().split("\\s+");
		switch (w[0]) {
		case "click": if (w.length > 2) click(w[1], Integer.parseInt(w[2])); else click(w[1]); break;
		case "type": type(w[1], w.length > 2 ? step.trim().split("\\s+", 3)[2] : ""); break;
		case "item": item(w[1], Integer.parseInt(w[2])); break;
		// Everything after "dialog" is the text, spaces included.
		case "dialog": dialog(step.trim().substring(6).trim()); break;
		case "back": back(); break;
		case "wait": waitFor(Long.parseLong(w[1])); break;
		case "swipe":
			if (w.length > 2 && (w[2].equals("down") || w[2].equals("up"))) pull(w[1], w[2].equals("down"));
			else swipe(w[1], w.length < 3 || w[2].equals("left"));
			break;
		case "open": open(w[1], java.util.Arrays.copyOfRange(w, 2, w.length)); break;
		case "language": language(w[1]); break;
		case "mic": mic(w.length > 1 ? micFile(w[1]) : null); break;
		case "net": network(w[1].equals("on")); break;
		case "relaunch": relaunch(); break;
		case "sdcard": sdcard(w[1].equals("mounted")); break;
		case "notification": notification(); break;
		default: throw new IllegalArgumentException("unknown step " + step);
		}
	}

	/**
	 * A WAV path; a relative one that is not in the project folder is taken from the app's files
	 * folder, where the app writes the teacher's audio of the sentence it plays (teacher.wav).
	 */
	private static File micFile(String path) {
		File f = new File(path);
		return f.isAbsolute() || f.exists() ? f : new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
	}

	// ---- looking at the screen

	private List<Dialog> dialogs() {
		List<Dialog> open = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			Context c = d.getContext();
			// Unwraps the wrappers a dialog's context may have down to its activity; only dialogs
			// of the top screen count.
			while (c instanceof ContextWrapper && !(c instanceof Activity)) {
				c = ((ContextWrapper) c).getBaseContext();
			}
			if (d.isShowing() && c == current()) {
				open.add(d);
			}
		}
		return open;
	}

	/** The screen as text: activity, views with an id or text, list rows, dialogs, new toasts, notifications. */
	public String screen() {
		StringBuilder s = new StringBuilder();
		Activity a = current();
		s.append(a == null ? "(no screen)" : a.getClass().getSimpleName()).append('\n');
		if (a != null) {
			dump(a.getWindow().getDecorView(), s, "  ");
		}
		for (Dialog d : dialogs()) {
			s.append("  dialog:\n");
			dump(d.getWindow().getDecorView(), s, "    ");
		}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (int i = toastsSeen; i < toasts.size(); i++) {
			s.append("  toast: ").append(toastText(toasts.get(i))).append('\n');
		}
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		if (sms != null && sms != smsSeen) {
			s.append("  sms sent to ").append(sms.getDestinationAddress()).append(": ").append(sms.getText()).append('\n');
		}
		for (Notification n : shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			s.append("  notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" | ")
					.append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		}
		return s.toString();
	}

	private static String toastText(Toast t) {
		StringBuilder s = new StringBuilder();
		if (t.getView() != null) {
			viewTexts(t.getView(), s);
		}
		// Robolectric's makeText keeps the text in the toast's shadow
		return s.length() > 0 ? s.toString() : String.valueOf((Object) ReflectionHelpers.getField(Shadow.extract(t), "text"));
	}

	/** The texts of a view's visible views (by their own visibility: a toast's view is in no window). */
	private static void viewTexts(View v, StringBuilder s) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			s.append(s.length() > 0 ? " | " : "").append(((TextView) v).getText().toString().replace('\n', ' '));
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			viewTexts(((ViewGroup) v).getChildAt(i), s);
		}
	}

	private void dump(View v, StringBuilder s, String indent) {
		if (!v.isShown()) {
			return;
		}
		String id = idName(v);
		// Spinners are printed as plain views, not as rows.
		if (v instanceof AdapterView && !(v instanceof AbsSpinner)) {
			AdapterView<?> list = (AdapterView<?>) v;
			s.append(indent).append(id).append(" (").append(list.getCount()).append(" rows)\n");
			for (int i = 0; i < list.getChildCount(); i++) {
				StringBuilder row = new StringBuilder();
				viewTexts(list.getChildAt(i), row);
				// The index shown is the adapter position: first visible plus child index.
				s.append(indent).append("  [").append(list.getFirstVisiblePosition() + i).append("] ").append(row).append('\n');
			}
			return;
		}
		String line = null;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			line = t.getText().toString();
			if (line.isEmpty() && v instanceof EditText && t.getHint() != null) {
				line = "(" + t.getHint() + ")";
			}
			if (v instanceof CompoundButton) {
				line = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + line;
			}
		} else if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
			line = "page " + (((ViewPager) v).getCurrentItem() + 1) + "/" + ((ViewPager) v).getAdapter().getCount();
		}
		// Printed when it has text, or an id of the app's own; a platform id alone prints nothing.
		if (line != null && !line.isEmpty() || id != null && !id.startsWith("android:")) {
			s.append(indent).append(id != null ? id : v.getClass().getSimpleName()).append(": ")
					.append(line == null ? "(" + v.getClass().getSimpleName() + ")" : line.replace('\n', ' ')).append('\n');
		}
		// A pager's pages are not descended into; only "page n/m" is shown.
		if (v instanceof ViewGroup && !(v instanceof ViewPager)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), s, indent);
			}
		}
	}

	private static String idName(View v) {
		// NO_ID is -1; 0 is also no id.
		if (v.getId() == View.NO_ID || v.getId() == 0) {
			return null;
		}
		try {
			String pkg = v.getResources().getResourcePackageName(v.getId());
			String name = v.getResources().getResourceEntryName(v.getId());
			return pkg.equals("android") ? "android:" + name : name;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Prints the screen on top (and writes its picture) when it changed: when asked (the app is
	 * quiet), and when a new screen has been up for half a second.
	 */
	private void showNew(boolean now) {
		// Unless asked, prints only a top screen not yet printed and up for at least 500 ms.
		if (!now && (stack.isEmpty() || stack.get(stack.size() - 1).shown
				|| SystemClock.uptimeMillis() - stack.get(stack.size() - 1).appeared < 500)) {
			return;
		}
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).shown = true;
		}
		String text = screen();
		// Updated even when the text repeats, so each toast and SMS is printed at most once.
		toastsSeen = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
		smsSeen = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		if (text.equals(lastPrinted)) {
			return;
		}
		lastPrinted = text;
		shots++;
		if (out != null) {
			out.print("--- " + shots + " " + text);
		}
		if (screens != null && current() != null) {
			// For example 03-LoginActivity.png for the third print.
			png(new File(screens, String.format("%02d-%s.png", shots, current().getClass().getSimpleName())));
		}
	}

	private void say(String line) {
		if (out != null) {
			out.println(line);
		}
	}

	/** Draws the screen on top, with its open dialogs over it, into a PNG. */
	public void png(File file) {
		View decor = current().getWindow().getDecorView();
		int w = decor.getWidth();
		int h = decor.getHeight();
		// A decor not laid out yet has size 0; no file is written then.
		if (w == 0 || h == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		for (Dialog d : dialogs()) {
			View dv = d.getWindow().getDecorView();
			// Dims what is drawn so far for each dialog, then draws the dialog centred.
			canvas.drawColor(Color.argb(120, 0, 0, 0));
			canvas.save();
			canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
			dv.draw(canvas);
			canvas.restore();
		}
		file.getParentFile().mkdirs();
		try (OutputStream o = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- the media player and the microphone

	/** Each played file's length in ms, read from its WAV header when it is set as a source. */
	private static final Map<DataSource, Integer> LENGTHS = new ConcurrentHashMap<DataSource, Integer>();

	private static Integer wavMillis(byte[] data) {
		try {
			Wav wav = Wav.parse(data);
			// 1000L keeps the product in a long: 16000 samples at 8000 Hz give 2000 ms, and
			// 3,000,000 samples would overflow an int.
			return (int) (wav.samples.length * 1000L / wav.sampleRate);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Robolectric's media player, told the length of each WAV file it is given (a file
	 * descriptor tells Robolectric nothing of its file); playing it completes after that time.
	 */
	@Implements(MediaPlayer.class)
	public static class Player extends ShadowMediaPlayer {
		@Implementation
		@Override
		protected void setDataSource(String path) throws IOException {
			File f = new File(path);
			Integer millis = f.isFile() ? wavMillis(java.nio.file.Files.readAllBytes(f.toPath())) : null;
			if (millis != null) {
				LENGTHS.put(DataSource.toDataSource(path), millis);
			}
			super.setDataSource(path);
		}

		@Implementation
		@Override
		protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
			// reads at a position, leaving the descriptor's own position where it is
			FileChannel ch = new FileInputStream(fd).getChannel();
			// No more than is left after offset, even when length says more.
			ByteBuffer data = ByteBuffer.allocate((int) Math.min(ch.size() - offset, length));
			while (data.hasRemaining() && ch.read(data, offset + data.position()) > 0) {
			}
			Integer millis = wavMillis(data.array());
			if (millis != null) {
				LENGTHS.put(DataSource.toDataSource(fd, offset, length), millis);
			}
			super.setDataSource(fd, offset, length);
		}
	}

	/**
	 * Robolectric's text toast, with the view a device gives it for the app's target SDK (24): a
	 * screen may lay it into a toast of its own.
	 */
	@Implements(Toast.class)
	public static class TextToast extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context context, int resId, int duration) {
			// The text is looked up here, so both overloads go through the one below.
			return makeText(context, context.getResources().getText(resId), duration);
		}

		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			// ShadowToast's own makeText builds the toast and keeps the text; the TextView added
			// here is what viewTexts reads.
			Toast toast = ShadowToast.makeText(context, text, duration);
			TextView message = new TextView(context);
			message.setText(text);
			toast.setView(message);
			return toast;
		}
	}

	/** The app's AsyncTasks handed to their executor and not done (done: the result is posted). */
	private static final Set<Runnable> TASKS = ConcurrentHashMap.newKeySet();
	/** How often a recording has looked at the clock. */
	private static final AtomicLong MIC_LOOKS = new AtomicLong();
	private static volatile Wav micWav;
	private static final Map<AudioRecord, Mic> MICS = new ConcurrentHashMap<AudioRecord, Mic>();
	private static final Set<Thread> MIC_WAITING = ConcurrentHashMap.newKeySet();

	/**
	 * One recording: samples come as the main looper's clock passes, from the WAV (at the
	 * record's rate), then silence. A reader that stopped reading for a second has stopped
	 * recording: the next read starts a new recording.
	 */
	private static class Mic implements ShadowAudioRecord.AudioRecordSource {
		private final Wav wav;
		private final int rate;
		private final int channels;
		/**
		 * Frames are counted from the moment the recording starts.
		 */
		private final long start = SystemClock.uptimeMillis();
		private long frames;

		Mic(AudioRecord record, Wav wav) {
			this.wav = wav;
			this.rate = record.getSampleRate();
			this.channels = record.getChannelCount();
		}

		boolean ended() {
			// Ended when the clock is over 1 s ahead of what was read: at 16000 Hz, 8000 frames
			// read (0.5 s) after 1.6 s leaves 1.1 s.
			return SystemClock.uptimeMillis() - start - frames * 1000 / rate > 1000;
		}

		private short sample(long frame) {
			// Picks WAV samples by rate: a 16000 Hz WAV read at 8000 Hz takes every second sample;
			// past the WAV's end, or with no WAV, 0.
			long i = wav == null ? -1 : frame * wav.sampleRate / rate;
			return i >= 0 && i < wav.samples.length ? wav.samples[(int) i] : 0;
		}

		/** Waits until want frames have been spoken (or, not blocking, takes what there is). */
		private int take(int want, boolean blocking) {
			try {
				while (true) {
					// Frames the clock has produced minus those already taken: 100 ms at 16000 Hz
					// makes 1600.
					long ready = (SystemClock.uptimeMillis() - start) * rate / 1000 - frames;
					MIC_LOOKS.incrementAndGet();
					// A non-blocking read takes what is ready, possibly 0.
					if (ready >= want || !blocking) {
						int got = (int) Math.max(0, Math.min(ready, want));
						frames += got;
						return got;
					}
					// Marked as waiting, so run() lets time pass for it and busy() does not count
					// it as working.
					MIC_WAITING.add(Thread.currentThread());
					Thread.sleep(2);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return 0;
			} finally {
				MIC_WAITING.remove(Thread.currentThread());
			}
		}

		@Override
		public int readInShortArray(short[] a, int off, int size, boolean blocking) {
			long first = frames;
			// size counts shorts over all channels: 320 shorts in stereo are 160 frames.
			int got = take(size / channels, blocking);
			for (int f = 0; f < got; f++) {
				for (int c = 0; c < channels; c++) {
					a[off + f * channels + c] = sample(first + f);
				}
			}
			return got * channels;
		}

		@Override
		public int readInByteArray(byte[] a, int off, int size, boolean blocking) {
			long first = frames;
			// size counts bytes, 2 per sample.
			int got = take(size / 2 / channels, blocking);
			for (int f = 0; f < got; f++) {
				short v = sample(first + f);
				for (int c = 0; c < channels; c++) {
					// 16-bit little-endian, low byte first; every channel gets the same sample.
					a[off + (f * channels + c) * 2] = (byte) v;
					a[off + (f * channels + c) * 2 + 1] = (byte) (v >> 8);
				}
			}
			return got * channels * 2;
		}
	}
}
