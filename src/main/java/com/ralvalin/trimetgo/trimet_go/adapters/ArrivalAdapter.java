package com.ralvalin.trimetgo.trimet_go.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.model.Arrival;
import com.ralvalin.trimetgo.trimet_go.util.TimeFormatter;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Binds arrivals to arrival_item rows: the headsign, the minutes until it and its clock time, from
 * the estimate when the arrival is estimated, else from the schedule.
 */
public class ArrivalAdapter extends RecyclerView.Adapter<ArrivalAdapter.ArrivalViewHolder> {
    private Context context;
    private List<Arrival> arrivals;

    public ArrivalAdapter(Context context, List<Arrival> arrivals) {
        this.context = context;
        this.arrivals = arrivals;
    }

    @Override
    public ArrivalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArrivalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.arrival_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ArrivalViewHolder holder, int position) {
        Arrival arrival = arrivals.get(position);
        DateTime time = "estimated".equals(arrival.getStatus()) ? arrival.getEstimatedTime() : arrival.getScheduledTime();
        holder.headsign.setText(arrival.getHeadsign());
        holder.minutes.setText(context.getString(R.string.arrivals_minutes_text, TimeFormatter.minutesUntil(time)));
        holder.time.setText(TimeFormatter.formatTimeWithDay(time, context));
    }

    @Override
    public int getItemCount() {
        return arrivals.size();
    }

    public static class ArrivalViewHolder extends RecyclerView.ViewHolder {
        protected TextView headsign, minutes, time;

        public ArrivalViewHolder(View v) {
            super(v);
            headsign = (TextView) v.findViewById(R.id.arrival_item_headsign);
            minutes = (TextView) v.findViewById(R.id.arrival_item_minutes);
            time = (TextView) v.findViewById(R.id.arrival_item_time);
        }
    }
}
