package com.privivan.rkapp.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkapp.R;

/**
 * Same setup as the agent users screen but with its own layout; the list shows nothing until
 * FragmentAgentUsers.fill attaches its adapter.
 */
public class FragmentUsersPlay extends Fragment {

    RecyclerView recyclerView;

    /**
     * create fragment view and set up recycler view
     * @param inflater - LayoutInflater
     * @param container - ViewGroup
     * @param savedInstanceState - Bundle
     * @return View
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot stays false: the fragment manager attaches the view, and attaching here as
        // well would add it a second time.
        View view = inflater.inflate(R.layout.fragment_user_todayplay, container, false);

        recyclerView = view.findViewById(R.id.recycler);
        // A layout manager is required before the RecyclerView can show rows. The default
        // orientation is vertical.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        FragmentAgentUsers.fill(recyclerView);


        return view;
    }
}
