/*
 * Carries a failure set built from the given source. getMessage appends it only when it is
 * non-empty.
 */
package unnamed;

import java.util.AbstractCollection;

public final class SniffFailureException extends SniffException
{
    public final FailureSet failures;

    public SniffFailureException(String s, FailureSource failureSource)
    {
        super(s, null, false, 1);
        this.failures = FailureSet.create(failureSource);
    }

    @Override
    public final String getMessage()
    {
        String message = super.getMessage();
        AbstractCollection c = this.failures;
        // Message "x" with an empty set returns "x"; otherwise it returns "x\nsniff failures: "
        // followed by the set's string form.
        if (c.isEmpty())
            return message;
        return message + "\nsniff failures: " + c;
    }
}
