package com.jalrarix.decoration.activity;

import android.support.v4.app.Fragment;

/**
 * Base class of the app's fragments.
 */
public class BaseFragment extends Fragment {
}
