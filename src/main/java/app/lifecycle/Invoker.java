/*
 * A one-method callback; invoke receives the listener as a plain Object, so implementations cast
 * it to the type they expect.
 */
package app.lifecycle;

/** Calls one listener method on a listener from a ListenerList. */
public interface Invoker {
    void invoke(Object o);
}
