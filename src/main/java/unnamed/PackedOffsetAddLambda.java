/*
 * Draws with the held paint at an offset formed by adding two packed coordinate pairs, after
 * binding the drawing scope to the held canvas.
 */
package unnamed;

public final class PackedOffsetAddLambda extends BaseLambda implements OneArgFunction {
    public final DrawSurface canvas;
    public final long offsetX;
    public final long offsetY;
    public final PaintSpec paint;

    public PackedOffsetAddLambda(DrawSurface canvas, long offsetX, long offsetY, PaintSpec paint) {
        super(1);
        this.canvas = canvas;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.paint = paint;
    }

    @Override
    public final Object invoke(Object obj) {
        DrawingScope drawScope = (DrawingScope) obj;
        long first = this.offsetX;
        long second = this.offsetY;
        drawScope.getClass();
        DrawSurface canvas = this.canvas;
        // The scope is bound first so the draw goes to this canvas. For example, halves (3, 5) and
        // (2, -1) sum to (5, 4), and masking the low sum keeps a negative value from filling the
        // high half.
        DrawingScope.bind(drawScope, canvas);
        // Both longs pack two ints (high and low 32 bits); they are added component-wise.
        canvas.drawAt(OffsetMath.combine((long) ((int) (first >> 32) + (int) (second >> 32)) << 32
                | (int) (first & 0xffffffffL) + (int) (second & 0xffffffffL) & 0xffffffffL, canvas.origin), 0.0F, this.paint);
        return UnitValue.INSTANCE;
    }
}
