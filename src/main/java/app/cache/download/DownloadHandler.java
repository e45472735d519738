/*
 * Declares the download operations: cancelling by id with or without a status, queuing a url,
 * building a dialog and opening a Uri. The last two each come in a plain form and in a form with a
 * trailing callback. Callers get a boolean from the cancel, queue and open methods, and a Dialog
 * to manage from the dialog builders.
 */
package app.cache.download;

import app.cache.core.callbacks.DownloadCallback;
import app.cache.core.model.DownloadConfig;
import app.cache.core.model.DownloadInfo;
import app.cache.core.model.DownloadListener;
import app.cache.core.model.RequestInfo;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

/**
 * Each *WithCallback method takes its plain counterpart's parameters plus a trailing
 * DownloadCallback.
 */
public interface DownloadHandler {

  boolean cancelDownload(long downloadId);

  /**
   * Like cancelDownload, but also passes an int status with the id.
   */
  boolean cancelDownloadWithCode(long downloadId, int status);

  /**
   * resourceSize is an int, so it cannot exceed Integer.MAX_VALUE.
   */
  boolean enqueueDownload(Context context, long downloadId, String url, DownloadConfig config, int resourceSize);

  /**
   * Returns the Dialog rather than void, so the caller holds it. cancelOnTouchOutside and
   * apkVersionCode are passed in beside the request, listener, download and config objects.
   */
  Dialog createDialog(
      Context context, String message, boolean cancelOnTouchOutside,
      RequestInfo requestInfo, DownloadListener progressListener,
      DownloadInfo downloadInfo, DownloadConfig config, int apkVersionCode
  );

  /**
   * url is an android.net.Uri here, while enqueueDownload takes a String.
   */
  boolean openUri(
      Context context,
      Uri url,
      RequestInfo requestInfo,
      DownloadListener callback,
      DownloadInfo downloadInfo
  );

  /**
   * Takes the same arguments in the same order as createDialog, so a caller can switch between
   * them by adding or dropping the last argument.
   */
  Dialog createDialogWithCallback(
      Context context, String message, boolean cancelOnTouchOutside,
      RequestInfo requestInfo, DownloadListener progressListener,
      DownloadInfo downloadInfo, DownloadConfig config, int apkVersionCode, DownloadCallback transformer
  );

  /**
   * Mirrors openUri in the same way, with the DownloadCallback last.
   */
  boolean openUriWithCallback(
      Context context,
      Uri url,
      RequestInfo requestInfo,
      DownloadListener callback,
      DownloadInfo downloadInfo,
      DownloadCallback transformer
  );
}
