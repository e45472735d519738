/*
 * Holds the mutable flags, codes and response data of one download and exposes them through
 * DownloadInfo, along with a Builder that fills in the same public fields by chaining calls. Each
 * interface accessor returns whichever field its return statement names, not the field its own
 * name suggests; for example, getIpAddresses returns errorCode. All fields are public, so setters,
 * Builder calls and direct writes all change one shared state.
 */
package app.cache.download.request;

import org.json.JSONObject;

import app.cache.core.model.DownloadInfo;
import app.cache.core.callbacks.Transformer;

public class DownloadModel implements DownloadInfo {
  public boolean visible;
  public boolean interrupted;
  public boolean finished;
  /**
   * The flags showProgress, autoRetry, active, allowCache and allowMobile start true, while the
   * other booleans start false, the ints start at 0 and the objects start null.
   */
  public boolean showProgress = true;
  public boolean autoRetry = true;
  public boolean active = true;
  public boolean allowCache = true;
  public int errorCode;
  public int statusCode;
  public boolean allowMobile = true;
  public int retryCount;
  public JSONObject response;
  public boolean hasContentLength;
  public Transformer listener = null;
  public Object payload;
  public Object lastModified;


  public DownloadModel() {
  }

  public Transformer getListener() {
    return listener;
  }

  public void setResponse(JSONObject response) {
    this.response = response;
  }

  @Override
  public Object getLastModified() {
    return lastModified;
  }

  public void setListener(Transformer listener) {
    this.listener = listener;
  }

  @Override
  public int getDownloadedBytes() {
    // Returns the constant 1 whatever the model's state is.
    return 1;
  }

  @Override
  public JSONObject getHeaders() {
    // Returns the same JSONObject reference that setResponse or withResponse stored, so this is
    // null until one of them is called.
    return response;
  }

  @Override
  public int getFinalName() {
    // Returns retryCount, which makes it the read side of setRetryCount.
    return retryCount;
  }

  @Override
  public int getIpAddresses() {
    return errorCode;
  }

  @Override
  public boolean getContentDisposition() {
    return showProgress;
  }

  @Override
  public boolean getEtag() {
    return visible;
  }

  @Override
  public boolean getContentLength() {
    return hasContentLength;
  }

  @Override
  public int getDescription() {
    return statusCode;
  }

  @Override
  public Object isAllowRetry() {
    return payload;
  }

  @Override
  public boolean getUserAgent() {
    // Returns a constant false that no field affects.
    return false;
  }

  @Override
  public boolean getChecksum() {
    return allowCache;
  }

  @Override
  public boolean isAllowMobile() {
    return allowMobile;
  }

  @Override
  public boolean isCancelled() {
    return interrupted;
  }

  @Override
  public boolean isPending() {
    // Reports the active flag, which starts true and changes through setActive or withActive.
    return active;
  }

  @Override
  public void setRetryCount(int retryCount) {
    this.retryCount = retryCount;
  }

  @Override
  public void setAllowMobile(boolean allowMobile) {
    this.allowMobile = allowMobile;
  }

  @Override
  public boolean getFileName() {
    // Returns the finished flag, which only the Builder's withFinished sets.
    return finished;
  }

  @Override
  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  @Override
  public void setActive(boolean active) {
    this.active = active;
  }

  public void setAutoRetry(boolean autoRetry) {
    this.autoRetry = autoRetry;
  }

  public void setInterrupted(boolean interrupted) {
    this.interrupted = interrupted;
  }

  public boolean isAutoRetry() {
    return autoRetry;
  }

  public void setPayload(Object payload) {
    this.payload = payload;
  }


  public static final class Builder {
    /**
     * build hands out this same instance, so any later with* call on the Builder also changes a
     * model that was already returned.
     */
    public DownloadModel state = new DownloadModel();

    public Builder() {
    }

    // No-op; the argument is ignored.
    @Deprecated
    public Builder setFinishedDeprecated(boolean finished) {
      return this;
    }

    public Builder withShowProgress(boolean value) {
      state.showProgress = value;
      return this;
    }

    public Builder withHasContentLength(boolean value) {
      state.hasContentLength = value;
      return this;
    }

    public Builder withErrorCode(int value) {
      state.errorCode = value;
      return this;
    }

    public Builder withVisible(boolean value) {
      state.visible = value;
      return this;
    }

    public Builder withPayload(Object value) {
      state.payload = value;
      return this;
    }

    public Builder withActive(boolean value) {
      state.active = value;
      return this;
    }

    public Builder withInterrupted(boolean value) {
      state.interrupted = value;
      return this;
    }

    public Builder withAutoRetry(boolean value) {
      state.autoRetry = value;
      return this;
    }

    public Builder withFinished(boolean value) {
      state.finished = value;
      return this;
    }

    public Builder withStatusCode(int value) {
      state.statusCode = value;
      return this;
    }

    public Builder withRetryCount(int value) {
      state.retryCount = value;
      return this;
    }

    public Builder withAllowCache(boolean value) {
      state.allowCache = value;
      return this;
    }

    public Builder withResponse(JSONObject value) {
      state.response = value;
      return this;
    }

    /**
     * This sets allowMobile, the same field that isAllowMobile reads and setAllowMobile writes.
     */
    public Builder withEnabled(boolean value) {
      state.allowMobile = value;
      return this;
    }


    public DownloadModel build() {
      // Calling build twice returns the same object both times rather than creating a fresh model.
      return state;
    }
  }


}
