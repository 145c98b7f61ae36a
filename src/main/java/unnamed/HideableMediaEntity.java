/*
 * Value pairing a MediaMetadata with a hidden flag: two instances are equal when both media are
 * equal and the flags match, with hashCode built from the same two fields.
 */
package unnamed;

public final class HideableMediaEntity {

    public final MediaMetadata media;
    public final boolean isHidden;

    public HideableMediaEntity(MediaMetadata media, boolean isHidden) {
        this.media = media;
        this.isHidden = isHidden;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HideableMediaEntity otherObj) ||
                !media.equals(otherObj.media) ||
                isHidden != otherObj.isHidden) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Media hash times 31 plus the flag's hash; media must be non-null here and in equals,
        // since both call its methods directly.
        return Boolean.hashCode(this.isHidden) + (this.media.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "HideableMediaEntity(media=" + this.media + ", isHidden=" + this.isHidden + ")";
    }
}
