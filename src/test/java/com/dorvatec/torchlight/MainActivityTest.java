/*
 * Robolectric tests of MainActivity: launch fakes a flash-capable device before setup runs the
 * lifecycle, and assertTorch checks camera, button image and click sound together after each
 * switch. Further tests follow the camera through pause, stop and restart, and map wheel offsets
 * to window brightness, either by real touches through drag or by calling onScroll directly.
 */
package com.dorvatec.torchlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Window;

import it.sephiroth.android.wheel.view.Wheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * flashDevice must come first, because setup runs create through resume at once, and a device
	 * without flash gets the error dialog instead.
	 */
	private static ActivityController<MainActivity> launch() {
		Start.flashDevice();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** The torch's state, and a new click sound played since {@code before}. */
	private static void assertTorch(MainActivity activity, boolean on, MediaPlayer before) {
		// camera is private, so it is read by reflection.
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		assertEquals(on ? Parameters.FLASH_MODE_TORCH : Parameters.FLASH_MODE_OFF,
				camera.getParameters().getFlashMode());
		assertEquals(on, shadowOf(camera).isPreviewing());
		assertEquals(on ? R.drawable.switchon : R.drawable.switchoff,
				shadowOf(activity.btnSwitch.getDrawable()).getCreatedFromResId());
		// Each switch must create a new player; with before null, as at launch, this only requires
		// that one exists.
		assertNotSame(before, activity.mp);
		assertEquals(R.raw.sound, shadowOf(activity.mp).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mp).getState());
	}

	@Test
	public void startShowsTheScreenWithTheTorchOn() {
		MainActivity activity = launch().get();

		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertNotNull(activity.findViewById(R.id.btnSwitch));
		assertNotNull(activity.findViewById(R.id.wheel_radio));
		assertNotNull(activity.findViewById(R.id.wheel));
		assertTorch(activity, true, null);
	}

	@Test
	public void withoutFlashAnErrorDialogsOkFinishes() {
		// Without flashDevice the device reports no camera flash.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", shadowOf(dialog).getTitle());
		assertEquals("Sorry, your device doesn't support flash light!", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's button reaches its listener through the main looper, which must run before
		// the activity shows as finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theButtonSwitchesTheTorchOffAndOn() {
		MainActivity activity = launch().get();

		MediaPlayer before = activity.mp;
		activity.btnSwitch.performClick();
		assertTorch(activity, false, before);

		before = activity.mp;
		activity.btnSwitch.performClick();
		assertTorch(activity, true, before);
	}

	@Test
	public void leavingReleasesTheCameraAndComingBackTurnsTheTorchOn() {
		ActivityController<MainActivity> controller = launch();
		MainActivity activity = controller.get();
		// Kept to check that stop releases it and that coming back opens another.
		Camera first = ReflectionHelpers.getField(activity, "camera");

		MediaPlayer before = activity.mp;
		controller.pause();
		assertTorch(activity, false, before);

		controller.stop();
		assertTrue(shadowOf(first).isReleased());
		assertNull(ReflectionHelpers.getField(activity, "camera"));

		before = activity.mp;
		controller.restart().start().resume();
		assertNotSame(first, ReflectionHelpers.getField(activity, "camera"));
		assertTorch(activity, true, before);
	}

	/** Drags a finger across the middle of the wheel, by the given number of tick spacings. */
	private static void drag(MainActivity activity, float ticks) {
		Wheel wheel = activity.mWheel;
		int[] at = new int[2];
		wheel.getLocationInWindow(at);
		float y = at[1] + wheel.getHeight() / 2f;
		// The drag is centred on the wheel: 25.5 ticks start 12.75 scale factors left of the
		// middle and end as far right. A negative count runs right to left, and the down point
		// must land on the wheel for the wheel to own the gesture.
		float from = at[0] + (wheel.getWidth() - ticks * wheel.getWheelScaleFactor()) / 2;
		float to = from + ticks * wheel.getWheelScaleFactor();
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, y, 0));
	}

	private static float brightness(MainActivity activity) {
		return activity.getWindow().getAttributes().screenBrightness;
	}

	private static float radioValue(MainActivity activity) {
		return ReflectionHelpers.getField(activity.mRadio, "mValue");
	}

	@Test
	public void draggingTheWheelSetsTheBrightnessAndMovesTheRadio() {
		MainActivity activity = launch().get();
		Wheel wheel = activity.mWheel;
		// The casts give getField's generic result a type that assertEquals accepts.
		assertEquals(wheel.getTicksCount() / 2, (int) ReflectionHelpers.getField(activity.mRadio, "mTicks"));
		assertEquals(wheel.getWheelScaleFactor(),
				(float) ReflectionHelpers.getField(activity.mRadio, "mScaleFactor"), 0);

		drag(activity, 25.5f);
		assertEquals(0.75f, brightness(activity), 0);
		// The total comes from float division of pixel distances, hence the tolerance.
		assertEquals(25.5f, radioValue(activity), 0.001f);

		// Past the table the brightness stays; the radio still follows.
		drag(activity, 30);
		assertEquals(0.75f, brightness(activity), 0);
		// Totals add across drags: 25.5 + 30 = 55.5, offset 55.
		assertEquals(55.5f, radioValue(activity), 0.001f);

		drag(activity, -40);
		// 55.5 - 40 = 15.5, offset 15, back inside the table.
		assertEquals(0.65f, brightness(activity), 0);
		assertEquals(15.5f, radioValue(activity), 0.001f);
	}

	@Test
	public void brightnessTableEdges() {
		MainActivity activity = launch().get();
		// Order matters: 51 comes right after 50, so its 1.0 is what 50 left, the stay-as-is rule
		// seen at offset 55.
		float[][] offsetAndBrightness = { { -50, 0.01f }, { -1, 0.50f }, { 0, 0.50f }, { 50, 1.0f },
				{ 51, 1.0f } };
		for (float[] edge : offsetAndBrightness) {
			// Called directly, with the total equal to the offset.
			activity.onScroll(activity.mWheel, edge[0], (int) edge[0]);
			assertEquals("offset " + edge[0], edge[1], brightness(activity), 0);
		}
	}
}
