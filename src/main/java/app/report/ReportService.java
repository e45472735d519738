/*
 * Contract for sending a report and getting its response back, plus uploading a raw log string.
 */
package app.report;

import sdk.security.core.device.model.ReportResponse;
import sdk.security.core.device.model.ReportData;

import org.json.JSONException;

public interface ReportService {
  ReportResponse collect(ReportData reportData) throws InterruptedException;

  boolean logCollect(String data) throws JSONException;
}
