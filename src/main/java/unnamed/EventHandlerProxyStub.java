/*
 * Decodes incoming binder transactions for an event handler: code 1 delivers an event to onEvent,
 * code 2 returns getEventCount, and other codes return false as unhandled.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class EventHandlerProxyStub extends BaseBinder implements EventHandlerProxy {

	public EventHandlerProxyStub() {
		super("com.google.android.gms.measurement.api.internal.IEventHandlerProxy");
	}

	@Override
	public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code == 1) {
			// Fields are read in the order origin, name, bundle, timestamp, which must match how
			// the caller wrote them.
			String origin = data.readString();
			String name = data.readString();
			Bundle bundle = (Bundle) ParcelReader.readTyped(data, Bundle.CREATOR);
			long timestamp = data.readLong();
			ParcelReader.checkAllDataRead(data);
			onEvent(origin, name, bundle, timestamp);
			reply.writeNoException();
		} else {
			if (code != 2) {
				return false;
			}
			int eventCount = getEventCount();
			reply.writeNoException();
			reply.writeInt(eventCount);
		}
		return true;
	}
}
