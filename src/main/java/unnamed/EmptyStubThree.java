/*
 * Declares an empty public class with only a no-argument constructor.
 */
package unnamed;

public class EmptyStubThree {
    public EmptyStubThree() {
    }
}
