/*
 * Builds a dialog that lists detours in a RecyclerView and closes on its single OK button. The
 * detours come from a parcelable list in the fragment's arguments, stored under the key
 * "ExtraDetoursListData".
 */
package com.ralvalin.trimetgo.trimet_go.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.adapters.DetourAdapter;

import java.util.ArrayList;

public class ServiceAlertDialogFragment extends DialogFragment {
    @BindView(R.id.fragment_service_alert_dialog_recycler_view) RecyclerView detoursRecyclerView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The caller must set arguments holding that key before the dialog is created.
        Bundle bundle = getArguments();
        FragmentActivity activity = getActivity();

        ArrayList detours = bundle.getParcelableArrayList("ExtraDetoursListData");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Inflated with no parent because the dialog supplies its own container once setView is
        // applied.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_service_alert_dialog, null);

        // Binding must precede the RecyclerView setup below, which uses the bound field.
        ButterKnife.bind(this, rootView);

        DetourAdapter detoursAdapter = new DetourAdapter(activity, detours);

        detoursRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        detoursRecyclerView.setAdapter(detoursAdapter);

        // The OK button has a null listener, so it only dismisses the dialog.
        builder
            .setTitle(R.string.display_arrivals_detours_title)
            .setNeutralButton(android.R.string.ok, null);

        builder.setView(rootView);

        return builder.create();
    }
}
