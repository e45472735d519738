/*
 * Completion handler for asynchronous OSS uploads whose success and failure methods are both
 * empty, so upload results and errors are dropped.
 */
package app.click.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class PutObjectCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
    }
}
