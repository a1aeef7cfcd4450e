/*
 * Holds one user's ID and UID, birthday, an int Gender code and an int Purchased value, read
 * through plain getters.
 */
package de.fenbeza.aktifit.classes;

import java.util.Date;

public class User {

    public int ID;
    public int UID;
    public Date Birthday;
    public int Gender;
    public int Purchased;

    public int getID() {
        return ID;
    }

    public int getUID() {
        return UID;
    }

    public Date getBirthday() {
        return Birthday;
    }

    public int getGender() {
        return Gender;
    }

    public int getPurchased(){
        return Purchased;
    }

}
