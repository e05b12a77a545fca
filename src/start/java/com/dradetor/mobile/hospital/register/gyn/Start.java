package com.dradetor.mobile.hospital.register.gyn;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import clinicserver.ClinicServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): launches the manifest's MAIN/LAUNCHER activity with Robolectric as the host,
 * the clinic's servers stood in by ClinicServer over stubs/data (or -Dclinic.data=DIR), lets the
 * clock run, prints the text the screen shows and saves a picture of it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		ClinicServer server = ClinicServer.start(new File(System.getProperty("clinic.data", "stubs/data")));
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Host host = new Host();
			Activity screen = host.launch(
					(Class<Activity>) Class.forName(launcher.getComponent().getClassName()), launcher);
			host.run(3000);
			System.out.println(Host.text(screen));
			View root = screen.getWindow().getDecorView();
			Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(picture));
			try (FileOutputStream out = new FileOutputStream("target/start.png")) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} finally {
			server.stop();
		}
	}
}
