/*
 * Settings activity built from the prefs XML. The images entry opens the Grid activity for a
 * result, and when Grid reports back with GRID_CODE as its result code, this activity finishes
 * too.
 */
package com.selladex.PanoramaCity.lwp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

@SuppressLint("NewApi")
public class Prefs extends PreferenceActivity implements Preference.OnPreferenceClickListener {
	private Preference imagesPreference;
    /**
     * Used both as the request code and as the result code Grid must return to close settings.
     */
    static final int GRID_CODE = 7589;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
		imagesPreference = findPreference("images");
        imagesPreference.setOnPreferenceClickListener(this);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if(preference == imagesPreference)
            startActivityForResult(new Intent(this, Grid.class), GRID_CODE);
		// Returning false leaves the click to the default preference handling.
		return false;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       if(requestCode == GRID_CODE) {
           if(resultCode == GRID_CODE) {
               finish();
           }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
