package app.jellyfin;

/**
 * Secure persistence for the Jellyfin token.
 */
public interface TokenStore {

    /**
     * Returns the stored token, or null when none is stored.
     */
    public abstract String get();

    public abstract boolean storeToken(String token);

    public abstract void remove();
}
