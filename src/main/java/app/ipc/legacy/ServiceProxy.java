package app.ipc.legacy;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceProxy implements IInterface {
   private final IBinder remote;
   private final String descriptor;

   protected ServiceProxy(IBinder remote, String descriptor) {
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
    * Unlike the void variant, a successful reply is returned unrecycled, and the caller must read
    * and recycle it. On an exception it is recycled here. data is always recycled.
    */
   protected final Parcel transactAndRead(int id, Parcel data) throws RemoteException {
      Parcel reply = Parcel.obtain();

      try {
         this.remote.transact(id, data, reply, 0);
         reply.readException();
      } catch (RuntimeException | RemoteException e) {
         reply.recycle();
         throw e;
      } finally {
         data.recycle();
      }

      return reply;
   }
}
