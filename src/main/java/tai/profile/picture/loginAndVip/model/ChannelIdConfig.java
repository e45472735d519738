package tai.profile.picture.loginAndVip.model;

import tai.profile.picture.App;
import tai.profile.picture.R;

/**
 * The channel id the server keeps its policies under: this build's channel.
 */
public class ChannelIdConfig {
    public static String getValue() {
        return App.getInstance().getString(R.string.channel);
    }
}
