package unnamed;

import com.global.foodpanda.android.data.models.checkout.LastOrder;

/** The rating dialog for one order of a vendor, as the order status screen opens it. */
public final class DialogHelper {
    public static final String TAG = "DialogHelper";

    private DialogHelper() {
    }

    public static RatingDialogFragment newInstance(int vendorId, String vendorName, int rating, String orderCode) {
        LastOrder order = new LastOrder(orderCode, vendorName, null, vendorId, System.currentTimeMillis(), true, false);
        return RatingDialogFragment.newInstance(order, null, null);
    }
}
