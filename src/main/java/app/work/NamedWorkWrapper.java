package app.work;

/**
 * Adds nothing to WorkScheduler; it only passes on the worker class and name.
 */
public final class NamedWorkWrapper extends WorkScheduler {
    /**
     * Constructs a WorkWrapper for the given worker class and work name.
     *
     * @param worker The worker class.
     * @param name   The name of the work.
     */
    public NamedWorkWrapper(Class worker, String name) {
        super(worker, name);
    }
}
