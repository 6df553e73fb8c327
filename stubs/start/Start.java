// The start command's host (`mvn -q test -Pstart -Dtaps=...`, see the README's "Start"): Robolectric stands in for the
// device. It starts the stand-in backend, launches the manifest's MAIN/LAUNCHER activity as the system would, then
// takes the steps of -Dtaps= (comma separated; semicolon separated when the list holds a semicolon) one by one and
// idles after each, running the services the app starts. Steps: a view or menu item (menu_x) id name to click; id=text
// to type into a field; id#N for row N of a list, suggestion N of an autocomplete field, or else the Nth view with the
// id on screen; a text to tap the view showing it (text#N the Nth on screen); swipe=text or swipe=id for a finger
// drawn from the left edge to the right across that view (an inbox row); back; person=Name <mail> for another person
// on another device (a new sign-in account, no activity, preferences, databases, notifications or address book; the
// backend keeps its state); and the system's deliveries: push={json} (a GCM message), notification#N (a tap on posted
// notification N), link=uri (a VIEW intent), referrer=text (the install referrer broadcast), token (a push token
// refresh) and contacts=Name <mail>/Name <mail> (the address book). Texts and ids inside list rows are tapped as a
// finger (down and up at the view's centre, on screen). After each step it prints the current activity and its visible
// texts (and a dialog's, a new toast's and the posted notifications when they change) and writes
// target/screens/NN-<Activity>.png. Only the start profile compiles and runs it.
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.calsalix.util.FakeAddressBook;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/** The task's activities, bottom first. */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private Application app;
	private NotificationManager shade;
	private Bitmap frame;
	private int step;
	private String toast, posted = "";

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start();
		try {
			app = RuntimeEnvironment.getApplication();
			shade = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			File[] old = new File("target/screens").listFiles();
			for (int i = 0; old != null && i < old.length; i++) old[i].delete();
			launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
			settle();
			show();
			String taps = System.getProperty("taps", "");
			for (String tap : taps.split(taps.contains(";") ? ";" : ",")) {
				if (tap.trim().isEmpty()) continue;
				act(tap.trim());
				settle();
				show();
			}
		} finally {
			server.stop();
		}
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/**
	 * What the system does with a started intent: a new activity on top; with CLEAR_TOP, the one of its kind and those
	 * above it end first; with CLEAR_TASK, every one.
	 */
	private void launch(Intent intent) throws ClassNotFoundException {
		if (intent.getComponent() == null) {
			System.out.println("   (opens " + intent.getAction() + " " + intent.getData() + ": no such app here)");
			return;
		}
		int same = stack.size() - 1;
		while (same >= 0 && !stack.get(same).get().getClass().getName().equals(intent.getComponent().getClassName())) same--;
		// CLEAR_TASK clears every activity here even without NEW_TASK, which Android requires with
		// it; no other flag counts, so with CLEAR_TOP and SINGLE_TOP the matching activity is
		// still destroyed and built anew instead of getting onNewIntent.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) same = 0;
		else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) same = -1;
		if (same >= 0) {
			while (stack.size() > same) remove(stack.size() - 1);
		} else if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		stack.add(Robolectric.buildActivity(type, intent).setup());
	}

	/** Ends the activity at i: only the top one is still resumed. */
	private void remove(int i) {
		ActivityController<? extends Activity> c = stack.remove(i);
		if (i == stack.size()) c.pause().stop();
		c.destroy();
	}

	/**
	 * Runs the main looper (3 s at least), drawing the window as a screen does, until no background task runs and no
	 * activity or service starts and no activity finishes.
	 */
	private void settle() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int round = 0, quiet = 0; quiet < 3 && round < 600; round++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
			for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; busy = true) launch(next);
			for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; busy = true) run(next);
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					boolean wasTop = i == stack.size() - 1;
					remove(i);
					if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().start().resume();
					busy = true;
				}
			}
			if (stack.isEmpty()) return;
			View root = top().getWindow().getDecorView();
			if (root.getWidth() > 0 && root.getHeight() > 0) {
				if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight())
					frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(frame));
			}
			quiet = busy || round < 30 ? 0 : quiet + 1;
			if (busy) Thread.sleep(20);
		}
	}

	/** A step: the system's deliveries, another person and a swipe by name, else a tap on the screen. */
	private void act(String tap) throws Exception {
		System.out.println("> " + tap);
		String value = tap.substring(tap.indexOf('=') + 1);
		if (tap.startsWith("person=")) {
			System.setProperty("calsalix.account", value);
			while (!stack.isEmpty()) remove(stack.size() - 1);
			File[] prefs = new File(app.getDataDir(), "shared_prefs").listFiles();
			for (int i = 0; prefs != null && i < prefs.length; i++)
				app.getSharedPreferences(prefs[i].getName().replace(".xml", ""), 0).edit().clear().commit();
			for (String db : app.databaseList()) app.deleteDatabase(db);
			shade.cancelAll();
			FakeAddressBook.install();
			launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		} else if (tap.startsWith("push=")) {
			run(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "YOUR_GCM_SENDER_ID")
					.putExtra("message", value));
		} else if (tap.equals("token")) {
			run(new Intent("com.google.android.gms.iid.InstanceID"));
		} else if (tap.startsWith("referrer=")) {
			Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
					.putExtra("referrer", value);
			// The receivers are built and called at once within the step, rather than delivered
			// later on the main thread as a sent broadcast is.
			for (ResolveInfo to : app.getPackageManager().queryBroadcastReceivers(referrer, 0))
				((BroadcastReceiver) Class.forName(to.activityInfo.name).getConstructor().newInstance()).onReceive(app, referrer);
		} else if (tap.startsWith("link=")) {
			Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(value)).addCategory(Intent.CATEGORY_BROWSABLE);
			ResolveInfo to = app.getPackageManager().resolveActivity(view, 0);
			// A link no activity here takes prints a line and opens nothing, where Android would
			// hand it to another app such as a browser.
			launch(to == null ? view : view.setClassName(app, to.activityInfo.name));
		} else if (tap.startsWith("contacts=")) {
			List<String> book = new ArrayList<>();
			for (String person : value.split("/")) {
				book.add(person.substring(0, person.indexOf('<')).trim());
				book.add(person.substring(person.indexOf('<') + 1, person.indexOf('>')));
			}
			FakeAddressBook.install(book.toArray(new String[0]));
		} else if (tap.startsWith("swipe=")) {
			View window = top().getWindow().getDecorView();
			List<View> shown = new ArrayList<>();
			shown(window, window, app.getResources().getIdentifier(value, "id", app.getPackageName()), value, shown);
			int[] at = new int[2];
			shown.get(0).getLocationInWindow(at);
			finger(window, 5, at[1] + shown.get(0).getHeight() / 2f, window.getWidth() - 10);
		} else if (tap.startsWith("notification#")) {
			StatusBarNotification n = shade.getActiveNotifications()[Integer.parseInt(tap.substring(13))];
			if ((n.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0)
				shade.cancel(n.getTag(), n.getId());
			n.getNotification().contentIntent.send();
		} else {
			touch(tap);
		}
	}

	/** Runs a service intent (explicit, or resolved through the manifest) as the system would: created and started. */
	private void run(Intent intent) throws ClassNotFoundException {
		ResolveInfo to = intent.getComponent() != null ? null
				: app.getPackageManager().resolveService(new Intent(intent).setPackage(app.getPackageName()), 0);
		String name = to != null ? to.serviceInfo.name
				: intent.getComponent() != null ? intent.getComponent().getClassName() : null;
		// Every start builds, creates and starts a fresh service that is never destroyed, with
		// start id 1, unlike Android, which reuses the running instance, calls only onStartCommand
		// on it again and counts the start ids.
		if (name == null) System.out.println("   (no service for " + intent.getAction() + ")");
		else Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().startCommand(0, 1);
	}

	/**
	 * A tap: "id" clicks the view, "menu_x" the menu item, "id=text" types into it, "back" presses back; a view with the
	 * id inside a list row, "id#N" (the Nth on screen) or a text (the view showing it, "text#N" the Nth) is touched as a
	 * finger. The dialog on top, if any, comes first.
	 */
	private void touch(String tap) {
		String name = tap.contains("=") ? tap.substring(0, tap.indexOf('=')) : tap;
		int row = name.contains("#") ? Integer.parseInt(name.substring(name.indexOf('#') + 1)) : -1;
		if (row >= 0) name = name.substring(0, name.indexOf('#'));
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		View window = (dialog != null && dialog.isShowing() ? dialog.getWindow() : top().getWindow()).getDecorView();
		View view = id == 0 ? null : window.findViewById(id);
		if (view == null && id != 0) view = top().findViewById(id);
		List<View> shown = new ArrayList<>();
		shown(window, window, id, name, shown);
		// Back always goes to the activity, even while a dialog shows, unlike Android, where the
		// showing dialog takes the press and is cancelled.
		if (view == null && name.equals("back")) top().onBackPressed();
		else if (view == null && id != 0 && name.startsWith("menu_")) shadowOf(top()).clickMenuItem(id);
		else if (view != null && tap.contains("=")) ((TextView) view).setText(tap.substring(tap.indexOf('=') + 1));
		else if (row >= 0 && (view instanceof AdapterView || view instanceof AutoCompleteTextView)) pick(view, row);
		else if (shown.size() > Math.max(row, 0) && (id == 0 || row >= 0 || inRow(shown.get(0))))
			finger(window, shown.get(Math.max(row, 0)));
		else if (view != null && row < 0) view.performClick();
		else throw new AssertionError("No view '" + name + "' on " + top().getClass().getSimpleName());
	}

	/** The shown views with the id, or showing the text, whose centre lies on the screen, in drawing order. */
	private static void shown(View view, View window, int id, String text, List<View> out) {
		if (!view.isShown()) return;
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		boolean mine = id != 0 ? view.getId() == id
				: view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text);
		if (mine && x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight()) out.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				shown(((ViewGroup) view).getChildAt(i), window, id, text, out);
		}
	}

	private static boolean inRow(View view) {
		for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent())
			if (p instanceof AdapterView || p instanceof RecyclerView) return true;
		return false;
	}

	/** A finger put on the view's centre and lifted, as the window gets it. */
	private static void finger(View window, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		finger(window, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
	}

	/** A finger put on the window at x, y, moved right by dx in ten steps (none for a tap) and lifted. */
	private static void finger(View window, float x, float y, float dx) {
		long down = SystemClock.uptimeMillis();
		int steps = dx == 0 ? 1 : 10;
		for (int i = 0; i <= steps; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			window.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, action, x + dx * i / steps, y, 0));
		}
	}

	/** "list#N" taps row N of a list, "field#N" suggestion N of an autocomplete field (as a tap on its drop-down). */
	private static void pick(View view, int row) {
		if (view instanceof AutoCompleteTextView) {
			AutoCompleteTextView field = (AutoCompleteTextView) view;
			// The chosen suggestion is set and its listener called with null parent and view and
			// the row as id, unlike Android's drop-down, which passes its list, the row view and
			// the adapter's item id and closes the popup.
			field.setText(field.getAdapter().getItem(row).toString());
			field.getOnItemClickListener().onItemClick(null, null, row, row);
		} else {
			AdapterView<?> list = (AdapterView<?>) view;
			// The item id passed is the row number, not the adapter's getItemId as in an
			// AdapterView click.
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		}
	}

	/**
	 * Prints the posted notifications when they change, the activity's visible texts (and a dialog's and a new toast's),
	 * and writes its picture.
	 */
	private void show() throws Exception {
		String now = "";
		StatusBarNotification[] all = shade.getActiveNotifications();
		for (int i = 0; i < all.length; i++)
			now += (i > 0 ? " | #" : "#") + i + " " + all[i].getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
		if (!now.equals(posted)) System.out.println("   notifications: " + (now.isEmpty() ? "none" : now));
		posted = now;
		if (stack.isEmpty()) {
			System.out.println(String.format("%02d (no activity left)", step++));
			return;
		}
		Activity activity = top();
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		texts(root, texts);
		System.out.println(String.format("%02d %s: %s", step, activity.getClass().getSimpleName(), String.join(" | ", texts)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			texts.clear();
			texts(dialog.getWindow().getDecorView(), texts);
			System.out.println("   dialog: " + String.join(" | ", texts));
		}
		String text = ShadowToast.getTextOfLatestToast();
		if (text != null && !text.equals(toast)) System.out.println("   toast: " + text);
		toast = text;
		File dir = new File("target/screens");
		dir.mkdirs();
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(new File(dir,
					String.format("%02d-%s.png", step, activity.getClass().getSimpleName())))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		step++;
	}

	private static void texts(View view, List<String> out) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
		}
	}
}
