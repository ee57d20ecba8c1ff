package app.net;

/**
 * A store of keys remembered together with the time they were recorded.
 */
public interface RecentKeys {
    /**
     * Each implementation decides how long a recorded key stays recent.
     */
    void record(String key);

    boolean isRecent(String key);
}
