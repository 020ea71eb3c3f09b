/*
 * Serves the IAlixPay interface over Binder. asInterface gives same-process callers the service
 * object directly and wraps remote binders in AlixPayProxy. onTransact turns incoming parcels into
 * calls on abstract methods that a subclass implements, then writes the results back.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IAlixPay$Stub extends Binder
  implements IAlixPay
{
  public IAlixPay$Stub()
  {
    // Registering under the descriptor lets queryLocalInterface in the same process return this
    // object instead of a proxy.
    attachInterface(this, "com.alipay.android.app.IAlixPay");
  }

  public static IAlixPay asInterface(IBinder binder)
  {
    IAlixPay pay;
    if (binder == null)
    {
      pay = null;
    }
    else
    {
      // A non-null result means the binder lives in this process. Otherwise the call must be
      // marshalled through the proxy.
      IInterface localInterface = binder.queryLocalInterface("com.alipay.android.app.IAlixPay");
      if ((localInterface != null) && ((localInterface instanceof IAlixPay)))
      {
        pay = (IAlixPay)localInterface;
      }
      else
      {
        pay = new AlixPayProxy(binder);
      }
    }
    return pay;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean handled;
    switch (code)
    {
    case 1:
    {
      // Rejects parcels whose interface token differs, before any argument is read.
      data.enforceInterface("com.alipay.android.app.IAlixPay");
      String payResult = pay(data.readString());
      // The exception header must precede the result, because the reply is read in that order.
      reply.writeNoException();
      reply.writeString(payResult);
      handled = true;
      break;
    }
    case 2:
    {
      data.enforceInterface("com.alipay.android.app.IAlixPay");
      String version = getVersion();
      reply.writeNoException();
      reply.writeString(version);
      handled = true;
      break;
    }
    case 3:
      data.enforceInterface("com.alipay.android.app.IAlixPay");
      // A null binder becomes a null callback through asInterface.
      registerCallback(IRemoteServiceCallback$Stub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      handled = true;
      break;
    case 4:
      data.enforceInterface("com.alipay.android.app.IAlixPay");
      unregisterCallback(IRemoteServiceCallback$Stub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      handled = true;
      break;
    // INTERFACE_TRANSACTION: report the interface descriptor
    case 1598968902:
      reply.writeString("com.alipay.android.app.IAlixPay");
      handled = true;
      break;
    default:
      // Unknown codes go to Binder's default handling.
      handled = super.onTransact(code, data, reply, flags);
      break;
    }
    return handled;
  }
}
