/*
 * Checks saving, listing, viewing and sharing the composed picture. Save (button5) writes a PNG
 * named PhotoFrame plus digits into the folder named after the app under external storage, shows a
 * toast and starts ViewImage on it. The files screen (button8) lists the saves in ViewFilesAct's
 * sorted order. Share (button6) writes into a folder under DCIM and sends a content uri from the
 * app's provider through a chooser. The saved picture has the home layout's size, so the whole
 * layout is what gets drawn.
 */
package com.raldefen.coupleweddingsuit;

import static com.raldefen.coupleweddingsuit.Host.click;
import static com.raldefen.coupleweddingsuit.Host.launch;
import static com.raldefen.coupleweddingsuit.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SavedPicturesTest {

	@Test
	public void saveWritesAPngOfThePictureAndShowsIt() throws Exception {
		EditorActivity editor = launch(true);
		// The bottom bar must be visible after a save, both after success and after failure.
		click(editor, R.id.button5);
		assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
		Intent shown = shadowOf(editor).peekNextStartedActivity();
		// The save's path comes back as the first filepath entry of the ViewImage intent, which
		// gives the test the file to check.
		File file = new File(shown.getStringArrayExtra("filepath")[0]);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Couple Wedding Suit"), file.getParentFile());
		assertTrue(file.getName().matches("PhotoFrame\\d+\\.png"));
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		View home = editor.findViewById(R.id.home1);
		// The PNG has the home layout's own width and height.
		assertEquals(home.getWidth(), saved.getWidth());
		assertEquals(home.getHeight(), saved.getHeight());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.bottomline).getVisibility());

		ViewImage view = open(editor, ViewImage.class);
		assertEquals(file.getName(), ((TextView) view.findViewById(R.id.name)).getText().toString());
		assertEquals(saved.getWidth(), ((ImageView) view.findViewById(R.id.image)).getDrawable().getIntrinsicWidth());

		// Storage where no folder can be made: save says so and the bar comes back.
		ShadowEnvironment.setExternalStorageDirectory(new File(file, "storage").toPath());
		click(editor, R.id.button5);
		// Storage set below a regular file makes creating the folder fail, and the editor shows
		// this message in place of saving.
		assertEquals("Can't create directory to save image.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.bottomline).getVisibility());
	}

	@Test
	public void theFilesScreenListsEverySaveAndOpensTheTappedOne() throws Exception {
		EditorActivity editor = launch(true);
		click(editor, R.id.button5);
		String first = shadowOf(editor).getNextStartedActivity().getStringArrayExtra("filepath")[0];
		// The 5 ms step keeps the two saves from getting the same name.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
		click(editor, R.id.button5);
		String second = shadowOf(editor).getNextStartedActivity().getStringArrayExtra("filepath")[0];

		click(editor, R.id.button8);
		ViewFilesAct files = open(editor, ViewFilesAct.class);
		ListView list = files.findViewById(R.id.files);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the second save in the sorted order, so index 1 of the arrays holds its path
		// and name, and index 0 holds the first save.
		shadowOf(list).performItemClick(1);
		Intent shown = shadowOf(files).getNextStartedActivity();
		assertEquals(1, shown.getIntExtra("position", -1));
		assertEquals(first, shown.getStringArrayExtra("filepath")[0]);
		assertEquals(second, shown.getStringArrayExtra("filepath")[1]);
		assertEquals(new File(second).getName(), shown.getStringArrayExtra("filename")[1]);
	}

	@Test
	public void theFilesScreenSaysWhenNothingIsSaved() throws Exception {
		EditorActivity editor = launch(true);
		click(editor, R.id.button8);
		ViewFilesAct files = open(editor, ViewFilesAct.class);
		// With no saved files the adapter is empty, and setEmptyView makes the empty view show.
		assertEquals(View.VISIBLE, files.findViewById(R.id.empty).getVisibility());
		assertEquals(0, ((ListView) files.findViewById(R.id.files)).getAdapter().getCount());
	}

	@Test
	public void shareHandsTheChooserAReadableProviderUri() throws Exception {
		// On a phone DCIM lies inside external storage.
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		EditorActivity editor = launch(true);
		click(editor, R.id.button6);
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream uri uses the app's provider authority, and the test opens it through the
		// content resolver to check that it can be read.
		assertEquals("content", uri.getScheme());
		assertEquals("com.raldefen.coupleweddingsuit.provider", uri.getAuthority());
		Bitmap shared = BitmapFactory.decodeStream(editor.getContentResolver().openInputStream(uri));
		// The shared picture has the width of the photoWithFrame view.
		assertEquals(editor.findViewById(R.id.photoWithFrame).getWidth(), shared.getWidth());
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "FlowerDualPhotoFrames");
		// Sharing leaves exactly one file in the FlowerDualPhotoFrames folder under DCIM.
		assertEquals(1, folder.list().length);
	}
}
