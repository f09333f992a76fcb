/*
 * Starts the login screen: it finds the login fragment in contentFrame or adds one, then binds a
 * new LoginPresenter to it with the auth, settings and tabs repositories. Those repositories are
 * process singletons and outlive the activity, but a fresh presenter is built on every onCreate,
 * including after rotation.
 */
package com.example.dev.myhandi.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.example.dev.myhandi.R;
import com.example.dev.myhandi.model.net.AuthCookieNetDataSource;
import com.example.dev.myhandi.model.net.SettingsNetDataSource;
import com.example.dev.myhandi.model.net.TabsNetDataSource;
import com.example.dev.myhandi.model.repository.AuthCookieRepository;
import com.example.dev.myhandi.model.repository.SettingsRepository;
import com.example.dev.myhandi.model.repository.TabsRepository;
import com.example.dev.myhandi.ui.base.BaseActivity;
import com.example.dev.myhandi.util.ActivityUtils;

/**
 * The launcher: hosts the login form (LoginFragment) and its presenter. The form sits in
 * loginFrame, which the fragment moves up while the keyboard is shown, over a dimming overlay.
 */
public class LoginActivity extends BaseActivity {

    ScrollView mScrollView;
    View mLoginOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_act);
        mScrollView = findViewById(R.id.loginScrollView);
        mLoginOverlay = findViewById(R.id.loginOverlay);

        LoginFragment loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After a configuration change the fragment manager restores the fragment itself, so a new
        // one is made only when none is found; this keeps a second form out of contentFrame.
        if (loginFragment == null) {
            loginFragment = LoginFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), loginFragment, R.id.contentFrame);
        }

        // The activity does not store the presenter, so only references held by the presenter or
        // the fragment keep it alive.
        new LoginPresenter(
                AuthCookieRepository.getInstance(AuthCookieNetDataSource.getInstance()),
                SettingsRepository.getInstance(SettingsNetDataSource.getInstance()),
                TabsRepository.getInstance(TabsNetDataSource.getInstance()),
                loginFragment);
    }
}
