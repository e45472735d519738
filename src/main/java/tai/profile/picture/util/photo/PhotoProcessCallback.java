package tai.profile.picture.util.photo;

public interface PhotoProcessCallback {
    void onSuccess(String result);

    void onError(String msg);
}
