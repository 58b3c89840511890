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

import com.privivan.rkapp.Adapters.AgentAdapter;
import com.privivan.rkapp.Api.Constants;
import com.privivan.rkapp.ModelClasses.ProfileModel;
import com.privivan.rkapp.ModelClasses.RetrofitClint;
import com.privivan.rkapp.PrefManager;
import com.privivan.rkapp.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts a vertical list of agent users; the list draws nothing until fill attaches its adapter.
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
        fill(recyclerView);


        return view;
    }

    /**
     * Lists the users who registered with this user's refer code, with their points.
     */
    public static void fill(RecyclerView recyclerView) {
        RetrofitClint.getInstance();
        RetrofitClint.getApi().getAgentsData(new PrefManager(recyclerView.getContext()).getUniqueKey(), Constants.TOKEN)
                .enqueue(new Callback<List<ProfileModel>>() {
                    @Override
                    public void onResponse(Call<List<ProfileModel>> call, Response<List<ProfileModel>> response) {
                        if (response.body() != null) {
                            recyclerView.setAdapter(new AgentAdapter(response.body(), recyclerView.getContext()));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ProfileModel>> call, Throwable t) {
                    }
                });
    }
}
