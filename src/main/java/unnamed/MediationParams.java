/*
 * Holds an ad mediation adapter's server parameters, each public field bound to the name in its
 * Parameter annotation.
 */
package unnamed;

import androidx.annotation.RecentlyNonNull;

import com.google.ads.mediation.MediationServerParameters;

public final class MediationParams extends MediationServerParameters {

    @MediationServerParameters.Parameter(required = true, name = "label")
    @RecentlyNonNull
    public String label;

    @MediationServerParameters.Parameter(required = true, name = "class_name")
    @RecentlyNonNull
    public String className;

    /**
     * The only field not marked required, and it starts as null.
     */
    @MediationServerParameters.Parameter(required = false, name = "parameter")
    @RecentlyNonNull
    public String parameter = null;
}
