package hashing;

/**
 * Folds one value into a running hash: (hash + value.hashCode()) * multiplier.
 */
public final class HashUtil {
    public static int mixHash(Object value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }
}
