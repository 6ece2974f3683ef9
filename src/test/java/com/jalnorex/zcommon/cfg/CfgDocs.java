package com.jalnorex.zcommon.cfg;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Test helper. ServiceCfg and InitCfg read assets/cfg/*.xml through
 * context.getClass().getClassLoader(); this gives them a Context whose class comes from a loader
 * that serves one document built in the test under that name.
 */
final class CfgDocs {

    public static class DocContext extends ContextWrapper {
        public DocContext(Context base) {
            super(base);
        }
    }

    static Context withDoc(Context base, final String fileName, final String xml) throws Exception {
        final ClassLoader parent = CfgDocs.class.getClassLoader();
        final String docClass = DocContext.class.getName();
        ClassLoader loader = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.equals(docClass)) {
                    return super.loadClass(name, resolve);
                }
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    if (c == null) {
                        try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                            byte[] b = in.readAllBytes();
                            c = defineClass(name, b, 0, b.length);
                        } catch (IOException e) {
                            throw new ClassNotFoundException(name, e);
                        }
                    }
                    return c;
                }
            }

            @Override
            public InputStream getResourceAsStream(String name) {
                if (name.equals("assets/cfg/" + fileName)) {
                    return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
                }
                return super.getResourceAsStream(name);
            }
        };
        return (Context) loader.loadClass(docClass).getConstructor(Context.class).newInstance(base);
    }
}
