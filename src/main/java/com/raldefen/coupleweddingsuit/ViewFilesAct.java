/*
 * Lists the files in the folder named after the app under external storage, sorted by File's
 * pathname order, and shows their names. Tapping a row starts ViewImage with the full path array,
 * the name array and the tapped index. Both arrays are filled from the same sorted array, so one
 * index means the same file in each of them and in the list.
 */
package com.raldefen.coupleweddingsuit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the pictures in the folder that the editor's save writes to. Tapping one opens
 * ViewImage on it, with the paths and names of all of them.
 */
public class ViewFilesAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewfiles);
		File[] files = new File(Environment.getExternalStorageDirectory(),
				"/" + getResources().getString(R.string.app_name)).listFiles();
		// listFiles returns null when the folder is missing or can't be read; an empty array then
		// gives an empty adapter, so the empty view shows.
		if (files == null) {
			files = new File[0];
		}
		Arrays.sort(files);
		final String[] filepath = new String[files.length];
		final String[] filename = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			filepath[i] = files[i].getAbsolutePath();
			filename[i] = files[i].getName();
		}
		ListView list = findViewById(R.id.files);
		list.setEmptyView(findViewById(R.id.empty));
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, filename));
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(ViewFilesAct.this, ViewImage.class);
				i.putExtra("filepath", filepath);
				i.putExtra("filename", filename);
				i.putExtra("position", position);
				startActivity(i);
			}
		});
	}
}
