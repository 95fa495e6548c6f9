/*
 * Database record for a player: Google profile fields plus the stage reached, read from and
 * written to the users node.
 */
package io.renvavio.a4pic1word.model;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Gson_Param_User {

    public String id, name, picture, email;
    /**
     * The stage reached; it is copied into the local STAGE_LEVEL file when an existing record is
     * found by email.
     */
    public long stage;

    /**
     * Needed by getValue(Gson_Param_User.class) in the login and database helpers.
     */
    public Gson_Param_User() {

    }

    public Gson_Param_User(String id, String name, String picture, String email, long stage) {
        this.id = id;
        this.name = name;
        this.picture = picture;
        this.email = email;
        this.stage = stage;
    }
}
