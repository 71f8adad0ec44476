package com.example.trainstatus.rail_activity;

import android.app.Activity;

import app.savedstate.RegistryOwner;
import app.savedstate.ViewTreeOwnerKtKt;

public class BaseActivity extends Activity implements RegistryOwner {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewTreeOwnerKtKt.setRegistryOwner(getWindow().getDecorView(), this);
    }
}
