/*
 * Stand-in for ML Kit's Segmentation entry point (obfuscated name the code calls), which is not
 * served: a(options) gives a segmenter client (c_2).
 */
package e.f.c.b.d;

public class a {

    public static c_2 a(e.f.c.b.d.d.a options) {
        return new c_2();
    }
}
