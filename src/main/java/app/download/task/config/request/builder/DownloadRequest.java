/*
 * Carries a download URL assembled through the nested Builder, whose setters return the builder
 * itself so that calls chain before build().
 */
package app.download.task.config.request.builder;

public class DownloadRequest {

    public String url;

    public DownloadRequest(Builder builder) {
        // Only the url is copied from the builder, so a tag set on the builder stays there.
        this.url = builder.url;
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {
        public String url;
        public String tag;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }

    }
}
