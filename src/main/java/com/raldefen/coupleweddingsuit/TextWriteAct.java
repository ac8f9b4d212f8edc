package com.raldefen.coupleweddingsuit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Asks for the text to add, its colour, font and size. It finishes with result code 102 and
 * the extras "text", "textcolor", "textfont" and "textsize" that EditorActivity reads.
 */
public class TextWriteAct extends Activity {
	EditText text;
	Spinner textcolor, textfont, textsize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textwrite);
		text = findViewById(R.id.text);
		textcolor = findViewById(R.id.textcolor);
		textfont = findViewById(R.id.textfont);
		textsize = findViewById(R.id.textsize);
		findViewById(R.id.done).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (text.getText().length() == 0) {
					Toast.makeText(TextWriteAct.this, R.string.enter_text, Toast.LENGTH_SHORT).show();
					return;
				}
				// The first entry, "SELECT COLOUR", is the prompt and no colour.
				if (textcolor.getSelectedItemPosition() == 0) {
					Toast.makeText(TextWriteAct.this, R.string.choose_colour, Toast.LENGTH_SHORT).show();
					return;
				}
				Intent result = new Intent();
				result.putExtra("text", text.getText().toString());
				result.putExtra("textcolor", textcolor.getSelectedItem().toString());
				result.putExtra("textfont", textfont.getSelectedItem().toString());
				result.putExtra("textsize", Integer.parseInt(textsize.getSelectedItem().toString()));
				setResult(102, result);
				finish();
			}
		});
	}
}
