/*
 * Part of the stand-in for the River SDK (a sign-in and billing service that no registry
 * serves). The kind of account a user signed in with; the stand-in signs in guests only.
 */
package com.lanrato.riversdk.core.login.model;

public enum UserType {
    GUEST_TYPE, GOOGLE_TYPE, FACEBOOK_TYPE, TWITTER_TYPE;

    /** The type of that name, or null for an unknown one. */
    public static UserType toUserType(String name) {
        for (UserType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
