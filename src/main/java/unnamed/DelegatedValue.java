/*
 * Reads its value from a MutableValue held in the inherited field j on every get, and a() forwards
 * to get().
 */
package unnamed;

public final class DelegatedValue extends ix2 implements p42 {
    @Override
    public final Object a() {
        return get();
    }

    @Override
    public final Object get() {
        // Fails with a ClassCastException if j does not hold a MutableValue.
        return ((MutableValue) this.j).getValue();
    }

    @Override
    public final i42 e() {
        zq3.a.getClass();
        return this;
    }

    public DelegatedValue(Object receiver, Class owner, String name, String signature, int flags2) {
        super(receiver, owner, name, signature, flags2);
    }
}
