/*
 * Stand-in for Firebase Authentication's credential (see FirebaseAuth): the provider's proof of an
 * account, turned into the user it proves when FirebaseAuth signs it in.
 */
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public abstract class AuthCredential {

    AuthCredential() {
    }

    public abstract String getProvider();

    /** The user this credential proves, or null when it proves none. */
    abstract FirebaseUser user();

    /** The user of a token issued as prefix + account; the uid is derived from the token. */
    static FirebaseUser tokenUser(String token, String prefix, String uidPrefix) {
        if (token == null || !token.startsWith(prefix) || token.length() == prefix.length()) {
            return null;
        }
        String hash = UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        return new FirebaseUser(uidPrefix + hash.substring(0, 16), null, null, token.substring(prefix.length()), null);
    }
}
