/*
 * Implements gz6.zza by calling zzb on the object returned by target.J(), doing nothing when J()
 * returns null.
 */
package unnamed;

public final class AdEventForwarder implements gz6 {
    public final na6 target;


    public AdEventForwarder(na6 target) {
        this.target = target;
    }

    @Override
    public final void zza() {
        na6 target = this.target;
        if (target.J() != null) {
            target.J().zzb();
        }
    }
}
