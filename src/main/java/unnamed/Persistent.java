package unnamed;

/**
 * Marks a class whose instances are kept in a record store.
 */
public interface Persistent
{
}
