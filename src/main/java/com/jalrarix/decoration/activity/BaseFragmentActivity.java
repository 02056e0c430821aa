/*
 * Fragment-hosting activity base whose only addition is registering each created instance on the
 * application's activity stack.
 */
package com.jalrarix.decoration.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jalrarix.decoration.application.MyApplication;

public class BaseFragmentActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity2Stack(this);
    }
}
