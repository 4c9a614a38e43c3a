/*
 * Stand-in for ML Kit's face detector options and their builder (obfuscated names the code
 * calls), which are not served. The stand-in detector always finds every contour, landmark and
 * angle, so the modes the builder is given (all 1 or 2 here) change nothing and are not kept.
 */
package e.f.c.b.b;

public class e_2 {

    public static class a {

        public a e(int mode) {
            return this;
        }

        public a c(int mode) {
            return this;
        }

        public a d(int mode) {
            return this;
        }

        public a b(int mode) {
            return this;
        }

        public e_2 a() {
            return new e_2();
        }
    }
}
