/*
 * Every screen extends this activity so that, once its layout is set, the window's decor view
 * carries the activity as its registry owner.
 */
package com.example.trainstatus.rail_activity;

import android.app.Activity;

import app.savedstate.RegistryOwner;
import app.savedstate.ViewTreeOwnerKt;

public class BaseActivity extends Activity implements RegistryOwner {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewTreeOwnerKt.setRegistryOwner(getWindow().getDecorView(), this);
    }
}
