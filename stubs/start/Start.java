// The start command's host (`mvn -q test -Pstart -Dtaps=...`, see the README's "Start"): Robolectric stands in for the
// device. It starts the stand-in backend, launches the manifest's MAIN/LAUNCHER activity as the system would, then for
// each entry of -Dtaps= (comma separated: a view or menu item (menu_x) id name to click, id=text to type into a field,
// id#N for row N of a list or suggestion N of an autocomplete field, or back) acts on the current screen and idles;
// after each step it prints the current activity and its visible texts and writes target/screens/NN-<Activity>.png.
// Only the start profile compiles and runs it.
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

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
	private int step;
	private String toast;

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start();
		try {
			app = RuntimeEnvironment.getApplication();
			File[] old = new File("target/screens").listFiles();
			for (int i = 0; old != null && i < old.length; i++) old[i].delete();
			launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
			settle();
			show();
			for (String tap : System.getProperty("taps", "").split(",")) {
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

	/** What the system does with a started intent: a new activity on top, or a new task with CLEAR_TASK. */
	private void launch(Intent intent) throws ClassNotFoundException {
		if (intent.getComponent() == null) {
			System.out.println("   (opens " + intent.getAction() + " " + intent.getData() + ": no such app here)");
			return;
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			while (!stack.isEmpty()) remove(stack.size() - 1);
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

	/** Runs the main looper (3 s at least) until no background task runs and no activity starts or finishes. */
	private void settle() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int round = 0, quiet = 0; quiet < 3 && round < 600; round++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
			for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; busy = true) launch(next);
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					boolean wasTop = i == stack.size() - 1;
					remove(i);
					if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().start().resume();
					busy = true;
				}
			}
			if (stack.isEmpty()) return;
			quiet = busy || round < 30 ? 0 : quiet + 1;
			if (busy) Thread.sleep(20);
		}
	}

	/**
	 * A tap: "id" clicks the view, "menu_x" the menu item, "id=text" types into it, "back" presses back; the dialog on
	 * top, if any, comes first.
	 */
	private void act(String tap) {
		String name = tap.contains("=") ? tap.substring(0, tap.indexOf('=')) : tap;
		int row = name.contains("#") ? Integer.parseInt(name.substring(name.indexOf('#') + 1)) : -1;
		if (row >= 0) name = name.substring(0, name.indexOf('#'));
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
		if (view == null) view = top().findViewById(id);
		System.out.println("> " + tap);
		if (view == null && name.equals("back")) top().onBackPressed();
		else if (view == null && id != 0 && name.startsWith("menu_")) shadowOf(top()).clickMenuItem(id);
		else if (view == null) throw new AssertionError("No view '" + name + "' on " + top().getClass().getSimpleName());
		else if (tap.contains("=")) ((TextView) view).setText(tap.substring(tap.indexOf('=') + 1));
		else if (row >= 0) pick(view, row);
		else view.performClick();
	}

	/** "list#N" taps row N of a list, "field#N" suggestion N of an autocomplete field (as a tap on its drop-down). */
	private static void pick(View view, int row) {
		if (view instanceof AutoCompleteTextView) {
			AutoCompleteTextView field = (AutoCompleteTextView) view;
			field.setText(field.getAdapter().getItem(row).toString());
			field.getOnItemClickListener().onItemClick(null, null, row, row);
		} else {
			AdapterView<?> list = (AdapterView<?>) view;
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		}
	}

	/** Prints the activity's visible texts (and a dialog's and a new toast's), and writes its picture. */
	private void show() throws Exception {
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
