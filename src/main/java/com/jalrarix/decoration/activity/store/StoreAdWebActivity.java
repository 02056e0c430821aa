package com.jalrarix.decoration.activity.store;

import com.jalrarix.decoration.activity.IndexAdWebActivity;

/**
 * A store banner's page (extra w_url): shown like a home banner's, with the city params and the
 * in-app links.
 */
public class StoreAdWebActivity extends IndexAdWebActivity {
}
