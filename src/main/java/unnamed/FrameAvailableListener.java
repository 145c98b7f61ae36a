/*
 * Each frame callback from the SurfaceTexture only sets the owner's frameAvailable flag to true;
 * nothing here clears it.
 */
package unnamed;

import android.graphics.SurfaceTexture;

public final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    public final TextureFrameTracker owner;

    public FrameAvailableListener(TextureFrameTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture texture) {
        this.owner.frameAvailable.set(true);
    }
}
