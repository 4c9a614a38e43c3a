/*
 * Stand-in for ML Kit's FaceDetection entry point (obfuscated name the code calls), which is not
 * served: a(options) gives a face detector client (d_2).
 */
package e.f.c.b.b;

public class c_2 {

    public static d_2 a(e_2 options) {
        return new d_2();
    }
}
