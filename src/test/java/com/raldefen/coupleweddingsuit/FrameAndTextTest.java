/*
 * Checks the round trips through the frame picker and the text screen. The editor starts
 * StickersView or TextWriteAct for a result, the test drives that screen, and Host.answer hands
 * its result code and intent back. Online, the frame button waits for the interstitial before the
 * picker starts; offline it starts at once. The frame check reads the top-left pixel of the frame
 * image, and the text check takes the newest TextView as the home layout's last child.
 */
package com.raldefen.coupleweddingsuit;

import static com.raldefen.coupleweddingsuit.Host.answer;
import static com.raldefen.coupleweddingsuit.Host.click;
import static com.raldefen.coupleweddingsuit.Host.launch;
import static com.raldefen.coupleweddingsuit.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.DragEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FrameAndTextTest {

	/** Picks the second frame in StickersView and hands its answer to the editor. */
	private static void chooseSecondFrame(EditorActivity editor) {
		StickersView picker = open(editor, StickersView.class);
		((LinearLayout) picker.findViewById(R.id.frames)).getChildAt(1).performClick();
		assertTrue(picker.isFinishing());
		// Passes on the picker's own result code and intent unchanged, as the system would deliver
		// them.
		IntentForResult request = answer(editor, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(StickersView.class.getName(), request.intent.getComponent().getClassName());
	}

	private static int frameColour(EditorActivity editor) {
		ImageView frame = editor.findViewById(R.id.selPhoto1);
		// Pixel (0,0) of the frame drawable's bitmap tells which frame shows; the tests expect
		// 0xFF2E7D32 there for the second frame.
		return ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void offlineTheChosenFrameShowsAndBackFromThePickerKeepsIt() throws Exception {
		EditorActivity editor = launch(false);
		click(editor, R.id.button1);
		chooseSecondFrame(editor);
		assertEquals(0xFF2E7D32, frameColour(editor));

		click(editor, R.id.button1);
		// A cancelled picker with no data keeps the frame already chosen.
		answer(editor, Activity.RESULT_CANCELED, null);
		assertEquals(0xFF2E7D32, frameColour(editor));
	}

	@Test
	public void onlineThePickerOpensOnceTheInterstitialClosesOrFailsToLoad() throws Exception {
		EditorActivity editor = launch(true);
		editor.findViewById(R.id.button1).performClick();
		// Online, the click alone starts nothing, because the picker waits for the interstitial.
		assertEquals(null, shadowOf(editor).peekNextStartedActivity());
		Host.waitForAd();
		chooseSecondFrame(editor);
		assertEquals(0xFF2E7D32, frameColour(editor));

		// The network drops after the start, so the next ad never loads; the wait gives up after about 7 s.
		shadowOf((ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Clears what was started before, so the loop below sees only the picker from this click.
		shadowOf(editor).clearNextStartedActivities();
		editor.findViewById(R.id.button1).performClick();
		// Each waitForAd sleeps 700 ms, so 15 ticks allow about 10.5 s, more than the roughly 7 s
		// after which the picker opens without an ad.
		for (int tick = 0; tick < 15 && shadowOf(editor).peekNextStartedActivity() == null; tick++) {
			Host.waitForAd();
		}
		chooseSecondFrame(editor);
	}

	private static TextWriteAct openTextScreen(EditorActivity editor) {
		click(editor, R.id.button4);
		return open(editor, TextWriteAct.class);
	}

	@Test
	public void theTextComesBackInItsColourFontAndSizeAndALongPressDragsIt() throws Exception {
		EditorActivity editor = launch(true);
		TextWriteAct write = openTextScreen(editor);
		((EditText) write.findViewById(R.id.text)).setText("Just married");
		((Spinner) write.findViewById(R.id.textcolor)).setSelection(9);
		((Spinner) write.findViewById(R.id.textfont)).setSelection(1);
		((Spinner) write.findViewById(R.id.textsize)).setSelection(2);
		// These spinner positions are expected to give the red colour, a face other than the
		// default, and a text size of 32, as the asserts below check.
		click(write, R.id.done);
		assertEquals(102, shadowOf(write).getResultCode());
		// 102 is the result code that TextWriteAct sets with the text extras.
		answer(editor, 102, shadowOf(write).getResultIntent());

		RelativeLayout home = editor.findViewById(R.id.home1);
		TextView text = (TextView) home.getChildAt(home.getChildCount() - 1);
		assertEquals("Just married", text.getText().toString());
		assertEquals(Color.RED, text.getCurrentTextColor());
		assertEquals(32, text.getTextSize(), 0.01);
		// Measures the same string in the chosen face and in the default face; a different width
		// shows the chosen font took effect.
		float serif = text.getPaint().measureText("Just married");
		text.setTypeface(Typeface.DEFAULT);
		assertNotEquals(serif, text.getPaint().measureText("Just married"), 0.5);

		// The long click must be handled for a drag to start.
		assertTrue(text.performLongClick());
		// The drag reaches the text's right edge and leaves it; an EXITED event carries no position.
		text.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_LOCATION, text.getWidth() - 1, 2, 0, 0, 0, null, null, null, null, null, false));
		text.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_EXITED, 0, 0, 0, 0, 0, null, null, null, null, null, false));
		// The text is centred on the last drag location: with a width of 200 the expected X is 199
		// - 100 = 99, and Y is 2 minus half the height.
		assertEquals(text.getWidth() - 1 - text.getWidth() / 2, text.getX(), 0.01);
		assertEquals(2 - text.getHeight() / 2, text.getY(), 0.01);
	}

	@Test
	public void anEmptyTextOrNoColourIsRefusedAndTheScreenStays() throws Exception {
		TextWriteAct write = openTextScreen(launch(true));
		// With no text the first refusal shows; with text but the colour left at position 0, the
		// second.
		click(write, R.id.done);
		assertEquals("Enter some text", ShadowToast.getTextOfLatestToast());
		((EditText) write.findViewById(R.id.text)).setText("Hi");
		click(write, R.id.done);
		assertEquals("Choose a colour", ShadowToast.getTextOfLatestToast());
		// Neither refusal finishes the screen.
		assertFalse(write.isFinishing());
	}
}
