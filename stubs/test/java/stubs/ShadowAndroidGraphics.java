// Stand-in for the GPU check of libGDX's Android backend under Robolectric, which has no EGL:
// the device is taken to offer OpenGL ES 2.0.
package stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        // This is always true, where libGDX asks EGL for an OpenGL ES 2.0 config.
        return true;
    }
}
