/*
 * Logging entry point whose method drops both arguments, so calls to it produce no output.
 */
package info.ralrovan.personalcreditreportengine.utils;

public class ELog {

    public static void log(String tag, String logStr) {
    }
}
