/*
 * Holds the settings of one download request in public fields and exposes them through the
 * RequestView interface it implements. The nested builder fills those same fields by chained calls
 * on a single instance it creates up front, and build hands that instance back. Fields can also be
 * changed later through the setters here or by direct assignment.
 */
package app.cache.download.request;

import app.cache.download.api.model.BaseAdapter.RequestView;

import org.json.JSONObject;

public class RequestData implements RequestView {
    public String name;
    public String host;
    /**
     * code starts at 0 and every reference field starts at null until a setter or the builder
     * assigns it.
     */
    public int code;
    public String region;
    public String version;
    public String token;
    public String locale;
    public String title;
    public String url;
    public String endpoint;
    /**
     * enabled starts true and secure starts false, so a request built without setEnabled or
     * setSecure is enabled and not secure.
     */
    public boolean enabled = true;
    public boolean secure = false;
    /**
     * transient keeps the attachment out of Java serialization, so a deserialized instance has it
     * as null.
     */
    public transient Object attachment;
    /**
     * params and payload keep the JSONObject reference passed in, so later changes to that object
     * show through getParams and getPayload.
     */
    public JSONObject params;
    public JSONObject payload;

    /**
     * Assigns the reference as given; passing null clears params.
     */
    public void setParams(JSONObject params) {
        this.params = params;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getEndpoint() {
        return endpoint;
    }

    @Override
    public boolean isSecure() {
        return secure;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public String getLocale() {
        return locale;
    }

    @Override
    public String getRegion() {
        return region;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public Object getAttachment() {
        return attachment;
    }

    public void setAttachment(Object attachment) {
        this.attachment = attachment;
    }

    @Override
    public JSONObject getParams() {
        return params;
    }

    @Override
    public JSONObject getPayload() {
        return payload;
    }

    /**
     * Each builder owns exactly one RequestData, made in its constructor; every setter writes
     * straight into that object and returns the builder so calls can be chained.
     */
    public static final class RequestDataBuilder {
        public RequestData data;

        public RequestDataBuilder() {
            data = new RequestData();
        }

        public RequestDataBuilder setEnabled(boolean enabled) {
            this.data.enabled = enabled;
            return this;
        }

        public RequestDataBuilder setName(String name) {
            this.data.name = name;
            return this;
        }

        public RequestDataBuilder setLocale(String locale) {
            this.data.locale = locale;
            return this;
        }

        /**
         * Returns the held instance itself, not a copy, so a setter called after build still
         * changes the returned object, and calling build twice yields the same object.
         */
        public RequestData build() {
            return data;
        }

        public RequestDataBuilder setVersion(String version) {
            this.data.version = version;
            return this;
        }

        public RequestDataBuilder setSecure(boolean secure) {
            this.data.secure = secure;
            return this;
        }

        public RequestDataBuilder setHost(String host) {
            this.data.host = host;
            return this;
        }

        public RequestDataBuilder setRegion(String region) {
            this.data.region = region;
            return this;
        }

        public RequestDataBuilder setEndpoint(String endpoint) {
            this.data.endpoint = endpoint;
            return this;
        }

        /**
         * Stores the int as given, with no range check.
         */
        public RequestDataBuilder setCode(int code) {
            this.data.code = code;
            return this;
        }

        public RequestDataBuilder setTitle(String title) {
            this.data.title = title;
            return this;
        }

        public RequestDataBuilder setUrl(String url) {
            this.data.url = url;
            return this;
        }

        public RequestDataBuilder setToken(String token) {
            this.data.token = token;
            return this;
        }

        /**
         * Sets the transient field, so the value lives only in memory and is not carried through
         * Java serialization.
         */
        public RequestDataBuilder setAttachment(Object attachment) {
            this.data.attachment = attachment;
            return this;
        }

        public RequestDataBuilder setParams(JSONObject params) {
            this.data.params = params;
            return this;
        }

        public RequestDataBuilder setPayload(JSONObject payload) {
            this.data.payload = payload;
            return this;
        }

        // Deprecated; has no effect.
        @Deprecated
        public RequestDataBuilder setLegacyFlag(boolean flag) {
            return this;
        }

        // Deprecated; has no effect.
        @Deprecated
        public RequestDataBuilder setLegacyTitle(String title) {
            return this;
        }
    }
}
