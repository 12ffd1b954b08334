package com.appodeal.ads;

/** Stand-in for the ad mediation SDK's user settings (Appodeal UserSettings): records what it is given. */
public final class UserSettings {
    public String userId;
    public Integer age;

    public UserSettings setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public UserSettings setAge(int age) {
        this.age = age;
        return this;
    }
}
