/*
 * Fragment that only inflates the layout it passes to the Fragment constructor, and keeps a view
 * cache map that is emptied whenever its view is destroyed.
 */
package com.midatia.international;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.digicelgroup.topup.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FragmentModulesPlaceholder extends Fragment {
    public Map<Integer, View> _$_findViewCache;

    public FragmentModulesPlaceholder() {
        super(R.layout.fragment_modules_placeholder);
        this._$_findViewCache = new LinkedHashMap();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here drops any cached View references, so they are not held after the view
        // hierarchy is gone.
        this._$_findViewCache.clear();
    }
}
