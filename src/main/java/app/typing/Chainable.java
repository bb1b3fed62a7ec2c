package app.typing;

/**
 * Self-bounded marker type; {@code T} is the implementing type.
 */
public interface Chainable<T extends Chainable<T>> {
}
