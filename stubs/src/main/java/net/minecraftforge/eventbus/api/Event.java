// Stand-in for Forge's net.minecraftforge.eventbus.api.Event: the base of every event, with cancellation and a result.
package net.minecraftforge.eventbus.api;

/**
 * Base of every event posted on an {@link IEventBus}. An event whose class (or a superclass) is
 * annotated {@link Cancelable} can be cancelled; one annotated {@link HasResult} carries a result.
 */
public class Event {

    /** What a listener decided for an event that has a result. */
    public enum Result {
        DENY,
        DEFAULT,
        ALLOW
    }

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public Event() {
    }

    public boolean isCancelable() {
        return getClass().isAnnotationPresent(Cancelable.class);
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Cancels (or un-cancels) the event; a non-cancelable event refuses. */
    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException("setCanceled on a non-cancelable event: " + getClass().getName());
        }
        canceled = cancel;
    }

    public boolean hasResult() {
        return getClass().isAnnotationPresent(HasResult.class);
    }

    public void setResult(Result value) {
        result = value;
    }
}
