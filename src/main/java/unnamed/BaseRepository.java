package unnamed;

/**
 * Where a screen's data comes from.
 */
public abstract class BaseRepository {
}
