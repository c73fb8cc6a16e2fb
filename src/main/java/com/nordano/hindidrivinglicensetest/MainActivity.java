/*
 * Sets activity_main as the content view on creation, so the screen's behaviour comes from what
 * that layout declares.
 */
package com.nordano.hindidrivinglicensetest;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows MainFragment through its layout.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
