package unnamed;

import com.my.jumia.MyJumiaError;

/** Result of deleting the account through the portal's settings pages. */
public interface DeleteAccountCallback {
    void onSuccess();

    void onFailure(MyJumiaError error);
}
