/*
 * A mutable box for one value of any type, reachable through the public field or the getter and
 * setter.
 */
package app.tokens;

public class Holder<T> {
    public T value;

    public Holder(T value) {
        this.value = value;
    }
    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
