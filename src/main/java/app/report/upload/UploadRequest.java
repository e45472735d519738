/*
 * Holds an upload request: its URL, gzip and async flags, content type and body bytes. Each static
 * setter assigns one field on the given request and returns the value. The nested builder collects
 * values through chained calls, and build copies all five into a new request.
 */
package app.report.upload;

public class UploadRequest {
    public String url;
    public boolean gzip;
    public String contentType;
    public boolean async;
    public byte[] body;

    /**
     * Returns its argument, so a call works as an expression as well as an assignment.
     */
    public static String setUrl(UploadRequest request, String url) {
        request.url = url;
        return url;
    }

    public static boolean setGzip(UploadRequest request, boolean gzip) {
        request.gzip = gzip;
        return gzip;
    }

    public static boolean setAsync(UploadRequest request, boolean async) {
        request.async = async;
        return async;
    }

    public static String setContentType(UploadRequest request, String contentType) {
        request.contentType = contentType;
        return contentType;
    }

    public static byte[] setBody(UploadRequest request, byte[] body) {
        request.body = body;
        return body;
    }

    public boolean isAsync() {
        return async;
    }

    public byte[] getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The builder is reusable: later with-calls don't change requests already built, but the body
     * array is shared with them, not copied.
     */
    public static class UploadRequestBuilder {
        public String url;
        public boolean gzip;
        public boolean async;
        public String contentType;
        public byte[] body;

        /**
         * Each with-method returns this so calls can chain, e.g. new
         * UploadRequestBuilder().withUrl(u).withAsync(true).build().
         */
        public UploadRequestBuilder withUrl(String url) {
            this.url = url;
            return this;
        }

        public UploadRequestBuilder withAsync(boolean async) {
            this.async = async;
            return this;
        }

        public UploadRequestBuilder withBody(byte[] body) {
            this.body = body;
            return this;
        }

        /**
         * contentType and gzip have no with-method, so they keep their defaults, null and false,
         * unless the public fields are assigned directly.
         */
        public UploadRequest build() {
            UploadRequest request = new UploadRequest();
            UploadRequest.setUrl(request, url);
            UploadRequest.setContentType(request, contentType);
            UploadRequest.setGzip(request, gzip);
            UploadRequest.setAsync(request, async);
            UploadRequest.setBody(request, body);
            return request;
        }
    }


}
