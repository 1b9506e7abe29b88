/*
 * SocialLoginSubscriber accepts a profile only with a userId above 0 and a token that is not
 * empty, then routes by hasJoinedCourse.
 */
package com.valmerix.datamodels;

/**
 * The signed-in user as the server answers it.
 */
public class UserProfile {
    private int userId;
    private String name;
    private String email;
    private String token;
    private boolean joinedCourse;

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public boolean hasJoinedCourse() {
        return joinedCourse;
    }
}
