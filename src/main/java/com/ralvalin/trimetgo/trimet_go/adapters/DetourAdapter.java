package com.ralvalin.trimetgo.trimet_go.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.model.Branch;

import java.util.ArrayList;

/**
 * Lists detours, each by its label, in detour_item rows.
 */
public class DetourAdapter extends RecyclerView.Adapter<DetourAdapter.DetourViewHolder> {
    private Activity activity;
    private ArrayList<Branch> detours;

    public DetourAdapter(Activity activity, ArrayList<Branch> detours) {
        this.activity = activity;
        this.detours = detours;
    }

    @Override
    public DetourViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetourViewHolder(LayoutInflater.from(activity).inflate(R.layout.detour_item, parent, false));
    }

    @Override
    public void onBindViewHolder(DetourViewHolder holder, int position) {
        holder.label.setText(detours.get(position).getLabel());
    }

    @Override
    public int getItemCount() {
        return detours != null ? detours.size() : 0;
    }

    public static class DetourViewHolder extends RecyclerView.ViewHolder {
        protected TextView label;

        public DetourViewHolder(View v) {
            super(v);
            label = (TextView) v.findViewById(R.id.detour_item_label);
        }
    }
}
