// Stand-in for the dependency-injection library's members injector: fills the fields of an
// instance.
package android.support.prayer;

public interface aop<T> {
    void a(T instance);
}
