/*
 * Texture ids here are a counter per proxy starting at 1, whereas a real GL driver chooses its own
 * texture names.
 */
package com.evranex.stubs;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for the device's OpenGL ES renderer, which Robolectric does not have: every GL10/GL11
 * call does nothing and returns its type's default, and glGenTextures hands out increasing ids.
 */
public final class GLStub {

	private GLStub() {}

	public static GL10 create() {
		final int[] nextId = {1};
		return (GL10) Proxy.newProxyInstance(GLStub.class.getClassLoader(), new Class[] {GL11.class},
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "glGenTextures":
						int[] ids = (int[]) args[1];
						for (int i = 0; i < (Integer) args[0]; i++) ids[(Integer) args[2] + i] = nextId[0]++;
						return null;
					case "equals":
						return proxy == args[0];
					case "hashCode":
						return System.identityHashCode(proxy);
					case "toString":
						return "GLStub";
					}
					Class<?> type = method.getReturnType();
					if (type == boolean.class) return false;
					if (type == int.class) return 0;
					if (type == float.class) return 0f;
					return null;
				});
	}
}
