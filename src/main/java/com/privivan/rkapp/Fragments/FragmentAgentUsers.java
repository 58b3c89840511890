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
 * Hosts a vertical list of agent users; this method only builds the view and the list's layout, so
 * the list draws nothing until an adapter is attached.
 */
public class FragmentAgentUsers extends Fragment {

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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would add it twice.
        View view = inflater.inflate(R.layout.fragment_user_agent, container, false);

        recyclerView = view.findViewById(R.id.recycler);
        // Without a layout manager RecyclerView lays out no items. LinearLayoutManager defaults to
        // vertical.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        return view;
    }
}
