/*
 * Turns a byte payload plus a string argument into an encoded string.
 */
package app.report.upload;

public interface Encoder {
    String encode(String t, byte[] payload);
}
