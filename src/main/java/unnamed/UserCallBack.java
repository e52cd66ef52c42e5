package unnamed;

import com.my.jumia.MyJumiaError;

import org.json.JSONObject;

/** Result of reading the signed-in user from the portal's user-info endpoint. */
public interface UserCallBack {
    void onSuccess(JSONObject user);

    void onFailure(MyJumiaError error);
}
