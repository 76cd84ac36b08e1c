/*
 * Opens MainActivity and finishes at once, so this activity does not stay on the back stack.
 */
package com.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vellalia.lwprandom.MainActivity;

public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
