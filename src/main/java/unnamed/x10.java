/*
 * A value that is computed when it is first asked for; fn0 is the one kind.
 */
package unnamed;

public interface x10 {
}
