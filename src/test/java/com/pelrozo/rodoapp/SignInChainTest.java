/*
 * Calls FirebaseAuthManager.signInWithCredential directly with Google and Facebook credentials,
 * then checks which callback fires and what the chain saves in preferences. begin clears a shared
 * outcome and passes success and error callbacks that write into it. signIn then polls until a
 * callback has fired, signs out of Firebase and returns the recorded result. Every test also
 * starts and ends signed out, and the email inside each token string decides whether the backend
 * sees a new user or a known one.
 */
package com.pelrozo.rodoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.auth.login.FirebaseAuthManager;

import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * FirebaseAuthManager's chain after the Firebase sign-in, against the backend replacement: new and
 * known users, a token that can't be had, and an email already signed in with another provider.
 * The Firebase stand-in takes the tokens that the Google and Facebook stand-ins issue.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInChainTest {

    /**
     * Null means no callback has fired yet; begin resets it, so a result left from an earlier call
     * cannot satisfy the next wait.
     */
    private final AtomicReference<String> outcome = new AtomicReference<>();

    @Before
    public void start() {
        TestBackend.start();
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    private void begin(AuthCredential credential, String referralCode) {
        outcome.set(null);
        // The manager takes Kotlin function types, so each Java lambda must return Unit.INSTANCE
        // explicitly.
        FirebaseAuthManager.INSTANCE.signInWithCredential(credential, referralCode,
                () -> { outcome.set("success"); return Unit.INSTANCE; },
                error -> { outcome.set(error.getMessage()); return Unit.INSTANCE; });
    }

    private String signIn(AuthCredential credential, String referralCode) throws InterruptedException {
        begin(credential, referralCode);
        TestBackend.await(() -> outcome.get() != null);
        // Signing out after every result means the next signIn starts with no Firebase user, even
        // when it reuses the same credential.
        FirebaseAuth.getInstance().signOut();
        return outcome.get();
    }

    @Test
    public void aNewUserIsRegisteredWithTheReferralAndAKnownUserGetsTheSavedProfile() throws Exception {
        AuthCredential credential = GoogleAuthProvider.getCredential("google-id-token:chain-new@example.com", null);
        assertEquals("success", signIn(credential, "RODO0001"));
        String uid = FirebaseAuthManager.preferences.getUid();
        // A Google sign-in gives a uid that starts with "google-", and the saved token is
        // "id-token:" followed by that uid.
        assertTrue(uid.startsWith("google-"));
        assertEquals("id-token:" + uid, FirebaseAuthManager.preferences.getToken());
        assertEquals(0, FirebaseAuthManager.preferences.getPoints());

        // The same credential again, now without a referral, counts as a known user: the uid stays
        // the same, points become 100 and a RODO referral code is stored.
        assertEquals("success", signIn(credential, null));
        assertEquals(uid, FirebaseAuthManager.preferences.getUid());
        assertEquals("the referral's points, from users/get", 100, FirebaseAuthManager.preferences.getPoints());
        assertTrue(FirebaseAuthManager.preferences.prefs.getString("user_referral_code", "").startsWith("RODO"));
    }

    @Test
    public void withoutAnIdTokenANewUserFailsAndAKnownUserStillSignsIn() throws Exception {
        AuthCredential credential = FacebookAuthProvider.getCredential("facebook-access-token:chain-token@example.com");
        begin(credential, null);
        // Signing out right after begin, before the chain fetches the ID token, is what leaves it
        // with no token; for a user who isn't registered, that yields the error checked below.
        FirebaseAuth.getInstance().signOut();
        TestBackend.await(() -> outcome.get() != null);
        assertEquals("JWT token is null & user is not registered", outcome.get());

        begin(credential, null);
        // Only the second attempt, with the same credential, is expected to succeed as a known
        // user despite the missing token.
        FirebaseAuth.getInstance().signOut();
        TestBackend.await(() -> outcome.get() != null);
        assertEquals("success", outcome.get());
    }

    @Test
    public void anEmailSignedInWithOneProviderIsToldToUseItForTheOther() throws Exception {
        assertEquals("success", signIn(FacebookAuthProvider.getCredential("facebook-access-token:both@example.com"), null));
        // Each email is signed in first with one provider and then with the other; the second
        // attempt must fail, name the first provider and leave no Firebase user signed in.
        assertEquals("An account already exists with the same email address. Please login using facebook",
                signIn(GoogleAuthProvider.getCredential("google-id-token:both@example.com", null), null));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // A second email runs the providers in the opposite order, so neither order depends on the
        // first pair.
        assertEquals("success", signIn(GoogleAuthProvider.getCredential("google-id-token:both2@example.com", null), null));
        assertEquals("An account already exists with the same email address. Please login using google",
                signIn(FacebookAuthProvider.getCredential("facebook-access-token:both2@example.com"), null));
    }
}
