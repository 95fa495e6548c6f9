/*
 * Plain holder for one stage's four picture values and its word, mapped from the database.
 */
package io.renvavio.a4pic1word.model;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * Unknown database keys are skipped when mapping, so extra children under a stage do not make the
 * read fail.
 */
@IgnoreExtraProperties
public class Gson_Param_Stage {

    public String pic1, pic2, pic3, pic4, word;

    /**
     * The public no-argument constructor is what the Firebase mapper calls before it fills the
     * public fields by name.
     */
    public Gson_Param_Stage() {

    }

}
