/*
 * Reads the token from the app's settings and completes the ResultHolder with it. A null or empty
 * token, as judged by TextUtils.isEmpty, instead fails the holder with a plain Exception.
 */
package unnamed;

import android.text.TextUtils;

public final class TokenFetchTask implements Runnable {
    public final TokenHelper tokenHelper;
    public final ResultHolder taskSource;

    public TokenFetchTask(TokenHelper tokenHelper, ResultHolder taskSource) {
        this.tokenHelper = tokenHelper;
        this.taskSource = taskSource;
    }

    @Override
    public final void run() {
        ResultHolder taskSource = this.taskSource;
        final String token = AppInstance.getComponents().getSettingsProvider().getSettings().getToken();
        if (TextUtils.isEmpty(token)) {
            final Exception exception = new Exception();
            taskSource.setException(exception);
        } else {
            taskSource.setResult(token);
        }
    }
}
