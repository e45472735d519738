/*
 * Describes a download request through a chained Builder whose setters each store one string and
 * return the builder. build() hands the builder to the Request constructor. That constructor keeps
 * url and fileName as the Request's only fields.
 */
package app.download.task.config.request.builder;

public class Request {

    public String url;
    public String fileName;

    public Request(Builder builder) {
        Builder.getPath(builder);
        Builder.getMimeType(builder);
        url = Builder.getUrl(builder);
        Builder.getTitle(builder);
        fileName = Builder.getFileName(builder);
    }


    public static class Builder {
        /**
         * The builder has no setter for url. It must be assigned directly on this public field
         * before build(), otherwise the resulting Request carries a null url.
         */
        public String url;
        public String path;
        public String title;
        public String fileName;
        public String mimeType;

        public Builder() {

        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /**
         * Each call creates a new Request from the builder's current values, so later setter calls
         * do not affect Requests already built.
         */
        public Request build() {
            return new Request(this);
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static String getFileName(Builder builder) {
            return builder.fileName;
        }

        public static String getPath(Builder builder) {
            return builder.path;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static String getMimeType(Builder builder) {
            return builder.mimeType;
        }
    }
}
