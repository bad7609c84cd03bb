/*
 * Rewrites compiled classes in place so that references to the old support-library names point at
 * the androidx and Material names listed in PACKAGES. main sorts those pairs into an ordered rule
 * list and wraps it in an ASM Remapper. Then, for every .class file under each argument directory,
 * it reads the bytes, passes them through a ClassRemapper into a fresh ClassWriter, and writes the
 * result back over the file. Names that match no rule pass through unchanged, so a second run
 * finds nothing left to rename.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import jdk.internal.org.objectweb.asm.ClassReader;
import jdk.internal.org.objectweb.asm.ClassWriter;
import jdk.internal.org.objectweb.asm.commons.ClassRemapper;
import jdk.internal.org.objectweb.asm.commons.Remapper;

/**
 * Build step (build/prepare.sh): what Android's Jetifier does for a library still compiled against the old
 * support library (SmartRefreshLayout 2.1.0): rewrites its class files' android.support names to androidx.
 * Usage: java --add-exports ... build/Jetify.java DIR... (every .class below each DIR is rewritten in place).
 */
public class Jetify {

    /**
     * Keys are internal-name prefixes written with slashes. A key ending in a class name also
     * matches that class's nested classes, e.g. ViewPager$OnPageChangeListener.
     */
    private static final Map<String, String> PACKAGES = Map.of(
            "android/support/annotation/", "androidx/annotation/",
            "android/support/v4/content/", "androidx/core/content/",
            "android/support/v4/view/animation/", "androidx/interpolator/view/animation/",
            "android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView",
            "android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager",
            "android/support/v4/view/", "androidx/core/view/",
            "android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView",
            "android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout",
            "android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");

    public static void main(String[] args) throws IOException {
        // Longest prefix first, so that a class rule wins over its package rule.
        List<Map.Entry<String, String>> rules = PACKAGES.entrySet().stream()
                .sorted((a, b) -> b.getKey().length() - a.getKey().length()).toList();
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // The first match wins, and Map.of gives no iteration order, so the length sort is
                // what decides. "android/support/v4/view/ViewPager" becomes
                // "androidx/viewpager/widget/ViewPager", where the shorter view key alone would
                // give "androidx/core/view/ViewPager".
                for (Map.Entry<String, String> rule : rules) {
                    if (name.startsWith(rule.getKey())) {
                        return rule.getValue() + name.substring(rule.getKey().length());
                    }
                }
                return name;
            }
        };
        for (String dir : args) {
            try (Stream<Path> files = Files.walk(Path.of(dir))) {
                // Any read or parse failure throws out of main. Files handled before it stay
                // rewritten.
                for (Path file : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                    ClassReader reader = new ClassReader(Files.readAllBytes(file));
                    // With flag 0, frames and max stack values are carried over as read, with
                    // their type names remapped, rather than recomputed. This is enough because
                    // only names change.
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    Files.write(file, writer.toByteArray());
                }
            }
        }
    }
}
