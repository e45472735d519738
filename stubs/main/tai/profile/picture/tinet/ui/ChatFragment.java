// Plain stand-in for the customer-service SDK's chat page (the SDK and its chat server are not to be had):
// the page the online-service screen hosts, saying that no agent can be reached.
package tai.profile.picture.tinet.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ChatFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText("在线客服暂时无法连接");
        return text;
    }
}
