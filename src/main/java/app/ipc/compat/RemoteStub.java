/*
 * Server side of a Binder interface. It registers itself under the descriptor, checks incoming
 * calls, and passes them to the subclass's handleTransaction.
 */
package app.ipc.compat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteStub extends Binder implements IInterface {
   protected RemoteStub(String descriptor) {
      this.attachInterface(this, descriptor);
   }

   public final IBinder asBinder() {
      return this;
   }

   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // System codes above LAST_CALL_TRANSACTION go to Binder first. Any that Binder leaves
      // unhandled still reach handleTransaction, but without a token check.
      if (code > IBinder.LAST_CALL_TRANSACTION) {
         if (super.onTransact(code, data, reply, flags)) {
            return true;
         }
      } else {
         data.enforceInterface(this.getInterfaceDescriptor());
      }

      return this.handleTransaction(code, data, reply, flags);
   }

   protected abstract boolean handleTransaction(int id, Parcel data, Parcel reply, int flags);
}
