/*
 * Failure that RingAuthRepository passes when activation or signing is rejected; it keeps the
 * service's return code.
 */
package ring.device;

import app.auth.Protocol;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Service rejection carrying the return code reported by the service.
 */
public final class ServiceRejectedException extends Protocol.ProtocolException {
    private final String serviceCode;

    public ServiceRejectedException(String serviceCode) {
        super("Ring authentication service rejected request");
        this.serviceCode = serviceCode;
    }

    public static boolean isWrongBoundUser(Throwable error) {
        // Walks the error and its causes and returns true at the first match on code "400013". The
        // identity set stops the walk if a cause chain loops, and a null error gives false.
        Set<Throwable> visited = Collections.newSetFromMap(new IdentityHashMap<Throwable, Boolean>());
        Throwable current = error;
        while (current != null && visited.add(current)) {
            if (current instanceof ServiceRejectedException
                    && "400013".equals(((ServiceRejectedException) current).serviceCode)) {
                return true;
            }
            current = current.getCause();
        }
        return false;
    }
}
