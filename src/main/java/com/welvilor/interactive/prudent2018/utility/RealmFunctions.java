package com.welvilor.interactive.prudent2018.utility;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;

/**
 * The app's one Realm file and a lookup of the first cached row by field.
 */
public class RealmFunctions {

    public RealmConfiguration configuration(Context context) {
        return new RealmConfiguration.Builder(context).name("prudent2018.realm").build();
    }

    /**
     * The first row of cls whose field equals value, or null when there is none.
     */
    public <T extends RealmObject> T getValue(Context context, Class<T> cls, String field, String value) {
        return Realm.getInstance(configuration(context)).where(cls).equalTo(field, value).findFirst();
    }
}
