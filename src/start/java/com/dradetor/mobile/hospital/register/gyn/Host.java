package com.dradetor.mobile.hospital.register.gyn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.mobile.register.common.libary.gynServices.HospitalServices;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part that Robolectric leaves out (shared/NOTES.md): when a screen starts
 * HospitalServices, it creates the service and lists it as running for ActivityManager; when the
 * service stops itself, it destroys it and lists nothing. It also lets the main looper's clock run
 * while the fetchers work on their background threads, and reads the text a screen shows.
 */
public class Host {
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<HospitalServices> service;
	private final Map<Activity, ActivityController<?>> screens = new HashMap<>();

	/** Runs the main looper's clock on by millis, in steps of 100 ms. */
	public void run(long millis) {
		for (long t = 0; t < millis; t += 100) {
			step();
		}
	}

	/** Runs the clock until the condition holds; fails after 20 s of real time. */
	public void runUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			step();
		}
	}

	public HospitalServices service() {
		return service == null ? null : service.get();
	}

	private void step() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			if (service == null && started.getComponent() != null
					&& HospitalServices.class.getName().equals(started.getComponent().getClassName())) {
				service = Robolectric.buildService(HospitalServices.class, started).create().startCommand(0, 1);
				ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
				info.service = started.getComponent();
				running(Collections.singletonList(info));
			}
		}
		if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
			service.destroy();
			service = null;
			running(new ArrayList<>());
		}
	}

	private void running(List<ActivityManager.RunningServiceInfo> services) {
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
	}

	/** Starts a screen as Android does for an intent: created, started and resumed. */
	public <T extends Activity> T launch(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		screens.put(controller.get(), controller);
		run(100);
		return controller.get();
	}

	/** Follows the screen that from started: pauses from, starts the next, stops (and destroys) from. */
	@SuppressWarnings("unchecked")
	public Activity follow(Activity from) throws ClassNotFoundException {
		Intent next = shadowOf(from).getNextStartedActivity();
		ActivityController<?> previous = screens.remove(from);
		previous.pause();
		Activity started = launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
		previous.stop();
		if (from.isFinishing()) {
			previous.destroy();
		}
		return started;
	}

	/** Writes text as UTF-8 to the file name under root, where the stand-in server reads that address's answer. */
	public static File write(File root, String name, String text) throws IOException {
		File file = new File(root, name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** The text the screen shows: its visible text views in order, then the showing dialog's. */
	public static String text(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			collect(dialog.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
