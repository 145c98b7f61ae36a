/*
 * Extends ValueHolder with a setter that replaces the held value.
 */
package unnamed;

public interface MutableValue extends ValueHolder {
   void setValue(Object value);
}
