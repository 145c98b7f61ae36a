/*
 * Layout parameters with a gravity and a weight. Only the width and height constructor sets them,
 * to -1 and 0. The other constructors leave both at the Java default of 0.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class LinearLayoutParams extends fq3 {
    public int gravity;
    public int weight;

    public LinearLayoutParams(int width, int height) {
        super(width, height);
        this.gravity = -1;
        this.weight = 0;
    }

    public LinearLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public LinearLayoutParams(ViewGroup.LayoutParams p) {
        super(p);
    }

    public LinearLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }
}
