// Stand-in for the GL render thread's surface under Robolectric: GLSurfaceView's surface
// callbacks are parked, so its thread never reaches EGL. WallpaperHost does the GL thread's part.
package stubs;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowParkedGLSurfaceView extends ShadowGLSurfaceView {
    /**
     * These bodies are empty, where GLSurfaceView would hand the surface to its GL thread.
     */
    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
    }

    @Implementation
    protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Implementation
    protected void surfaceDestroyed(SurfaceHolder holder) {
    }
}
