package com.example.dev.myhandi.ui.login;

import android.os.Bundle;

import com.example.dev.myhandi.databinding.ActivityAzureLoginHelpWebViewBinding;
import com.example.dev.myhandi.ui.base.BaseActivity;

/**
 * Help for the graduates' sign-in with their university mail account (a page shipped with the app).
 */
public class AzureLoginHelpWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAzureLoginHelpWebViewBinding binding = ActivityAzureLoginHelpWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.helpWebview.loadUrl("file:///android_asset/azure_login_help.html");
    }
}
