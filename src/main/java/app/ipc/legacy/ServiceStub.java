/*
 * Server side of a Binder interface. It attaches itself under the descriptor, validates each call
 * code, and forwards it to dispatchTransaction.
 */
package app.ipc.legacy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceStub extends Binder implements IInterface {
   protected ServiceStub(String descriptor) {
      this.attachInterface(this, descriptor);
   }

   public final IBinder asBinder() {
      return this;
   }

   /**
    * The default handles nothing, so every code a subclass does not override is reported as
    * unhandled.
    */
   protected boolean dispatchTransaction(int id, Parcel data, Parcel reply, int flags) {
      return false;
   }

   public final boolean onTransact(int id, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Codes above LAST_CALL_TRANSACTION are tried by Binder first. Lower codes must carry the
      // matching interface token, or enforceInterface throws.
      if (id > IBinder.LAST_CALL_TRANSACTION) {
         if (super.onTransact(id, data, reply, flags)) {
            return true;
         }
      } else {
         data.enforceInterface(this.getInterfaceDescriptor());
      }

      return this.dispatchTransaction(id, data, reply, flags);
   }
}
