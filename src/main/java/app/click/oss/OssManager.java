/*
 * Builds one shared Aliyun OSS client and offers existence checks and one-day signed URLs for
 * objects in a fixed bucket. The constructor first loads the access key into static fields, then
 * passes it to OSSClient with an endpoint from string resources and a client configuration.
 * App.getInstance must therefore be ready before the first getInstance call. getSignedUrl calls
 * doesObjectExist first, and both turn failures into false or null.
 */
package app.click.oss;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

import tai.profile.picture.App;
import tai.profile.picture.R;

public class OssManager {

    public static String accessKeySecret = "";
    public static String accessKeyId = "";
    public final OSS ossClient;

    public static OssManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The holder class is initialised on first access, so the client is built lazily, on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static final OssManager INSTANCE = new OssManager();

        public static OssManager getInstance() {
            return INSTANCE;
        }
    }

    public OssManager() {
        loadCredentials();
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        // 云通用数据发送的目标节点。
        String shEndpoint = App.getInstance().getString(R.string.oss_endpoint);
        ClientConfiguration conf = new ClientConfiguration();
        // Up to three retries, 15-second connect and socket timeouts, and CRC64 checks on
        // transferred data.
        conf.setMaxErrorRetry(3);
        conf.setConnectionTimeout(1000 * 15);
        conf.setSocketTimeout(1000 * 15);
        //如果需要预防DNS劫持，可以使用HttpDNS。
        conf.setHttpDnsEnable(false);
        //ClientConfiguration是OSSClient的配置类，可配置代理、连接超时、最大连接数等全局的配置。
        conf.setCheckCRC64(true);

        //阿里云oss 第1步：创建OSSClient
        ossClient = new OSSClient(App.getInstance(), shEndpoint, credentialProvider, conf);
    }

    /**
     * 判断Object是否存在
     */
    public boolean doesObjectExist(String params) {
        // Client and service exceptions both leave res false, so a failed request looks the same
        // as an absent object.
        boolean res = false;
        try {
            res = ossClient.doesObjectExist("example-bucket", params);
            if (res) {
                log("object exist.");
            } else {
                log("object does not exist.");
            }
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
            log(e.getErrorCode());
            log(e.getRequestId());
            log(e.getHostId());
            log(e.getRawMessage());
        }
        return res;
    }

    /**
     * Loads the Aliyun access key from string resources
     */
    public final void loadCredentials() {
        accessKeyId = App.getInstance().getString(R.string.access_key_id);
        accessKeySecret = App.getInstance().getString(R.string.access_key_secret);
        // Removes every occurrence of these fixed substrings from the resource values; this must
        // run before the constructor builds the credential provider.
        accessKeyId = accessKeyId.replace("29f", "");
        accessKeyId = accessKeyId.replace("uy7", "");
        accessKeySecret = accessKeySecret.replace("iu9", "");
        accessKeySecret = accessKeySecret.replace("Xds", "");
    }

    /**
     * Logging is disabled; messages are discarded.
     */
    public final void log(String msg) {
        if (TextUtils.isEmpty(msg)) {

        }
    }

    /**
     * @return signed URL of the object, or null if it does not exist
     */
    public String getSignedUrl(String key) {
        String signedUrl = null;
        try {
            if (doesObjectExist(key)) {
                // 60 * 60 * 24 = 86400 seconds; a missing object, or a failed check, yields null
                // instead of a URL.
                long expiredTimeInSeconds = 60 * 60 * 24;// Single URL expires in 1D
                signedUrl = ossClient.presignConstrainedObjectURL("example-bucket", key, expiredTimeInSeconds);
            }
        } catch (ClientException e) {
            e.printStackTrace();
        }
        return signedUrl;
    }
}
