package app.upi.remote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.elnenor.upi.security.services.CLServices;

/**
 * The CL service as Android runs it: a bind with CLServices' action gets the stub of a CLRemoteServiceImpl of
 * the asked service type.
 */
public class CLService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind builds a new CLRemoteServiceImpl. A missing service-type extra reaches it as
        // null.
        return new CLRemoteServiceImpl(this, intent.getStringExtra(CLServices.EXTRA_SERVICE_TYPE)).stub;
    }
}
