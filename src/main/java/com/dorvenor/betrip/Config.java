/*
 * Holds a process-wide, mutable front URL that the setFrontUrl channel call replaces at runtime.
 */
package com.dorvenor.betrip;

public class Config {
    public static String frontUrl = "https://www.app.example/main";
}
