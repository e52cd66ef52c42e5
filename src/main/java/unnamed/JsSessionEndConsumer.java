/*
 * Consumer that logs a message and then ends the JsSession passed to zza, which must be a
 * JsSessionImpl.
 */
package unnamed;

final public class JsSessionEndConsumer implements s46 {
    @Override
    final public void zza(Object obj) {
        JsSession session = (JsSession) obj;
        Logger2.log("Ending javascript session.");
        ((JsSessionImpl) session).end();
    }

    public JsSessionEndConsumer(JsSessionController controller) {}
}
