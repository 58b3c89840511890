/*
 * Shows two swipeable pages in a ViewPager: FragmentAgentUsers first, then FragmentUsersPlay.
 * Their order on screen is the order in which they are added to the FragmentPager.
 */
package com.privivan.rkapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.privivan.rkapp.Adapters.FragmentPager;
import com.privivan.rkapp.Fragments.FragmentAgentUsers;
import com.privivan.rkapp.Fragments.FragmentUsersPlay;

/**
 * The agent's pages: the users who registered with this user's refer code, and their play.
 */
public class Agent extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // The pager is given the support fragment manager, so both fragments belong to this
        // activity.
        FragmentPager pager = new FragmentPager(getSupportFragmentManager());
        pager.addFrag(new FragmentAgentUsers());
        pager.addFrag(new FragmentUsersPlay());
        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(pager);
    }
}
