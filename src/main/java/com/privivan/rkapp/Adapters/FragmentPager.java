/*
 * Serves fragments to a pager in the order addFrag appended them, so a fragment's index in the
 * list is its page position.
 */
package com.privivan.rkapp.Adapters;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentPager extends FragmentPagerAdapter {

    private static final String TAG = "FragmentPager";
    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentPager(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFrag(Fragment fragment) {
        // Logs the index the new fragment is about to take, so the first call logs 0.
        Log.d(TAG, "addFrag: "+fragments.size() );
        fragments.add(fragment);
    }

}
