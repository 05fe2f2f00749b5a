/*
 * Robolectric shadow for DexFile that lets a dex be loaded and listed from the class path. loadDex
 * builds a DexFile whose constructor does nothing. entries() collects every class under the routes
 * package from each class-path root, whether a directory or a jar, and returns them as sorted,
 * dotted class names. close() does nothing.
 */
package com.cyverel.testing;

import dalvik.system.DexFile;
import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's part of ARouter's start: on a device ARouter lists the classes of the APK's dex
 * files to find its generated route tables. Here the "dex" is the class path.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    /**
     * Empty, so building a DexFile for any path never touches the file system.
     */
    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) throws Exception {
        // The output path and flags are ignored, and the new DexFile goes through the empty
        // constructor above.
        return new DexFile(sourcePathName);
    }

    @Implementation
    protected Enumeration<String> entries() throws Exception {
        // A TreeSet keeps the names sorted and drops a class found under more than one root.
        TreeSet<String> names = new TreeSet<>();
        // getResources yields every class-path root holding the package, so route classes split
        // across modules and jars are all found.
        Enumeration<URL> roots = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("file".equals(root.getProtocol())) {
                File[] files = new File(root.toURI()).listFiles();
                // listFiles returns null when the root is not a readable directory, and such a
                // root is skipped.
                if (files == null) continue;
                for (File f : files) {
                    // Only files directly in the package directory count, because subdirectories
                    // are not walked.
                    if (f.getName().endsWith(".class")) names.add(name(ROUTES + "/" + f.getName()));
                }
            } else if ("jar".equals(root.getProtocol())) {
                JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                // In a jar, every entry under the package prefix counts, nested ones included.
                jar.stream().filter(e -> e.getName().startsWith(ROUTES + "/") && e.getName().endsWith(".class"))
                        .forEach(e -> names.add(name(e.getName())));
            }
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }

    private static String name(String path) {
        // Turns a resource path into a class name, e.g.
        // com/alibaba/android/arouter/routes/Foo.class becomes
        // com.alibaba.android.arouter.routes.Foo.
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
