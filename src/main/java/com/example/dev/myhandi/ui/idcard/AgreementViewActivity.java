/*
 * Shows the agreement text, loaded into a web view from the address MyHandaiApplication supplies,
 * with an agree button and a close button. onCreate inflates the view binding and sets it as the
 * content before setupViews and setupListeners run, because both read the binding. Both buttons
 * end the activity. The agree path first calls the user id and role id getters on
 * MyHandaiApplication and ignores their return values.
 */
package com.example.dev.myhandi.ui.idcard;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.dev.myhandi.MyHandaiApplication;
import com.example.dev.myhandi.databinding.ActivityAgreementViewBinding;

public class AgreementViewActivity extends AppCompatActivity {

    private ActivityAgreementViewBinding binding;
    /**
     * Read only in setupViews during onCreate. When true, both buttons are hidden, leaving the
     * back key as the only way out.
     */
    private boolean hideButtons = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAgreementViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupViews();
        setupListeners();
    }

    private void setupViews() {
        binding.agreementWebView.loadUrl(MyHandaiApplication.getOUIDAgreementTxt());
        if (hideButtons) {
            binding.agreeButton.setVisibility(View.GONE);
            binding.closeWithoutAgreementButton.setVisibility(View.GONE);
        }
    }

    private void setupListeners() {
        binding.agreeButton.setOnClickListener(v -> onAgreeButtonTapped());
        binding.closeWithoutAgreementButton.setOnClickListener(v -> onCloseWithoutAgreementButtonTapped());
    }

    private void onAgreeButtonTapped() {
        MyHandaiApplication.getOuidUserId();
        MyHandaiApplication.getOUIDRoleId();
        finish();
    }

    private void onCloseWithoutAgreementButtonTapped() {
        finish();
    }
}
