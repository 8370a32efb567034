/*
 * Exercises the in-process binder helpers: each proxy writes one int into a request parcel and
 * transacts with a stub handed to it directly as its IBinder. The tests check that transaction ids
 * and the oneway flag reach the stub, that the legacy pair returns a reply value, that a proxy
 * built with a descriptor other than the stub's gets a SecurityException, and that a receiver
 * registered through ReceiverCompat hears only its own action once the main looper runs.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.compat.ReceiverCompat;
import app.ipc.compat.RemoteProxy;
import app.ipc.compat.RemoteStub;
import app.ipc.legacy.ServiceProxy;
import app.ipc.legacy.ServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BinderTransactionTest {
	/**
	 * Stubs and proxies share this descriptor; proxies built with another one are refused with
	 * SecurityException, as both binder tests assert.
	 */
	static final String DESCRIPTOR = "st.ixvonia.IRace";
	/**
	 * Stub is an inner class so it can append to this per-test list.
	 */
	final List<String> calls = new ArrayList<>();

	class Stub extends RemoteStub {
		Stub() {
			super(DESCRIPTOR);
		}

		@Override
		protected boolean handleTransaction(int id, Parcel data, Parcel reply, int flags) {
			// Records the id, the single int argument and the flags, which read 1 (FLAG_ONEWAY)
			// for a oneway call and 0 otherwise.
			calls.add(id + ":" + data.readInt() + ":" + flags);
			// A oneway call passes no reply parcel, so reply can be null here.
			if (reply != null) {
				reply.writeNoException();
			}
			// Returning true reports the transaction code as handled.
			return true;
		}
	}

	static class Proxy extends RemoteProxy {
		Proxy(IBinder remote, String descriptor) {
			super(remote, descriptor);
		}

		void send(int id, int value, boolean oneway) throws RemoteException {
			Parcel data = newRequestParcel();
			data.writeInt(value);
			if (oneway) {
				transactOneway(id, data);
			} else {
				transactAndCheck(id, data);
			}
		}
	}

	@Test
	public void checkedAndOnewayCallsReachTheStubWithTheirIds() throws Exception {
		Proxy proxy = new Proxy(new Stub(), DESCRIPTOR);
		proxy.send(3, 42, false);
		proxy.send(5, 43, true);
		assertEquals(List.of("3:42:0", "5:43:1"), calls);
		// A proxy naming another interface against the same kind of stub is refused.
		Proxy stranger = new Proxy(new Stub(), "other.IFace");
		assertThrows(SecurityException.class, () -> stranger.send(3, 1, false));
	}

	static class LegacyStub extends ServiceStub {
		LegacyStub() {
			super(DESCRIPTOR);
		}

		@Override
		protected boolean dispatchTransaction(int id, Parcel data, Parcel reply, int flags) {
			// The no-exception header goes first so the proxy's read finds a clean reply, followed
			// by the value times the id.
			reply.writeNoException();
			reply.writeInt(data.readInt() * id);
			return true;
		}
	}

	static class LegacyProxy extends ServiceProxy {
		LegacyProxy(IBinder remote, String descriptor) {
			super(remote, descriptor);
		}

		int times(int id, int value) throws RemoteException {
			Parcel data = newRequestParcel();
			data.writeInt(value);
			Parcel reply = transactAndRead(id, data);
			int result = reply.readInt();
			// Recycling returns the reply to the parcel pool; it must not be read afterwards.
			reply.recycle();
			return result;
		}
	}

	@Test
	public void theLegacyProxyReadsTheStubsReply() throws Exception {
		// Value 7 times id 3 gives 21.
		assertEquals(21, new LegacyProxy(new LegacyStub(), DESCRIPTOR).times(3, 7));
		assertThrows(SecurityException.class, () -> new LegacyProxy(new LegacyStub(), "other.IFace").times(3, 7));
	}

	@Test
	public void aReceiverRegisteredThroughTheCompatHearsItsBroadcast() {
		Context context = RuntimeEnvironment.getApplication();
		List<String> heard = new ArrayList<>();
		ReceiverCompat.registerReceiverCompat(context, new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				heard.add(intent.getAction());
			}
		}, new IntentFilter("st.ixvonia.act.PING"));
		context.sendBroadcast(new Intent("st.ixvonia.act.PING"));
		// OTHER doesn't match the filter and must not be heard.
		context.sendBroadcast(new Intent("st.ixvonia.act.OTHER"));
		// Broadcasts are delivered on the main looper; idling it runs the pending onReceive calls
		// before the assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("st.ixvonia.act.PING"), heard);
		// The registration is also visible in the shadow application's receiver list.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size() > 0);
	}
}
