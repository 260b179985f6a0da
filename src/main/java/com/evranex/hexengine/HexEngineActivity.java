package com.evranex.hexengine;

import android.app.Activity;
import android.os.Bundle;

/**
 * The main activity class for the Hex Engine.  
 *
 */
public class HexEngineActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the base Activity setup runs here; this activity sets no content view.
        super.onCreate(savedInstanceState);
    }
}
