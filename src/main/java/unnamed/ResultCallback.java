package unnamed;

/**
 * Single-method callback that receives a SortFilterDialogFragment through onResult.
 */
public interface ResultCallback {
    void onResult(SortFilterDialogFragment dialogFragment);
}
