/*
 * Mutable holder for one key string and one value string, with a getter and setter for each. The
 * three-argument constructor stores only the key and value.
 */
package app.download.task.config.request.builder;

public class Pair {
    public String key;
    public String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Pair(String key, String value, String valueSrc) {
        this.key = key;
        this.value = value;
    }

    /**
     * The no-argument form leaves both key and value null until setKey and setValue are called.
     */
    public Pair() {
    }

    // The following setters do not store anything.
    public void setName(String originalString) {
    }

    public void setSize(long contentLength) {
    }

    public void setDescription(String stringExtra) {
    }
}
