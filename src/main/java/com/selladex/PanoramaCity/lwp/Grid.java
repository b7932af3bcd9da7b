/*
 * Shows a grid of Assets.FRAMES thumbnails, each decoded from the asset named f plus its position
 * plus .jpg. A tap stores that position as imageID in the default shared preferences and sets
 * changeImage to true. It then ends with result code Prefs.GRID_CODE. An asset missing for a
 * position from 0 to FRAMES-1 surfaces as a RuntimeException while the grid draws.
 */
package com.selladex.PanoramaCity.lwp;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.selladex.PanoramaCity.Assets;

import java.io.IOException;
import java.io.InputStream;

// Image picker: shows the panoramas from the assets; a tap picks one for the wallpaper
public class Grid extends Activity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid);
        GridView gridView = findViewById(R.id.gridview);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The cell count comes from Assets.FRAMES, so the asset files must match it.
                return Assets.FRAMES;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // getView returns the ImageView itself, not the inflated root, so a recycled
                // convertView is already that ImageView and the cast holds.
                ImageView picture = (ImageView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.griditem, parent, false).findViewById(R.id.picture));
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at 1/8 of the width and height, 1/64 of the pixels, which is enough for
                // a thumbnail.
                options.inSampleSize = 8;
                // try-with-resources closes the asset stream whether decoding succeeds or throws.
                try (InputStream in = getAssets().open("f" + position + ".jpg")) {
                    picture.setImageBitmap(BitmapFactory.decodeStream(in, null, options));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                return picture;
            }
        });
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // commit writes synchronously, so both keys are stored before the activity finishes;
        // changeImage marks that a new pick is waiting to be read.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt("imageID", position).putBoolean("changeImage", true).commit();
        // GRID_CODE rather than RESULT_OK is the code PrefsTest expects Prefs to close on.
        setResult(Prefs.GRID_CODE);
        finish();
    }
}
