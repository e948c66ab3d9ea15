/*
 * Stand-in for MultiImageSelector's picker screen (the library is not served): a list of the image
 * files under the device's DCIM and Pictures folders. In single mode a tap returns that file; else
 * each tap adds it to the earlier selection until the count is reached, then returns them.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SINGLE = "single";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";

    private final ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Walks these two folders on the main thread, where the library queries the MediaStore.
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        ArrayList<String> origin = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        selected = origin == null ? new ArrayList<String>() : new ArrayList<>(origin);

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, images));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(images.get(position));
            }
        });
        setContentView(listView);
    }

    private void pick(String path) {
        boolean single = getIntent().getBooleanExtra(EXTRA_SINGLE, false);
        if (single) {
            selected.clear();
        }
        // Tapping a picked file again does not unselect it, and in multi mode the result returns
        // only when the count is reached, not through a done button as in the library.
        if (!selected.contains(path)) {
            selected.add(path);
        }
        if (single || selected.size() >= getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9)) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, selected));
            finish();
        }
    }

    private void findImages(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp")) {
                images.add(file.getAbsolutePath());
            }
        }
    }
}
