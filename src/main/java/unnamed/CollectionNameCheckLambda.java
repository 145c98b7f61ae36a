/*
 * Checks a name typed in the create-collection dialog: a name containing a space makes it show the
 * stored message as a short toast and return false, and any other name returns true.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/** Case 0, the create-collection dialog's check: a name with a space is refused with a toast. */
public final class CollectionNameCheckLambda implements Function1<String, Boolean> {
    public final int caseIndex;
    public final Context context;
    public final String message;

    public CollectionNameCheckLambda(int caseIndex, Context context, String message) {
        this.caseIndex = caseIndex;
        this.context = context;
        this.message = message;
    }

    @Override
    public final Boolean invoke(String name) {
        // Only a literal space counts, so "my tag" is refused while "my_tag" passes.
        if (StringsKt.contains(name, " ", false)) {
            Toast.makeText(this.context, this.message, Toast.LENGTH_SHORT).show();
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }
}
