/*
 * Describes a target class with its options and can produce a copy of itself.
 */
package app.bridge.core.callback;

import app.bridge.core.Option;

public interface Descriptor {
    Class<?> getType();
    Option[] getOptions();
    Descriptor copy();
}
