// Stand-in for the GPU: a GL20 whose calls draw nothing. It hands out ids from glGen* and
// glCreate*, and reports every shader compiled and every program linked, so libGDX's textures,
// shaders and sprite batches can be made without a graphics card.
package stubs;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public final class GLStub {
    private GLStub() {
    }

    public static GL20 create() {
        AtomicInteger ids = new AtomicInteger();
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            Class<?> type = method.getReturnType();
            if (name.startsWith("glGen") || name.startsWith("glCreate") || name.endsWith("Location")) {
                if (type == int.class) return ids.incrementAndGet();
                IntBuffer buffer = (IntBuffer) args[args.length - 1];
                for (int i = buffer.position(); i < buffer.limit(); i++) buffer.put(i, ids.incrementAndGet());
                return null;
            }
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            }
            if (name.equals("toString")) return "GLStub";
            if (name.equals("hashCode")) return System.identityHashCode(proxy);
            if (name.equals("equals")) return proxy == args[0];
            // The same string comes back for every name, where a real GL answers vendor, renderer
            // and version apart.
            if (name.equals("glGetString")) return "OpenGL ES 2.0";
            if (type == String.class) return "";
            if (type == int.class) return 0;
            if (type == boolean.class) return false;
            return null;
        });
    }
}
