/*
 * Drives EditorActivity through Host as a user would. Each test launches from the launcher entry,
 * online or offline, taps slots and buttons, and answers the editor's requests for results in
 * place of the gallery and camera. The asserts check what can be seen: which bitmap sits in the
 * static slots Mview1 and Mview2, how a slot's Matrix moves under drag and pinch, whether Back
 * waits for the interstitial, and which intents start. The last test covers the static helpers for
 * alerts, EXIF rotation and MediaStore paths.
 */
package com.raldefen.coupleweddingsuit;

import static com.raldefen.coupleweddingsuit.Host.answer;
import static com.raldefen.coupleweddingsuit.Host.click;
import static com.raldefen.coupleweddingsuit.Host.launch;
import static com.raldefen.coupleweddingsuit.Host.tap;
import static com.raldefen.coupleweddingsuit.Host.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

	@Test
	public void theLauncherOpensTheEditorWithBothSlotsTheFrameTheBarAndTheBanner() throws Exception {
		EditorActivity editor = launch(true);
		MultiTouchView one = editor.findViewById(R.id.selPhotoone);
		MultiTouchView two = editor.findViewById(R.id.selPhototwo);
		// 96 is the width of each slot's bitmap right after launch; later asserts use it as the
		// sign that a slot still holds its launch picture.
		assertEquals(96, one.bitmap.getWidth());
		assertEquals(96, two.bitmap.getWidth());
		assertTrue(one.getWidth() > 0 && two.getWidth() > 0);
		assertTrue(editor.findViewById(R.id.selPhoto1).isShown());
		assertTrue(editor.findViewById(R.id.bottomline).isShown());
		assertEquals("Frame", ((Button) editor.findViewById(R.id.button1)).getText().toString());
		assertTrue(editor.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void aPickedPhotoLandsInTheTappedSlotAndACancelledPickChangesNothing() throws Exception {
		EditorActivity editor = launch(true);
		Host.MediaStoreProvider.install(Host.picture("pick.png", 1300, 800, 0xFF0000FF));
		Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));

		// Tapping the second slot makes the editor ask for a pick; answering with the content uri
		// makes it decode the installed 1300x800 file into that slot.
		tap(editor.findViewById(R.id.selPhototwo));
		IntentForResult request = answer(editor, Activity.RESULT_OK, picked);
		assertEquals(Intent.ACTION_PICK, request.intent.getAction());
		// Sampled by 2: still at least 2/3 of the 320x470 screen in each direction.
		assertEquals(650, EditorActivity.Mview2.bitmap.getWidth());
		// The first slot keeps its launch picture, so a pick changes only the slot that was
		// tapped.
		assertEquals(96, EditorActivity.Mview1.bitmap.getWidth());

		tap(editor.findViewById(R.id.selPhotoone));
		// A cancelled answer with no data leaves the first slot on its launch bitmap.
		answer(editor, Activity.RESULT_CANCELED, null);
		assertEquals(96, EditorActivity.Mview1.bitmap.getWidth());
		tap(editor.findViewById(R.id.selPhotoone));
		answer(editor, Activity.RESULT_OK, picked);
		// 0xFF0000FF is the colour Host.picture filled the file with, so this pixel shows the slot
		// holds the picked file.
		assertEquals(0xFF0000FF, EditorActivity.Mview1.bitmap.getPixel(0, 0));
	}

	@Test
	public void theCameraWritesToANewMediaStoreRowThatLoadsIntoSlotOne() throws Exception {
		EditorActivity editor = launch(true);
		Host.MediaStoreProvider.install(Host.picture("camera.png", 120, 80, 0xFF00FF00));
		// The camera answer carries no data, so the editor has to load from the uri it passed as
		// EXTRA_OUTPUT; the fake provider's query points that uri at the 120x80 file.
		click(editor, R.id.button2);
		IntentForResult request = answer(editor, Activity.RESULT_OK, null);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		assertEquals(editor.imageUri, request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// A 120-pixel picture is kept at full width, and the second slot keeps its 96.
		assertEquals(120, EditorActivity.Mview1.bitmap.getWidth());
		assertEquals(96, EditorActivity.Mview2.bitmap.getWidth());
	}

	@Test
	public void oneFingerDragsAndTwoFingersPinchThePhoto() throws Exception {
		launch(true);
		MultiTouchView slot = EditorActivity.Mview1;
		float[] before = values(slot.matrix);
		// The down at (50,50) sets the last point, and the move to (80,90) drags by (30,40); the
		// asserts check that on the translation terms.
		touch(slot, MotionEvent.ACTION_DOWN, 50, 50);
		touch(slot, MotionEvent.ACTION_MOVE, 80, 90);
		touch(slot, MotionEvent.ACTION_UP, 80, 90);
		float[] dragged = values(slot.matrix);
		assertEquals(before[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 0.01);
		assertEquals(before[Matrix.MTRANS_Y] + 40, dragged[Matrix.MTRANS_Y], 0.01);

		// Puts pointer index 1 into the action, so the event reads as the second finger going
		// down.
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		touch(slot, MotionEvent.ACTION_DOWN, 80, 50);
		// The fingers start 200 apart on one vertical line, and the moves widen the gap to 250,
		// then 450. The expected factor is 450/250 = 1.8, the gap at the last move over the gap at
		// the first, so the starting gap of 200 is not part of it.
		touch(slot, secondDown, 80, 50, 80, 250);
		touch(slot, MotionEvent.ACTION_MOVE, 80, 50, 80, 300);
		touch(slot, MotionEvent.ACTION_MOVE, 80, 50, 80, 500);
		assertEquals(dragged[Matrix.MSCALE_X] * 450 / 250, values(slot.matrix)[Matrix.MSCALE_X], 0.01);
		// A pinch changes only the matrix, and the bitmap keeps its launch width.
		assertEquals(96, slot.bitmap.getWidth());
	}

	private static float[] values(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		return values;
	}

	@Test
	public void backGoesThroughTheInterstitialOnlineAndFinishesAtOnceOffline() throws Exception {
		EditorActivity online = launch(true);
		// Online, Back does not finish at once; waitForAd lets the interstitial timer run, and the
		// work it posts finishes the activity.
		online.onBackPressed();
		assertFalse(online.isFinishing());
		Host.waitForAd();
		assertTrue(online.isFinishing());

		// launch(false) clears the active network before start, so this editor sees no network and
		// Back finishes straight away.
		EditorActivity offline = launch(false);
		offline.onBackPressed();
		assertTrue(offline.isFinishing());
	}

	@Test
	public void resetStartsAFreshEditorAndMoreAppsOpensTheStorePage() throws Exception {
		EditorActivity editor = launch(true);
		// button3 starts ACTION_VIEW on the editor's rateUrl.
		click(editor, R.id.button3);
		Intent store = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse(editor.rateUrl), store.getData());

		// button7 starts a new EditorActivity and finishes the current one.
		click(editor, R.id.button7);
		assertEquals(EditorActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		assertTrue(editor.isFinishing());
	}

	@Test
	public void theHelpersAlertReadExifRotationAndFindTheMediaStorePath() throws Exception {
		EditorActivity editor = launch(true);
		EditorActivity.displayAlert(editor, "Saved nothing");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Couple Wedding Suit", shadowOf(alert).getTitle().toString());
		assertEquals("Saved nothing", shadowOf(alert).getMessage().toString());
		assertEquals("OK", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

		File plain = new File(editor.getCacheDir(), "plain.jpg");
		File turned = new File(editor.getCacheDir(), "turned.jpg");
		// Both files get the same 40x30 JPEG, and only the second gets an orientation tag, so the
		// expected 90 against 0 comes from the tag alone.
		for (File file : new File[] {plain, turned}) {
			try (FileOutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		ExifInterface exif = new ExifInterface(turned.getAbsolutePath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		assertEquals(90, EditorActivity.getOrientation(editor, turned.getAbsolutePath()));
		assertEquals(0, EditorActivity.getOrientation(editor, plain.getAbsolutePath()));

		// The fake provider answers every query with the plain file's path in the DATA column, so
		// getPath returns that path for this images uri.
		Host.MediaStoreProvider.install(plain);
		assertEquals(plain.getAbsolutePath(), editor.getPath(Uri.parse("content://media/external/images/media/3")));
	}
}
