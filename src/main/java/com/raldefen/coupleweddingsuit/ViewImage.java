/*
 * Loads the picture at filepath[position] from the two arrays that ViewFilesAct sends, and shows
 * it with filename[position].
 */
package com.raldefen.coupleweddingsuit;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the saved picture filepath[position] with its name filename[position].
 */
public class ViewImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewimage);
		String[] filepath = getIntent().getStringArrayExtra("filepath");
		String[] filename = getIntent().getStringArrayExtra("filename");
		// The position falls back to 0 when absent; both arrays must be present and hold more than
		// position entries.
		int position = getIntent().getIntExtra("position", 0);
		((ImageView) findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(filepath[position]));
		((TextView) findViewById(R.id.name)).setText(filename[position]);
	}
}
