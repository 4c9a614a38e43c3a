/*
 * Stand-in for ML Kit's selfie segmenter options and their builder (obfuscated names the code
 * calls), which are not served. The stand-in segmenter works on single images only, so the
 * detector mode the builder is given (2, single image) is not kept.
 */
package e.f.c.b.d.d;

public class a {

    public static class a_2 {

        public a_2 b(int mode) {
            return this;
        }

        public a a() {
            return new a();
        }
    }
}
