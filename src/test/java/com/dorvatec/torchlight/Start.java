/*
 * flashDevice prepares the package manager and media player shadows before setup, and
 * MainActivityTest's launch shares it. start then reads the private camera field and the button
 * drawable's resource, and renders the decor view with native graphics so the PNG holds real
 * pixels. print walks the content view depth first, indenting two more spaces per level.
 */
package com.dorvatec.torchlight;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app on Robolectric, which stands for the phone: mvn test -Dtest=Start. It opens
 * MainActivity as a launcher would, prints the screen's views and the torch's state, and writes
 * the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/** The device has a camera flash, and its media player can play the click sound. */
	static void flashDevice() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		// Robolectric's shadow player needs media info for each data source it is given; this
		// registers the click sound's resource URI with a 50 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://com.dorvatec.torchlight/" + R.raw.sound),
				new MediaInfo(50, 0));
	}

	@Test
	public void start() throws IOException {
		flashDevice();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View window = activity.getWindow().getDecorView();
		// Starting at the content view lists only the app's layout, not the window decor around
		// it.
		print(activity.findViewById(android.R.id.content), "");

		Camera camera = ReflectionHelpers.getField(activity, "camera");
		System.out.println("torch: flash mode " + camera.getParameters().getFlashMode()
				+ ", preview " + (shadowOf(camera).isPreviewing() ? "started" : "stopped")
				+ ", button image " + activity.getResources().getResourceEntryName(
						shadowOf(activity.btnSwitch.getDrawable()).getCreatedFromResId()));

		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to target/screen.png");
	}

	private static void print(View view, String indent) {
		// View.NO_ID has no resource entry, and looking it up would throw, so such views print
		// without a name.
		String id = view.getId() == View.NO_ID ? ""
				: " " + view.getResources().getResourceEntryName(view.getId());
		System.out.println(indent + view.getClass().getSimpleName() + id + " at " + view.getLeft()
				+ "," + view.getTop() + " size " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
