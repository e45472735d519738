/*
 * Implements the report contract as a lazily created singleton that shares one static transport.
 * getInstance must succeed with a non-null context before collect or logCollect is called, because
 * both go through that transport. collect turns the data into a request, sends it and turns the
 * reply into a response.
 */
package app.report;

import sdk.security.core.device.transport.ReportTransport;
import sdk.security.core.device.transport.TransportFactory;
import sdk.security.core.device.model.ReportCodec;
import sdk.security.core.device.model.ReportData;
import sdk.security.core.device.model.ReportResponse;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import org.json.JSONException;

public class ReportServiceImpl implements ReportService {

  public static ReportTransport transport;

  public static ReportService instance;

  public static ReportService getInstance(Context context, String appKey) {
    if (context == null) {
      return null;
    }
    // Only the first call with a non-null context builds the transport, so a different appKey
    // passed on a later call is ignored.
    if (instance == null) {
      transport = TransportFactory.create(context, appKey);
      instance = new ReportServiceImpl();
    }
    return instance;
  }

  @Override
  public ReportResponse collect(ReportData reportData) throws InterruptedException {
    DataReportRequest request = ReportCodec.toRequest(reportData);
    return ReportCodec.toResponse(transport.send(request));
  }

  @Override
  public boolean logCollect(String data) throws JSONException {
    return transport.logCollect(data);
  }
}
