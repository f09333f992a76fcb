/*
 * Shows a dialog whose message and store link come from the arguments "update_message" and
 * "update_store_url", which the caller must set before showing it. The update button opens the
 * link in whichever app handles it and leaves the dialog open. The later button records the choice
 * in app preferences, closes the dialog and notifies the login view so login can go on.
 */
package com.example.dev.myhandi.ui.login;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.example.dev.myhandi.MyHandaiApplication;
import com.example.dev.myhandi.R;
import com.example.dev.myhandi.databinding.UpdateDialogBinding;

/**
 * Asks for the update that the server's version requires: "update" opens the store page, "later"
 * remembers the choice and lets the login go on.
 */
public class UpdateDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UpdateDialogBinding binding = UpdateDialogBinding.inflate(inflater, container, false);
        // getArguments() returns null when no Bundle was set, and this line would then throw.
        binding.updateMessage.setText(getArguments().getString("update_message"));
        binding.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getArguments().getString("update_store_url"))));
            }
        });
        binding.afterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyHandaiApplication.setSpUpdateLater(true);
                dismiss();
                // Finds the login view as the fragment in the host activity's contentFrame; the
                // casts require a FragmentActivity with a LoginContract.View in that frame, which
                // LoginActivity provides.
                LoginContract.View loginView = (LoginContract.View) ((FragmentActivity) getActivity())
                        .getSupportFragmentManager().findFragmentById(R.id.contentFrame);
                loginView.onUpdateDialogAfterButtonClicked();
            }
        });
        return binding.getRoot();
    }
}
