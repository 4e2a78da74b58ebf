/*
 * Each static method wraps one newly built kotlinx.coroutines Android implementation in a
 * single-element list and returns that list's iterator. Any Throwable raised while building it is
 * rethrown as ServiceConfigurationError, the error type ServiceLoader iteration raises. The
 * methods share no state.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import kotlinx.coroutines.android.AndroidDispatcherFactory;

/** Fixed service lists used in place of ServiceLoader lookups. */
public final class ServiceLoaders {
    public static Iterator exceptionHandlers() {
        try {
            // Every call makes a new instance, so two iterators never share one object. Each
            // iterator yields exactly one element.
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable throwable) {
            throw new ServiceConfigurationError(throwable.getMessage(), throwable);
        }
    }

    public static Iterator mainDispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }
}
