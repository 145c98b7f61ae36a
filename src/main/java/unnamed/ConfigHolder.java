package unnamed;

/**
 * Gives access to an associated {@link gq0}.
 */
public interface ConfigHolder {

    /**
     * Returns the associated {@link gq0}.
     *
     * @return The associated {@link gq0}.
     */
    gq0 getConfig();
}
