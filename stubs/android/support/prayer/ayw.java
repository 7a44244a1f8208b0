// Stand-in for the dependency-injection library's provider: hands out an instance.
package android.support.prayer;

public interface ayw<T> {
    T a();
}
