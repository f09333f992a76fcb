/*
 * Calls the sign-in repository from TestHost directly, with no screen, on two failure paths: a
 * multi-factor check for a role the account does not have, and a registration error reported at
 * the password step.
 */
package com.example.dev.myhandi;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The sign-in core's error paths that no screen test takes, through the repository as the login presenter calls it. */
@RunWith(RobolectricTestRunner.class)
public class SessionCoreTest {

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    @Test
    public void theMfaCheckRefusesARoleThatTheUserLacks() throws Exception {
        TestHost.passwordStep("u_tworole", "tworole-pass");
        AtomicReference<String> r = new AtomicReference<>();
        // The callback built by TestHost.mfa fills r, and the awaited value must be loginFailed.
        TestHost.auth().checkAuthMfaUrl("u_tworole", "tworole-pass", "no_such_role", TestHost.mfa(r));
        assertEquals("loginFailed", TestHost.await(r));
    }

    @Test
    public void mfaRegistrationErrorIsReported() throws Exception {
        assertEquals("complete:mfaRegistError", TestHost.passwordStep("u_error", "error-pass"));
    }
}
