package com.raldefen.coupleweddingsuit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The frame picker. Tapping a frame finishes with RESULT_OK and the frame's drawable id as the
 * int extra "FRAME"; Back finishes with no data.
 */
public class StickersView extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stickers);
		LinearLayout frames = findViewById(R.id.frames);
		for (final int frame : new int[] {R.drawable.frm1, R.drawable.frm2, R.drawable.frm3}) {
			ImageView view = new ImageView(this);
			view.setImageResource(frame);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setResult(RESULT_OK, new Intent().putExtra("FRAME", frame));
					finish();
				}
			});
			frames.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
	}
}
