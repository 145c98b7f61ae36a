/*
 * Starts a timed transition on an animated target, using the host's frame clock and a duration
 * that the constructor requires to be positive. A FlaggedTarget runs forward unless it is marked
 * reversed, a PlainTarget always runs forward, and any other target type goes to Fallbacks.fail.
 */
package unnamed;

public final class TimedAction implements ErrorWrapper {

    public final TransitionTarget target;

    public final AnimatedTarget source;

    public final int durationMillis;

    public TimedAction(TransitionTarget target, AnimatedTarget source, int durationMillis) {
        this.target = target;
        this.source = source;
        this.durationMillis = durationMillis;
        // Zero and negative durations are rejected. The throw null after fail means construction
        // cannot complete even if fail returns.
        if (durationMillis <= 0) {
            SharedFunctions.fail("durationMillis must be > 0.");
            throw null;
        }
    }

    @Override
    public final void perform() {
        this.target.getClass();
        AnimatedTarget source = this.source;
        // A target that carries an override is not supported and throws before the clock is read.
        if (source.getOverride() != null) {
            throw new UnsupportedOperationException();
        }
        FrameClock clock = source.getHost().clock;
        boolean flagged = source instanceof FlaggedTarget;
        boolean forward = !flagged || !((FlaggedTarget) source).reversed;
        TimedTransition transition = new TimedTransition(clock, this.durationMillis, forward);
        if (flagged) {
            Scheduler.schedule(transition);
        } else if (source instanceof PlainTarget) {
            Scheduler.schedule(transition);
        } else {
            Fallbacks.fail();
        }
    }
}
