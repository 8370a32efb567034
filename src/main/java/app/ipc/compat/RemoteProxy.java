/*
 * Client side of a Binder interface. A subclass gets a parcel from newRequestParcel, which already
 * carries the interface token, writes its arguments, then hands it to transactAndCheck or
 * transactOneway. Both of those recycle the parcel, so the caller must not touch it afterwards.
 */
package app.ipc.compat;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface {
   private final IBinder remote;
   private final String descriptor;

   protected RemoteProxy(IBinder remote, String descriptor) {
      this.remote = remote;
      this.descriptor = descriptor;
   }

   public final IBinder asBinder() {
      return this.remote;
   }

   protected final Parcel newRequestParcel() {
      Parcel data = Parcel.obtain();
      data.writeInterfaceToken(this.descriptor);
      return data;
   }

   /**
    * Blocks until the remote side answers. readException rethrows any exception the remote side
    * wrote into the reply. The reply is otherwise discarded, and both parcels are recycled even
    * when the call fails.
    */
   protected final void transactAndCheck(int id, Parcel data) throws RemoteException {
      Parcel reply = Parcel.obtain();

      try {
         this.remote.transact(id, data, reply, 0);
         reply.readException();
      } finally {
         data.recycle();
         reply.recycle();
      }
   }

   protected final void transactOneway(int id, Parcel data) {
      try {
         // A oneway call: no reply parcel, and no waiting for the remote side.
         this.remote.transact(id, data, null, IBinder.FLAG_ONEWAY);
      } catch (RemoteException e) {
         // rethrown unchecked, the method declares no checked exceptions
         throw RemoteProxy.<RuntimeException>sneakyThrow(e);
      } finally {
         data.recycle();
      }

   }

   /**
    * The cast to T is erased, so a checked exception escapes undeclared. The RuntimeException
    * return type only lets callers write "throw".
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
